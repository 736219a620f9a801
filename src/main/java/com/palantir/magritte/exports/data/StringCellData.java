/*
 * Wraps one non-null string; of passes null on to the builder, which rejects it with a
 * NullPointerException, and accept routes visitors to their string handler.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface StringCellData extends CellData {
    String value();

    static StringCellData of(String value) {
        return ImmutableStringCellData.builder()
                .value(value)
                .build();
    }

    @Override
    default <T> T accept(CellData.Visitor<T> visitor) {
        return visitor.visitStringCellData(this);
    }
}
