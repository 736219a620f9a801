/*
 * Immutable holder of one optional value of any type; Jackson reads and writes it as
 * ImmutableCell.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Unsafe;

import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableCell.class)
@JsonSerialize(as = ImmutableCell.class)
@Value.Immutable
@Unsafe
public interface Cell {

    Optional<Object> value();

    static Cell of() {
        return ImmutableCell.builder().build();
    }

    /**
     * The builder rejects null with NullPointerException, so call of() for an empty cell.
     */
    static Cell of(Object value) {
        return ImmutableCell.builder().value(value).build();
    }
}
