// Stand-in for xUtils 2 (com.lidroid.xutils; not served here), written for this app.
package com.lidroid.xutils.db.converter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ColumnConverterFactory {
    private static final Map<Class<?>, ColumnConverter<?>> converters = new ConcurrentHashMap<>();

    private ColumnConverterFactory() {
    }

    public static void registerColumnConverter(Class<?> columnType, ColumnConverter<?> converter) {
        converters.put(columnType, converter);
    }

    /** The converter registered for the type, or null. */
    public static ColumnConverter<?> getColumnConverter(Class<?> columnType) {
        return converters.get(columnType);
    }

    /** Value as stored in a column: booleans become 1/0, converter types go through their converter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object toColumnValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        ColumnConverter converter = getColumnConverter(value.getClass());
        return converter != null ? converter.fieldValue2ColumnValue(value) : value;
    }
}
