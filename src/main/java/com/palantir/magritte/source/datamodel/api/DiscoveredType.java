/*
 * Holds a discovered property type as exactly one of eleven named variants, or a type name this
 * code does not recognise, and maps it to and from JSON with Jackson. Callers create values
 * through one static factory per variant. Jackson creates them by reading the "type" property and
 * choosing the matching private wrapper. Consumers branch on the variant only through accept and a
 * Visitor, with the wrapper selecting the one method for its variant. The staged visitor builder
 * walks the variants in alphabetical order and requires a handler for each, then an unknown
 * policy, before build() becomes available.
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Union; on the wire {"type": "<variant>", "<variant>": <value>}. A variant this version does not know
 * is kept and visited as unknown.
 */
@Unsafe
public final class DiscoveredType {
    /**
     * The single wrapper for the stored variant. The constructor check keeps it non-null for
     * equals, hashCode and accept.
     */
    private final Base value;

    /**
     * DELEGATING mode makes Jackson deserialize the whole object as a Base through the polymorphic
     * rules on that interface, then hand the result here. The JSON therefore has no extra outer
     * level.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private DiscoveredType(@Nonnull Base value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    /**
     * Serialization emits the wrapper's own form, with "type" first and then the variant's field,
     * in place of this object.
     */
    @JsonValue
    private Base getValue() {
        return value;
    }

    /**
     * Each factory wraps its payload in the matching wrapper, and a null payload is rejected there
     * with a message naming the variant. For example, array(null) fails with "array cannot be
     * null".
     */
    public static DiscoveredType array(ArrayPropertyType value) {
        return new DiscoveredType(new ArrayWrapper(value));
    }

    /**
     * The trailing underscore here and on byte_, double_, float_ and long_ avoids a Java reserved
     * word. On the wire the variant names are plain, such as "boolean".
     */
    public static DiscoveredType boolean_(BooleanPropertyType value) {
        return new DiscoveredType(new BooleanWrapper(value));
    }

    public static DiscoveredType byte_(BytePropertyType value) {
        return new DiscoveredType(new ByteWrapper(value));
    }

    public static DiscoveredType date(DatePropertyType value) {
        return new DiscoveredType(new DateWrapper(value));
    }

    public static DiscoveredType decimal(DecimalPropertyType value) {
        return new DiscoveredType(new DecimalWrapper(value));
    }

    public static DiscoveredType double_(DoublePropertyType value) {
        return new DiscoveredType(new DoubleWrapper(value));
    }

    public static DiscoveredType float_(FloatPropertyType value) {
        return new DiscoveredType(new FloatWrapper(value));
    }

    public static DiscoveredType integer(IntegerPropertyType value) {
        return new DiscoveredType(new IntegerWrapper(value));
    }

    public static DiscoveredType long_(LongPropertyType value) {
        return new DiscoveredType(new LongWrapper(value));
    }

    public static DiscoveredType string(StringPropertyType value) {
        return new DiscoveredType(new StringWrapper(value));
    }

    public static DiscoveredType timestamp(TimestampPropertyType value) {
        return new DiscoveredType(new TimestampWrapper(value));
    }

    /**
     * The wrapper chooses the visit method, so exactly one handler of the visitor runs per call,
     * and its return value is returned unchanged.
     */
    public <T> T accept(Visitor<T> visitor) {
        return value.accept(visitor);
    }

    /**
     * Delegates to the wrapper's equals, which also requires the same wrapper class. Two values of
     * different variants are never equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof DiscoveredType && value.equals(((DiscoveredType) other).value));
    }

    /**
     * Uses the wrapper's hash, so it agrees with equals. For a known variant this is the payload's
     * own hash.
     */
    @Override
    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Unsafe for logs because it embeds the payload's toString.
     */
    @Override
    @Unsafe
    public String toString() {
        return "DiscoveredType{value: " + value + "}";
    }

