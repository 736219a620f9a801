/*
 * Wraps a single boolean cell value, which as a primitive can never be null.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface BooleanCellData extends CellData {
    boolean value();

    static BooleanCellData of(boolean value) {
        return ImmutableBooleanCellData.builder().value(value).build();
    }

    /**
     * Picks the visitor method for this kind, so callers need no instanceof checks.
     */
    @Override
    default <T> T accept(Visitor<T> visitor) {
        return visitor.visitBooleanCellData(this);
    }
}
