// Stand-in for xUtils 2 (com.lidroid.xutils; not served here), written for this app.
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.ColumnDbType;

/**
 * Maps a field type to a column. DbUtils calls it for non-null values only: SQL NULL reads back
 * as a null field and a null field is stored as SQL NULL.
 */
public interface ColumnConverter<T> {
    T getFieldValue(Cursor cursor, int index);

    Object fieldValue2ColumnValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
