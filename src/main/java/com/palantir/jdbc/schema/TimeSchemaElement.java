/*
 * Describes a time column as an immutable value that holds only its name. It is built from schema
 * properties and handed to the mapper's matching overload by map.
 */
package com.palantir.jdbc.schema;

import org.immutables.value.Value;

@Value.Immutable
public abstract class TimeSchemaElement implements ColumnSchemaField {
    public static final String TYPE_NAME = "TIME";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    public static TimeSchemaElement fromProperties(SchemaElementProperties properties) {
        return ImmutableTimeSchemaElement.builder().name(properties.name()).build();
    }
}
