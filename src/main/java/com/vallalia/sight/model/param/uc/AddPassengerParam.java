/*
 * New-passenger request: the account and uuid, ticket type, passenger name, document number and
 * type, gender, birthday and a child flag. Every String defaults to an empty string rather than
 * null, and isChild defaults to false, so unset fields still hold a value.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class AddPassengerParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    /**
     * 是否是儿童
     */
    public boolean isChild = false;
    
    
    /**
     * 游玩人生日
     */
    public String birthday = "";

    /**
     * 用户名
     */
    public String userName = "";
    public String uuid = "";

    /**
     * 票型
     */
    public String ptype = "";

    /**
     * 被选择的游玩人的名字
     */
    public String pname = "";

    /**
     * 被选择的游玩人的证件号码
     */
    public String pCardNo = "";

    /**
     * 被选择的游玩人的证件类型
     */
    public String pCardType = "";

    /**
     * 游玩人性别
     */
    public String pgender = "";
}
