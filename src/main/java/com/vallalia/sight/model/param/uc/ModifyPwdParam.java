/*
 * Password-change request with user name, old and new password and uuid, each defaulting to an
 * empty string.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class ModifyPwdParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String uname = "";

    public String oldPwd = "";

    public String newPwd = "";

    public String uuid = "";
}
