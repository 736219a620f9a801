/*
 * Describes a variable-length binary column as an immutable value that holds a name and a byte
 * length, and hands it to the mapper's matching overload.
 */
package com.palantir.jdbc.schema;

import org.immutables.value.Value;

@Value.Immutable
public abstract class VarBinarySchemaElement implements ColumnSchemaField, SchemaFieldWithLength {
    public static final String TYPE_NAME = "VAR BINARY";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    /**
     * The properties' precision is used as the byte length, so a precision of 16 gives
     * lengthInBytes 16.
     */
    public static VarBinarySchemaElement fromProperties(SchemaElementProperties properties) {
        return ImmutableVarBinarySchemaElement.builder()
                .name(properties.name())
                .lengthInBytes(properties.precision())
                .build();
    }
}
