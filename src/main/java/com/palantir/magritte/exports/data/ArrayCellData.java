/*
 * Holds an ordered list of nested cells, and any element may be another cell kind, including
 * another array.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import java.util.List;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface ArrayCellData extends CellData {
    List<CellData> data();

    /**
     * The builder copies the list into an immutable list, so later changes to the caller's list
     * never reach the cell; a null element is rejected.
     */
    static ArrayCellData of(List<CellData> data) {
        return ImmutableArrayCellData.builder().data(data).build();
    }

    @Override
    default <T> T accept(Visitor<T> visitor) {
        return visitor.visitArrayCellData(this);
    }
}
