/*
 * Keeps the user guid, session sid and dic for the whole process in one singleton, created on
 * first use. The constructor loads guid and sid from preferences, and dic is set from its stored
 * value and UeConstants.pageCode. The save methods update both the field and the preference.
 * destroy clears the fields and drops the instance, so the next getInstance reads preferences
 * again.
 */
package com.vallalia.sight.utils;

import com.vallalia.sight.constants.UeConstants;

public class MainVariables {

    // 用户唯一标识guid
    public String guid = "";
    public String dic = "";
    // 会话编号
    public String sid = "";
    public int rtsaleds = 10;
    public int rtsearchds = 60;

    // 单例
    private static volatile MainVariables singleInstance = null;

    private MainVariables() {
        // 取得本地guid
        guid = DataUtils.getPreferences("guid", "");
        // 取得本地sid
        sid = DataUtils.getPreferences("sid", "");
    }

    /**
     * getInstance is called here, so if no instance exists yet, one is built and loaded just to be
     * cleared. The stored preferences stay as they are.
     */
    public static void destroy() {
        getInstance().guid = "";
        getInstance().sid = "";
        getInstance().dic = "";
        singleInstance = null;
    }

    public static MainVariables getInstance() {
        if (singleInstance == null) {
            synchronized (MainVariables.class) {
                // Double-checked locking: the second check under the lock stops two threads from
                // each building an instance. The volatile field makes the assigned instance
                // visible to threads that skip the lock.
                if (singleInstance == null) {
                    MainVariables instance = new MainVariables();
                    // Must run before the assignment, so no thread sees the instance without dic.
                    instance.saveLocalDic();
                    singleInstance = instance;
                }
            }
        }
        return singleInstance;
    }

    private void saveLocalDic() {
        String localdic = DataUtils.getPreferences("dic", "");
        // If pageCode is "C9999", a stored dic is kept; if none is stored, "C1001" is saved and
        // used. Any other pageCode, such as "C2000", overwrites the stored dic with itself.
        if (!localdic.equals("") && UeConstants.pageCode.equals("C9999")) {
            this.dic = localdic;
        } else if (localdic.equals("") && UeConstants.pageCode.equals("C9999")) {
            DataUtils.putPreferences("dic", "C1001");
            this.dic = "C1001";
        } else {
            DataUtils.putPreferences("dic", UeConstants.pageCode);
            this.dic = UeConstants.pageCode;
        }
    }

    /**
     * The new guid is written to preferences as well, so the next instance built after destroy
     * loads it.
     */
    public void saveGuid(String guid) {
        this.guid = guid;
        DataUtils.putPreferences("guid", guid);
    }

    public void saveSid(String sid) {
        this.sid = sid;
        DataUtils.putPreferences("sid", sid);
    }
}
