/*
 * Supplies a fallback answer for every CellData.Visitor method, each returning defaultValue(), so
 * an implementor writes defaultValue and overrides only the visit methods for cell types it treats
 * specially. Any cell type whose method is not overridden gets the same fallback; the
 * OptionalVisitor constants use this to return an empty Optional for every type but one.
 */
package com.palantir.magritte.exports.data.visitors;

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

/**
 * A visit method added to CellData.Visitor without a matching default here would have to be
 * written by every implementor of this interface.
 */
public interface DefaultValueCellDataVisitor<T> extends CellData.Visitor<T> {
    /**
     * Called anew on each visit that reaches a default, so a value built here is built per call
     * rather than once per visitor; it is the result for every cell type the implementor leaves
     * alone.
     */
    T defaultValue();

    /**
     * Each default ignores its cell argument entirely, so even a null cell reaching one of these
     * methods yields defaultValue() without a failure.
     */
    @Override
    default T visitArrayCellData(ArrayCellData arrayCellData) {
        return defaultValue();
    }

    @Override
    default T visitBinaryCellData(BinaryCellData binaryCellData) {
        return defaultValue();
    }

    @Override
    default T visitBooleanCellData(BooleanCellData booleanCellData) {
        return defaultValue();
    }

    @Override
    default T visitByteCellData(ByteCellData byteCellData) {
        return defaultValue();
    }

    @Override
    default T visitDateCellData(DateCellData dateCellData) {
        return defaultValue();
    }

    @Override
    default T visitDecimalCellData(DecimalCellData decimalCellData) {
        return defaultValue();
    }

    @Override
    default T visitDoubleCellData(DoubleCellData doubleCellData) {
        return defaultValue();
    }

    @Override
    default T visitFloatCellData(FloatCellData floatCellData) {
        return defaultValue();
    }

    @Override
    default T visitIntegerCellData(IntegerCellData integerCellData) {
        return defaultValue();
    }

    @Override
    default T visitLongCellData(LongCellData longCellData) {
        return defaultValue();
    }

    @Override
    default T visitMapCellData(MapCellData mapCellData) {
        return defaultValue();
    }

    @Override
    default T visitShortCellData(ShortCellData shortCellData) {
        return defaultValue();
    }

    @Override
    default T visitStringCellData(StringCellData stringCellData) {
        return defaultValue();
    }

    @Override
    default T visitStructCellData(StructCellData structCellData) {
        return defaultValue();
    }

    @Override
    default T visitTimestampCellData(TimestampCellData timestampCellData) {
        return defaultValue();
    }
}
