/*
 * Describes a timestamp column as an immutable value that holds only its name. It is built from
 * schema properties and handed to the mapper's matching overload by map.
 */
package com.palantir.jdbc.schema;

import org.immutables.value.Value;

@Value.Immutable
public abstract class TimestampSchemaElement implements ColumnSchemaField {
    public static final String TYPE_NAME = "TIMESTAMP";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    public static TimestampSchemaElement fromProperties(SchemaElementProperties properties) {
        return ImmutableTimestampSchemaElement.builder().name(properties.name()).build();
    }
}
