// Stand-in for xUtils 2 (com.lidroid.xutils; not served here), written for this app.
package com.lidroid.xutils.db.table;

import java.util.HashMap;
import java.util.Map;

/** One result row as column name -> string value. */
public class DbModel {
    private final Map<String, String> dataMap = new HashMap<>();

    public String getString(String columnName) {
        return dataMap.get(columnName);
    }

    public void add(String columnName, String value) {
        dataMap.put(columnName, value);
    }
}
