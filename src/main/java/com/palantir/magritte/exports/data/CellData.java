/*
 * Defines the common supertype for every cell kind, the Jackson mapping between those kinds and
 * JSON, and a visitor for typed dispatch over them. Each subtype implements accept by calling the
 * single visit method for its own kind, so a visitor receives the concrete type without casts.
 * Jackson writes a cell as a one-field object whose key is the registered type name and whose
 * value holds the cell's own fields. On reading, it looks that key up in the subtype list below to
 * choose the class to build.
 */
package com.palantir.magritte.exports.data;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeInfo.As;
import com.palantir.logsafe.Unsafe;

/**
 * Visitor-pattern based interface for representing individual cell values.
 */
@Unsafe
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = As.WRAPPER_OBJECT)
@JsonSubTypes({
        // These type names become JSON keys, so changing one of the strings leaves JSON written
        // under the old name unreadable; a new cell kind needs an entry here as well as a visit
        // method below.
        @Type(value = ImmutableArrayCellData.class, name = "com.palantir.magritte.exports.data.ImmutableArrayCellData"),
        @Type(
                value = ImmutableBinaryCellData.class,
                name = "com.palantir.magritte.exports.data.ImmutableBinaryCellData"),
        @Type(
                value = ImmutableBooleanCellData.class,
                name = "com.palantir.magritte.exports.data.ImmutableBooleanCellData"),
        @Type(value = ImmutableByteCellData.class, name = "com.palantir.magritte.exports.data.ImmutableByteCellData"),
        @Type(value = ImmutableDateCellData.class, name = "com.palantir.magritte.exports.data.ImmutableDateCellData"),
        @Type(
                value = ImmutableDecimalCellData.class,
                name = "com.palantir.magritte.exports.data.ImmutableDecimalCellData"),
        @Type(
                value = ImmutableDoubleCellData.class,
                name = "com.palantir.magritte.exports.data.ImmutableDoubleCellData"),
        @Type(value = ImmutableFloatCellData.class, name = "com.palantir.magritte.exports.data.ImmutableFloatCellData"),
        @Type(
                value = ImmutableIntegerCellData.class,
                name = "com.palantir.magritte.exports.data.ImmutableIntegerCellData"),
        @Type(value = ImmutableLongCellData.class, name = "com.palantir.magritte.exports.data.ImmutableLongCellData"),
        @Type(value = ImmutableMapCellData.class, name = "com.palantir.magritte.exports.data.ImmutableMapCellData"),
        @Type(value = ImmutableShortCellData.class, name = "com.palantir.magritte.exports.data.ImmutableShortCellData"),
        @Type(
                value = ImmutableStringCellData.class,
                name = "com.palantir.magritte.exports.data.ImmutableStringCellData"),
        @Type(
                value = ImmutableStructCellData.class,
                name = "com.palantir.magritte.exports.data.ImmutableStructCellData"),
        @Type(
                value = ImmutableTimestampCellData.class,
                name = "com.palantir.magritte.exports.data.ImmutableTimestampCellData")
})
public interface CellData {

    <T> T accept(Visitor<T> visitor);

    // There is one method for each of the fifteen registered subtypes, and none has a default, so
    // adding a kind makes every visitor implementation fail to compile until it handles that kind.
    interface Visitor<T> {
        T visitArrayCellData(ArrayCellData value);

        T visitBinaryCellData(BinaryCellData value);

        T visitBooleanCellData(BooleanCellData value);

        T visitByteCellData(ByteCellData value);

        T visitDateCellData(DateCellData value);

        T visitDecimalCellData(DecimalCellData value);

        T visitDoubleCellData(DoubleCellData value);

        T visitFloatCellData(FloatCellData value);

        T visitIntegerCellData(IntegerCellData value);

        T visitLongCellData(LongCellData value);

        T visitMapCellData(MapCellData value);

        T visitShortCellData(ShortCellData value);

        T visitStringCellData(StringCellData value);

        T visitStructCellData(StructCellData value);

        T visitTimestampCellData(TimestampCellData value);
    }
}
