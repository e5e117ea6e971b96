/* Stand-in for LiteOrm (com.litesuits.orm.LiteOrm, not served here): the calls this app makes, over Android's
 * SQLite. Tables are created on a class's first use (and gain any column its class has gained); save() is an
 * upsert by primary key; all values go in as SQL parameters. Fields that are not numbers, booleans or
 * Strings are kept as JSON inside their own row, so the cascade instance needs no relation tables. */
package com.litesuits.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.internal.UnsafeAllocator;
import com.litesuits.android.log.Log;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLiteHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private static final String TAG = "LiteOrm";

    private final DataBaseConfig config;
    private final SQLiteHelper helper;
    private final Gson gson = new Gson();
    /** Tables already created and checked for missing columns by this instance. */
    private final Set<String> readyTables = new HashSet<>();

    private LiteOrm(DataBaseConfig config) {
        this.config = config;
        helper = new SQLiteHelper(config.context, config.dbName, config.dbVersion, config.onUpdateListener);
    }

    public static LiteOrm newCascadeInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    /** Inserts the entity, or replaces the row with the same primary key. Returns the row id. */
    public long save(Object entity) {
        EntityTable table = EntityTable.of(entity.getClass());
        return insertOrReplace(open(table), table, entity);
    }

    /** Saves every entity in one transaction. Returns how many were saved. */
    public <T> int save(Collection<T> collection) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (T entity : collection) {
            open(EntityTable.of(entity.getClass()));
        }
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : collection) {
                insertOrReplace(db, EntityTable.of(entity.getClass()), entity);
                count++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        EntityTable table = EntityTable.of(claxx);
        return select(open(table), table, claxx, "", new String[0]);
    }

    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        EntityTable table = EntityTable.of(qb.getQueryClass());
        return select(open(table), table, qb.getQueryClass(), qb.getWhere(), qb.getWhereArgs());
    }

    /** The entity whose primary key is id, or null. */
    public <T> T queryById(String id, Class<T> claxx) {
        EntityTable table = EntityTable.of(claxx);
        List<T> list = select(open(table), table, claxx, SQLiteHelper.quote(table.key.name) + "=?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T queryById(long id, Class<T> claxx) {
        return queryById(String.valueOf(id), claxx);
    }

    /** Deletes the row with the entity's primary key. Returns the number of rows deleted. */
    public int delete(Object entity) {
        EntityTable table = EntityTable.of(entity.getClass());
        SQLiteDatabase db = open(table);
        String sql = "DELETE FROM " + SQLiteHelper.quote(table.name) + " WHERE " + SQLiteHelper.quote(table.key.name) + "=?";
        log(sql);
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            bind(statement, 1, table.key.sqlValue(entity, gson));
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** Closes the database; a later call opens it again. */
    public void close() {
        helper.close();
    }

    /** The writable database, with the entity's table created and its missing columns added on first use. */
    private SQLiteDatabase open(EntityTable table) {
        SQLiteDatabase db = helper.getWritableDatabase();
        synchronized (readyTables) {
            if (!readyTables.contains(table.name)) {
                createOrAlter(db, table);
                readyTables.add(table.name);
            }
        }
        return db;
    }

    private void createOrAlter(SQLiteDatabase db, EntityTable table) {
        String tableName = SQLiteHelper.quote(table.name);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        for (int i = 0; i < table.columns.size(); i++) {
            EntityTable.Col col = table.columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(SQLiteHelper.quote(col.name)).append(' ').append(col.sqlType());
            if (col == table.key) {
                sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        log(sql.toString());
        db.execSQL(sql.toString());

        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        for (EntityTable.Col col : table.columns) {
            if (!existing.contains(col.name)) {
                String alter = "ALTER TABLE " + tableName + " ADD COLUMN " + SQLiteHelper.quote(col.name) + " " + col.sqlType();
                log(alter);
                db.execSQL(alter);
            }
        }
    }

    private long insertOrReplace(SQLiteDatabase db, EntityTable table, Object entity) {
        Object keyValue = table.key.get(entity);
        // an AUTO_INCREMENT key that is still unset (null or 0) is left to SQLite and written back afterwards
        boolean assignKey = table.autoIncrement
                && (keyValue == null || (keyValue instanceof Number && ((Number) keyValue).longValue() == 0));
        List<EntityTable.Col> cols = new ArrayList<>();
        for (EntityTable.Col col : table.columns) {
            if (!(assignKey && col == table.key)) {
                cols.add(col);
            }
        }
        StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO ").append(SQLiteHelper.quote(table.name)).append(" (");
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < cols.size(); i++) {
            if (i > 0) {
                sql.append(", ");
                values.append(", ");
            }
            sql.append(SQLiteHelper.quote(cols.get(i).name));
            values.append('?');
        }
        sql.append(") VALUES (").append(values).append(')');
        log(sql.toString());
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            for (int i = 0; i < cols.size(); i++) {
                bind(statement, i + 1, cols.get(i).sqlValue(entity, gson));
            }
            long rowId = statement.executeInsert();
            if (assignKey) {
                Class<?> t = table.key.field.getType();
                table.key.set(entity, (t == int.class || t == Integer.class) ? (Object) (int) rowId : (Object) rowId);
            }
            return rowId;
        } finally {
            statement.close();
        }
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Long) {
            statement.bindLong(index, (Long) value);
        } else if (value instanceof Double) {
            statement.bindDouble(index, (Double) value);
        } else {
            statement.bindString(index, (String) value);
        }
    }

    private <T> ArrayList<T> select(SQLiteDatabase db, EntityTable table, Class<T> claxx, String where, String[] args) {
        String sql = "SELECT * FROM " + SQLiteHelper.quote(table.name) + (where.isEmpty() ? "" : " WHERE " + where);
        log(sql);
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T entity = newInstance(claxx);
                for (EntityTable.Col col : table.columns) {
                    col.read(entity, cursor, cursor.getColumnIndexOrThrow(col.name), gson);
                }
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** A new entity through its no-argument constructor, or, for classes without one, without a constructor (as Gson does). */
    private static <T> T newInstance(Class<T> claxx) {
        try {
            Constructor<T> constructor;
            try {
                constructor = claxx.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                return UnsafeAllocator.create().newInstance(claxx);
            }
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + claxx.getName(), e);
        }
    }

    private void log(String sql) {
        if (config.debugged) {
            Log.d(TAG, sql);
        }
    }
}
