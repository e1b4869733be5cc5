package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.utils.JsonParseable;

/**
 * Each level has a code field and a separate name field, and nothing here keeps the two in step;
 * all fields start null.
 */
public class UCAddContactParam$Address implements JsonParseable {

    private static final long serialVersionUID = 1L;

    /**
     * 省编码
     */
    public String province;

    /**
     * 城市编码
     */
    public String city;

    /**
     * 邮编
     */
    public String zipcode;

    /**
     * 详细地址
     */
    public String detail;

    /**
     * 省名
     */
    public String provinceName;

    /**
     * 市名
     */
    public String cityName;

    /**
     * 联系地址ID,用于修改联系地址
     */
    public String addressId;

    /**
     * qAddress标示
     */
    public static final String TAG = "qAddress";

    /**
     * 县编码
     */
    public String district;

    /**
     * 县名
     */
    public String districtName;

}
