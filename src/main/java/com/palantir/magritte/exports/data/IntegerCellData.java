/*
 * Wraps one int cell value as a generated immutable and sends visitors to their integer handler
 * through accept.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface IntegerCellData extends CellData {
    int value();

    static IntegerCellData of(int value) {
        return ImmutableIntegerCellData.builder()
                .value(value)
                .build();
    }

    @Override
    default <T> T accept(CellData.Visitor<T> visitor) {
        // Passes itself typed as IntegerCellData, so the visitor needs no cast.
        return visitor.visitIntegerCellData(this);
    }
}
