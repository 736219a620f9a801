/*
 * Describes a timestamp-with-timezone column as an immutable value that holds only its name.
 * fromProperties copies just the name from the schema properties, and map hands the value to the
 * mapper's matching overload.
 */
package com.palantir.jdbc.schema;

import org.immutables.value.Value;

@Value.Immutable
public abstract class TimestampWithTimezoneSchemaElement implements ColumnSchemaField {
    public static final String TYPE_NAME = "TIMESTAMP WITH TIMEZONE";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    public static TimestampWithTimezoneSchemaElement fromProperties(SchemaElementProperties properties) {
        return ImmutableTimestampWithTimezoneSchemaElement.builder().name(properties.name()).build();
    }
}
