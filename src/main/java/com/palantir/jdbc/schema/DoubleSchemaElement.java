/*
 * Describes a double column that carries only a name. map dispatches to the mapper's double
 * overload, and fromProperties reads only the name.
 */
package com.palantir.jdbc.schema;

import org.immutables.value.Value;

@Value.Immutable
public abstract class DoubleSchemaElement implements ColumnSchemaField {
    public static final String TYPE_NAME = "DOUBLE";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    public static DoubleSchemaElement fromProperties(SchemaElementProperties properties) {
        return ImmutableDoubleSchemaElement.builder()
                .name(properties.name())
                .build();
    }
}
