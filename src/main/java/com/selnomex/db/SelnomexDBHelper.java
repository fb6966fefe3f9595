/*
 * Opens the local SQLite database and builds its tables from @SRTable classes by reflection.
 * onCreate issues one CREATE TABLE per class in TABLES. onUpgrade drops each of those tables and
 * recreates it, so any version change discards all stored rows. createTableSql maps each public
 * instance field to a column whose type comes from sqlType.
 */
package com.selnomex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnomex.pojo.UserInfo;
import com.selnomex.pojo.annotation.SRTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class SelnomexDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "selnomex.db";
    private static final int DB_VERSION = 1;

    /** The @SRTable classes whose tables this database holds. */
    private static final Class<?>[] TABLES = { UserInfo.class };

    public SelnomexDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> c : TABLES) {
            db.execSQL(createTableSql(c));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> c : TABLES) {
            // getAnnotation returns null for a class without @SRTable, and calling name() on it
            // would throw, so every class in TABLES must carry the annotation.
            db.execSQL("DROP TABLE IF EXISTS `" + c.getAnnotation(SRTable.class).name() + "`");
        }
        onCreate(db);
    }

    /** One column per public non-static field, named as the field (as SRObject maps UserInfo). */
    private static String createTableSql(Class<?> c) {
        SRTable table = c.getAnnotation(SRTable.class);
        StringBuilder cols = new StringBuilder();
        // getFields returns only public fields, inherited ones included. Reflection does not
        // guarantee their order, so the column order can vary.
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            if (cols.length() > 0) {
                cols.append(",");
            }
            cols.append("`").append(f.getName()).append("` ").append(sqlType(f.getType()));
            // Only the field whose name equals primaryKey is marked; if no field matches, the
            // table has no declared key.
            if (f.getName().equals(table.primaryKey())) {
                cols.append(" PRIMARY KEY");
            }
        }
        // IF NOT EXISTS makes a repeated onCreate harmless when the table is already there.
        return "CREATE TABLE IF NOT EXISTS `" + table.name() + "` (" + cols + ")";
    }

    private static String sqlType(Class<?> t) {
        if (t == Integer.class || t == int.class || t == Long.class || t == long.class
                || t == Short.class || t == short.class || t == Byte.class || t == byte.class
                || t == Boolean.class || t == boolean.class) {
            // Booleans are stored as INTEGER too. For example, int and boolean fields become
            // INTEGER, double becomes REAL, and String or any other type becomes TEXT.
            return "INTEGER";
        }
        if (t == Float.class || t == float.class || t == Double.class || t == double.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
