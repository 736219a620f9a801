/*
 * Wraps one long cell value as a generated immutable and sends visitors to their long handler
 * through accept.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface LongCellData extends CellData {
    long value();

    static LongCellData of(long value) {
        return ImmutableLongCellData.builder()
                .value(value)
                .build();
    }

    @Override
    default <T> T accept(CellData.Visitor<T> visitor) {
        // Passes itself typed as LongCellData, so the visitor needs no cast.
        return visitor.visitLongCellData(this);
    }
}
