/*
 * Registration request holding only a phone number, which defaults to an empty string.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class RegisterParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    /**
     * 手机号
     */
    public String phone = "";
}
