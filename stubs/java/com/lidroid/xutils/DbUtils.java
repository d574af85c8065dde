// Stand-in for xUtils 2 (com.lidroid.xutils; not served here), written for this app.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps entities to SQLite tables. Table = simple class name; columns = the class's own non-static,
 * non-transient fields, named as the fields; the field "id" is the primary key (an int/long id is
 * AUTOINCREMENT and is assigned on insert while it is 0 or null).
 * Column types: String, int, long, boolean (0/1) and any type with a registered ColumnConverter. Null fields are stored as SQL NULL and SQL NULL reads back as null.
 * Tables are created on first use.
 */
public class DbUtils {
    private static final Map<Class<?>, Table> tables = new ConcurrentHashMap<>();

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private interface EntityAction {
        void run(Object entity) throws DbException;
    }

    private final Set<String> createdTables = Collections.synchronizedSet(new HashSet<>());
    private volatile SQLiteDatabase database;

    private DbUtils(Context context, String dbName, int dbVersion, final DbUpgradeListener listener) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                // The upgrade listener runs its SQL through this DbUtils while the helper is opening.
                database = db;
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // With no listener a version change here leaves every table as it is, whereas
                // xUtils drops all tables of the database when no upgrade listener is set.
                if (listener != null) {
                    listener.onUpgrade(DbUtils.this, oldVersion, newVersion);
                }
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onUpgrade(db, oldVersion, newVersion);
            }
        };
        database = helper.getWritableDatabase();
    }

    /**
     * Each call opens a new DbUtils on its own helper; xUtils instead keeps one instance per
     * database name and hands that same instance back to a later create with that name.
     */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        return new DbUtils(context, dbName, dbVersion, listener);
    }

    /** The app allows transactions: updateAll always runs in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        // The flag is ignored here, unlike xUtils, where passing false stops updateAll and its
        // other batch methods from opening a transaction.
        return this;
    }

    /** The app turns debugging off: no statement is logged. */
    public DbUtils configDebug(boolean debug) {
        // The flag is ignored; in xUtils a true value makes it log each SQL statement it runs.
        return this;
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            execute(sql, Collections.emptyList(), false);
        } finally {
            // The statement may have dropped or altered any table.
            createdTables.clear();
        }
    }

    public void save(Object entity) throws DbException {
        insert(prepare(entity.getClass()), entity, "INSERT");
    }

    /** Inserts, or replaces the row with the entity's id. */
    public void saveOrUpdate(Object entity) throws DbException {
        Table table = prepare(entity.getClass());
        insert(table, entity, table.id == null || isUnsetAutoId(table, entity) ? "INSERT" : "INSERT OR REPLACE");
    }

    /** Updates the named columns of the row with the entity's id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        Table table = prepare(entity.getClass());
        Object id = table.id == null ? null : ColumnConverterFactory.toColumnValue(get(table.id, entity));
        if (id == null) {
            throw new DbException("update needs the id of " + table.name);
        }
        List<Field> fields = new ArrayList<>();
        for (String name : updateColumnNames) {
            fields.add(table.column(name));
        }
        // With no column names the call returns without touching the row, whereas xUtils updates
        // every column of the row when updateColumnNames is empty.
        if (fields.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i == 0 ? "\"" : ", \"").append(fields.get(i).getName()).append("\" = ?");
            args.add(ColumnConverterFactory.toColumnValue(get(fields.get(i), entity)));
        }
        sql.append(" WHERE \"id\" = ?");
        args.add(id);
        execute(sql.toString(), args, false);
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        forAll(entities, entity -> update(entity, updateColumnNames));
    }

    /** Deletes the rows matching whereBuilder (all rows when it is null). */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        Table table = prepare(entityType);
        String sql = "DELETE FROM \"" + table.name + "\"";
        List<Object> args = Collections.emptyList();
        if (whereBuilder != null && whereBuilder.getWhereSql().length() > 0) {
            sql += " WHERE " + whereBuilder.getWhereSql();
            args = whereBuilder.getBindArgs();
        }
        execute(sql, args, false);
    }

    public void dropTable(Class<?> entityType) throws DbException {
        String name = entityType.getSimpleName();
        execute("DROP TABLE IF EXISTS \"" + name + "\"", Collections.emptyList(), false);
        createdTables.remove(name);
    }

    /** The row with the given id, or null. */
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        Table table = prepare(entityType);
        if (table.id == null) {
            throw new DbException(table.name + " has no id field");
        }
        List<T> list = queryEntities(table, entityType, "SELECT * FROM \"" + table.name + "\" WHERE \"id\" = ? LIMIT 1",
                Collections.singletonList(ColumnConverterFactory.toColumnValue(idValue)));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first row the selector finds, or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The rows the selector finds (an empty list when there are none). */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return findAll(selector, -1);
    }

    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        Selector s = selector.getSelector();
        prepare(s.getEntityType());
        List<DbModel> result = new ArrayList<>();
        try (Cursor cursor = query(s.toSql(-1), s.getBindArgs())) {
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
                }
                result.add(model);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> findAll(Selector selector, int limit) throws DbException {
        Class<T> entityType = (Class<T>) selector.getEntityType();
        return queryEntities(prepare(entityType), entityType, selector.toSql(limit), selector.getBindArgs());
    }

    private <T> List<T> queryEntities(Table table, Class<T> entityType, String sql, List<Object> args) throws DbException {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = query(sql, args)) {
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : table.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    Object value = index < 0 ? null : readColumn(cursor, index, field.getType());
                    if (value != null || (index >= 0 && !field.getType().isPrimitive())) {
                        field.set(entity, value);
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    @SuppressWarnings("rawtypes")
    private static Object readColumn(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        } else if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        ColumnConverter converter = ColumnConverterFactory.getColumnConverter(type);
        return converter.getFieldValue(cursor, index);
    }

    private void insert(Table table, Object entity, String verb) throws DbException {
        boolean assignId = isUnsetAutoId(table, entity);
        StringBuilder sql = new StringBuilder(verb).append(" INTO \"").append(table.name).append("\" (");
        StringBuilder values = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (Field field : table.columns) {
            if (assignId && field == table.id) {
                continue;
            }
            sql.append(args.isEmpty() ? "\"" : ", \"").append(field.getName()).append('"');
            values.append(args.isEmpty() ? "?" : ", ?");
            args.add(ColumnConverterFactory.toColumnValue(get(field, entity)));
        }
        sql.append(") VALUES (").append(values).append(')');
        long rowId = execute(sql.toString(), args, true);
        if (assignId) {
            Class<?> type = table.id.getType();
            set(table.id, entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }
    }

    private static boolean isUnsetAutoId(Table table, Object entity) throws DbException {
        if (!table.autoIncrement()) {
            return false;
        }
        Object id = get(table.id, entity);
        return id == null || ((Number) id).longValue() == 0;
    }

    private void forAll(List<?> entities, EntityAction action) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // Created outside the transaction so a rollback cannot undo a table marked as created.
        prepare(entities.get(0).getClass());
        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                action.run(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private Table prepare(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        if (!createdTables.contains(table.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
            for (int i = 0; i < table.columns.size(); i++) {
                Field field = table.columns.get(i);
                sql.append(i == 0 ? "\"" : ", \"").append(field.getName()).append("\" ").append(columnType(field));
                if (field == table.id) {
                    sql.append(table.autoIncrement() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            execute(sql.append(')').toString(), Collections.emptyList(), false);
            createdTables.add(table.name);
        }
        return table;
    }

    private static Table table(Class<?> entityType) throws DbException {
        Table table = tables.get(entityType);
        if (table == null) {
            // The table takes the simple class name; xUtils, for a class with no @Table
            // annotation, uses the full class name with dots replaced by underscores, so tables
            // made by xUtils are not found under these names.
            table = new Table(entityType.getSimpleName());
            for (Field field : entityType.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                // Here a field whose type has no column type throws and stops the table from being
                // built; xUtils instead leaves such a field out of the table.
                columnType(field);
                field.setAccessible(true);
                table.columns.add(field);
                // Only a field named id becomes the primary key here; xUtils also takes a field
                // marked @Id or one named _id.
                if (field.getName().equals("id")) {
                    table.id = field;
                }
            }
            tables.put(entityType, table);
        }
        return table;
    }

    private static String columnType(Field field) throws DbException {
        Class<?> type = field.getType();
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        ColumnConverter<?> converter = ColumnConverterFactory.getColumnConverter(type);
        if (converter == null) {
            throw new DbException("No column type for " + field.getDeclaringClass().getSimpleName() + "."
                    + field.getName() + " (" + type.getName() + "); mark it transient or register a ColumnConverter");
        }
        return converter.getColumnDbType().name();
    }

    private long execute(String sql, List<Object> args, boolean insert) throws DbException {
        try (SQLiteStatement statement = database.compileStatement(sql)) {
            bindAll(statement, args);
            return insert ? statement.executeInsert() : statement.executeUpdateDelete();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private Cursor query(String sql, List<Object> args) throws DbException {
        try {
            // The factory binds the arguments with their own types (not as strings).
            return database.rawQueryWithFactory((db, driver, editTable, query) -> {
                bindAll(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }, sql, null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static void bindAll(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Number) {
                program.bindLong(i + 1, ((Number) value).longValue());
            } else {
                program.bindString(i + 1, value.toString());
            }
        }
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) throws DbException {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static final class Table {
        final String name;
        final List<Field> columns = new ArrayList<>();
        Field id;

        Table(String name) {
            this.name = name;
        }

        boolean autoIncrement() {
            if (id == null) {
                return false;
            }
            Class<?> type = id.getType();
            return type == int.class || type == Integer.class || type == long.class || type == Long.class;
        }

        Field column(String name) throws DbException {
            for (Field field : columns) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
            throw new DbException("No column " + name + " in " + this.name);
        }
    }
}
