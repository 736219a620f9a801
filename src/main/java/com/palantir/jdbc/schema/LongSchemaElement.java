/*
 * Describes a long column as an immutable value type whose map call dispatches to the mapper's
 * overload.
 */
package com.palantir.jdbc.schema;

import org.immutables.value.Value;

@Value.Immutable
public abstract class LongSchemaElement implements ColumnSchemaField {
    public static final String TYPE_NAME = "LONG";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    /**
     * Only the name is carried over; precision and scale are not used.
     */
    public static LongSchemaElement fromProperties(SchemaElementProperties properties) {
        return ImmutableLongSchemaElement.builder().name(properties.name()).build();
    }
}
