/*
 * Keeps statistics log lines in the statics_info table of the database obtained from MsgSaver.it,
 * with an in-memory insert counter that tells when an upload is due. Rows move through the MARK
 * column: insert writes them with 0, loadAll(true) sets the rows it returns to 1, and clearMark
 * deletes the rows marked 1 once they have been sent. Rows inserted between loadAll and clearMark
 * keep 0 and survive the delete.
 */
package com.vallalia.dangdi.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.dangdi.db.MsgSaver;
import com.vallalia.sight.utils.QLog;

import java.util.ArrayList;

public class StaticsDBHelp {
    private static final int GAP_UPDATE = 24 * 60 * 60 * 1000; // 单位毫秒 1天
    /**
     * The number of inserts since the last clearMark at which IsNeedPost turns true.
     */
    private static final int GAP_MAX_COUNT = 100;

    private static final String TABLE_NAME = "statics_info";// 表名
    private static final String TIME = "TIME";
    private static final String INFO = "INFO";
    private static final String MARK = "MARK";

    /**
     * Counts only the inserts made by this instance. It starts at 0 on construction, not at the
     * number of rows already in the table.
     */
    private int mCount = 0;
    private static final String TAG = "StaticsDBHelp";
    SQLiteDatabase mDb;
    Context mContext;

    public StaticsDBHelp(Context context) {
        mContext = context;
        mDb = MsgSaver.it.getDb();

        // CREATE TABLE IF NOT EXISTS lets each construction run this again without error; failures
        // are only printed.
        CreateTable();
    }

    public void CreateTable() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (");
            sb.append(TIME).append(" INTEGER, ");
            sb.append(INFO).append(" TEXT, ");
            sb.append(MARK).append(" INTEGER");
            sb.append(");");

            mDb.execSQL(sb.toString());
            QLog.d(TAG, "Create Table statics ok");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean IsNeedPost() {
        if (mCount >= GAP_MAX_COUNT) {
            return true;
        }
        return false;
    }

    public boolean clearMark() {
        // The counter resets even when the delete removes nothing. The method returns true only
        // when at least one marked row was deleted.
        mCount = 0;
        String whereSql = MARK + "=?";
        String[] whereValue = { 1 + "" };

        int iResCount = mDb.delete(TABLE_NAME, whereSql, whereValue);
        boolean bRes = iResCount > 0;

        return bRes;
    }

    public void close() {
        mDb.close();
    }

    public long getCount() {
        return 0;
    }

    public boolean insert(String strInfo) {

        boolean bFlag = true;
        // Counted before the insert, so a failed insert still moves the counter toward
        // GAP_MAX_COUNT.
        mCount++;

        try {
            ContentValues values = new ContentValues();
            values.put(TIME, System.currentTimeMillis());
            values.put(INFO, strInfo);
            values.put(MARK, 0);

            long ret = mDb.insert(TABLE_NAME, null, values);
            QLog.d(TAG, "insert Table t_user ok res=" + ret);

        } catch (Exception e) {
            e.printStackTrace();
            bFlag = false;
            QLog.d(TAG, "insert Table t_user err ,sql: ");
        }

        return bFlag;
    }

    /**
     * Returns at most 500 rows in reverse cursor order. With bMode, the rows returned are then
     * set to MARK 1, so the next clearMark deletes only them.
     */
    public ArrayList<StaticsItem> loadAll(boolean bMode) {
        ArrayList<StaticsItem> alVal = new ArrayList<StaticsItem>();

        StringBuilder sbIds = new StringBuilder();
        // The query has no selection and no ORDER BY, so rows come in cursor order. Rows already
        // set to MARK 1 by an earlier loadAll whose upload never cleared them are read and marked
        // again.
        Cursor cursor = mDb.query(TABLE_NAME, new String[] { "rowid", TIME, INFO }, null, null, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                StaticsItem tInfo = new StaticsItem(this);
                tInfo.mTime = cursor.getLong(cursor.getColumnIndex(TIME));
                tInfo.mstrData = cursor.getString(cursor.getColumnIndex(INFO));
                alVal.add(0, tInfo);
                if (sbIds.length() > 0) {
                    sbIds.append(',');
                }
                // Column 0 is rowid; the ids build a list such as 3,4,7 for the update's rowid IN
                // clause.
                sbIds.append(cursor.getLong(0));

                // Rows past the first 500 are neither returned nor marked, so they wait for a
                // later load.
                if (alVal.size() >= 500) {
                    break;
                }
            }
            cursor.close();
        }
        if (bMode && sbIds.length() > 0) {
            ContentValues values = new ContentValues();
            values.put(MARK, 1);

            mDb.update(TABLE_NAME, values, "rowid IN (" + sbIds + ")", null);
        }

        return alVal;
    }

    public static class StaticsItem {
        public StaticsItem(StaticsDBHelp oDBHelp) {
            helper = oDBHelp;
        }

        final StaticsDBHelp helper;

        public String mstrData;
        public long mTime;
    }
}
