/*
 * Merchant record with name, logo, phone, wrapper id and domain strings, all null until assigned.
 */
package com.vallalia.sight.model.response;

import com.vallalia.sight.utils.JsonParseable;

/**
 * 商户信息
 */
public class OTAInfo implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public String otaName;
    public String otaLogo;
    public String otaPhone;
    public String wrapperId;
    public String domain;

    public OTAInfo() {
    }

}
