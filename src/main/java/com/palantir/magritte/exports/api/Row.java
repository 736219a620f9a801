/*
 * Defines an immutable row of cells as an Immutables value type that Jackson reads and writes
 * through the generated ImmutableRow; the static factories delegate to that builder.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Unsafe;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@Unsafe
@JsonSerialize(as = ImmutableRow.class)
@JsonDeserialize(as = ImmutableRow.class)
public interface Row {

    List<Cell> cells();

    /**
     * Builds a row without setting any cells.
     */
    static Row of() {
        return ImmutableRow.builder().build();
    }

    static Row of(List<Cell> cells) {
        return ImmutableRow.builder().cells(cells).build();
    }

    static ImmutableRow.Builder builder() {
        return ImmutableRow.builder();
    }
}