    /**
     * One method per known variant plus unknown. An implementation written by hand must cover all
     * twelve, and an added abstract method would force every implementation to change.
     */
    public interface Visitor<T> {
        T visitArray(ArrayPropertyType value);

        T visitBoolean(BooleanPropertyType value);

        T visitByte(BytePropertyType value);

        T visitDate(DatePropertyType value);

        T visitDecimal(DecimalPropertyType value);

        T visitDouble(DoublePropertyType value);

        T visitFloat(FloatPropertyType value);

        T visitInteger(IntegerPropertyType value);

        T visitLong(LongPropertyType value);

        T visitString(StringPropertyType value);

        T visitTimestamp(TimestampPropertyType value);

        /**
         * Gets only the unrecognised type name; the rest of that JSON stays captured in
         * UnknownWrapper.
         */
        T visitUnknown(@Safe String unknownType);

        /**
         * Stages follow the variants in alphabetical order, then unknown. The built visitor has
         * the type given to builder(), so a chain may need a type witness on builder().
         */
        static <T> ArrayStageVisitorBuilder<T> builder() {
            // Returns a fresh builder on each call, so separate chains never share handlers.
            return new VisitorBuilder<T>();
        }
    }

    /**
     * One mutable object serves as every stage and returns itself from each step. The return types
     * alone enforce the order: array, boolean_, byte_, date, decimal, double_, float_, integer,
     * long_, string, timestamp, then unknown or throwOnUnknown, then build.
     */
    private static final class VisitorBuilder<T>
            implements ArrayStageVisitorBuilder<T>,
                    BooleanStageVisitorBuilder<T>,
                    ByteStageVisitorBuilder<T>,
                    DateStageVisitorBuilder<T>,
                    DecimalStageVisitorBuilder<T>,
                    DoubleStageVisitorBuilder<T>,
                    FloatStageVisitorBuilder<T>,
                    IntegerStageVisitorBuilder<T>,
                    LongStageVisitorBuilder<T>,
                    StringStageVisitorBuilder<T>,
                    TimestampStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * Handler fields stay null until their step runs. The staged types ensure all are set
         * before build() can be called.
         */
        private Function<ArrayPropertyType, ? extends T> arrayVisitor;

        private Function<BooleanPropertyType, ? extends T> booleanVisitor;

        private Function<BytePropertyType, ? extends T> byteVisitor;

        private Function<DatePropertyType, ? extends T> dateVisitor;

        private Function<DecimalPropertyType, ? extends T> decimalVisitor;

        private Function<DoublePropertyType, ? extends T> doubleVisitor;

        private Function<FloatPropertyType, ? extends T> floatVisitor;

        private Function<IntegerPropertyType, ? extends T> integerVisitor;

        private Function<LongPropertyType, ? extends T> longVisitor;

        private Function<StringPropertyType, ? extends T> stringVisitor;

        private Function<TimestampPropertyType, ? extends T> timestampVisitor;

        private Function<String, ? extends T> unknownVisitor;

        /**
         * Every step checks its handler for null before storing it, so a failing chain fails at
         * the step that received null rather than later during a visit.
         */
        @Override
        public BooleanStageVisitorBuilder<T> array(
                @Nonnull Function<ArrayPropertyType, ? extends T> arrayVisitor) {
            Preconditions.checkNotNull(arrayVisitor, "arrayVisitor cannot be null");
            this.arrayVisitor = arrayVisitor;
            return this;
        }

        /**
         * Step names match the factory names, underscores included. The returned stage type is
         * what moves the chain on to byte_.
         */
        @Override
        public ByteStageVisitorBuilder<T> boolean_(
                @Nonnull Function<BooleanPropertyType, ? extends T> booleanVisitor) {
            Preconditions.checkNotNull(booleanVisitor, "booleanVisitor cannot be null");
            this.booleanVisitor = booleanVisitor;
            return this;
        }

