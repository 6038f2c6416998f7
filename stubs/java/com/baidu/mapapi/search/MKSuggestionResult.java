// Stands in for the Baidu search SDK's MKSuggestionResult: a result type this app never reads.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
