/*
 * Records statistics events as JSON rows through StaticsDBHelp and uploads them in batches with
 * StatHttpPost. Write1Data stores a row and calls CheckNeedPost. CheckNeedPost starts an upload
 * when forced, when six hours have passed since the last upload began, or when 100 rows have been
 * inserted since the last clear. Only one upload runs at a time, tracked by mHttpPost;
 * NotifyPostRes ends it and deletes the marked rows only when a reply arrived.
 */
package com.vallalia.dangdi.statistics;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.utils.QLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsMgr implements StatHttpPost.QPostListener {
    private static final int GAP_POST = 6 * 60 * 60 * 1000; // 发送到服务器间隔

    private static StatisticsMgr instance;

    public static synchronized StatisticsMgr getInstance() {
        if (instance == null) {
            instance = new StatisticsMgr();
        }
        return instance;
    }

    private StaticsDBHelp mDBHelp;
    /**
     * Starts at 0, so the first CheckNeedPost after construction always finds six hours elapsed
     * and posts.
     */
    private long mLastPostTime = 0;

    public StatisticsMgr() {
        mDBHelp = new StaticsDBHelp(QunarApp.context());
    }

    /**
     * Marks the rows it sends (at most 500) before posting. The body is {"ua":{...},"logs":[{..., "time":ms}]}.
     * Rows whose INFO is not valid JSON are left out but still marked.
     */
    private String GetAllInfo() {
        ArrayList<StaticsDBHelp.StaticsItem> oAll = mDBHelp.loadAll(true);
        JSONArray jsonAry = new JSONArray();
        for (StaticsDBHelp.StaticsItem item : oAll)// 遍历所有log
        {
            try {
                JSONObject json = new JSONObject(item.mstrData);
                // Overwrites any time key already in the stored JSON with the insert time.
                json.put("time", item.mTime);
                jsonAry.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject jsonOut = new JSONObject();
        JSONObject juaJson = QUrlSuffix.getUaJson(QunarApp.context());

        try {
            jsonOut.put("ua", juaJson);
            jsonOut.put("logs", jsonAry);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonOut.toString();
    }

    void CheckNeedPost(boolean forceUpdate) {
        boolean bNeedPost = forceUpdate;
        long time = System.currentTimeMillis();
        // Measured from when the last upload started, not from when it finished.
        if (time - mLastPostTime >= GAP_POST) {
            bNeedPost = true;
        }

        if (!bNeedPost && !mDBHelp.IsNeedPost()) {
            return;
        }

        // While an upload is in flight, the request is dropped rather than queued; the row just
        // written stays in the table for a later upload.
        if (mHttpPost == null) {
            mLastPostTime = time;
            mHttpPost = new StatHttpPost();
            mHttpPost.AddDownListener(this);
            String strLog = GetAllInfo();
            byte[] byEncoded = null;
            try {
                // If encoding fails, byEncoded stays null, PostDataRes returns null and the rows
                // remain marked.
                byEncoded = strLog.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            mHttpPost.AsynPostGetRes("http://client.stats.example/native-log",
                    byEncoded);
        }
    }

    public void LogLogin(String fromPage, String pageRet, String time) {

        JSONObject jsonOut = new JSONObject();
        try {
            // Keys as written: fromPage goes to name, pageRet to fpage and time to pageret; null
            // arguments are omitted.
            jsonOut.put("name", fromPage);
            if (pageRet != null)
                jsonOut.put("fpage", pageRet);
            if (time != null)
                jsonOut.put("pageret", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        QLog.d("LogLogin --", jsonOut.toString());

        // LogLogin always passes true, so each call forces an upload attempt unless one is already
        // in flight.
        boolean upLoad = true;

        Write1Data(jsonOut, upLoad);
    }

    @Override
    public void NotifyPostRes(byte[] byData) {
        // Released before the result is checked, so a failed upload does not block the next
        // CheckNeedPost.
        if (mHttpPost != null) {
            mHttpPost.DelDownListener(this);
            mHttpPost = null;
        }

        if (byData == null) {
            return;
        }

        // Any non-null reply counts as success. On null the rows stay marked, and loadAll picks
        // them up again.
        mDBHelp.clearMark();
    }

    private StatHttpPost mHttpPost;

    public void Write1Data(JSONObject jsonOut, boolean upLoad) {
        String strLog = jsonOut.toString();

        mDBHelp.insert(strLog);
        CheckNeedPost(upLoad);
    }
}
