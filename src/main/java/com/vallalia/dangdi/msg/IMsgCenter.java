/*
 * Contract through which a ChannelRet result is handed off for disposal.
 */
package com.vallalia.dangdi.msg;

import com.vallalia.dangdi.bean.ChannelRet;

public interface IMsgCenter {
    public void disposeMsg(ChannelRet cr);
}
