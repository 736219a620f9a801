/*
 * Wraps a single 32-bit float cell, kept at float precision and dispatched to visitFloatCellData.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface FloatCellData extends CellData {
    float value();

    static FloatCellData of(float value) {
        return ImmutableFloatCellData.builder().value(value).build();
    }

    @Override
    default <T> T accept(Visitor<T> visitor) {
        return visitor.visitFloatCellData(this);
    }
}
