// Stand-in for the xUtils DbUtils API (not served here): a small object store over android.database.sqlite.
// One table per entity class, named after its full class name with '.' replaced by '_'; one column per
// non-static, non-transient field of a simple type (numbers, boolean, String, char, Date, byte[]), the
// superclass fields included. A field named "id" or "_id" is the primary key (auto-increment when it is
// an int or long). Rows are read back by reflection (the entity needs a no-argument constructor).
// findFirst/findAll answer null while the table does not exist; save creates it. Values go as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbUtils {

    private static final String TAG = "DbUtils";

    private final SQLiteDatabase database;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (creating it when missing) the database file dbName in the folder dbDir. */
    public static DbUtils create(Context context, String dbDir, String dbName) {
        File file;
        if (dbDir == null) {
            file = context.getDatabasePath(dbName);
        } else {
            file = new File(dbDir, dbName);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    /** When on, each statement is written to the log. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, " LIMIT 1");
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, "");
    }

    /** Updates the row with the entity's id when it has one stored, otherwise inserts it (and sets its id). */
    public void saveOrUpdate(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        try {
            createTableIfNotExist(type);
            Field idField = idField(type);
            ContentValues values = toValues(entity, idField);
            Object id = idField == null ? null : idField.get(entity);
            boolean autoId = idField != null && isAutoId(idField);
            if (autoId && id != null && ((Number) id).longValue() > 0) {
                log("UPDATE " + tableName(type) + " id=" + id);
                int rows = database.update(quotedTable(type), values,
                        Selector.quote(idField.getName()) + "=?", new String[]{String.valueOf(id)});
                if (rows == 0) {
                    putValue(values, idField.getName(), id);
                    database.insertOrThrow(quotedTable(type), null, values);
                }
            } else if (idField != null && !autoId && id != null) {
                putValue(values, idField.getName(), id);
                log("REPLACE " + tableName(type) + " id=" + id);
                database.insertWithOnConflict(quotedTable(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                log("INSERT " + tableName(type));
                long rowId = database.insertOrThrow(quotedTable(type), null, values);
                if (autoId) {
                    setNumber(idField, entity, rowId);
                }
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /**
     * Deletes the entity's row (by its id, or by all its non-null columns when it has no id). Given a
     * Selector, deletes the rows it selects. Nothing happens while the table does not exist.
     */
    public void delete(Object entity) throws DbException {
        try {
            if (entity instanceof Selector) {
                Selector selector = (Selector) entity;
                if (!tableExists(selector.getEntityType())) {
                    return;
                }
                String where = selector.getWhereClause();
                StringBuilder sql = new StringBuilder("DELETE FROM ").append(quotedTable(selector.getEntityType()));
                if (where.length() > 0) {
                    sql.append(" WHERE ").append(where);
                }
                log(sql.toString());
                database.execSQL(sql.toString(), toBindArgs(selector.getWhereArgs()));
                return;
            }
            Class<?> type = entity.getClass();
            if (!tableExists(type)) {
                return;
            }
            Field idField = idField(type);
            Object id = idField == null ? null : idField.get(entity);
            StringBuilder where = new StringBuilder();
            List<Object> args = new ArrayList<Object>();
            if (id != null) {
                where.append(Selector.quote(idField.getName())).append("=?");
                args.add(id);
            } else {
                for (Field field : columns(type)) {
                    Object value = field.get(entity);
                    if (value != null) {
                        if (where.length() > 0) {
                            where.append(" AND ");
                        }
                        where.append(Selector.quote(field.getName())).append("=?");
                        args.add(value);
                    }
                }
            }
            if (args.isEmpty()) {
                return;
            }
            log("DELETE FROM " + tableName(type) + " WHERE " + where);
            database.execSQL("DELETE FROM " + quotedTable(type) + " WHERE " + where, toBindArgs(args));
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        try {
            log("DROP TABLE " + tableName(entityType));
            database.execSQL("DROP TABLE IF EXISTS " + quotedTable(entityType));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    // ---- internals ----

    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            if (!tableExists(type)) {
                return null;
            }
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quotedTable(type));
            if (selector.getWhereClause().length() > 0) {
                sql.append(" WHERE ").append(selector.getWhereClause());
            }
            if (selector.getOrderBy() != null) {
                sql.append(" ORDER BY ").append(selector.getOrderBy());
            }
            sql.append(limit);
            log(sql + " " + selector.getWhereArgs());
            final Object[] args = toBindArgs(selector.getWhereArgs());
            cursor = database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                                        SQLiteQuery query) {
                    bind(query, args);
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sql.toString(), null, null);
            List<Field> columns = columns(type);
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) newInstance(type);
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        readColumn(cursor, index, field, entity);
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void bind(SQLiteQuery query, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            int index = i + 1;
            if (value == null) {
                query.bindNull(index);
            } else if (value instanceof Long) {
                query.bindLong(index, (Long) value);
            } else if (value instanceof Double) {
                query.bindDouble(index, (Double) value);
            } else if (value instanceof byte[]) {
                query.bindBlob(index, (byte[]) value);
            } else {
                query.bindString(index, value.toString());
            }
        }
    }

    /** Turns values into what SQLite stores: whole numbers and booleans to Long, fractions to Double, dates to millis. */
    private static Object[] toBindArgs(List<Object> values) {
        Object[] args = new Object[values.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = values.get(i);
            if (value instanceof Float || value instanceof Double) {
                value = ((Number) value).doubleValue();
            } else if (value instanceof Number) {
                value = ((Number) value).longValue();
            } else if (value instanceof Boolean) {
                value = ((Boolean) value) ? 1L : 0L;
            } else if (value instanceof Date) {
                value = ((Date) value).getTime();
            } else if (value instanceof Character) {
                value = value.toString();
            }
            args[i] = value;
        }
        return args;
    }

    private boolean tableExists(Class<?> type) {
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{tableName(type)});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private void createTableIfNotExist(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedTable(type)).append(" (");
        Field idField = idField(type);
        boolean first = true;
        for (Field field : columns(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(Selector.quote(field.getName())).append(' ');
            if (field.equals(idField)) {
                sql.append(isAutoId(field) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY");
            } else {
                sql.append(sqlType(field.getType()));
            }
        }
        sql.append(')');
        database.execSQL(sql.toString());
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static String quotedTable(Class<?> type) {
        return "\"" + tableName(type).replace("\"", "") + "\"";
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if ("id".equals(field.getName()) || "_id".equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    private static boolean isAutoId(Field field) {
        Class<?> t = field.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static ContentValues toValues(Object entity, Field idField) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            if (!field.equals(idField)) {
                putValue(values, field.getName(), field.get(entity));
            }
        }
        return values;
    }

    private static void putValue(ContentValues values, String key, Object value) {
        Object arg = toBindArgs(java.util.Collections.singletonList(value))[0];
        if (arg == null) {
            values.putNull(key);
        } else if (arg instanceof Long) {
            values.put(key, (Long) arg);
        } else if (arg instanceof Double) {
            values.put(key, (Double) arg);
        } else if (arg instanceof byte[]) {
            values.put(key, (byte[]) arg);
        } else {
            values.put(key, arg.toString());
        }
    }

    private static Object newInstance(Class<?> type) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void setNumber(Field field, Object entity, long value) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (t == int.class || t == Integer.class) {
            field.set(entity, (int) value);
        } else {
            field.set(entity, value);
        }
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (cursor.isNull(index)) {
            if (!t.isPrimitive()) {
                field.set(entity, null);
            }
            return;
        }
        if (t == int.class || t == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (t == byte.class || t == Byte.class) {
            field.set(entity, (byte) cursor.getInt(index));
        } else if (t == boolean.class || t == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (t == float.class || t == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (t == double.class || t == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (t == char.class || t == Character.class) {
            String s = cursor.getString(index);
            if (s.length() > 0) {
                field.set(entity, s.charAt(0));
            }
        } else if (t == Date.class) {
            field.set(entity, new Date(cursor.getLong(index)));
        } else if (t == byte[].class) {
            field.set(entity, cursor.getBlob(index));
        } else {
            field.set(entity, cursor.getString(index));
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }
}
