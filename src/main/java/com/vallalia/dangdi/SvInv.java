/*
 * Server base URLs and the customer-service user id used for chat.
 */
package com.vallalia.dangdi;

public interface SvInv { 
    
    public static final String Q_URL = "http://client.app.example/";
    
    public static final String Q_URL_PUSH = "http://push.app.example/";
    
    public static final int kefu_userid = 126926692;
}
