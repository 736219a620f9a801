/*
 * Represents a time unit that is either one of three known units or an arbitrary unrecognised
 * string, so JSON carrying a new unit name still deserializes. Jackson builds instances through
 * valueOf and writes them back as their string via toString. Known names map to shared constants,
 * and anything else becomes a fresh UNKNOWN instance that keeps the upper-cased text. Callers
 * branch on the unit with get() or by passing a Visitor to accept, and the staged builder
 * assembles such a Visitor from one lambda per case, in a fixed order ending with build.
 */
package com.palantir.magritte.coordinator.api.explorer;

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

@Safe
@Immutable
public final class TimeUnit {
    public static final TimeUnit SECONDS = new TimeUnit(Value.SECONDS, "SECONDS");

    public static final TimeUnit MINUTES = new TimeUnit(Value.MINUTES, "MINUTES");

    public static final TimeUnit HOURS = new TimeUnit(Value.HOURS, "HOURS");

    /**
     * Holds only the three known constants; UNKNOWN instances made by valueOf are never added
     * here.
     */
    private static final List<TimeUnit> values =
            Collections.unmodifiableList(Arrays.asList(SECONDS, MINUTES, HOURS));

    private final Value value;

    /**
     * The upper-cased name used for JSON output, hashing and equality of UNKNOWN instances; for
     * the known constants it matches the Value name.
     */
    private final String string;

    private TimeUnit(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return value;
    }

    @JsonValue
    @Override
    public String toString() {
        return string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known units are singletons, so identity is enough for them. UNKNOWN instances are
        // created anew on each valueOf call, so two of them are equal when their strings match:
        // valueOf("days") equals valueOf("DAYS") because both hold "DAYS". A known constant never
        // equals an UNKNOWN instance, because valueOf never makes an UNKNOWN with a known name.
        return this == other
                || (value == Value.UNKNOWN && other instanceof TimeUnit && string.equals(((TimeUnit) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing by string keeps hashCode consistent with equals for both kinds of instance.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    @SuppressWarnings("CyclomaticComplexity")
    public static TimeUnit valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");

        // Locale.ROOT keeps the conversion independent of the default locale, so "seconds" maps to
        // SECONDS on every system and the stored unknown text is the same everywhere.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);

        switch (upperCasedValue) {
            case "SECONDS":
                return SECONDS;
            case "MINUTES":
                return MINUTES;
            case "HOURS":
                return HOURS;
            default:
                // Unrecognised input is kept rather than rejected, so serializing the result
                // writes back the upper-cased form; "weeks" is written as "WEEKS".
                return new TimeUnit(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // The default branch catches UNKNOWN and hands the visitor the preserved string.
        switch (value) {
            case SECONDS:
                return visitor.visitSeconds();
            case MINUTES:
                return visitor.visitMinutes();
            case HOURS:
                return visitor.visitHours();
            default:
                return visitor.visitUnknown(string);
        }
    }

    public static List<TimeUnit> values() {
        return values;
    }

    public enum Value {
        SECONDS,
        MINUTES,
        HOURS,
        UNKNOWN
    }

    /**
     * Has one method per known unit plus a fallback that receives the unrecognised name; accept
     * calls exactly one of them.
     */
    public interface Visitor<T> {
        T visitSeconds();

        T visitMinutes();

        T visitHours();

        T visitUnknown(String unknownType);

        /**
         * Starts the staged builder. Each stage interface exposes only the next setter, so the
         * compiler enforces the order seconds, minutes, hours, unknown handling, build.
         */
        static <T> SecondsStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * One mutable object implements every stage and returns itself from each setter, so the stage
     * types only narrow what the caller may call next.
     */
    private static final class VisitorBuilder<T>
            implements SecondsStageVisitorBuilder<T>,
                    MinutesStageVisitorBuilder<T>,
                    HoursStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> secondsVisitor;

        private Supplier<T> minutesVisitor;

        private Supplier<T> hoursVisitor;

        private Function<@Safe String, T> unknownVisitor;

        private VisitorBuilder() {}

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
        public Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The lambda throws when it is invoked, not here. Building succeeds, and the
            // exception, carrying the unknown name as a safe argument, surfaces only when accept
            // meets an UNKNOWN value.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'TimeUnit' union",
                        SafeArg.of("unknownType", unknownType));
            };

            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the fields into locals means the returned visitor captures the values
            // present at this moment; later setter calls through a retained earlier stage
            // reference do not change it.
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

    @SuppressWarnings({"UnusedMethod", "UnusedVariable"})
    public interface SecondsStageVisitorBuilder<T> {
        MinutesStageVisitorBuilder<T> visitSeconds(@Nonnull Supplier<T> secondsVisitor);
    }

    @SuppressWarnings({"UnusedMethod", "UnusedVariable"})
    public interface MinutesStageVisitorBuilder<T> {
        HoursStageVisitorBuilder<T> visitMinutes(@Nonnull Supplier<T> minutesVisitor);
    }

    @SuppressWarnings({"UnusedMethod", "UnusedVariable"})
    public interface HoursStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitHours(@Nonnull Supplier<T> hoursVisitor);
    }

    @SuppressWarnings({"UnusedMethod", "UnusedVariable"})
    public interface UnknownStageVisitorBuilder<T> {
        /**
         * Sets the visitor called when an unknown type of union is encountered,
         * i.e. if an unexpected type is encountered during deserialization.
         *
         * <p>Calling this method or {@link #throwOnUnknown} is required before calling {@link #build}.
         */
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * Sets a visitor that will throw an {@link SafeIllegalArgumentException} with the
         * type name attached as a safe arg in case an unexpected type of union is encountered during deserialization.
         *
         * <p>Calling this method or {@link #visitUnknown} is required before calling {@link #build}.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    @SuppressWarnings("UnusedMethod")
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
