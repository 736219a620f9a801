/*
 * Wraps one arbitrary-precision BigDecimal cell value, kept with the scale it was given.
 */
package com.palantir.magritte.exports.data;

import com.palantir.logsafe.Unsafe;

import java.math.BigDecimal;

import org.immutables.value.Value;

@Unsafe
@Value.Immutable
public interface DecimalCellData extends CellData {
    BigDecimal value();

    /**
     * Hands the value straight to the generated builder, with no rounding or rescaling.
     */
    static DecimalCellData of(BigDecimal value) {
        return ImmutableDecimalCellData.builder().value(value).build();
    }

    @Override
    default <T> T accept(Visitor<T> visitor) {
        return visitor.visitDecimalCellData(this);
    }
}
