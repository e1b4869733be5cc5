/*
 * Parses key=value pairs from a Uri path or a query string into a map.
 */
package com.vallalia.sight.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 存放Intent相关信息
 */
public enum IntentUtils {
    ;

    public static HashMap<String,String> parseDataGET(Uri data){
        // Drops the leading slash of the encoded path, so /a=1&b=2 parses as a=1&b=2.
        String path=data.getEncodedPath().substring(1);
        return splitParams(path);
    }

    public static HashMap<String,String> splitParams(String query){
        HashMap<String,String> params;
        if(TextUtils.isEmpty(query)){
            params=new HashMap<String,String>();
        }else{
            String[] params1=query.split("&");
            params=new HashMap<String, String>(params1.length);
            for (String aParams1 : params1) {
                String[] temp = aParams1.split("=");
                // Only pairs with exactly one '=' are kept, so "a=" and "a=b=c" are skipped. A
                // value that fails decoding is kept raw, and a repeated key keeps its last value.
                if (temp.length == 2) {
                    try {
                        temp[1] = URLDecoder.decode(temp[1], "utf-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        QLog.e("error", e.getMessage(), e);
                    }
                    params.put(temp[0], temp[1]);
                }
            }
        }
        return params;
    }

}
