/*
 * Callback receiving a ChannelRet; PriSendCallback implements it for send results.
 */
package com.vallalia.dangdi.msg;

import com.vallalia.dangdi.bean.ChannelRet;

public interface IUIBack {

    public void callback(ChannelRet cr);
}
