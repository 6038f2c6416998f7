// Stands in for the Baidu search SDK's MKBusLineResult: a result type this app never reads.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
