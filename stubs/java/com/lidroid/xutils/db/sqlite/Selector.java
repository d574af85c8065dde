// Stand-in for xUtils 2 (com.lidroid.xutils; not served here), written for this app.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** SELECT * FROM the entity's table (named after its simple class name). */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final List<String> orderBy = new ArrayList<>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    /** Called after where(). */
    public Selector and(String columnName, String op, Object value) {
        whereBuilder.and(columnName, op, value);
        return this;
    }

    /** Called after where(). */
    public Selector or(String columnName, String op, Object value) {
        whereBuilder.or(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add('"' + columnName + '"' + (desc ? " DESC" : " ASC"));
        return this;
    }

    public List<Object> getBindArgs() {
        return whereBuilder == null ? new ArrayList<>() : whereBuilder.getBindArgs();
    }

    /** The SQL with "?" parameters; limit >= 0 adds a LIMIT. */
    public String toSql(int limit) {
        // The table name here is the entity's simple class name, with no lookup of any @Table
        // annotation. xUtils 2 uses the annotation's name when one is set, and otherwise the full
        // class name with dots replaced by underscores.
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(entityType.getSimpleName()).append('"');
        if (whereBuilder != null && whereBuilder.getWhereSql().length() > 0) {
            sql.append(" WHERE ").append(whereBuilder.getWhereSql());
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(", ", orderBy));
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }
}
