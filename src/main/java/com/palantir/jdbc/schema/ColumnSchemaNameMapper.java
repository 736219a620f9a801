/*
 * Rewrites column names and keeps every other attribute by copying each element into its
 * Immutables builder and replacing only the name. Used with ColumnSchemaFields.mapFields, it turns
 * a field list into a renamed list of the same types and order. Unnamed elements stay unnamed
 * because the function runs only inside Optional.map.
 */
package com.palantir.jdbc.schema;

import java.util.function.Function;

public class ColumnSchemaNameMapper implements ColumnSchemaFieldMapper<ColumnSchemaField> {
    /**
     * Applied to each present name. If it returns null, Optional.map yields empty and the element
     * loses its name.
     */
    private final Function<String, String> transformName;

    /**
     * The function is stored as given and is only called when an element is mapped.
     */
    public ColumnSchemaNameMapper(Function<String, String> transformName) {
        this.transformName = transformName;
    }

    @Override
    public ColumnSchemaField map(ArraySchemaElement schemaElement) {
        // from copies the name and the nested element, then name(...) overwrites the name. The
        // order matters because calling from after name would restore the old name. The nested
        // element itself is not renamed, and build reruns the nested-array check.
        return ImmutableArraySchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(BinarySchemaElement schemaElement) {
        // All other attributes come through from; only the name is replaced.
        return ImmutableBinarySchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(BooleanSchemaElement schemaElement) {
        return ImmutableBooleanSchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(DateSchemaElement schemaElement) {
        return ImmutableDateSchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(DecimalSchemaElement schemaElement) {
        // Precision and scale are carried over as they are, so an absent precision stays absent
        // and still fails later in decimalPrecision.
        return ImmutableDecimalSchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(DoubleSchemaElement schemaElement) {
        return ImmutableDoubleSchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(IntegerSchemaElement schemaElement) {
        return ImmutableIntegerSchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(LongSchemaElement schemaElement) {
        return ImmutableLongSchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(SmallIntegerSchemaElement schemaElement) {
        return ImmutableSmallIntegerSchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(StringSchemaElement schemaElement) {
        // For example, with transformName set to String::toUpperCase, a string element named "id"
        // comes back named "ID", and one with no name comes back with none.
        return ImmutableStringSchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(TimeSchemaElement schemaElement) {
        return ImmutableTimeSchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(TimestampSchemaElement schemaElement) {
        return ImmutableTimestampSchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(TimestampWithTimezoneSchemaElement schemaElement) {
        return ImmutableTimestampWithTimezoneSchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(VarBinarySchemaElement schemaElement) {
        return ImmutableVarBinarySchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }

    @Override
    public ColumnSchemaField map(MapSchemaElement schemaElement) {
        // As with every overload, a new instance is built even when the function leaves the name
        // unchanged.
        return ImmutableMapSchemaElement.builder()
                .from(schemaElement)
                .name(schemaElement.name().map(transformName))
                .build();
    }
}
