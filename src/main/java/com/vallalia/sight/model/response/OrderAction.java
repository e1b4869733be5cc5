/*
 * Plain data: act, msg, menu and params strings, an int actId and a boolean vcode, defaulting to
 * null, 0 and false.
 */
package com.vallalia.sight.model.response;

import com.vallalia.sight.utils.JsonParseable;

/**
 * 订单列表和订单详情展示订单状态提示行
 */
public class OrderAction implements JsonParseable{

    private static final long serialVersionUID = 1L;

    public String act;
    public String msg;
    public String menu;
    public String params;
    public int actId;
    public boolean vcode;
}
