/*
 * Abstract pass-through to SQLiteOpenHelper; subclasses supply onCreate and onUpgrade for the
 * named database and version.
 */
package com.vallalia.sight.holiday;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class SqliteHelperBase extends SQLiteOpenHelper {

    public SqliteHelperBase(Context context, String dbName, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, dbName, factory, version);
    }

}
