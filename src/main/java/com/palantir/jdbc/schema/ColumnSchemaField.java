/*
 * Common type of every column element, carrying an optional name and visitor dispatch.
 */
package com.palantir.jdbc.schema;

import java.util.Optional;

public interface ColumnSchemaField {
    <R> R map(ColumnSchemaFieldMapper<R> mapper);

    Optional<String> name();
}
