/*
 * Maps the public instance fields of @SRTable subclasses to table rows through reflection. Each
 * field becomes a column named by @SRReference, @SRField or the field name itself. Reads build a
 * column list with getQueryCols, query the shared SelnomexDBManager and copy the row back into
 * fields with setByCursor. Writes go the other way through mapToContentValues and
 * setContentValues. Single-row operations find their row with getPKeyCondition, built from the
 * primaryKey named in @SRTable, while the static helpers act on a whole table with caller-written
 * SQL conditions. Dates are stored as text in one fixed pattern, booleans as 0 or 1 and JSON
 * objects as their string form.
 */
package com.selnomex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.selnomex.db.SelnomexDBManager;
import com.selnomex.pojo.annotation.SRAutoIncrease;
import com.selnomex.pojo.annotation.SRField;
import com.selnomex.pojo.annotation.SRNotField;
import com.selnomex.pojo.annotation.SRReference;
import com.selnomex.pojo.annotation.SRTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class SRObject {
    
    /**
     * Shared by date2Str and str2Date, so written and parsed date text always use one pattern with
     * seconds precision; if it changed, values already stored would parse to null.
     */
    private static final String DATE_FMT = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * A new formatter is made on every call, so no SimpleDateFormat, whose parse state is mutable,
     * is shared between callers; the date passed in must not be null.
     */
    public static String date2Str(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FMT, Locale.CHINA);
        return formatter.format(date);
    }
    
    /**
     * Returns null for null, empty, or text that cannot be parsed from its start, so a bad stored
     * value becomes an unset field instead of an exception.
     */
    public static Date str2Date(String str) {
        if ( str == null || str.equals("") ) {
            return null;
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_FMT, Locale.CHINA);
            return formatter.parse(str);
        } catch (ParseException ignore) {}
        return null;
    }

    protected boolean loadReference(
            Field field,
            Cursor cursor) {
        try {
            Class<?> refCls = field.getType();
            if ( !refCls.isAnnotationPresent(SRTable.class) ) {
                return false;
            }
            String refPK = refCls.getAnnotation(SRTable.class).primaryKey();
            
            // The referenced key must be a public field, because getField finds only public
            // members; otherwise NoSuchFieldException ends the load with false.
            Class<?> refPKType = refCls.getField(refPK).getType();
            String colToRef = field.getAnnotation(SRReference.class).value();
            int colIndex = cursor.getColumnIndex(colToRef);
            
            // Only wrapper, String and Date key types are matched. For any other key type o stays
            // null, and loadByPrimaryKey then falls back to the key field of the newly created
            // instance.
            Object o = null;
            if ( refPKType == String.class ) {
                o = cursor.getString(colIndex);
            } else if ( refPKType == Integer.class ) {
                o = cursor.getInt(colIndex);
            } else if ( refPKType == Long.class ) {
                o = cursor.getLong(colIndex);
            } else if ( refPKType == Short.class ) {
                o = cursor.getShort(colIndex);
            } else if ( refPKType == Float.class ) {
                o = cursor.getFloat(colIndex);
            } else if ( refPKType == Double.class ) {
                o = cursor.getDouble(colIndex);
            } else if ( refPKType == Boolean.class ) {
                // Booleans are stored as integers, so any non-zero value reads as true.
                o = cursor.getInt(colIndex) != 0;
            } else if ( refPKType == Date.class ) {
                o = str2Date(cursor.getString(colIndex));
            }

            // newInstance needs a public no-argument constructor on the referenced class. Loading
            // runs setByCursor on the new object, so its own references load in turn, with one
            // query per level.
            SRObject ref = (SRObject) refCls.newInstance();
            if ( !ref.loadByPrimaryKey(o) ) {
                return false;
            }
            field.set(this, ref);
            return true;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Static fields belong to the class, not a row; setByCursor, getQueryCols and setContentValues
     * all skip them through this check.
     */
    protected static boolean isStaticField(Field f) {
        int m = f.getModifiers();
        return (m & Modifier.STATIC) != 0;
    }
    
    /**
     * Null, empty or malformed text yields null instead of an exception, so a bad stored value
     * becomes a null field.
     */
    private static JSONObject str2Json(String str) {
        if ( str == null || str.equals("") ) {
            return null;
        }
        try {
            return new JSONObject(str);
        } catch ( Exception ignore ) {}
        return null;
    }
    
    /**
     * A null object is written as the empty string, and str2Json reads the empty string back as
     * null, so null survives a round trip.
     */
    private static String json2Str(JSONObject json) {
        if ( json != null ) {
            try {
                return json.toString();
            } catch ( Exception ignore ) {}
        }
        return "";
    }
    
    /**
     * Copies the cursor's current row into this object's public fields. It uses the same
     * field-to-column rules as getQueryCols, so each column it looks for was selected there. A
     * field whose column is absent or SQL NULL is set to null, except a primitive, which keeps its
     * current value because it cannot hold null. The cursor must already be on a row; this method
     * never moves it.
     */
    protected void setByCursor(Cursor cursor) throws IllegalArgumentException, IllegalAccessException {
        Class<?> c = getClass();
        // getFields returns public fields only, including inherited ones, so non-public fields are
        // never loaded.
        Field[] fields = c.getFields();
        if ( fields == null || fields.length <= 0 ) {
            return;
        }
        for ( int i = 0; i < fields.length; ++i ) {
            Field f = fields[i];
            if ( isStaticField(f) || f.isAnnotationPresent(SRNotField.class) ) {
                continue;
            }
            // Each reference field costs its own query in loadReference; a failed load is ignored
            // and the field keeps its previous value.
            if ( f.isAnnotationPresent(SRReference.class) ) {
                loadReference(f, cursor);
                continue;
            }
            String colName;
            if ( f.isAnnotationPresent(SRField.class) ) {
                colName = f.getAnnotation(SRField.class).value();
            } else {
                colName = f.getName();
            }
            
            // a primitive field is read as its wrapper type and keeps its value where there is none
            Class<?> t = f.getType().isPrimitive() ? f.get(this).getClass() : f.getType();
            int colIndex = cursor.getColumnIndex(colName);
            // getColumnIndex gives -1 for a column missing from the result, and that case is
            // treated like SQL NULL.
            if ( colIndex < 0 || cursor.isNull(colIndex) ) {
                if ( !f.getType().isPrimitive() ) {
                    f.set(this, null);
                }
                continue;
            }
            // A field whose type matches none of these branches is left unchanged, although
            // getQueryCols still selected its column.
            if ( t == String.class ) {
                f.set(this, cursor.getString(colIndex));
            } else if ( t == Integer.class ) {
                f.set(this, cursor.getInt(colIndex));
            } else if ( t == Long.class ) {
                f.set(this, cursor.getLong(colIndex));
            } else if ( t == Short.class ) {
                f.set(this, cursor.getShort(colIndex));
            } else if ( t == Byte.class ) {
                // Byte has no cursor getter, so the int is narrowed; a stored 300 becomes 44.
                f.set(this, (byte) cursor.getInt(colIndex));
            } else if ( t == Float.class ) {
                f.set(this, cursor.getFloat(colIndex));
            } else if ( t == Double.class ) {
                f.set(this, cursor.getDouble(colIndex));
            } else if ( t == Boolean.class ) {
                f.set(this, cursor.getInt(colIndex) != 0);
            } else if ( t == Date.class ) {
                String str = cursor.getString(colIndex);
                f.set(this, str2Date(str));
            } else if ( t == JSONObject.class ) {
                String str = cursor.getString(colIndex);
                f.set(this, str2Json(str));
            }
        }
    }
    
    protected static String getQueryCols(Class<?> c) {
        Field[] fields = c.getFields();
        if ( fields == null || fields.length <= 0 ) {
            return null;
        }
        String s;
        StringBuffer colsBuf = new StringBuffer();
        for ( int i = 0; i < fields.length; ++i ) {
            Field f = fields[i];
            if ( isStaticField(f) || f.isAnnotationPresent(SRNotField.class) ) {
                continue;
            }
            String colName;
            if ( f.isAnnotationPresent(SRField.class) ) {
                colName = f.getAnnotation(SRField.class).value();
            } else {
                colName = f.getName();
            }
            // A reference field selects its foreign-key column, overriding any @SRField name;
            // setContentValues gives @SRReference the same precedence when writing.
            if ( f.isAnnotationPresent(SRReference.class) ) {
                colName = f.getAnnotation(SRReference.class).value();
            }
            if ( colsBuf.length() > 0 ) {
                colsBuf.append(",");
            }
            colsBuf.append("`");
            colsBuf.append(colName);
            colsBuf.append("`");
        }
        if ( colsBuf.length() <= 0 ) {
            s = null;
        } else {
            s = colsBuf.toString();
        }
        return s;
    }
    
    protected String getPKeyCondition(Object o) {
        Class<?> c = getClass();
        SRTable table = c.getAnnotation(SRTable.class);
        String primaryKey = table.primaryKey();
        
        Field fpk = null;
        String s;
        try {
            fpk = c.getField(primaryKey);
        } catch (NoSuchFieldException ignore) {}
        if ( fpk == null ) {
            s = null;
        } else {
            String cn;
            if ( fpk.isAnnotationPresent(SRField.class) ) {
                cn = fpk.getAnnotation(SRField.class).value();
            } else {
                cn = fpk.getName();
            }
            
            if ( o == null ) {
                try {
                    o = fpk.get(this);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            
            if ( o == null ) {
                s = null;
            } else {
                // single quotes are doubled so the key stays one SQL literal
                if ( fpk.getType() == String.class ) {
                    o = "'" + o.toString().replace("'", "''") + "'";
                } else if ( fpk.getType() == Date.class ) {
                    // A Date argument is formatted with DATE_FMT; a string argument is taken to be
                    // in that form already and is only quoted.
                    if ( o instanceof Date ) {
                        o = date2Str((Date)o);
                    }
                    o = "'" + o.toString().replace("'", "''") + "'";
                } else if ( fpk.getType() == Boolean.class ) {
                    // Booleans become 1 or 0 to match how setContentValues stores them, so true on
                    // column flag gives `flag`=1.
                    if ( o instanceof Boolean ) {
                        Boolean b = (Boolean) o;
                        o = b.booleanValue() ? 1 : 0;
                    }
                }
                // Numbers need no quotes and go in through toString, so key 42 on column id gives
                // `id`=42.
                s = String.format("`%s`=%s", cn, o.toString());
            }
        }
        return s;
    }
    
    protected Object getPKeyValue(Object obj) {
        Class<?> c = obj.getClass();
        SRTable table = c.getAnnotation(SRTable.class);
        String primaryKey = table.primaryKey();
        try {
            return c.getField(primaryKey).get(obj);
        } catch (NoSuchFieldException ignore) {
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Selects the row whose key equals pkey, or this object's own key when pkey is null, and
     * copies it into this object. Returns true only when a row was found and copied; when nothing
     * matches, the fields stay unchanged. If several rows share the key, only the first is used.
     */
    public boolean loadByPrimaryKey(Object pkey) {
        boolean rv = false;
        Class<?> c = getClass();
        if ( c.isAnnotationPresent(SRTable.class) ) {
            SRTable table = c.getAnnotation(SRTable.class);
            String tabName = table.name();
            String pkeycond = getPKeyCondition(pkey);
            if ( pkeycond != null ) {
                String cols = getQueryCols(c);
                if ( cols != null ) {
                    String sql = String.format("SELECT %s FROM `%s` WHERE %s", cols, tabName, pkeycond);
                    // The cursor is closed on every path below; the finally block also closes it
                    // when setByCursor throws.
                    Cursor cursor = SelnomexDBManager.getShared().query(sql);
                    if ( !cursor.moveToFirst() ) {
                        cursor.close();
                    } else {
                        try {
                            setByCursor(cursor);
                            rv = true;
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } finally {
                            cursor.close();
                        }
                    }
                }
            }
        }
        return rv;
    }
    
    /**
     * Deletes the row matching this object's current key value. Nothing runs when the key is null,
     * and the object's fields stay as they were.
     */
    public void delete() {
        Class<?> c = getClass();
        if ( c.isAnnotationPresent(SRTable.class) ) {
            SRTable table = c.getAnnotation(SRTable.class);
            String tabName = table.name();
            String pkeycond = getPKeyCondition(null);
            if ( pkeycond != null ) {
                String sql = String.format("DELETE FROM `%s` WHERE %s", tabName, pkeycond);
                SelnomexDBManager.getShared().execute(sql);
            }
        }
    }
    
    /**
     * Writes every mappable non-null field to the row matching this object's key, passing the
     * prebuilt WHERE clause and no arguments. Null fields are left out of ContentValues, so their
     * stored values are kept, not cleared; auto-increment fields are never written. Returns false
     * without any query when the key or the values are missing.
     */
    public boolean update() {
        boolean rv = false;
        Class<?> c = getClass();
        if ( c.isAnnotationPresent(SRTable.class) ) {
            SRTable table = c.getAnnotation(SRTable.class);
            String tabName = table.name();
            String pkeycond = getPKeyCondition(null);
            if ( pkeycond != null ) {
                Field[] fields = c.getFields();
                if ( fields != null && fields.length > 0 ) {
                    ContentValues cvs = mapToContentValues();
                    if ( cvs != null && cvs.size() > 0 ) {
                        rv = SelnomexDBManager.getShared().update(tabName, cvs, pkeycond, null);
                    }
                }
            }
        }
        return rv;
    }
    
    protected void setContentValues(Field f, ContentValues cvs) {
        if ( isStaticField(f) || f.isAnnotationPresent(SRNotField.class) ||
                        f.isAnnotationPresent(SRAutoIncrease.class) ) {  
            return;
        }
        String colName;
        if ( f.isAnnotationPresent(SRReference.class) ) {
            colName = f.getAnnotation(SRReference.class).value();
        } else if ( f.isAnnotationPresent(SRField.class) ) {
            colName = f.getAnnotation(SRField.class).value();
        } else {
            colName = f.getName();
        }
        
        Object val = null;
        try {
            val = f.get(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if ( val == null ) {
            return;
        }
        Class<?> type;
        if ( f.isAnnotationPresent(SRReference.class) ) {
            val = getPKeyValue(val);
            if ( val == null ) {
                return;
            }
            type = val.getClass();
        } else {
            // A primitive uses its boxed value's class, so an int field falls into the Integer
            // branch below.
            type = f.getType().isPrimitive() ? val.getClass() : f.getType();
        }
        if ( type == Date.class ) {
            cvs.put(colName, date2Str((Date) val));
        } else if ( type == String.class ) {
            cvs.put(colName, String.valueOf(val));
        } else if ( type == Boolean.class ) {
            Boolean b = (Boolean) val;
            // Stored as 1 or 0, matching the non-zero test used when reading back.
            cvs.put(colName, b.booleanValue() ? 1 : 0);
        } else if ( type == Integer.class ) {
            cvs.put(colName, (Integer) val);
        } else if ( type == Long.class ) {
            cvs.put(colName, (Long)val);
        } else if ( type == Short.class ) {
            cvs.put(colName, (Short)val);
        } else if ( type == Float.class ) {
            cvs.put(colName, (Float)val);
        } else if ( type == Double.class ) {
            cvs.put(colName, (Double)val);
        } else if ( type == Byte.class ) {
            cvs.put(colName, (Byte)val);
        } else if ( type == JSONObject.class ) {
            cvs.put(colName, json2Str((JSONObject) val));
        }
    }
    
    public boolean insertOrUpdate() {
        boolean rv = false;
        Class<?> c = getClass();
        if ( !c.isAnnotationPresent(SRTable.class) ) {
            return rv;
        }
        SRTable table = c.getAnnotation(SRTable.class);
        
        Object pkVal = getPKeyValue(this);
        // A primitive key is never null here, so for an int key the existence check always runs,
        // even when the key is zero.
        if ( pkVal != null ) {
            try {
                SRObject old = (SRObject) c.newInstance();
                if ( old.loadByPrimaryKey(pkVal) ) {
                    return update();
                }
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }
        
        String tabName = table.name();
        Field[] fields = c.getFields();
        if ( fields == null || fields.length <= 0 ) {
            return rv;
        }
        ContentValues cvs = mapToContentValues();
        if ( cvs == null || cvs.size() <= 0 ) {
            return rv;
        }
        Field autoIncField = null;
        // If several fields carry @SRAutoIncrease, the last one in getFields order receives the
        // id.
        for ( int i = 0; i < fields.length; ++i ) {
            Field f = fields[i];
            if ( f.isAnnotationPresent(SRAutoIncrease.class) ) {
                autoIncField = f;
            }
        }
        long _id = SelnomexDBManager.getShared().insert(tabName, cvs);
        // A negative result from insert counts as failure, and the auto-increment field is then
        // left untouched.
        if ( _id < 0 ) {
            return rv;
        }
        if ( autoIncField != null ) {
            try {
                // The id is a boxed long, so Field.set accepts it for a field declared long or
                // Long; other field types throw IllegalArgumentException, which is caught here.
                autoIncField.set(this, _id);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    protected ContentValues mapToContentValues() {
        Class<?> c = getClass();
        ContentValues cvs;
        if ( !c.isAnnotationPresent(SRTable.class) ) {
            cvs = null;
        } else {
            cvs = new ContentValues();
            Field[] fields = c.getFields();
            if ( fields != null && fields.length > 0 ) {
                for ( int i = 0; i < fields.length; ++i ) {
                    Field f = fields[i];
                    setContentValues(f, cvs);
                }
            }
        }
        return cvs;
    }

    /**
     * Re-reads this object's row by its current key. Returns false and changes nothing when the
     * key is null or no row matches.
     */
    public boolean reload() {
        Object pk = getPKeyValue(this);
        return pk == null ? false : loadByPrimaryKey(pk);
    }
    
    /**
     * Runs a SELECT on the class's table, appending caller-written fragments as WHERE, ORDER BY
     * and LIMIT exactly as given, so each must be valid SQL with its values already quoted. For
     * example, condition "age>18", order "name" and pageInfo "0,20" end the statement with WHERE
     * age>18 ORDER BY name LIMIT 0,20. Returns null without a table or columns, an empty list when
     * nothing matches, and otherwise one new instance per row.
     */
    protected static <T> List<T> listByCondition(
            Class<T> cls,
            String condition,
            String order,
            String pageInfo) {
        List<T> objs = null;
        if ( !cls.isAnnotationPresent(SRTable.class) ) {
            return objs;
        }
        SRTable table = cls.getAnnotation(SRTable.class);
        String tabName = table.name();
        String cols = getQueryCols(cls);
        if ( cols == null ) {
            return objs;
        }
        String sql = String.format(
                "SELECT %s FROM `%s`",
                cols,
                tabName);
        if ( condition != null && !condition.equals("") ) {
            sql += " WHERE " + condition;
        }
        if ( order != null && !order.equals("") ) {
            sql += " ORDER BY " + order;
        }
        if ( pageInfo != null && !pageInfo.equals("") ) {
            sql += " LIMIT " + pageInfo;
        }
        Cursor cursor = SelnomexDBManager.getShared().query(sql);
        
        objs = new ArrayList<T>();
        if ( !cursor.moveToFirst() ) {
            cursor.close();
            return objs;
        }
        try {
            T obj;
            // The first row is read before the loop because moveToFirst already positioned the
            // cursor there; the loop then advances with moveToNext.
            obj = cls.newInstance();
            ((SRObject)obj).setByCursor(cursor);
            objs.add(obj);
            while ( cursor.moveToNext() ) {
                obj = cls.newInstance();
                ((SRObject)obj).setByCursor(cursor);
                objs.add(obj);
            }
            return objs;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        // Reached only when instantiation fails partway, and the rows read so far are still
        // returned.
        return objs;
    }
    
    /**
     * Like listByCondition, but it returns only the first matching row, or null when none matches.
     * No ordering is added, so when several rows match, the database decides which one comes
     * first.
     */
    public static <T> T loadByCondition(
            Class<T> cls,
            String condition) {
        if ( !cls.isAnnotationPresent(SRTable.class) ) {
            return null;
        }
        SRTable table = cls.getAnnotation(SRTable.class);
        String tabName = table.name();
        String cols = getQueryCols(cls);
        if ( cols == null ) {
            return null;
        }
        String sql = String.format(
                "SELECT %s FROM `%s`",
                cols,
                tabName);
        if ( condition != null && !condition.equals("") ) {
            sql += " WHERE " + condition;
        }
        Cursor cursor = SelnomexDBManager.getShared().query(sql);
        if ( !cursor.moveToFirst() ) {
            cursor.close();
            return null;
        }
        try {
            T obj = cls.newInstance();
            ((SRObject)obj).setByCursor(cursor);
            return obj;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Deletes every row of the class's table; objects already loaded in memory are not touched.
     */
    public static void removeAll(Class<?> cls) {
        if ( !cls.isAnnotationPresent(SRTable.class) ) {
            return;
        }
        SRTable table = cls.getAnnotation(SRTable.class);
        String tabName = table.name();
        String sql = "DELETE FROM " + tabName;
        SelnomexDBManager.getShared().execute(sql);
    }

    /**
     * With a null or empty condition this deletes every row, just as removeAll does.
     */
    protected static void removeByCondition(
            Class<?> cls,
            String condition) {
        if ( !cls.isAnnotationPresent(SRTable.class) ) {
            return;
        }
        SRTable table = cls.getAnnotation(SRTable.class);
        String tabName = table.name();
        String sql = "DELETE FROM " + tabName;
        if ( condition != null && !condition.equals("") ) {
            sql += " WHERE " + condition;
        }
        SelnomexDBManager.getShared().execute(sql);
    }
    
    /**
     * Renders this object's ContentValues as one literal REPLACE INTO statement, so
     * insertOrUpdateList can run many rows as plain SQL in one transaction. Strings are quoted
     * with inner quotes doubled, so it's becomes 'it''s'. A row with the same primary or unique
     * key is replaced, and any column left out of the values then takes its default. Returns null
     * when no field maps.
     */
    protected String genReplaceSqlString(String tabName) {
        ContentValues cvs = mapToContentValues();
        if ( cvs == null || cvs.size() <= 0 ) {
            return null;
        }
        String colsStr = "";
        String valsStr = "";
        Set<Map.Entry<String, Object>> valSet = cvs.valueSet();
        for ( Map.Entry<String, Object> e : valSet ) {
            if ( !colsStr.equals("") ) {
                colsStr += ",";
            }
            colsStr += "`" + e.getKey() + "`";
            if ( !valsStr.equals("") ) {
                valsStr += ",";
            }
            Object val = e.getValue();
            if ( val instanceof String ) {
                String value = val.toString().replace("'", "''");
                valsStr += "'" + value + "'";
            } else if ( val instanceof Byte ) {
                valsStr += "'" + val + "'";
            } else {
                // After setContentValues the remaining values are numbers, written through
                // toString.
                valsStr += val;
            }
        }
        return String.format(
                "REPLACE INTO `%s` (%s) VALUES (%s)",
                tabName, colsStr, valsStr);
    }
    
    public static <T> int getCountOf(Class<T> cls, String condition) {
        int i = 0;
        if ( !cls.isAnnotationPresent(SRTable.class) ) {
            return i;
        }
        SRTable table = cls.getAnnotation(SRTable.class);
        String tabName = table.name();
        String sql = "SELECT COUNT(1) AS c FROM `" + tabName + "`";
        if ( condition != null && !condition.equals("") ) {
            sql += " WHERE " + condition;
        }
        Cursor cursor = SelnomexDBManager.getShared().query(sql);
        if ( !cursor.moveToFirst() ) {
            cursor.close();
            return i;
        } else {
            // COUNT yields one row, and column 0 holds the count.
            i = cursor.getInt(0);
            cursor.close();
            return i;
        }
    }
    
    /**
     * Writes a list in one transaction: first an optional DELETE that uses beforeClear as a raw
     * WHERE clause, then one REPLACE per non-null item. All statements are built before the lock
     * is taken, so the transaction only runs SQL. Returns true only after commit; any exception
     * rolls everything back, including the delete, and returns false. Each item must be an
     * SRObject, or the cast throws before any SQL runs.
     */
    public static <T> boolean insertOrUpdateList(
            Class<T> cls, List<T> list, String beforeClear) {
        boolean rv = false;
        if ( list == null ) {
            return rv;
        }
        if ( !cls.isAnnotationPresent(SRTable.class) ) {
            return rv;
        }
        SRTable table = cls.getAnnotation(SRTable.class);
        String tabName = table.name();
        ArrayList<String> sqlList = new ArrayList<String>();
        Iterator iter = list.iterator();
        while ( iter.hasNext() ) {
            SRObject obj = (SRObject) iter.next();
            if ( obj == null ) {
                continue;
            }
            String sql = obj.genReplaceSqlString(tabName);
            if ( sql != null ) {
                sqlList.add(sql);
            }
        }
        SelnomexDBManager db = SelnomexDBManager.getShared();
        // Holding the manager's monitor from begin to end keeps other callers that synchronize on
        // it out of this transaction.
        synchronized (db) {
            db.begin();
            try {
                if ( beforeClear != null && !beforeClear.equals("") ) {
                    String sql = "DELETE FROM " + tabName + " WHERE " + beforeClear;
                    db.executeUnlock(sql);
                }
                iter = sqlList.iterator();
                while ( iter.hasNext() ) {
                    String sql = (String) iter.next();
                    db.executeUnlock(sql);
                }
                db.commit();
                return true;
            } catch (Exception e) {
                db.rollback();
            } finally {
                // end is paired with begin on every path, including the return after commit.
                db.end();
            }
        }
        
        
        
        return rv;
    }

}
