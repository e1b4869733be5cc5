package com.vallalia.sight.net;

import android.os.Handler;

import com.vallalia.sight.model.param.BaseParam;
import com.vallalia.sight.utils.QunarLib;

import java.io.Serializable;

/**
 * Starts requests: builds the NetworkParam and hands it to NetworkManager, which reports to the
 * handler with the TaskStatus messages (1313 start, 1316/1317 error/result, 1315 end).
 */
public class Request {

    /**
     * BLOCK: the screen shows a blocking progress dialog; CANCELABLE: the user (or a newer request)
     * may cancel it; ADD_CANCELSAMET: cancellable requests of the same service still waiting or
     * running are cancelled first; ADD_INSERT2HEAD: queued ahead of the waiting requests.
     */
    public enum RequestFeature {
        BLOCK, CANCELABLE, ADD_CANCELSAMET, ADD_INSERT2HEAD
    }

    private Request() {
    }

    /**
     * The param for a request without starting it; the progress text is the service's own.
     */
    public static NetworkParam getRequest(BaseParam param, IServiceMap key, RequestFeature... features) {
        return getRequest(param, null, key, null, features);
    }

    private static NetworkParam getRequest(BaseParam param, Serializable ext, IServiceMap key,
                                           String progressMessage, RequestFeature... features) {
        NetworkParam networkParam = new NetworkParam();
        networkParam.param = param;
        networkParam.ext = ext;
        networkParam.key = key;
        networkParam.ke = QunarLib.getSearchKey();
        networkParam.progressMessage = progressMessage != null ? progressMessage : key.getProgressMessage(key);
        if (features != null) {
            for (RequestFeature feature : features) {
                if (feature == null) {
                    continue;
                }
                switch (feature) {
                    case BLOCK:
                        networkParam.block = true;
                        break;
                    case CANCELABLE:
                        networkParam.cancelAble = true;
                        break;
                    case ADD_CANCELSAMET:
                        networkParam.cancelSame = true;
                        break;
                    case ADD_INSERT2HEAD:
                        networkParam.insert2Head = true;
                        break;
                }
            }
        }
        return networkParam;
    }

    public static void startRequest(BaseParam param, IServiceMap key, Handler handler, RequestFeature... features) {
        startRequest(getRequest(param, null, key, null, features), handler);
    }

    public static void startRequest(BaseParam param, IServiceMap key, Handler handler, String progressMessage,
                                    RequestFeature... features) {
        startRequest(getRequest(param, null, key, progressMessage, features), handler);
    }

    public static void startRequest(BaseParam param, Serializable ext, IServiceMap key, Handler handler,
                                    RequestFeature... features) {
        startRequest(getRequest(param, ext, key, null, features), handler);
    }

    public static void startRequest(BaseParam param, Serializable ext, IServiceMap key, Handler handler,
                                    String progressMessage, RequestFeature... features) {
        startRequest(getRequest(param, ext, key, progressMessage, features), handler);
    }

    /**
     * Starts (or starts again) a built param; its earlier result is dropped.
     */
    public static void startRequest(NetworkParam param, Handler handler) {
        param.result = null;
        NetworkManager.getInstance().addTask(param, handler);
    }
}
