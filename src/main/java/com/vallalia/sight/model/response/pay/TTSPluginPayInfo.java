/*
 * Describes one plugin payment option. The two constants hold the payType strings pluginapp and
 * pluginwap, and PluginNotice holds one notice string for each of those two types, in fields named
 * after them.
 */
package com.vallalia.sight.model.response.pay;

import com.vallalia.sight.utils.JsonParseable;

public class TTSPluginPayInfo implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public static final String TTS_PLUGIN_PAY_TYPE_APP = "pluginapp";
    public static final String TTS_PLUGIN_PAY_TYPE_WAP = "pluginwap";

    public String payType;// "pluginwap",
    public String venderId;// "9",
    public String menu;// 插件支付支付宝(推荐)",
    public String menuSuffix;
    public String extra;
    public String pluginId;// "",
    /**
     * 注释
     */
    public PluginNotice pluginNotice;



    public static class PluginNotice implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String pluginapp;
        public String pluginwap;// "",

    }
}
