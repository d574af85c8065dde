// Stand-in for xUtils 2 (com.lidroid.xutils; not served here), written for this app.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.converter.ColumnConverterFactory;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause whose values are SQL parameters. "IN"/"NOT IN" take an array;
 * a null value with "=" or "<>"/"!=" becomes IS NULL / IS NOT NULL.
 */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    public String getWhereSql() {
        return sql.toString();
    }

    public List<Object> getBindArgs() {
        return args;
    }

    private WhereBuilder append(String conjunction, String columnName, String op, Object value) {
        if (sql.length() > 0 && conjunction != null) {
            sql.append(' ').append(conjunction).append(' ');
        }
        sql.append('"').append(columnName).append('"');
        String operator = op.trim().toUpperCase();
        if (value == null && operator.equals("=")) {
            sql.append(" IS NULL");
        } else if (value == null && (operator.equals("<>") || operator.equals("!="))) {
            sql.append(" IS NOT NULL");
        } else if (operator.equals("IN") || operator.equals("NOT IN")) {
            // IN and NOT IN take only an array here, and anything else throws. xUtils 2 also
            // accepts an Iterable for IN.
            if (value == null || !value.getClass().isArray()) {
                throw new IllegalArgumentException(operator + " needs an array");
            }
            sql.append(' ').append(operator).append(" (");
            for (int i = 0; i < Array.getLength(value); i++) {
                sql.append(i == 0 ? "?" : ", ?");
                args.add(ColumnConverterFactory.toColumnValue(Array.get(value, i)));
            }
            sql.append(')');
        } else {
            // Values become "?" parameters that the caller gets from getBindArgs. xUtils 2 writes
            // them into the SQL text as literals.
            sql.append(' ').append(operator).append(" ?");
            args.add(ColumnConverterFactory.toColumnValue(value));
        }
        return this;
    }
}