        @Override
        public DateStageVisitorBuilder<T> byte_(
                @Nonnull Function<BytePropertyType, ? extends T> byteVisitor) {
            Preconditions.checkNotNull(byteVisitor, "byteVisitor cannot be null");
            this.byteVisitor = byteVisitor;
            return this;
        }

        @Override
        public DecimalStageVisitorBuilder<T> date(
                @Nonnull Function<DatePropertyType, ? extends T> dateVisitor) {
            Preconditions.checkNotNull(dateVisitor, "dateVisitor cannot be null");
            this.dateVisitor = dateVisitor;
            return this;
        }

        @Override
        public DoubleStageVisitorBuilder<T> decimal(
                @Nonnull Function<DecimalPropertyType, ? extends T> decimalVisitor) {
            Preconditions.checkNotNull(decimalVisitor, "decimalVisitor cannot be null");
            this.decimalVisitor = decimalVisitor;
            return this;
        }

        @Override
        public FloatStageVisitorBuilder<T> double_(
                @Nonnull Function<DoublePropertyType, ? extends T> doubleVisitor) {
            Preconditions.checkNotNull(doubleVisitor, "doubleVisitor cannot be null");
            this.doubleVisitor = doubleVisitor;
            return this;
        }

        @Override
        public IntegerStageVisitorBuilder<T> float_(
                @Nonnull Function<FloatPropertyType, ? extends T> floatVisitor) {
            Preconditions.checkNotNull(floatVisitor, "floatVisitor cannot be null");
            this.floatVisitor = floatVisitor;
            return this;
        }

        @Override
        public LongStageVisitorBuilder<T> integer(
                @Nonnull Function<IntegerPropertyType, ? extends T> integerVisitor) {
            Preconditions.checkNotNull(integerVisitor, "integerVisitor cannot be null");
            this.integerVisitor = integerVisitor;
            return this;
        }

        @Override
        public StringStageVisitorBuilder<T> long_(
                @Nonnull Function<LongPropertyType, ? extends T> longVisitor) {
            Preconditions.checkNotNull(longVisitor, "longVisitor cannot be null");
            this.longVisitor = longVisitor;
            return this;
        }

        @Override
        public TimestampStageVisitorBuilder<T> string(
                @Nonnull Function<StringPropertyType, ? extends T> stringVisitor) {
            Preconditions.checkNotNull(stringVisitor, "stringVisitor cannot be null");
            this.stringVisitor = stringVisitor;
            return this;
        }

        /**
         * The last known variant. Returning the unknown stage makes the caller decide how
         * unrecognised type names are handled before building.
         */
        @Override
        public UnknownStageVisitorBuilder<T> timestamp(
                @Nonnull Function<TimestampPropertyType, ? extends T> timestampVisitor) {
            Preconditions.checkNotNull(timestampVisitor, "timestampVisitor cannot be null");
            this.timestampVisitor = timestampVisitor;
            return this;
        }

