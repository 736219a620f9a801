/*
 * Describes a fixed binary column. fromProperties copies the name and takes the properties'
 * precision as the length in bytes.
 */
package com.palantir.jdbc.schema;

import org.immutables.value.Value;

@Value.Immutable
public abstract class BinarySchemaElement implements ColumnSchemaField, SchemaFieldWithLength {
    public static final String TYPE_NAME = "BINARY";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    /**
     * For example, a precision of 16 becomes lengthInBytes 16.
     */
    public static BinarySchemaElement fromProperties(SchemaElementProperties properties) {
        return ImmutableBinarySchemaElement.builder()
                .name(properties.name())
                .lengthInBytes(properties.precision())
                .build();
    }
}
