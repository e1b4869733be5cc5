/*
 * Reads holiday rows from the holidays table of the helper's bundled database and groups them by
 * month. queryAll opens a readable database, maps each row through readHoliday, and closes both
 * cursor and database, so every call reopens the file. groupByMonth builds on queryAll.
 */
package com.vallalia.sight.holiday;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.vallalia.sight.model.response.HolidaysResult;
import com.vallalia.sight.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HolidayDao {
    private final HolidayDbHelper helper;
    private final Handler handler;
    
    private final String tableName = "holidays";
    private final String dateColumn = "date";
    private final String titleColumn = "title";
    private final String durationColumn = "duration";
    private final String mainColumn = "main";
    private final String versionColumn = "holidayVer";
    
    public HolidayDao(Context context, Handler handler) {
        helper = new HolidayDbHelper(context, handler);
        this.handler = handler;
    }

    public HolidaysResult.Holiday readHoliday(Cursor rs) {
        HolidaysResult.Holiday holiday = new HolidaysResult.Holiday();
        // The cursor must already sit on a row, and every named column must exist, since
        // getColumnIndex returns -1 for a missing one.
        holiday.date = rs.getString(rs.getColumnIndex(dateColumn));
        holiday.duration = rs.getInt(rs.getColumnIndex(durationColumn));
        holiday.title = rs.getString(rs.getColumnIndex(titleColumn));
        holiday.main = rs.getString(rs.getColumnIndex(mainColumn));
        return holiday;
    }

    public ArrayList<HolidaysResult.Holiday> queryAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        ArrayList<HolidaysResult.Holiday> holidays = new ArrayList<HolidaysResult.Holiday>();
        // A null database, which the helper returns when opening fails, yields an empty list; an
        // error in mid-read keeps the rows read so far.
        if (db != null) {
            try {
                c = db.rawQuery("select * from holidays", null);
                while (c.moveToNext()) {
                    holidays.add(readHoliday(c));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null)
                    c.close();
                db.close();
            }
        }
        return holidays;
    }

    /**
     * Keys are the first seven characters of main, a yyyy-MM prefix when main starts with a
     * yyyy-MM-dd date. Each value lists month-day and title strings, with the month-day formatted
     * by the pattern MM月dd日, in table order. Any failure, such as a main shorter than seven
     * characters, discards the map and returns null; no rows give an empty map.
     */
    public HashMap<String, List<String>> groupByMonth() {
        List<HolidaysResult.Holiday> holidays = queryAll();
        HashMap<String, List<String>> groupByMonth = new HashMap<String, List<String>>();
        try {
            for (int i = 0; i < holidays.size(); i++) {
                HolidaysResult.Holiday holiday = holidays.get(i);
                String month = holiday.main.substring(0, 7);
                if (groupByMonth.get(month) == null) {
                    groupByMonth.put(month, new ArrayList<String>());
                }
                Calendar ca = DateTimeUtils.getCalendar(holiday.main);
                groupByMonth.get(month).add(
                        DateTimeUtils.printCalendarByPattern(ca, "MM月dd日") + ":"
                                + holiday.title);
            }
        } catch (Exception e) {
            e.printStackTrace();
            groupByMonth = null;
        }
        return groupByMonth;
    }
}
