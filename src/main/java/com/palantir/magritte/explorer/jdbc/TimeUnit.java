package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.errorprone.annotations.Immutable;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An enumerated type representing common units of time.
 */
@Safe
@Immutable
public final class TimeUnit {
    private final Value value;
    private final String string;

    private TimeUnit(com.palantir.magritte.explorer.jdbc.TimeUnit.Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public com.palantir.magritte.explorer.jdbc.TimeUnit.Value get() {
        return this.value;
    }

    /**
     * Returns the string representation of this TimeUnit.
     * @return The string representation as sent over the wire.
     */
    @Override
    @JsonValue
    public String toString() {
        return this.string;
    }

    @Override
    public boolean equals(@Nullable java.lang.Object other) {
        // Known constants are singletons, so identity settles equality for them. Only UNKNOWN
        // values fall back to string comparison, and a known constant never equals an UNKNOWN
        // carrying the same text.
        return this == other
                || (value == Value.UNKNOWN
                        && other instanceof com.palantir.magritte.explorer.jdbc.TimeUnit
                        && string.equals(((com.palantir.magritte.explorer.jdbc.TimeUnit) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the string keeps this consistent with equals: equal UNKNOWN values share their
        // string, and each known constant is a single instance.
        return string.hashCode();
    }

    /**
     * Creates an instance of this TimeUnit from a string.
     * @param value string representation as sent over the wire
     * @return an instance of TimeUnit
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static com.palantir.magritte.explorer.jdbc.TimeUnit valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps upper-casing the same on every JVM. A locale-dependent mapping (such
        // as Turkish dotted i) could stop "seconds" from matching.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        // Matching is case-insensitive, so "hours" and "Hours" both return the HOURS singleton.
        switch (upperCasedValue) {
            case "SECONDS":
                return SECONDS;
            case "MINUTES":
                return MINUTES;
            case "HOURS":
                return HOURS;
        }
        // Unrecognised input is kept in upper case, so "days" and "DAYS" give equal UNKNOWN values
        // that toString writes back as "DAYS".
        return new com.palantir.magritte.explorer.jdbc.TimeUnit(Value.UNKNOWN, upperCasedValue);
    }

    /**
     * Pass an instance of this TimeUnit to the {@link Visitor} and retrieve the resultant value.
     * @param visitor the visitor to invoke with the value of this TimeUnit
     * @return the visitor's return value
     */
    public <T> T accept(Visitor<T> visitor) {
        switch (value) {
            case SECONDS:
                return visitor.visitSeconds();
            case MINUTES:
                return visitor.visitMinutes();
            case HOURS:
                return visitor.visitHours();
            // Reached only for UNKNOWN, and it passes the upper-cased text so the caller can still
            // tell one unknown input from another.
            default:
                return visitor.visitUnknown(string);
        }
    }

    /**
     * Returns all known instances of TimeUnit.
     * @return all known instances of TimeUnit
     */
    public static List<com.palantir.magritte.explorer.jdbc.TimeUnit> values() {
        return VALUES;
    }

    public interface Visitor<T> {
        T visitSeconds();

        T visitMinutes();

        T visitHours();

        /**
         * Invoked with the upper-cased string value when it is not one of the known TimeUnits.
         */
        T visitUnknown(String unknownType);

        /**
         * The builder is staged: each step returns the interface for the next handler, so build()
         * is reachable only after seconds, minutes, hours and unknown have all been supplied in
         * that order.
         */
        static <T> SecondsStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    private static final class VisitorBuilder<T>
            implements SecondsStageVisitorBuilder<T>,
                    MinutesStageVisitorBuilder<T>,
                    HoursStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        // If this TimeUnit is this state, call this function and return its value
        private Supplier<T> secondsVisitor;
        // If this TimeUnit is this state, call this function and return its value
        private Supplier<T> minutesVisitor;
        // If this TimeUnit is this state, call this function and return its value
        private Supplier<T> hoursVisitor;
        // If this TimeUnit is not recognized, this is invoked with the string value passed over the wire
        private Function<@Safe String, T> unknownVisitor;

        @Override
        public MinutesStageVisitorBuilder<T> visitSeconds(@Nonnull Supplier<T> secondsVisitor) {
            Preconditions.checkNotNull(secondsVisitor, "secondsVisitor cannot be null");
            this.secondsVisitor = secondsVisitor;
            return this;
        }

        @Override
        public HoursStageVisitorBuilder<T> visitMinutes(@Nonnull Supplier<T> minutesVisitor) {
            Preconditions.checkNotNull(minutesVisitor, "minutesVisitor cannot be null");
            this.minutesVisitor = minutesVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitHours(@Nonnull Supplier<T> hoursVisitor) {
            Preconditions.checkNotNull(hoursVisitor, "hoursVisitor cannot be null");
            this.hoursVisitor = hoursVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = unknownVisitor::apply;
            return this;
        }

        /**
         * For callers that treat any unrecognised unit as an error; the exception carries the
         * offending string.
         */
        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'TimeUnit' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals, so the returned visitor keeps its behaviour even if
            // this builder is later changed.
            Supplier<T> secondsVisitor = this.secondsVisitor;
            Supplier<T> minutesVisitor = this.minutesVisitor;
            Supplier<T> hoursVisitor = this.hoursVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitSeconds() {
                    return secondsVisitor.get();
                }

                @Override
                public T visitMinutes() {
                    return minutesVisitor.get();
                }

                @Override
                public T visitHours() {
                    return hoursVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface SecondsStageVisitorBuilder<T> {
        MinutesStageVisitorBuilder<T> visitSeconds(@Nonnull Supplier<T> secondsVisitor);
    }

    public interface MinutesStageVisitorBuilder<T> {
        HoursStageVisitorBuilder<T> visitMinutes(@Nonnull Supplier<T> minutesVisitor);
    }

    public interface HoursStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitHours(@Nonnull Supplier<T> hoursVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * UNKNOWN is never part of values(); it exists only for strings that valueOf does not
     * recognise.
     */
    public enum Value {
        SECONDS,
        MINUTES,
        HOURS,
        UNKNOWN
    }

    public static final com.palantir.magritte.explorer.jdbc.TimeUnit SECONDS =
            new com.palantir.magritte.explorer.jdbc.TimeUnit(Value.SECONDS, "SECONDS");

    public static final com.palantir.magritte.explorer.jdbc.TimeUnit MINUTES =
            new com.palantir.magritte.explorer.jdbc.TimeUnit(Value.MINUTES, "MINUTES");

    public static final com.palantir.magritte.explorer.jdbc.TimeUnit HOURS =
            new com.palantir.magritte.explorer.jdbc.TimeUnit(Value.HOURS, "HOURS");

    /**
     * Holds only the known constants, in declaration order, and cannot be modified; unknown values
     * are never added.
     */
    private static final List<com.palantir.magritte.explorer.jdbc.TimeUnit> VALUES =
            Collections.unmodifiableList(Arrays.asList(
                    com.palantir.magritte.explorer.jdbc.TimeUnit.SECONDS,
                    com.palantir.magritte.explorer.jdbc.TimeUnit.MINUTES,
                    com.palantir.magritte.explorer.jdbc.TimeUnit.HOURS));
}
