/*
 * Wraps a single signed byte cell, ranging from -128 to 127.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface ByteCellData extends CellData {
    byte value();

    static ByteCellData of(byte value) {
        return ImmutableByteCellData.builder().value(value).build();
    }

    /**
     * Routes the visitor to the byte-specific method for this kind.
     */
    @Override
    default <T> T accept(Visitor<T> visitor) {
        return visitor.visitByteCellData(this);
    }
}
