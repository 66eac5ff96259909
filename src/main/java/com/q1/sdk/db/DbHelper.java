/*
 * Keeps events (a url, params and a creation time) in a local SQLite table so they can be read
 * back and deleted by id. getInstance hands out one shared helper built on the SdkFacade context.
 * Callers insert rows, read them all back, and delete each one by its id. Insert and delete catch
 * and log every exception, so callers never learn of a failure. queryAllEvents returns the rows
 * read so far on error, or null if no database is returned.
 */
package com.q1.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.entity.DBEventEntity;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "q1sdk.db";
    private static final String TABLE_NAME = "events";
    /**
     * onUpgrade is empty, so raising this version leaves the existing table unchanged.
     */
    private static final int DB_VERSION = 1;
    /**
     * Column order is id, url, params, create_time; queryAllEvents reads columns by index 0 to 3
     * and relies on this order.
     */
    private static final String CREATE_SQL = "create table events"
            + "(id integer primary key autoincrement, url text, params text, create_time long)";

    private static volatile DbHelper instance;

    /**
     * Double-checked lazy singleton built from the SdkFacade context. The field is volatile, so
     * no thread sees a partly built helper, and the lock is taken on EventReporter.class.
     */
    public static DbHelper getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new DbHelper(SdkFacade.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL(CREATE_SQL);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public List<DBEventEntity> queryAllEvents() {
        // Getting the database may create the file on first use, which runs onCreate and creates
        // the table.
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return null;
        }
        Cursor c = null;
        List<DBEventEntity> arrayList = new ArrayList<>();
        try {
            // Null columns and no selection: every column of every row, in no set order.
            c = db.query(TABLE_NAME, null, null, null,
                    null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                // Steps the cursor once per row, up to the count taken from the cursor.
                for (int i = 0; i < c.getCount(); i++) {
                    DBEventEntity entity = new DBEventEntity();
                    entity.setId(c.getInt(0));
                    entity.setUrl(c.getString(1));
                    entity.setParams(c.getString(2));
                    entity.setCreate_time(c.getLong(3));
                    arrayList.add(entity);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return arrayList;
    }

    public void insertEvent(String url, String params, long systemTime) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                // All values are bound as strings. Because the column type "long" has numeric
                // affinity in SQLite, create_time is stored as a number, and getLong reads it
                // back.
                db.execSQL("insert into events(url,params,create_time)" + "values(?,?,?)",
                        new String[]{url, params, String.valueOf(systemTime)});
            } else {
                // Thrown into this method's own catch, so it is only logged.
                throw new SQLiteException("getWritableDatabase() is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Q1LogUtils.e("Q1SDK insert db exception msg:" + e.getMessage());
        }
    }

    public void deleteEvent(int id) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                // Deleting an id that is not present removes zero rows and raises no error.
                db.delete(TABLE_NAME, "id=?", new String[]{String.valueOf(id)});
            } else {
                throw new SQLiteException("getWritableDatabase() is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Q1LogUtils.e("Q1SDK delete db exception msg:" + e.getMessage());
        }
    }
}
