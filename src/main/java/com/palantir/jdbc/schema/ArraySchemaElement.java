/*
 * Describes an array column whose element type is another schema field. The Immutables check
 * rejects an array nested directly inside an array.
 */
package com.palantir.jdbc.schema;

import com.palantir.logsafe.Preconditions;

import org.immutables.value.Value;

@Value.Immutable
public abstract class ArraySchemaElement implements ColumnSchemaField {
    public static final String TYPE_NAME = "ARRAY";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    public abstract ColumnSchemaField nestedSchemaElement();

    @Value.Check
    protected void validateSubfield() {
        // Runs on every build and every with-copy, so a directly nested ArraySchemaElement can
        // never exist.
        Preconditions.checkArgument(!(nestedSchemaElement() instanceof ArraySchemaElement));
    }

    /**
     * Only the name is read from the properties.
     */
    public static ArraySchemaElement fromProperties(
            SchemaElementProperties properties, ColumnSchemaField nested) {
        return ImmutableArraySchemaElement.builder()
                .name(properties.name())
                .nestedSchemaElement(nested)
                .build();
    }
}
