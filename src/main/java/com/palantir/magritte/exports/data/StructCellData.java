/*
 * Cell with no attributes: all ImmutableStructCellData instances are equal and share one constant
 * hash, so a value carries only its kind.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface StructCellData extends CellData {

    static StructCellData of() {
        return ImmutableStructCellData.builder()
                .build();
    }

    @Override
    default <T> T accept(CellData.Visitor<T> visitor) {
        return visitor.visitStructCellData(this);
    }
}
