/*
 * Visitor with one overload per concrete column element type. Each element's map calls the
 * overload for its own class, so adding an element type needs a new method here and in every
 * implementation.
 */
package com.palantir.jdbc.schema;

public interface ColumnSchemaFieldMapper<T> {
    T map(ArraySchemaElement schemaElement);

    T map(BinarySchemaElement schemaElement);

    T map(BooleanSchemaElement schemaElement);

    T map(DateSchemaElement schemaElement);

    T map(DecimalSchemaElement schemaElement);

    T map(DoubleSchemaElement schemaElement);

    T map(IntegerSchemaElement schemaElement);

    T map(LongSchemaElement schemaElement);

    T map(SmallIntegerSchemaElement schemaElement);

    T map(StringSchemaElement schemaElement);

    T map(TimeSchemaElement schemaElement);

    T map(TimestampSchemaElement schemaElement);

    T map(TimestampWithTimezoneSchemaElement schemaElement);

    T map(VarBinarySchemaElement schemaElement);

    T map(MapSchemaElement schemaElement);
}
