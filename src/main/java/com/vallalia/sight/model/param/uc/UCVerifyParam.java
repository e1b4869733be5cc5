/*
 * Verification request with uname, veryifycode and paramJson, all null by default; loginT is a
 * String starting at "1".
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class UCVerifyParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    /**
     * 登录类型
     * */
    public String loginT = "1";
    /**
     * 手机号
     */
    public String uname;

    /**
     * 验签
     */
    public String veryifycode;

    /**
     * 在其他登录方式返回的json串
     */
    public String paramJson;


}
