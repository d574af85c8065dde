/*
 * Lets xUtils keep a String[] field in one TEXT column by writing it as Gson JSON text and parsing
 * it back when a row is read.
 */
package com.elrinix.app.podcast.model.converter;

import android.database.Cursor;

import com.google.gson.Gson;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.sqlite.ColumnDbType;

/**
 * Stores a String[] column (category logos) as a JSON array in a TEXT column.
 */
public class CategoryLogoConverter implements ColumnConverter<String[]> {

    private final Gson gson = new Gson();

    @Override
    public String[] getFieldValue(Cursor cursor, int index) {
        if (cursor.isNull(index)) {
            return null;
        }
        return gson.fromJson(cursor.getString(index), String[].class);
    }

    @Override
    public Object fieldValue2ColumnValue(String[] fieldValue) {
        // Null stays NULL in both directions, so a null array and an empty one, stored as [],
        // remain distinct.
        return fieldValue == null ? null : gson.toJson(fieldValue);
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.TEXT;
    }
}
