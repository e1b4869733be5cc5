package com.vallalia.sight;

import android.os.Handler;

/**
 * What the sight part asks of the application object.
 */
public interface AppEnvironment {

    /**
     * -1 not logged in, 2 a LOGIN request running, 1 logged in.
     */
    int getClientLoginStatus();

    void setClientLoginStatus(int status);

    /**
     * The main-thread handler that follows app-wide requests (LOGIN, UE_LOG, ANDROIDERROR).
     */
    Handler getHandler();

    /**
     * The active network's type name such as "WIFI" or "MOBILE", or null when offline.
     */
    String getNetworkInfo();
}
