/*
 * Holds an instant plus an optional flag for whether it is absolute, and routes visitors to their
 * timestamp handler.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import java.time.Instant;
import java.util.Optional;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface TimestampCellData extends CellData {
    Instant timestamp();

    Optional<Boolean> isAbsoluteTimestamp();

    /**
     * Leaves the flag empty; a null timestamp fails with a NullPointerException.
     */
    static TimestampCellData of(Instant timestamp) {
        return ImmutableTimestampCellData.builder().timestamp(timestamp).build();
    }

    /**
     * Exposes the generated builder so callers can also set the optional flag.
     */
    static ImmutableTimestampCellData.Builder builder() {
        return ImmutableTimestampCellData.builder();
    }

    @Override
    default <T> T accept(CellData.Visitor<T> visitor) {
        return visitor.visitTimestampCellData(this);
    }
}
