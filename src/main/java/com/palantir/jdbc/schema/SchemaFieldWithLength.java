/*
 * Column fields that carry an optional byte length alongside their name.
 */
package com.palantir.jdbc.schema;

import java.util.Optional;

public interface SchemaFieldWithLength extends ColumnSchemaField {
    public abstract Optional<Integer> lengthInBytes();
}
