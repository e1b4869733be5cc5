/*
 * Callbacks for a request's lifecycle: start, end, error with a type code, search completion and
 * cancel.
 */
package com.vallalia.sight.net;

public interface NetworkListener {
    
    void onNetError(NetworkParam param, int nErrorType);
    
    void onNetEnd(NetworkParam param);
    
    void onNetStart(NetworkParam param);
    
    void onMsgSearchComplete(NetworkParam param);
    
    void onNetCancel();
}
