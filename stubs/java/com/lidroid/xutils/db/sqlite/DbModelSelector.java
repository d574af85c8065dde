// Stand-in for xUtils 2 (com.lidroid.xutils; not served here), written for this app.
package com.lidroid.xutils.db.sqlite;

/** A Selector whose rows are read as DbModel (all columns). */
public class DbModelSelector {
    private final Selector selector;

    private DbModelSelector(Class<?> entityType) {
        this.selector = Selector.from(entityType);
    }

    public static DbModelSelector from(Class<?> entityType) {
        return new DbModelSelector(entityType);
    }

    public DbModelSelector where(String columnName, String op, Object value) {
        selector.where(columnName, op, value);
        return this;
    }

    public Selector getSelector() {
        return selector;
    }
}
