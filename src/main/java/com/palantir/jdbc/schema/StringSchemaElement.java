/*
 * Describes a string column as an immutable value that holds only its name. fromProperties goes
 * through the shared builder method, which returns the generated implementation's builder, and map
 * passes the value to the mapper's matching overload.
 */
package com.palantir.jdbc.schema;

import org.immutables.value.Value;

@Value.Immutable
public abstract class StringSchemaElement implements ColumnSchemaField {
    public static final String TYPE_NAME = "STRING";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    public static StringSchemaElement fromProperties(SchemaElementProperties properties) {
        return builder().name(properties.name()).build();
    }

    public static ImmutableStringSchemaElement.Builder builder() {
        return ImmutableStringSchemaElement.builder();
    }
}
