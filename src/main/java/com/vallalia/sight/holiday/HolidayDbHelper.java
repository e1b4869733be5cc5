/*
 * Opens the app's qunar.db database and, when SQLiteOpenHelper finds it new, replaces it with a
 * copy unpacked from a bundled asset. onCreate reports through the optional handler, with message
 * 3000 before the copy and 3001 or 3002 after. It stores the outcome under the 'qunar.db'
 * preference and sets populated so the next getReadableDatabase reopens the file. Both getters
 * return null instead of throwing.
 */
package com.vallalia.sight.holiday;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.vallalia.sight.utils.DataUtils;
import com.vallalia.sight.utils.QLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class HolidayDbHelper extends SqliteHelperBase {
    private final Context context;
    private final Handler handler;
    private boolean populated = false;

    public HolidayDbHelper(Context context, Handler handler) {
        // Version 1 with an empty onUpgrade: onCreate runs only while the file has no schema
        // version set.
        super(context, "qunar.db", null, 1);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db;
        db = null;
        try
        {
            db = super.getReadableDatabase();
            // onCreate has just put the asset's file where this handle's empty database was:
            // reopen to read the copy.
            if (populated) {
                populated = false;
                db.close();
                db = super.getReadableDatabase();
            }
        }
        catch (Exception e) {
            QLog.e("SQLiteDatabase Exception", e.getMessage());
        }
        catch (Throwable t) {
        }

        // A handle that is missing or closed becomes null, so callers must check before querying.
        if ((db != null) && (db.isOpen())) {
            return db;
        }
        return null;
    }

    @Override
    public SQLiteDatabase getWritableDatabase()
    {
        SQLiteDatabase db;
        db = null;
        try
        {
            db = super.getWritableDatabase();
        }
        catch (Exception e) {
            QLog.e("SQLiteDatabase Exception", e.getMessage());
        }
        catch (Throwable t) {

        }

        if ((db != null) && (db.isOpen())) {
            return db;
        }
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (handler != null)
            handler.sendEmptyMessage(3000);

        DataUtils.putPreferences("qunar.db", false);
        // db stays open on the file deleted below, so the copy is only seen through a new handle.
        File dbFile = this.context.getDatabasePath("qunar.db");
        File dbDir = dbFile.getParentFile();
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }

        if (dbFile.exists()) {
            dbFile.delete();
        }
        GZIPInputStream gzipInputStream = null;
        FileOutputStream outputStream = null;
        boolean copySuccess = false;
        try {
            // The asset is read through GZIPInputStream, so despite its .zip name it must hold
            // gzip data.
            gzipInputStream = new GZIPInputStream(this.context.getAssets().open("qunar.db.zip"));
            outputStream = new FileOutputStream(dbFile);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = gzipInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            copySuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                } finally {
                    if (gzipInputStream != null) {
                        try {
                            gzipInputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }

        populated = copySuccess;
        // The preference stays false from the start of the copy until it succeeds, so a crash
        // midway leaves it false.
        DataUtils.putPreferences("qunar.db", copySuccess);
        if (handler != null) {
            handler.sendEmptyMessage(copySuccess ? 3001 : 3002);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
