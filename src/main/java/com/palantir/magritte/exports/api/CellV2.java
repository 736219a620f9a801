/*
 * Immutable holder of an optional CellData; Jackson reads and writes it as ImmutableCellV2, and
 * the two factories build empty or filled cells.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.exports.data.CellData;

import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableCellV2.class)
@JsonSerialize(as = ImmutableCellV2.class)
@Value.Immutable
@Unsafe
public interface CellV2 {

    Optional<CellData> cellData();

    static CellV2 of() {
        return ImmutableCellV2.builder().build();
    }

    /**
     * A null argument throws NullPointerException in the builder instead of giving an empty cell.
     */
    static CellV2 of(CellData cellData) {
        return ImmutableCellV2.builder().cellData(cellData).build();
    }
}
