/*
 * Describes an integer column as an immutable value type; map hands this element to the mapper's
 * matching overload, and fromProperties builds one through the generated builder.
 */
package com.palantir.jdbc.schema;

import org.immutables.value.Value;

@Value.Immutable
public abstract class IntegerSchemaElement implements ColumnSchemaField {
    public static final String TYPE_NAME = "INTEGER";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    /**
     * Only the name is copied from the properties, so any precision or scale is dropped.
     */
    public static IntegerSchemaElement fromProperties(SchemaElementProperties properties) {
        return IntegerSchemaElement.builder().name(properties.name()).build();
    }

    public static ImmutableIntegerSchemaElement.Builder builder() {
        return ImmutableIntegerSchemaElement.builder();
    }
}
