/*
 * Wraps one short cell value; of fills the builder's single required attribute, so build cannot
 * fail for a missing value.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface ShortCellData extends CellData {
    short value();

    static ShortCellData of(short value) {
        return ImmutableShortCellData.builder()
                .value(value)
                .build();
    }

    @Override
    default <T> T accept(CellData.Visitor<T> visitor) {
        return visitor.visitShortCellData(this);
    }
}
