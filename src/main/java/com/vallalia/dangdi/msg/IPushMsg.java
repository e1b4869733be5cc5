/*
 * Refresh listener; PriSendCallback passes it a type code and JSON text.
 */
package com.vallalia.dangdi.msg;

public interface IPushMsg {

    public void refresh(int type, String info);
}
