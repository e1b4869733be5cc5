package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

import java.util.ArrayList;

/**
 * 添加联系人请求参数类
 * */
public class UCAddContactParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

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
    public ArrayList<UCAddContactParam$Address> addresses;

    /**
     * 用户名
     */
    public String userName;

    /**
     * Has no default and starts null, like the other fields in this class.
     */
    public String uuid;
}
