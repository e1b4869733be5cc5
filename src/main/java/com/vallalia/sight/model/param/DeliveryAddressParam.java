/*
 * Address request parameter; code starts as an empty string and tag defaults to the string cn.
 */
package com.vallalia.sight.model.param;

public class DeliveryAddressParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String code = "";
    public String tag = "cn";

}
