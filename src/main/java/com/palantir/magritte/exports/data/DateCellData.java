/*
 * Represents a calendar date as a count of days relative to the Unix epoch, held as a plain int.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface DateCellData extends CellData {
    int daysSinceUnixEpoch();

    /**
     * The count is stored exactly as given, with no range check, and negative counts are accepted.
     */
    static DateCellData of(int daysSinceUnixEpoch) {
        return ImmutableDateCellData.builder()
                .daysSinceUnixEpoch(daysSinceUnixEpoch)
                .build();
    }

    @Override
    default <T> T accept(Visitor<T> visitor) {
        return visitor.visitDateCellData(this);
    }
}
