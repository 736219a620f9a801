/*
 * Defines an immutable row of CellV2 values as an Immutables value type that Jackson reads and
 * writes through the generated ImmutableRowV2; the static factories delegate to that builder.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Unsafe;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@Unsafe
@JsonSerialize(as = ImmutableRowV2.class)
@JsonDeserialize(as = ImmutableRowV2.class)
public interface RowV2 {

    List<CellV2> cells();

    /**
     * Builds a row without setting any cells.
     */
    static RowV2 of() {
        return ImmutableRowV2.builder().build();
    }

    static RowV2 of(List<CellV2> cells) {
        return ImmutableRowV2.builder().cells(cells).build();
    }

    static ImmutableRowV2.Builder builder() {
        return ImmutableRowV2.builder();
    }
}
