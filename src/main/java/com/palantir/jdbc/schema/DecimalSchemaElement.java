/*
 * Describes a decimal column with optional precision and scale copied straight from the
 * properties. Precision is reached through decimalPrecision, which fails when it is absent, while
 * scale defaults to zero.
 */
package com.palantir.jdbc.schema;

import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.UnsafeArg;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
public abstract class DecimalSchemaElement implements ColumnSchemaField {
    public static final String TYPE_NAME = "DECIMAL";

    @Override
    public <T> T map(ColumnSchemaFieldMapper<T> mapper) {
        return mapper.map(this);
    }

    public int decimalPrecision() {
        // Throws through the logsafe check when precision is absent, naming the column, or
        // <unknown> when unnamed, as an unsafe argument.
        Preconditions.checkArgument(
                precision().isPresent(),
                "Precision must be specified for Decimal datatypes",
                UnsafeArg.of("column", name().orElse("<unknown>")));
        return precision().get();
    }

    protected abstract Optional<Integer> precision();

    public abstract Optional<Integer> scale();

    /**
     * For example, precision 10 with no scale gives scale 0.
     */
    public int scaleOrZero() {
        return scale().orElse(0);
    }

    public static DecimalSchemaElement fromProperties(SchemaElementProperties properties) {
        return ImmutableDecimalSchemaElement.builder()
                .name(properties.name())
                .precision(properties.precision())
                .scale(properties.scale())
                .build();
    }
}
