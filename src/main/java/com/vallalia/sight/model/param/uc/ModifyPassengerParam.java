/*
 * Edit request for a saved passenger: the same fields as AddPassengerParam except isChild, plus
 * rid to pick the passenger and pCertID. Each String starts as an empty string, so a field the
 * caller leaves untouched holds "" rather than null.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class ModifyPassengerParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    /**
     * 账号
     */
    public String userName = "";

    public String uuid = "";

    /**
     * 票型
     */
    public String ptype = "";

    /**
     * 游玩人名字
     */
    public String pname = "";

    /**
     * 游玩人证件号码
     */
    public String pCardNo = "";

    /**
     * 游玩人证件类型
     */
    public String pCardType = "";

    /**
     * 验证身份码
     */
    public String pCertID = "";

    /**
     * 游玩人ID
     */
    public String rid = "";

    /**
     * 游玩人性别
     */
    public String pgender = "";

    /**
     * 游玩人生日
     */
    public String birthday = "";
}
