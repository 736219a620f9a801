/*
 * Holds the optional name, precision and scale from which schema elements are created.
 */
package com.palantir.jdbc.schema;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
public abstract class SchemaElementProperties {
    public abstract Optional<String> name();

    public abstract Optional<Integer> precision();

    public abstract Optional<Integer> scale();

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Lets callers create a builder without naming the generated class.
     */
    public static class Builder extends ImmutableSchemaElementProperties.Builder {}
}
