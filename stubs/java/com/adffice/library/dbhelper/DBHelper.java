// Replaces the dbhelper ORM library (com.adffice.library.dbhelper), not served by any registry: maps classes to SQLite tables.
package com.adffice.library.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.adffice.library.dbhelper.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DBHelper {

    private static final String TAG = "DBHelper";

    private static final DBHelper INSTANCE = new DBHelper();

    public interface DbUpgradeListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private DBConfig config;
    private SQLiteOpenHelper openHelper;
    private volatile DbUpgradeListener upgradeListener;

    private DBHelper() {
    }

    public static DBHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(DBConfig dbConfig) {
        if (openHelper != null) {
            openHelper.close();
        }
        config = dbConfig;
        openHelper = new SQLiteOpenHelper(dbConfig.context, dbConfig.dbName, null, dbConfig.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DbUpgradeListener listener = upgradeListener;
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
    }

    public void setUpgradeListener(DbUpgradeListener listener) {
        upgradeListener = listener;
    }

    private synchronized SQLiteDatabase db() {
        if (openHelper == null) {
            throw new IllegalStateException("DBHelper.init(DBConfig) has not been called");
        }
        return openHelper.getWritableDatabase();
    }

    private void exec(SQLiteDatabase db, String sql) {
        if (config.debug) {
            Log.d(TAG, sql);
        }
        db.execSQL(sql);
    }

    private static String tableName(Class<?> cls) {
        return cls.getAnnotation(Table.class).name();
    }

    /** Column (field) name to field, for the stored fields of cls and its superclasses (subclass first). */
    private static Map<String, Field> columns(Class<?> cls) {
        Map<String, Field> map = new LinkedHashMap<String, Field>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                if (!map.containsKey(f.getName())) {
                    f.setAccessible(true);
                    map.put(f.getName(), f);
                }
            }
        }
        return map;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == long.class || t == boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == float.class) {
            return "REAL";
        }
        return null;
    }

    private String ensureTable(SQLiteDatabase db, Class<?> cls) {
        String table = tableName(cls);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        String sep = "";
        for (Map.Entry<String, Field> e : columns(cls).entrySet()) {
            sql.append(sep).append('"').append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
            sep = ", ";
        }
        exec(db, sql.append(')').toString());
        return table;
    }

    public <T> List<T> query(Class<T> cls) {
        return query(cls, null, null, null);
    }

    public <T> List<T> query(Class<T> cls, String selection, String[] selectionArgs, String orderBy) {
        SQLiteDatabase db = db();
        String table = ensureTable(db, cls);
        Map<String, Field> cols = columns(cls);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query('"' + table + '"', null, selection, selectionArgs, null, null, orderBy);
        try {
            Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = ctor.newInstance();
                for (Map.Entry<String, Field> e : cols.entrySet()) {
                    int i = cursor.getColumnIndex(e.getKey());
                    if (i >= 0) {
                        read(cursor, i, e.getValue(), item);
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + cls.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static void read(Cursor c, int i, Field f, Object item) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(item, null);
            }
        } else if (t == String.class) {
            f.set(item, c.getString(i));
        } else if (t == int.class) {
            f.set(item, c.getInt(i));
        } else if (t == long.class) {
            f.set(item, c.getLong(i));
        } else if (t == boolean.class) {
            f.set(item, c.getInt(i) != 0);
        } else if (t == double.class) {
            f.set(item, c.getDouble(i));
        } else if (t == float.class) {
            f.set(item, c.getFloat(i));
        }
    }

    public long insert(Object entity) {
        SQLiteDatabase db = db();
        String table = ensureTable(db, entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns(entity.getClass()).entrySet()) {
                Object v = e.getValue().get(entity);
                if (v == null) {
                    values.putNull(e.getKey());
                } else if (v instanceof Boolean) {
                    values.put(e.getKey(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(e.getKey(), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(e.getKey(), ((Number) v).longValue());
                } else {
                    values.put(e.getKey(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot read " + entity.getClass().getName(), e);
        }
        if (config.debug) {
            Log.d(TAG, "insert into " + table + ": " + values);
        }
        return db.insert('"' + table + '"', null, values);
    }

    public int update(Class<?> cls, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = db();
        return db.update('"' + ensureTable(db, cls) + '"', values, whereClause, whereArgs);
    }

    public int delete(Class<?> cls) {
        return delete(cls, null, null);
    }

    public int delete(Class<?> cls, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = db();
        return db.delete('"' + ensureTable(db, cls) + '"', whereClause, whereArgs);
    }

    public void dropTable(Class<?> cls) {
        exec(db(), "DROP TABLE IF EXISTS \"" + tableName(cls) + "\"");
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }
}
