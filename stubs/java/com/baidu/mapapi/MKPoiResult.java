// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKPoiResult: a plain stand-in, a place search
// answer. Only its type is used (in MKSearchListener); the stand-in search never answers with one.
package com.baidu.mapapi;

public class MKPoiResult {
}
