/*
 * Holds an ordered list of column schema fields as an immutable value and lets a visitor rebuild
 * every field, giving a new list of the same length and order.
 */
package com.palantir.jdbc.collection;

import com.palantir.jdbc.schema.ColumnSchemaField;
import com.palantir.jdbc.schema.ColumnSchemaFieldMapper;

import java.util.List;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@Value.Immutable
public abstract class ColumnSchemaFields {
    public abstract List<ColumnSchemaField> fields();

    /**
     * Each field calls the mapper overload for its own concrete type, and the results are
     * collected into a fresh instance.
     */
    public ColumnSchemaFields mapFields(ColumnSchemaFieldMapper<ColumnSchemaField> mapper) {
        List<ColumnSchemaField> newFields =
                fields().stream().map(field -> field.map(mapper)).collect(Collectors.toList());
        return ColumnSchemaFields.builder().fields(newFields).build();
    }

    /**
     * The builder starts with an empty list, so this has no fields.
     */
    public static ColumnSchemaFields empty() {
        return ColumnSchemaFields.builder().build();
    }

    public static ImmutableColumnSchemaFields.Builder builder() {
        return ImmutableColumnSchemaFields.builder();
    }
}