        /**
         * The handler receives the raw type name, which lets a caller return a fallback value
         * instead of failing.
         */
        @Override
        public Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        /**
         * The exception is thrown only when an unknown variant is visited, not here. The type name
         * travels as a safe argument so it can appear in logs.
         */
        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'DiscoveredType' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        /**
         * Copies all twelve handlers into locals first, so the returned visitor keeps the handlers
         * set so far. Later calls on a retained stage reference change only the builder, never a
         * visitor already built.
         */
        @Override
        public Visitor<T> build() {
            Function<ArrayPropertyType, ? extends T> arrayVisitor = this.arrayVisitor;
            Function<BooleanPropertyType, ? extends T> booleanVisitor = this.booleanVisitor;
            Function<BytePropertyType, ? extends T> byteVisitor = this.byteVisitor;
            Function<DatePropertyType, ? extends T> dateVisitor = this.dateVisitor;
            Function<DecimalPropertyType, ? extends T> decimalVisitor = this.decimalVisitor;
            Function<DoublePropertyType, ? extends T> doubleVisitor = this.doubleVisitor;
            Function<FloatPropertyType, ? extends T> floatVisitor = this.floatVisitor;
            Function<IntegerPropertyType, ? extends T> integerVisitor = this.integerVisitor;
            Function<LongPropertyType, ? extends T> longVisitor = this.longVisitor;
            Function<StringPropertyType, ? extends T> stringVisitor = this.stringVisitor;
            Function<TimestampPropertyType, ? extends T> timestampVisitor = this.timestampVisitor;
            Function<String, ? extends T> unknownVisitor = this.unknownVisitor;
            // T is fixed when builder() is called, and the handlers return values of T.
            return new Visitor<T>() {
                // Each method applies its captured handler directly. An exception thrown by a
                // handler propagates unchanged to whoever called accept.
                @Override
                public T visitArray(ArrayPropertyType value) {
                    return arrayVisitor.apply(value);
                }

                @Override
                public T visitBoolean(BooleanPropertyType value) {
                    return booleanVisitor.apply(value);
                }

                @Override
                public T visitByte(BytePropertyType value) {
                    return byteVisitor.apply(value);
                }

                @Override
                public T visitDate(DatePropertyType value) {
                    return dateVisitor.apply(value);
                }

                @Override
                public T visitDecimal(DecimalPropertyType value) {
                    return decimalVisitor.apply(value);
                }

                @Override
                public T visitDouble(DoublePropertyType value) {
                    return doubleVisitor.apply(value);
                }

                @Override
                public T visitFloat(FloatPropertyType value) {
                    return floatVisitor.apply(value);
                }

                @Override
                public T visitInteger(IntegerPropertyType value) {
                    return integerVisitor.apply(value);
                }

                @Override
                public T visitLong(LongPropertyType value) {
                    return longVisitor.apply(value);
                }

                @Override
                public T visitString(StringPropertyType value) {
                    return stringVisitor.apply(value);
                }

                @Override
                public T visitTimestamp(TimestampPropertyType value) {
                    return timestampVisitor.apply(value);
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Stage interfaces, one per variant in alphabetical order. Each returns the next, so the
     * compiler rejects a chain that skips or reorders a step.
     */
    public interface ArrayStageVisitorBuilder<T> {
        BooleanStageVisitorBuilder<T> array(
                @Nonnull Function<ArrayPropertyType, ? extends T> arrayVisitor);
    }

    public interface BooleanStageVisitorBuilder<T> {
        ByteStageVisitorBuilder<T> boolean_(
                @Nonnull Function<BooleanPropertyType, ? extends T> booleanVisitor);
    }

    public interface ByteStageVisitorBuilder<T> {
        DateStageVisitorBuilder<T> byte_(
                @Nonnull Function<BytePropertyType, ? extends T> byteVisitor);
    }

    public interface DateStageVisitorBuilder<T> {
        DecimalStageVisitorBuilder<T> date(
                @Nonnull Function<DatePropertyType, ? extends T> dateVisitor);
    }

    public interface DecimalStageVisitorBuilder<T> {
        DoubleStageVisitorBuilder<T> decimal(
                @Nonnull Function<DecimalPropertyType, ? extends T> decimalVisitor);
    }

    public interface DoubleStageVisitorBuilder<T> {
        FloatStageVisitorBuilder<T> double_(
                @Nonnull Function<DoublePropertyType, ? extends T> doubleVisitor);
    }

    public interface FloatStageVisitorBuilder<T> {
        IntegerStageVisitorBuilder<T> float_(
                @Nonnull Function<FloatPropertyType, ? extends T> floatVisitor);
    }

    public interface IntegerStageVisitorBuilder<T> {
        LongStageVisitorBuilder<T> integer(
                @Nonnull Function<IntegerPropertyType, ? extends T> integerVisitor);
    }

    public interface LongStageVisitorBuilder<T> {
        StringStageVisitorBuilder<T> long_(
                @Nonnull Function<LongPropertyType, ? extends T> longVisitor);
    }

    public interface StringStageVisitorBuilder<T> {
        TimestampStageVisitorBuilder<T> string(
                @Nonnull Function<StringPropertyType, ? extends T> stringVisitor);
    }

    public interface TimestampStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> timestamp(
                @Nonnull Function<TimestampPropertyType, ? extends T> timestampVisitor);
    }

    /**
     * The only stage offering two choices; both lead to the completed stage.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> unknown(@Nonnull Function<String, ? extends T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * Reached only after every handler and the unknown policy are set, and it is the only stage
     * with build().
     */
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * Jackson reads "type" to pick the wrapper by the names on the listed classes.
     * EXISTING_PROPERTY means each wrapper's getType supplies "type" on output. visible = true
     * also hands "type" to UnknownWrapper's creator, and defaultImpl routes any unlisted name
     * there.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            visible = true,
            defaultImpl = UnknownWrapper.class)
    @JsonSubTypes({
        // Only names declared on these classes are matched. For example, "type": "array" selects
        // ArrayWrapper, while a name not declared here deserializes as UnknownWrapper.
        @JsonSubTypes.Type(ArrayWrapper.class),
        @JsonSubTypes.Type(BooleanWrapper.class),
        @JsonSubTypes.Type(ByteWrapper.class),
        @JsonSubTypes.Type(DateWrapper.class),
        @JsonSubTypes.Type(DecimalWrapper.class),
        @JsonSubTypes.Type(DoubleWrapper.class),
        @JsonSubTypes.Type(FloatWrapper.class),
        @JsonSubTypes.Type(IntegerWrapper.class),
        @JsonSubTypes.Type(LongWrapper.class),
        @JsonSubTypes.Type(StringWrapper.class),
        @JsonSubTypes.Type(TimestampWrapper.class)
    })
    private interface Base {
        <T> T accept(Visitor<T> visitor);
    }

    /**
     * Reads and writes {"type": "array", "array": {...}}. ignoreUnknown lets the visible type
     * field and any extra fields pass without error.
     */
    @JsonTypeName("array")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ArrayWrapper implements Base {
        private final ArrayPropertyType value;

        /**
         * An object with type array but no array field arrives with null and is rejected by the
         * check.
         */
        @JsonCreator
        private ArrayWrapper(@JsonProperty("array") @Nonnull ArrayPropertyType value) {
            this.value = Preconditions.checkNotNull(value, "array cannot be null");
        }

        /**
         * index = 0 puts "type" first on output. This constant, not Jackson, provides the type id.
         */
        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "array";
        }

        @JsonProperty("array")
        private ArrayPropertyType getValue() {
            return value;
        }

        /**
         * Routes to visitArray, the only method of the visitor called for this variant.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitArray(value);
        }

        /**
         * Requires the other object to be an ArrayWrapper as well, then compares payloads.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ArrayWrapper && value.equals(((ArrayWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ArrayWrapper{value: " + value + "}";
        }
    }

    /**
     * The wire name is "boolean", although the factory and builder step are named boolean_.
     */
    @JsonTypeName("boolean")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class BooleanWrapper implements Base {
        private final BooleanPropertyType value;

        /**
         * The constructor argument is bound from the "boolean" field, so a missing field arrives
         * as null and is rejected.
         */
        @JsonCreator
        private BooleanWrapper(@JsonProperty("boolean") @Nonnull BooleanPropertyType value) {
            this.value = Preconditions.checkNotNull(value, "boolean cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "boolean";
        }

        @JsonProperty("boolean")
        private BooleanPropertyType getValue() {
            return value;
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitBoolean(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof BooleanWrapper && value.equals(((BooleanWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "BooleanWrapper{value: " + value + "}";
        }
    }

    /**
     * Wire name "byte", Java names byte_. Jackson binds the "byte" field to the constructor and
     * ignores extra fields.
     */
    @JsonTypeName("byte")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class ByteWrapper implements Base {
        private final BytePropertyType value;

        @JsonCreator
        private ByteWrapper(@JsonProperty("byte") @Nonnull BytePropertyType value) {
            this.value = Preconditions.checkNotNull(value, "byte cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "byte";
        }

        @JsonProperty("byte")
        private BytePropertyType getValue() {
            return value;
        }

        /**
         * Sends the payload to visitByte.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitByte(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof ByteWrapper && value.equals(((ByteWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "ByteWrapper{value: " + value + "}";
        }
    }

    /**
     * Reads and writes {"type": "date", "date": {...}}. A date object without the date field fails
     * the constructor check.
     */
    @JsonTypeName("date")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class DateWrapper implements Base {
        private final DatePropertyType value;

        @JsonCreator
        private DateWrapper(@JsonProperty("date") @Nonnull DatePropertyType value) {
            this.value = Preconditions.checkNotNull(value, "date cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "date";
        }

        @JsonProperty("date")
        private DatePropertyType getValue() {
            return value;
        }

        /**
         * Dispatches to visitDate with the stored payload.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDate(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof DateWrapper && value.equals(((DateWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DateWrapper{value: " + value + "}";
        }
    }

    /**
     * Wire name and Java names are both "decimal". The payload is bound from the decimal field.
     */
    @JsonTypeName("decimal")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class DecimalWrapper implements Base {
        private final DecimalPropertyType value;

        @JsonCreator
        private DecimalWrapper(@JsonProperty("decimal") @Nonnull DecimalPropertyType value) {
            this.value = Preconditions.checkNotNull(value, "decimal cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "decimal";
        }

        @JsonProperty("decimal")
        private DecimalPropertyType getValue() {
            return value;
        }

        /**
         * Dispatches to visitDecimal.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDecimal(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof DecimalWrapper && value.equals(((DecimalWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DecimalWrapper{value: " + value + "}";
        }
    }

    /**
     * Wire name "double", Java names double_. Extra fields, including the visible type, are
     * ignored on input.
     */
    @JsonTypeName("double")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class DoubleWrapper implements Base {
        private final DoublePropertyType value;

        @JsonCreator
        private DoubleWrapper(@JsonProperty("double") @Nonnull DoublePropertyType value) {
            this.value = Preconditions.checkNotNull(value, "double cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "double";
        }

        @JsonProperty("double")
        private DoublePropertyType getValue() {
            return value;
        }

        /**
         * Calls visitDouble, reached through the double_ step of the builder.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitDouble(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof DoubleWrapper && value.equals(((DoubleWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "DoubleWrapper{value: " + value + "}";
        }
    }

    /**
     * Wire name "float", Java names float_. The constructor requires the float field.
     */
    @JsonTypeName("float")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class FloatWrapper implements Base {
        private final FloatPropertyType value;

        @JsonCreator
        private FloatWrapper(@JsonProperty("float") @Nonnull FloatPropertyType value) {
            this.value = Preconditions.checkNotNull(value, "float cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "float";
        }

        @JsonProperty("float")
        private FloatPropertyType getValue() {
            return value;
        }

        /**
         * Calls visitFloat.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitFloat(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof FloatWrapper && value.equals(((FloatWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "FloatWrapper{value: " + value + "}";
        }
    }

    /**
     * Reads and writes {"type": "integer", "integer": {...}}. A null payload fails the constructor
     * check.
     */
    @JsonTypeName("integer")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class IntegerWrapper implements Base {
        private final IntegerPropertyType value;

        @JsonCreator
        private IntegerWrapper(@JsonProperty("integer") @Nonnull IntegerPropertyType value) {
            this.value = Preconditions.checkNotNull(value, "integer cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "integer";
        }

        @JsonProperty("integer")
        private IntegerPropertyType getValue() {
            return value;
        }

        /**
         * Calls visitInteger.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitInteger(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof IntegerWrapper && value.equals(((IntegerWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "IntegerWrapper{value: " + value + "}";
        }
    }

    /**
     * Wire name "long", Java names long_. The payload comes from the long field.
     */
    @JsonTypeName("long")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class LongWrapper implements Base {
        private final LongPropertyType value;

        @JsonCreator
        private LongWrapper(@JsonProperty("long") @Nonnull LongPropertyType value) {
            this.value = Preconditions.checkNotNull(value, "long cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "long";
        }

        @JsonProperty("long")
        private LongPropertyType getValue() {
            return value;
        }

        /**
         * Calls visitLong.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitLong(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof LongWrapper && value.equals(((LongWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "LongWrapper{value: " + value + "}";
        }
    }

    /**
     * Reads and writes {"type": "string", "string": {...}}. This is the variant name, not a Java
     * String payload.
     */
    @JsonTypeName("string")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class StringWrapper implements Base {
        private final StringPropertyType value;

        @JsonCreator
        private StringWrapper(@JsonProperty("string") @Nonnull StringPropertyType value) {
            this.value = Preconditions.checkNotNull(value, "string cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "string";
        }

        @JsonProperty("string")
        private StringPropertyType getValue() {
            return value;
        }

        /**
         * Calls visitString with the StringPropertyType payload.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitString(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof StringWrapper && value.equals(((StringWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "StringWrapper{value: " + value + "}";
        }
    }

    /**
     * Alphabetically the last known variant and the last builder step before the unknown policy.
     */
    @JsonTypeName("timestamp")
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static final class TimestampWrapper implements Base {
        private final TimestampPropertyType value;

        @JsonCreator
        private TimestampWrapper(@JsonProperty("timestamp") @Nonnull TimestampPropertyType value) {
            this.value = Preconditions.checkNotNull(value, "timestamp cannot be null");
        }

        @JsonProperty(value = "type", index = 0)
        private String getType() {
            return "timestamp";
        }

        @JsonProperty("timestamp")
        private TimestampPropertyType getValue() {
            return value;
        }

        /**
         * Calls visitTimestamp.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitTimestamp(value);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other
                    || (other instanceof TimestampWrapper && value.equals(((TimestampWrapper) other).value));
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "TimestampWrapper{value: " + value + "}";
        }
    }

    /**
     * Holds a variant this version does not know, with all its properties, so it can be passed on.
     */
    private static final class UnknownWrapper implements Base {
        private final String type;

        /**
         * Holds every property other than type, in arrival order. LinkedHashMap preserves that
         * order when the properties are written back.
         */
        private final Map<String, Object> value = new LinkedHashMap<>();

        /**
         * The type name is available here only because the type info is visible. A null type fails
         * the check.
         */
        @JsonCreator
        private UnknownWrapper(@JsonProperty("type") @Nonnull String type) {
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        @JsonProperty
        private String getType() {
            return type;
        }

        /**
         * Writes the captured fields flat beside type. For example, {"type": "x", "x": 1, "y": 2}
         * is written back with the same three fields.
         */
        @JsonAnyGetter
        private Map<String, Object> getValue() {
            return value;
        }

        /**
         * Called by Jackson for each property the creator does not bind. A repeated key keeps its
         * last value.
         */
        @JsonAnySetter
        private void put(String key, Object val) {
            value.put(key, val);
        }

        /**
         * Passes only the type name to the visitor; the captured map is not exposed through
         * visiting.
         */
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitUnknown(type);
        }

        /**
         * Two unknown values are equal only when both the type name and every captured property
         * match.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof UnknownWrapper && type.equals(((UnknownWrapper) other).type)
                    && value.equals(((UnknownWrapper) other).value));
        }

        /**
         * Mixes both fields, as equals does. For example, if type hashes to 3 and the map to 10,
         * the result is 31 * 3 + 10 = 103.
         */
        @Override
        public int hashCode() {
            return 31 * type.hashCode() + value.hashCode();
        }

        @Override
        public String toString() {
            return "UnknownWrapper{type: " + type + ", value: " + value + "}";
        }
    }
}
