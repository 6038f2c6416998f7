// Stands in for the Baidu search SDK's MKAddrInfo: a result type this app never reads.
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
