/*
 * Maps the download state field of xUtils rows to an INTEGER column, using the state's value() on
 * write and State.valueOf(int) on read.
 */
package com.elrinix.app.podcast.model.converter;

import android.database.Cursor;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.http.HttpHandler;

/**
 * Stores a download state as its int value(); a null state is stored as SQL NULL.
 */
public class HttpHandlerStateConverter implements ColumnConverter<HttpHandler.State> {

    @Override
    public HttpHandler.State getFieldValue(Cursor cursor, int index) {
        // A NULL column reads back as a null reference, not as the constant State.NULL, which is
        // stored as its own number.
        if (cursor.isNull(index)) {
            return null;
        }
        return HttpHandler.State.valueOf(cursor.getInt(index));
    }

    @Override
    public Object fieldValue2ColumnValue(HttpHandler.State fieldValue) {
        return fieldValue == null ? null : fieldValue.value();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
