/*
 * Login response whose data setters push server values into shared global state instead of keeping
 * them on the object. guid and sid go to the MainVariables singleton, message switch settings to
 * static fields, server time to an offset in DateTimeUtils, and ad entries to AdUtils types plus a
 * stored welcome URL. The getters read that shared state back, so two LoginData instances report
 * the same values.
 */
package com.vallalia.sight.model.response;

import android.text.TextUtils;

import com.vallalia.sight.ad.AdUtils;
import com.vallalia.sight.utils.DataUtils;
import com.vallalia.sight.utils.DateTimeUtils;
import com.vallalia.sight.utils.Enums;
import com.vallalia.sight.utils.JsonParseable;
import com.vallalia.sight.utils.MainVariables;

import java.util.ArrayList;
import java.util.Calendar;

public class LoginResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public LoginResult.LoginData data;

    public LoginResult() {
    }

    public static class LoginData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;

        /**
         * Static with defaults, so values copied from any MsgConfig apply to every LoginData until
         * the next call; lmNotifyType defaults to 0.
         */
        public static int lmswitch = 1;
        public static int smsfollow = 1;
        public static String lmStartTime = "18:00:00";
        public static int lmNotifyType;
        public String rtSearchDs;
        public String rtSaleDs;
        public int hdver;
        public int hotelCityVer;
        public int hotcityVer;
        public int flightCityVer;
        public int flightDbtVer;
        public int hotelDbtVer;
        public LoginResult.MsgConfig msgSwitchConfig;
        public LoginResult.UpgradeInfo upgradeInfo;

        public String getGuid() {
            return MainVariables.getInstance().guid;
        }

        public void setGuid(String guid) {
            // Null or empty ids are ignored, leaving the previously saved guid in place.
            if (!TextUtils.isEmpty(guid)) {
                MainVariables.getInstance().saveGuid(guid);
            }

        }

        public String getSid() {
            return MainVariables.getInstance().sid;
        }

        public void setSid(String sid) {
            // Same rule as setGuid: a null or empty sid keeps the saved one.
            if (!TextUtils.isEmpty(sid)) {
                MainVariables.getInstance().saveSid(sid);
            }

        }
        
        public void setMsgSwitchConfig() {
        	
        }

        /**
         * flightStatusSwitch lands in smsfollow; a null config throws NullPointerException.
         */
        public void setMsgSwitchConfig(LoginResult.MsgConfig config) {
        	lmswitch = config.lmswitch;
        	lmStartTime = config.lmStartTime;
        	smsfollow = config.flightStatusSwitch;
        	lmNotifyType = config.lmNotifyType;
        }

        public void setServerTime(LoginResult.ServerTime time) {
            if (time != null) {
                // Locking the class groups the flag, offset and string writes, so code that also
                // locks DateTimeUtils.class never sees them half updated.
                synchronized (DateTimeUtils.class) {
                    DateTimeUtils.hasServerTime = true;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setLenient(false);
                    long localMillis = calendar.getTimeInMillis();
                    // Offset is server minus local millis: a server tint of 1,000,500 against a
                    // local 1,000,000 stores 500; a server clock behind the device gives a
                    // negative value.
                    DateTimeUtils.tslgapm = time.tint - localMillis;
                    DateTimeUtils.tss = time.tstr;
                }

            }
        }

        public LoginResult.ServerTime getServerTime() {
            LoginResult.ServerTime time = new LoginResult.ServerTime();
            // Builds a fresh object on each call from DateTimeUtils's current time and the last
            // stored server string, not from the object passed to setServerTime.
            time.tint = DateTimeUtils.getCurrentDateTime().getTimeInMillis();
            time.tstr = DateTimeUtils.tss;
            return time;
        }

        public void setAdList(AdInfo[] ads) {
            if (ads != null) {
                // Each entry's local int selects an AdType that receives the URL, close-button
                // flag and name; an exception for one entry is swallowed, so the remaining entries
                // are still applied.
                for (AdInfo ad : ads) {
                    try {
                        Enums.getTypeOf(AdUtils.AdType.class, ad.local)
                                .setParams(ad.adUrl, ad.btnClose, ad.name);
                    } catch (Exception e) {
                    }
                }
            }

            // Runs even when ads is null, storing whatever URL HOME_WELCOME currently holds.
            DataUtils.putPreferences("home_welcome_url", AdUtils.AdType.HOME_WELCOME.url);
        }

        public AdInfo[] getAdList() {
            return null;
        }
    }

    public static class UpgradeInfo implements JsonParseable {

        private static final long serialVersionUID = 1L;
        public int upgradeFlag;
        public boolean force;
        public String nversion;
        public String upgradeNote;
        public ArrayList<String> upgradeAddress = new ArrayList<String>();
    }

    public static class ServerTime implements JsonParseable {

        private static final long serialVersionUID = 1L;
        public long tint;
        public String tstr;
    }

    public static class MsgConfig implements JsonParseable {

        private static final long serialVersionUID = 1L;
        public int lmswitch;
        public int flightStatusSwitch;
        public String lmStartTime;
        public int lmNotifyType;
    }

    public static class AdInfo implements JsonParseable {

        private static final long serialVersionUID = 1L;
        public String adUrl;
        public String name;
        public int local;
        public boolean btnClose;
    }
}
