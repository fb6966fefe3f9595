/*
 * Wraps one writable SQLite database opened through SelnomexDBHelper and exposes raw SQL, insert
 * and update calls. Each operation has a locked form, synchronized on the manager, and an Unlock
 * form that skips the lock for callers already holding it. Transactions follow the platform order:
 * begin, commit to mark success, then end, which rolls back if commit was not called.
 */
package com.selnomex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class SelnomexDBManager {
    private static SelnomexDBManager shared = null;
    private SelnomexDBHelper helper;

    private SQLiteDatabase db;

    /**
     * Builds the shared instance on the first call only. Later calls ignore their context, and
     * getShared returns null until this has run.
     */
    public static void createShared(Context context) {
        if (shared == null) {
            shared = new SelnomexDBManager(context);
        }
    }

    public static SelnomexDBManager getShared() {

        return shared;
    }

    public SelnomexDBManager(Context context) {
        helper = new SelnomexDBHelper(context);
        db = helper.getWritableDatabase();
    }

    public Cursor query(String sql) {
        synchronized (this) {
            return db.rawQuery(sql, null);
        }
    }

    public Cursor queryUnlock(String sql) {
        return db.rawQuery(sql, null);
    }

    public void execute(String sql) throws SQLException {
        synchronized (this) {
            db.execSQL(sql);
        }
    }

    public void executeUnlock(String sql) throws SQLException {
        db.execSQL(sql);
    }

    public long insert(String tab, ContentValues cvs) {
        synchronized (this) {
            return db.insert(tab, null, cvs);
        }
    }

    public long insertUnlock(String tab, ContentValues cvs) {
        return db.insert(tab, null, cvs);
    }

    public boolean update(String tab, ContentValues cvs, String whereClause,
                          String[] whereArgs) {
        synchronized (this) {
            // Returns true when at least one row changed, so a where clause matching no rows
            // returns false.
            return db.update(tab, cvs, whereClause, whereArgs) > 0;
        }
    }

    public boolean updateUnlock(String tab, ContentValues cvs,
                                String whereClause, String[] whereArgs) {
        return db.update(tab, cvs, whereClause, whereArgs) > 0;
    }

    public void begin() {
        db.beginTransaction();
    }

    public void end() {
        db.endTransaction();
    }

    public void commit() {
        db.setTransactionSuccessful();
    }

    public void rollback() {
    }
}
