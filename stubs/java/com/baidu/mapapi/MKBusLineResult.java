// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKBusLineResult: a plain stand-in, a bus line
// answer. Only its type is used (in MKSearchListener); the stand-in search never answers with one.
package com.baidu.mapapi;

public class MKBusLineResult {
}
