/*
 * Describes a small-integer column as an immutable value that holds only its name. It is built
 * from schema properties and handed to the mapper's matching overload by map.
 */
package com.palantir.jdbc.schema;

import org.immutables.value.Value;

@Value.Immutable
public abstract class SmallIntegerSchemaElement implements ColumnSchemaField {
    public static final String TYPE_NAME = "SMALL INTEGER";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    public static SmallIntegerSchemaElement fromProperties(SchemaElementProperties properties) {
        return ImmutableSmallIntegerSchemaElement.builder().name(properties.name()).build();
    }
}
