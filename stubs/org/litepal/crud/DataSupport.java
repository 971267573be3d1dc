/*
 * Stand-in for the LitePal library's DataSupport, which the package registry does not serve:
 * stores each model class in its own table (named after the class) on LitePal's database, one
 * column per declared non-static field, plus the row id "id".
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;

public class DataSupport {

    /** Row id, for models that declare no long field "id" of their own. */
    private long baseObjId;

    /**
     * Inserts the model when its id is 0, otherwise updates its row. After an insert the new id
     * is set on the model.
     */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = table(db, getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), v == null ? null : v.toString());
                }
            }
            long id = getRowId();
            if (id == 0) {
                id = db.insert(table, null, values);
                if (id == -1) {
                    return false;
                }
                setRowId(id);
                return true;
            }
            return db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, "id = ?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass);
    }

    /**
     * @param conditions the WHERE clause, then the values bound to its "?"s
     */
    public static Where where(String... conditions) {
        return new Where(conditions);
    }

    public static int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = LitePal.getDatabase();
        return db.delete(table(db, modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = LitePal.getDatabase();
        return db.delete(table(db, modelClass), clause(conditions), args(conditions));
    }

    /** The rows a where() clause picks. */
    public static class Where {
        private final String[] conditions;

        Where(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, conditions);
        }
    }

    /** Rows matching the conditions, in id order. */
    private static <T> List<T> query(Class<T> modelClass, String... conditions) {
        SQLiteDatabase db = LitePal.getDatabase();
        Cursor cursor = db.query(table(db, modelClass), null, clause(conditions), args(conditions),
                null, null, "id");
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                ((DataSupport) model).setRowId(cursor.getLong(cursor.getColumnIndex("id")));
                for (Field f : columns(modelClass)) {
                    int i = cursor.getColumnIndex(f.getName());
                    Class<?> type = f.getType();
                    if (type == String.class) {
                        f.set(model, cursor.getString(i));
                    } else if (type == long.class) {
                        f.setLong(model, cursor.getLong(i));
                    } else if (type == int.class) {
                        f.setInt(model, cursor.getInt(i));
                    } else if (type == boolean.class) {
                        f.setBoolean(model, cursor.getInt(i) != 0);
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String clause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** Creates the model's table if missing and returns its name. */
    private static String table(SQLiteDatabase db, Class<?> modelClass) {
        String name = modelClass.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) {
            sql.append(", ").append(f.getName())
                    .append(f.getType() == String.class ? " TEXT" : " INTEGER");
        }
        db.execSQL(sql.append(")").toString());
        return name;
    }

    /** The model's declared non-static fields, without its id. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && !f.getName().equals("id")) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** The model's own long field "id", or null when it declares none. */
    private Field idField() {
        try {
            Field f = getClass().getDeclaredField("id");
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private long getRowId() throws IllegalAccessException {
        Field f = idField();
        return f == null ? baseObjId : f.getLong(this);
    }

    private void setRowId(long id) throws IllegalAccessException {
        baseObjId = id;
        Field f = idField();
        if (f != null) {
            f.setLong(this, id);
        }
    }
}
