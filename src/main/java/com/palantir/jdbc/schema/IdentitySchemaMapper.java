/*
 * Returns each element unchanged from every overload, so a subclass overrides only the types it
 * wants to rewrite and inherits identity for the rest. The class is abstract even though it
 * declares no abstract method, so it must be subclassed before use.
 */
package com.palantir.jdbc.schema;

public abstract class IdentitySchemaMapper implements ColumnSchemaFieldMapper<ColumnSchemaField> {
    /**
     * The array's nested element is not visited. A subclass that needs to rewrite inner fields
     * must override this method.
     */
    @Override
    public ColumnSchemaField map(ArraySchemaElement schemaElement) {
        return schemaElement;
    }

    @Override
    public ColumnSchemaField map(BinarySchemaElement schemaElement) {
        return schemaElement;
    }

    @Override
    public ColumnSchemaField map(BooleanSchemaElement schemaElement) {
        return schemaElement;
    }

    @Override
    public ColumnSchemaField map(DateSchemaElement schemaElement) {
        return schemaElement;
    }

    /**
     * Precision is not checked here, so an element without one passes through untouched.
     */
    @Override
    public ColumnSchemaField map(DecimalSchemaElement schemaElement) {
        return schemaElement;
    }

    @Override
    public ColumnSchemaField map(DoubleSchemaElement schemaElement) {
        return schemaElement;
    }

    @Override
    public ColumnSchemaField map(IntegerSchemaElement schemaElement) {
        return schemaElement;
    }

    @Override
    public ColumnSchemaField map(LongSchemaElement schemaElement) {
        return schemaElement;
    }

    @Override
    public ColumnSchemaField map(SmallIntegerSchemaElement schemaElement) {
        return schemaElement;
    }

    @Override
    public ColumnSchemaField map(StringSchemaElement schemaElement) {
        return schemaElement;
    }

    @Override
    public ColumnSchemaField map(TimeSchemaElement schemaElement) {
        return schemaElement;
    }

    @Override
    public ColumnSchemaField map(TimestampSchemaElement schemaElement) {
        return schemaElement;
    }

    @Override
    public ColumnSchemaField map(TimestampWithTimezoneSchemaElement schemaElement) {
        return schemaElement;
    }

    @Override
    public ColumnSchemaField map(VarBinarySchemaElement schemaElement) {
        return schemaElement;
    }

    /**
     * The same instance is returned rather than a copy, so the result is both equal and identical
     * to the input.
     */
    @Override
    public ColumnSchemaField map(MapSchemaElement schemaElement) {
        return schemaElement;
    }
}
