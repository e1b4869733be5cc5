/*
 * Handles the channel result of sending one message identified by msgKey. It parses the reply and
 * records either SUCCESS with the server's msgid or FAIL with 0 through MsgCenter.setPriMsgStatus.
 * It then reports the new status to the IPushMsg listener as JSON {msgkey, status} under
 * PRIVATE_STATUS_CHANGE.
 */
package com.vallalia.dangdi.msg;

import android.widget.Toast;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.bean.ChannelRet;

import org.json.JSONException;
import org.json.JSONObject;

public class PriSendCallback implements IUIBack {

    private IPushMsg iPush;
    private Long msgKey;
    private MsgCenter msgCenter;

    public PriSendCallback(Long msgKey, MsgCenter msgCenter, IPushMsg iPush) {
        this.msgKey = msgKey;
        this.msgCenter = msgCenter;
        this.iPush = iPush;
    }

    @Override
    public void callback(ChannelRet cr) {

        // Without a listener nothing happens, not even the status update in MsgCenter.
        if (iPush == null) {
            return;
        }

        // Only stat 0 is parsed. Any other stat, and any parse error below, falls through to the
        // FAIL block at the end.
        if (cr.getStat() == 0) {

            try {
                JSONObject retJsonObj = new JSONObject(cr.getInfo());

                boolean ret = retJsonObj.getBoolean("ret");
                int errcode = retJsonObj.getInt("errcode");
                String errmsg = retJsonObj.optString("errmsg");

                // 修改状态到数据库
                // 刷新UI
                if (ret && errcode == 200) {
                    // Success needs both ret true and errcode 200; a missing data.msgid throws and
                    // also ends in FAIL.
                    int newMsgid = retJsonObj.getJSONObject("data").getInt("msgid");
                    msgCenter.setPriMsgStatus(msgKey, newMsgid, MsgCenter.SUCCESS);
                    JSONObject data = new JSONObject();
                    data.put("msgkey", msgKey);
                    data.put("status", MsgCenter.SUCCESS);
                    iPush.refresh(MsgCenter.PRIVATE_STATUS_CHANGE, data.toString());
                } else {
                    // optString gives an empty text when errmsg is absent, so the toast can be
                    // blank.
                    Toast.makeText(QunarApp.context(), errmsg, Toast.LENGTH_SHORT).show();

                    // 修改状态到数据库
                    // 刷新UI
                    msgCenter.setPriMsgStatus(msgKey, 0, MsgCenter.FAIL);
                    JSONObject data = new JSONObject();
                    data.put("msgkey", msgKey);
                    data.put("status", MsgCenter.FAIL);
                    iPush.refresh(MsgCenter.PRIVATE_STATUS_CHANGE, data.toString());
                }
                // Skips the shared FAIL block, which is reached only by a non-zero stat or a
                // JSONException.
                return;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // 修改状态到数据库
        // 刷新UI
        msgCenter.setPriMsgStatus(msgKey, 0, MsgCenter.FAIL);
        JSONObject data = new JSONObject();
        try {
            data.put("msgkey", msgKey);
            data.put("status", MsgCenter.FAIL);
            iPush.refresh(MsgCenter.PRIVATE_STATUS_CHANGE, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
