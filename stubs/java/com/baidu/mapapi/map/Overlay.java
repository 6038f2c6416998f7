// Stands in for the Baidu map SDK's overlay base type: anything a MapView shows.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
