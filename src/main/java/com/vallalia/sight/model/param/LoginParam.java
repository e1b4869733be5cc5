/*
 * Login parameter carrying the nt, lgt and lat strings together with the inherited cat.
 */
package com.vallalia.sight.model.param;

/**
 * 登陆参数
 */
public class LoginParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String nt;
    public String lgt;
    public String lat;

}
