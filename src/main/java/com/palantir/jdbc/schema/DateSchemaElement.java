/*
 * Describes a date column that carries only a name. map dispatches to the mapper's date overload,
 * and fromProperties reads only the name from the properties.
 */
package com.palantir.jdbc.schema;

import org.immutables.value.Value;

@Value.Immutable
public abstract class DateSchemaElement implements ColumnSchemaField {
    public static final String TYPE_NAME = "DATE";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    public static DateSchemaElement fromProperties(SchemaElementProperties properties) {
        return ImmutableDateSchemaElement.builder().name(properties.name()).build();
    }
}
