/*
 * Base type for JSON response objects; each subclass adds its own data field next to the shared
 * bstatus. Global and ext are not held per instance, because their accessors read and write fields
 * on the application context, so every result sees the same values.
 */
package com.vallalia.sight.model.response;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.utils.DataUtils;
import com.vallalia.sight.utils.JsonParseable;

/**
 * Http请求返回的JSON结果对象
 *
 */
public class BaseResult implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public interface BaseData extends JsonParseable {
    }

    public BStatus bstatus;

    /**
     * Replaces the app-wide Global, then persists four of its flags to preferences under fixed
     * keys; a null argument is stored first and then throws on the first flag read.
     */
    public void setGlobal(Global global) {
        QunarApp.getContext().global = global;
        DataUtils.putPreferences("common_errorlog", global.errorLog);
        DataUtils.putPreferences("groupbuy_close", global.tgClose);
        DataUtils.putPreferences("carclosemsg_close", global.carCloseFlag);
        DataUtils.putPreferences("ticket_app_close", global.ticketAppFlag);
    }

    public Global getGlobal() {
        return QunarApp.getContext().global;
    }

    public String getExt() {
        return QunarApp.getContext().ext;
    }

    public void setExt(String ext) {
        QunarApp.getContext().ext = ext;
    }

}
