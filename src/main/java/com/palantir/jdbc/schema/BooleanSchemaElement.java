/*
 * Describes a boolean column that carries only a name. map hands it to the mapper's boolean
 * overload, so callers can branch on type without instanceof.
 */
package com.palantir.jdbc.schema;

import org.immutables.value.Value;

@Value.Immutable
public abstract class BooleanSchemaElement implements ColumnSchemaField {
    public static final String TYPE_NAME = "BOOLEAN";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    /**
     * Reads only the name from the properties.
     */
    public static BooleanSchemaElement fromProperties(SchemaElementProperties properties) {
        return ImmutableBooleanSchemaElement.builder()
                .name(properties.name())
                .build();
    }
}
