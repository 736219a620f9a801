/*
 * Gives typed access to a CellData value: each public constant is a visitor that answers with the
 * cell itself, wrapped in an Optional, when the cell is of its one type, and with an empty
 * Optional for every other type, through the defaults it inherits. Callers pass a constant with a
 * cell to get, which hands the visitor to the cell's accept and returns the Optional, or to
 * getOrThrow, which turns the empty case into an exception. The constants hold no state, so one
 * instance of each is shared by all callers.
 */
package com.palantir.magritte.exports.data.visitors;

import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.exports.data.ArrayCellData;
import com.palantir.magritte.exports.data.BinaryCellData;
import com.palantir.magritte.exports.data.BooleanCellData;
import com.palantir.magritte.exports.data.ByteCellData;
import com.palantir.magritte.exports.data.CellData;
import com.palantir.magritte.exports.data.DateCellData;
import com.palantir.magritte.exports.data.DecimalCellData;
import com.palantir.magritte.exports.data.DoubleCellData;
import com.palantir.magritte.exports.data.FloatCellData;
import com.palantir.magritte.exports.data.IntegerCellData;
import com.palantir.magritte.exports.data.LongCellData;
import com.palantir.magritte.exports.data.MapCellData;
import com.palantir.magritte.exports.data.ShortCellData;
import com.palantir.magritte.exports.data.StringCellData;
import com.palantir.magritte.exports.data.StructCellData;
import com.palantir.magritte.exports.data.TimestampCellData;

import java.util.Optional;

public final class CellDataVisitors {
    private CellDataVisitors() {}

    /**
     * Returns whatever the visitor yields for this cell; with the constants below, get(STRING,
     * cell) is Optional.of(cell) for a string cell and empty for a long cell, so no cast or
     * instanceof check is needed.
     */
    public static <T> Optional<T> get(OptionalVisitor<T> visitor, CellData cellData) {
        return cellData.accept(visitor);
    }

    /**
     * Same lookup as get, but an empty result, meaning the cell is not of the visitor's type,
     * becomes a SafeIllegalArgumentException; getOrThrow(DATE, timestampCell) throws, while
     * getOrThrow(DATE, dateCell) returns the cell as a DateCellData.
     */
    public static <T> T getOrThrow(OptionalVisitor<T> visitor, CellData cellData) {
        return cellData
                .accept(visitor)
                .orElseThrow(() -> new SafeIllegalArgumentException("Unexpected CellData type"));
    }

    /**
     * Base of the constants: every visit method it does not override falls back to defaultValue,
     * so a constant that overrides one visit method matches exactly one cell type.
     */
    public static class OptionalVisitor<T> implements DefaultValueCellDataVisitor<Optional<T>> {
        @Override
        public Optional<T> defaultValue() {
            return Optional.empty();
        }

        /**
         * Private, so only code inside CellDataVisitors can create or subclass it, and the public
         * constants are the only OptionalVisitor instances callers can pass to get or getOrThrow.
         */
        private OptionalVisitor() {}
    }

    /**
     * Matches ArrayCellData only; the other constants follow the same pattern, each overriding the
     * single visit method for its own type and returning the cell unchanged.
     */
    public static final OptionalVisitor<ArrayCellData> ARRAY = new OptionalVisitor<>() {
        @Override
        public Optional<ArrayCellData> visitArrayCellData(ArrayCellData arrayCellData) {
            return Optional.of(arrayCellData);
        }
    };

    public static final OptionalVisitor<BinaryCellData> BINARY = new OptionalVisitor<>() {
        @Override
        public Optional<BinaryCellData> visitBinaryCellData(BinaryCellData binaryCellData) {
            return Optional.of(binaryCellData);
        }
    };

    public static final OptionalVisitor<BooleanCellData> BOOLEAN = new OptionalVisitor<>() {
        @Override
        public Optional<BooleanCellData> visitBooleanCellData(BooleanCellData booleanCellData) {
            return Optional.of(booleanCellData);
        }
    };

    public static final OptionalVisitor<ByteCellData> BYTE = new OptionalVisitor<>() {
        @Override
        public Optional<ByteCellData> visitByteCellData(ByteCellData byteCellData) {
            return Optional.of(byteCellData);
        }
    };

    public static final OptionalVisitor<DateCellData> DATE = new OptionalVisitor<>() {
        @Override
        public Optional<DateCellData> visitDateCellData(DateCellData dateCellData) {
            return Optional.of(dateCellData);
        }
    };

    public static final OptionalVisitor<DecimalCellData> DECIMAL = new OptionalVisitor<>() {
        @Override
        public Optional<DecimalCellData> visitDecimalCellData(DecimalCellData decimalCellData) {
            return Optional.of(decimalCellData);
        }
    };

    public static final OptionalVisitor<DoubleCellData> DOUBLE = new OptionalVisitor<>() {
        @Override
        public Optional<DoubleCellData> visitDoubleCellData(DoubleCellData doubleCellData) {
            return Optional.of(doubleCellData);
        }
    };

    public static final OptionalVisitor<FloatCellData> FLOAT = new OptionalVisitor<>() {
        @Override
        public Optional<FloatCellData> visitFloatCellData(FloatCellData floatCellData) {
            return Optional.of(floatCellData);
        }
    };

    public static final OptionalVisitor<IntegerCellData> INTEGER = new OptionalVisitor<>() {
        @Override
        public Optional<IntegerCellData> visitIntegerCellData(IntegerCellData integerCellData) {
            return Optional.of(integerCellData);
        }
    };

    public static final OptionalVisitor<LongCellData> LONG = new OptionalVisitor<>() {
        @Override
        public Optional<LongCellData> visitLongCellData(LongCellData longCellData) {
            return Optional.of(longCellData);
        }
    };

    public static final OptionalVisitor<MapCellData> MAP = new OptionalVisitor<>() {
        @Override
        public Optional<MapCellData> visitMapCellData(MapCellData mapCellData) {
            return Optional.of(mapCellData);
        }
    };

    public static final OptionalVisitor<ShortCellData> SHORT = new OptionalVisitor<>() {
        @Override
        public Optional<ShortCellData> visitShortCellData(ShortCellData shortCellData) {
            return Optional.of(shortCellData);
        }
    };

    public static final OptionalVisitor<StringCellData> STRING = new OptionalVisitor<>() {
        @Override
        public Optional<StringCellData> visitStringCellData(StringCellData stringCellData) {
            return Optional.of(stringCellData);
        }
    };

    public static final OptionalVisitor<StructCellData> STRUCT = new OptionalVisitor<>() {
        @Override
        public Optional<StructCellData> visitStructCellData(StructCellData structCellData) {
            return Optional.of(structCellData);
        }
    };

    /**
     * Timestamp cells match only here, not through DATE, since DATE overrides just
     * visitDateCellData.
     */
    public static final OptionalVisitor<TimestampCellData> TIMESTAMP = new OptionalVisitor<>() {
        @Override
        public Optional<TimestampCellData> visitTimestampCellData(TimestampCellData timestampCellData) {
            return Optional.of(timestampCellData);
        }
    };
}
