package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

import java.util.List;

/**
 * Declares addresses as a List where UCAddContactParam uses ArrayList; both hold
 * UCAddContactParam.Address.
 */
public class ModifyContactParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    public String cid;

    /**
     * 联系人名字
     */
    public String cname;

    /**
     * 联系人电话
     */
    public String cphone;

    /**
     * 联系邮箱
     */
    public String cemail;

    /**
     * 地址
     */
    public List<UCAddContactParam.Address> addresses;

    /**
     * 用户名
     */
    public String userName;
    public String uuid;
}
