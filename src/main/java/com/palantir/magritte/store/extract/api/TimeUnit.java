/*
 * Models a time unit as a forward-compatible enum: SECONDS, MINUTES and HOURS are fixed
 * singletons, and any other string becomes an UNKNOWN instance that keeps its upper-cased text.
 * valueOf is the JSON creator and toString is the JSON value, so unrecognised units survive a
 * read-write round trip in upper case. accept dispatches on the internal Value to a Visitor,
 * sending the unit's text to visitUnknown for UNKNOWN values. Visitors can be assembled through a
 * staged builder that requires one handler for each variant, in a fixed order.
 */
package com.palantir.magritte.store.extract.api;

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
    /**
     * Shared instances that valueOf returns for the known names, which lets equals compare them by
     * identity.
     */
    public static final TimeUnit SECONDS = new TimeUnit(Value.SECONDS, "SECONDS");

    public static final TimeUnit MINUTES = new TimeUnit(Value.MINUTES, "MINUTES");

    public static final TimeUnit HOURS = new TimeUnit(Value.HOURS, "HOURS");

    /**
     * Lists only the three known units. UNKNOWN instances are created on demand and never appear
     * here.
     */
    private static final List<TimeUnit> values =
            Collections.unmodifiableList(Arrays.asList(SECONDS, MINUTES, HOURS));

    private final Value value;
    /**
     * The upper-cased name. It serves as the JSON form, the hash source and the payload for
     * unknown units.
     */
    private final String string;

    private TimeUnit(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return this.value;
    }

    @Override
    @JsonValue
    public String toString() {
        return this.string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Known units are equal only to themselves, because valueOf never makes a second copy of
        // them. An UNKNOWN unit equals another TimeUnit with the same string, so two calls to
        // valueOf("days") compare equal.
        return this == other
                || (this.value == Value.UNKNOWN && other instanceof TimeUnit
                        && this.string.equals(((TimeUnit) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the string agrees with equals, since equal values always share the same string.
        return this.string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static TimeUnit valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps case mapping independent of the default locale, so "hours" and "Hours"
        // both match HOURS.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "SECONDS":
                return SECONDS;
            case "MINUTES":
                return MINUTES;
            case "HOURS":
                return HOURS;
        }
        // A fresh instance on each call, for example valueOf("days") gives UNKNOWN with string
        // "DAYS".
        return new TimeUnit(Value.UNKNOWN, upperCasedValue);
    }

    public <T> T accept(Visitor<T> visitor) {
        // The default branch also routes to visitUnknown, so any Value without its own case still
        // reaches a handler.
        switch (this.value) {
            case SECONDS:
                return visitor.visitSeconds();
            case MINUTES:
                return visitor.visitMinutes();
            case HOURS:
                return visitor.visitHours();

            case UNKNOWN:
            default:
                return visitor.visitUnknown(this.string);
        }
    }

    public static List<TimeUnit> values() {
        return values;
    }

    public enum Value {
        SECONDS,
        MINUTES,
        HOURS,
        UNKNOWN,
    }

    public interface Visitor<T> {
        T visitSeconds();

        T visitMinutes();

        T visitHours();

        T visitUnknown(String unknownType);

        /**
         * Each stage interface exposes only the next step, so the compiler requires seconds, then
         * minutes, then hours, then an unknown handler before build().
         */
        static <T> SecondsStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * One mutable object plays every stage and returns itself, and the interface types limit which
     * method can be called next.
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

        @Override
        public MinutesStageVisitorBuilder<T> visitSeconds(@Nonnull Supplier<T> secondsVisitor) {
            this.secondsVisitor = Preconditions.checkNotNull(secondsVisitor, "secondsVisitor cannot be null");
            return this;
        }

        @Override
        public HoursStageVisitorBuilder<T> visitMinutes(@Nonnull Supplier<T> minutesVisitor) {
            this.minutesVisitor = Preconditions.checkNotNull(minutesVisitor, "minutesVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitHours(@Nonnull Supplier<T> hoursVisitor) {
            this.hoursVisitor = Preconditions.checkNotNull(hoursVisitor, "hoursVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // For visitors that treat an unrecognised unit as an error, the exception carries the
            // unit's string.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'TimeUnit' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals so the built Visitor keeps them even if this builder
            // is changed afterwards through an earlier stage reference.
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

    /**
     * The last stage must pick either a handler for unknown units or throwOnUnknown, so no visitor
     * is built without deciding how unknown units are handled.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
