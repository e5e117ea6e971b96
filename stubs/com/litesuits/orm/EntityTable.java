/* Part of the LiteOrm stand-in (not served here): how a model class maps to a table. The table is the
 * class's @Table name or else its simple name; the columns are its non-static, non-transient fields (own
 * and inherited), named by @Column or else by the field name. Numbers and booleans are INTEGER/REAL
 * columns, Strings TEXT, and any other type is a TEXT column holding the value as JSON (Gson). */
package com.litesuits.orm;

import android.database.Cursor;

import com.google.gson.Gson;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EntityTable {
    private static final Map<Class<?>, EntityTable> TABLES = new HashMap<>();

    final String name;
    final List<Col> columns = new ArrayList<>();
    final Col key;
    final boolean autoIncrement;

    private EntityTable(Class<?> claxx) {
        Table table = claxx.getAnnotation(Table.class);
        name = table != null ? table.value() : claxx.getSimpleName();
        Col keyCol = null;
        AssignType assignType = null;
        Set<String> names = new HashSet<>();
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                Col col = new Col(field, column != null ? column.value() : field.getName());
                // a field hidden by a subclass field of the same column name is not stored twice
                if (!names.add(col.name)) {
                    continue;
                }
                columns.add(col);
                PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                if (primaryKey != null && keyCol == null) {
                    keyCol = col;
                    assignType = primaryKey.value();
                }
            }
        }
        if (keyCol == null) {
            throw new IllegalArgumentException(claxx.getName() + " has no @PrimaryKey field");
        }
        key = keyCol;
        autoIncrement = assignType == AssignType.AUTO_INCREMENT;
    }

    static synchronized EntityTable of(Class<?> claxx) {
        EntityTable table = TABLES.get(claxx);
        if (table == null) {
            table = new EntityTable(claxx);
            TABLES.put(claxx, table);
        }
        return table;
    }

    static final class Col {
        static final int INTEGER = 0, REAL = 1, TEXT = 2, JSON = 3;

        final Field field;
        final String name;
        final int kind;

        Col(Field field, String name) {
            this.field = field;
            this.name = name;
            field.setAccessible(true);
            Class<?> t = field.getType();
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                    || t == boolean.class || t == Boolean.class) {
                kind = INTEGER;
            } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                kind = REAL;
            } else if (t == String.class) {
                kind = TEXT;
            } else {
                kind = JSON;
            }
        }

        String sqlType() {
            return kind == INTEGER ? "INTEGER" : kind == REAL ? "REAL" : "TEXT";
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The field's value as an SQL parameter: null, Long, Double or String. */
        Object sqlValue(Object entity, Gson gson) {
            Object value = get(entity);
            if (value == null) {
                return null;
            }
            switch (kind) {
                case INTEGER:
                    return value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : ((Number) value).longValue();
                case REAL:
                    return ((Number) value).doubleValue();
                case TEXT:
                    return value;
                default:
                    return gson.toJson(value, field.getGenericType());
            }
        }

        /** Sets the field from column i of the cursor's current row; SQL NULL leaves a primitive at its default. */
        void read(Object entity, Cursor cursor, int i, Gson gson) {
            Class<?> t = field.getType();
            Object value;
            if (cursor.isNull(i)) {
                if (t.isPrimitive()) {
                    return;
                }
                value = null;
            } else if (kind == INTEGER) {
                long l = cursor.getLong(i);
                if (t == int.class || t == Integer.class) {
                    value = (int) l;
                } else if (t == short.class || t == Short.class) {
                    value = (short) l;
                } else if (t == byte.class || t == Byte.class) {
                    value = (byte) l;
                } else if (t == boolean.class || t == Boolean.class) {
                    value = l != 0;
                } else {
                    value = l;
                }
            } else if (kind == REAL) {
                double d = cursor.getDouble(i);
                value = (t == float.class || t == Float.class) ? (Object) (float) d : (Object) d;
            } else if (kind == TEXT) {
                value = cursor.getString(i);
            } else {
                value = gson.fromJson(cursor.getString(i), field.getGenericType());
            }
            set(entity, value);
        }

        void set(Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
