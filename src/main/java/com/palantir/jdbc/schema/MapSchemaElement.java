/*
 * Describes a map column holding one key element and one value element, both column fields, built
 * and checked through the generated immutable builder.
 */
package com.palantir.jdbc.schema;

import com.palantir.logsafe.Preconditions;

import org.immutables.value.Value;

@Value.Immutable
public abstract class MapSchemaElement implements ColumnSchemaField {
    public static final String TYPE_NAME = "MAP";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    public abstract ColumnSchemaField keySchemaElement();

    public abstract ColumnSchemaField valueSchemaElement();

    /**
     * Immutables runs this check when an instance is built, so build fails with an argument
     * exception unless the key is a date, decimal, double, integer, long, string or timestamp
     * element. For example, a time or map key is rejected, while the value may be any field type.
     */
    @Value.Check
    protected void validateKeyValue() {
        Preconditions.checkArgument(keySchemaElement() instanceof DateSchemaElement
                || keySchemaElement() instanceof DecimalSchemaElement
                || keySchemaElement() instanceof DoubleSchemaElement
                || keySchemaElement() instanceof IntegerSchemaElement
                || keySchemaElement() instanceof LongSchemaElement
                || keySchemaElement() instanceof StringSchemaElement
                || keySchemaElement() instanceof TimestampSchemaElement);
    }

    /**
     * Copies only the name from the properties and pairs it with the given key and value.
     */
    public static MapSchemaElement fromProperties(
            SchemaElementProperties properties, ColumnSchemaField key, ColumnSchemaField value) {
        return ImmutableMapSchemaElement.builder()
                .name(properties.name())
                .keySchemaElement(key)
                .valueSchemaElement(value)
                .build();
    }
}
