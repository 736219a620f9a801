/*
 * Holds a map whose keys and values are themselves cells, so maps can nest any cell type; accept
 * routes visitors to their map handler.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import java.util.Map;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface MapCellData extends CellData {
    Map<CellData, CellData> data();

    static MapCellData of(Map<CellData, CellData> data) {
        return ImmutableMapCellData.builder()
                .data(data)
                .build();
    }

    @Override
    default <T> T accept(CellData.Visitor<T> visitor) {
        return visitor.visitMapCellData(this);
    }
}
