// Stand-in for xUtils 2 (com.lidroid.xutils; not served here), written for this app.
package com.lidroid.xutils.db.sqlite;

public enum ColumnDbType {
    INTEGER, TEXT
}
