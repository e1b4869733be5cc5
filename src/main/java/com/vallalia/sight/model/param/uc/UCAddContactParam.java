/*
 * Add-contact request: name, phone, email, a user name with uuid, and a list of Address entries.
 * Address keeps both codes and display names for province, city and district, plus zipcode, detail
 * and addressId. ModifyContactParam reuses this nested type in its own addresses list.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

import java.util.ArrayList;
import com.vallalia.sight.utils.JsonParseable;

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
    public ArrayList<UCAddContactParam.Address> addresses;

    /**
     * 用户名
     */
    public String userName;

    public String uuid;

    /**
     * Implements JsonParseable and has its own serialVersionUID. Every instance field starts null,
     * and addressId is the only one that refers to an address already stored. TAG is static, so it
     * is not part of each entry.
     */
    public static class Address implements JsonParseable {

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
}
