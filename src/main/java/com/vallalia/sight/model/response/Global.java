/*
 * Holds app-wide feature flags, each defaulting to true, plus an ad switch that lives in the
 * static AdUtils.enabled rather than on the instance.
 */
package com.vallalia.sight.model.response;

import com.vallalia.sight.ad.AdUtils;
import com.vallalia.sight.utils.DataUtils;
import com.vallalia.sight.utils.JsonParseable;

public class Global implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public boolean tgClose = true;
    public boolean carCloseFlag = true;
    public String carCloseMsg;
    public boolean ticketAppFlag = true;
    public boolean errorLog = true;

    public boolean isAdClose() {
        return AdUtils.enabled;
    }

    /**
     * Writes the static flag, so every Global instance sees it, and persists the same value under
     * is_showad.
     */
    public void setAdClose(boolean isClose) {
        AdUtils.enabled = isClose;
        DataUtils.putPreferences("is_showad", AdUtils.enabled);
    }
}
