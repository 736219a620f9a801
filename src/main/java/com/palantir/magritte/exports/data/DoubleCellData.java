/*
 * Wraps a single double cell value; as a primitive it cannot be null, and NaN or infinities pass
 * through unchanged.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface DoubleCellData extends CellData {
    double value();

    static DoubleCellData of(double value) {
        return ImmutableDoubleCellData.builder().value(value).build();
    }

    @Override
    default <T> T accept(Visitor<T> visitor) {
        return visitor.visitDoubleCellData(this);
    }
}
