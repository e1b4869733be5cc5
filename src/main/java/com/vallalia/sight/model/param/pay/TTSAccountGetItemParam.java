package com.vallalia.sight.model.param.pay;

import com.vallalia.sight.model.param.BaseCommonParam;

public class TTSAccountGetItemParam extends BaseCommonParam {


    private static final long serialVersionUID = 1L;

    public String userid = "";//	string	Qunar User ID
    /**
     * uname defaults to "1", while userid and uuid default to empty.
     */
    public String uname = "1";//	String	Qunar用户名
    public String uuid = "";//	String	用户的UUID

}
