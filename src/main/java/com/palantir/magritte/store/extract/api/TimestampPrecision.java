package com.palantir.magritte.store.extract.api;

import com.google.errorprone.annotations.Immutable;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

/**
 * Specifies the precision of timestamp columns.
 */
@Safe
@Immutable
public final class TimestampPrecision {
    /**
     * Millisecond precision.
     */
    public static final TimestampPrecision MILLISECOND =
            new TimestampPrecision(Value.MILLISECOND, "MILLISECOND");

    /**
     * Microsecond precision.
     */
    public static final TimestampPrecision MICROSECOND =
            new TimestampPrecision(Value.MICROSECOND, "MICROSECOND");

    /**
     * UNKNOWN marks a value read from a string that is not one of the listed constants.
     */
    private final TimestampPrecision.Value value;

    /**
     * Holds the upper-cased form of the name. It is used for JSON output, for toString() and as
     * the basis of hashCode().
     */
    private final String string;

    private TimestampPrecision(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public TimestampPrecision.Value get() {
        return this.value;
    }

    @Override
    @com.fasterxml.jackson.annotation.JsonValue
    public String toString() {
        return this.string;
    }

    /**
     * Returns {@code true} if the given object is also an instance of {@link TimestampPrecision}
     * and equals to this object. {@link TimestampPrecision} is not intended to be subclassed.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (this.value == TimestampPrecision.Value.UNKNOWN
                && other instanceof TimestampPrecision
                && this.string.equals(((TimestampPrecision) other).string));
    }

    @Override
    public int hashCode() {
        // Hashes only the string, so a known constant and an unknown value with the same text
        // share a hash.
        return this.string.hashCode();
    }

    /**
     * Parses a {@link TimestampPrecision} instance from its {@link #toString String} representation.
     */
    @com.fasterxml.jackson.annotation.JsonCreator(mode = com.fasterxml.jackson.annotation.JsonCreator.Mode.DELEGATING)
    public static TimestampPrecision valueOf(@javax.annotation.Nonnull @Safe String value) {
        com.palantir.logsafe.Preconditions.checkNotNull(value, "value cannot be null");
        String upperCasedValue = value.toUpperCase(Locale.ROOT);

        switch (upperCasedValue) {
            case "MILLISECOND":
                return TimestampPrecision.MILLISECOND;
            case "MICROSECOND":
                return TimestampPrecision.MICROSECOND;
            default:
                // Unrecognized input is kept rather than rejected. For example, "nanosecond"
                // becomes UNKNOWN with the text "NANOSECOND", so it can round-trip through JSON
                // unchanged.
                return new TimestampPrecision(TimestampPrecision.Value.UNKNOWN, upperCasedValue);
        }
    }

    /**
     * A visitor-like interface for {@link TimestampPrecision}.
     */
    public interface Visitor<T> {
        T visitMillisecond();

        T visitMicrosecond();

        T visitUnknown(String unknownType);

        /**
         * Constructs a new visitor builder.
         */
        static <T> MillisecondStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * Staged builder for {@link Visitor}.
     */
    private static final class VisitorBuilder<T>
            implements MillisecondStageVisitorBuilder<T>,
                    MicrosecondStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private java.util.function.Supplier<T> millisecondVisitor;

        private java.util.function.Supplier<T> microsecondVisitor;

        private java.util.function.Function<@Safe String, T> unknownVisitor;

        /**
         * Set the visitor to be called when this union has type {@code millisecond}.
         *
         * <p>Note that the visitor is a {@link Supplier} so work is done lazily.
         *
         * @param millisecondVisitor The visitor to call when this union has the {@code millisecond} type.
         */
        @Override
        public MicrosecondStageVisitorBuilder<T> visitMillisecond(
                @javax.annotation.Nonnull java.util.function.Supplier<T> millisecondVisitor) {
            this.millisecondVisitor = com.palantir.logsafe.Preconditions.checkNotNull(
                    millisecondVisitor, "millisecondVisitor cannot be null");
            return this;
        }

        /**
         * Set the visitor to be called when this union has type {@code microsecond}.
         *
         * <p>Note that the visitor is a {@link Supplier} so work is done lazily.
         *
         * @param microsecondVisitor The visitor to call when this union has the {@code microsecond} type.
         */
        @Override
        public UnknownStageVisitorBuilder<T> visitMicrosecond(
                @javax.annotation.Nonnull java.util.function.Supplier<T> microsecondVisitor) {
            this.microsecondVisitor = com.palantir.logsafe.Preconditions.checkNotNull(
                    microsecondVisitor, "microsecondVisitor cannot be null");
            return this;
        }

        /**
         * Set the visitor to be called when this union has an unknown type.
         *
         * <p>Callers of {@link TimestampPrecision#accept(Visitor)} must handle the case where this union was
         * produced by a newer version of the schema and has a type that is unknown to caller. The visitor function
         * provided here will be called in such scenarios.
         *
         * @param unknownVisitor The visitor to call when this union has an unknown type.
         */
        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(
                @javax.annotation.Nonnull Function<@Safe String, T> unknownVisitor) {
            this.unknownVisitor = com.palantir.logsafe.Preconditions.checkNotNull(
                    unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        /**
         * Configure this visitor to throw when encountering an unknown type.
         *
         * <p>Callers of {@link TimestampPrecision#accept(Visitor)} must handle the case where this union was
         * produced by a newer version of the schema and has a type that is unknown to caller.
         */
        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Unknown values raise an exception that names the unrecognized text, instead of
            // returning a result.
            this.unknownVisitor = (String unknownType) -> {
            	throw new SafeIllegalArgumentException("Unknown variant of the 'TimestampPrecision' union",
            			SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The handlers are copied into locals, so the returned Visitor is fixed at build time.
            // Calling a setter on the builder afterwards does not change it.
            final java.util.function.Supplier<T> millisecondVisitor = this.millisecondVisitor;

            final java.util.function.Supplier<T> microsecondVisitor = this.microsecondVisitor;

            final java.util.function.Function<@Safe String, T> unknownVisitor = this.unknownVisitor;

            return new Visitor<T>() {
                @Override
                public T visitMillisecond() {
                    return millisecondVisitor.get();
                }

                @Override
                public T visitMicrosecond() {
                    return microsecondVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * A builder interface that requires you to visit {@code millisecond} and {@code microsecond}.
     */
    public interface MillisecondStageVisitorBuilder<T> {
        MicrosecondStageVisitorBuilder<T> visitMillisecond(
                @javax.annotation.Nonnull java.util.function.Supplier<T> millisecondVisitor);
    }

    /**
     * A builder interface that requires you to visit {@code microsecond}.
     */
    public interface MicrosecondStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitMicrosecond(
                @javax.annotation.Nonnull java.util.function.Supplier<T> microsecondVisitor);
    }

    /**
     * A builder interface that requires you to finish the visitor chain by handling unknowns.
     */
    public interface UnknownStageVisitorBuilder<T> {
        /**
         * Sets the visitor called when this encounters a type that is unknown to your version of the library.
         */
        Completed_StageVisitorBuilder<T> visitUnknown(
                @javax.annotation.Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * Configure this visitor to throw when encountering an unknown type.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * A visitor builder interface that can be used to build a {@link Visitor}.
     */
    public interface Completed_StageVisitorBuilder<T> {
        /**
         * Build a {@link Visitor} that, when visited, will call the corresponding {@code visit*()} callback for
         * this union's variants.
         */
        Visitor<T> build();
    }

    /**
     * UNKNOWN and any other Value both go to visitUnknown and pass the stored string.
     */
    public <T> T accept(TimestampPrecision.Visitor<T> visitor) {
        switch (this.value) {
            case MILLISECOND:
                return visitor.visitMillisecond();
            case MICROSECOND:
                return visitor.visitMicrosecond();
            case UNKNOWN:
            default:
                return visitor.visitUnknown(this.string);
        }
    }

    /**
     * Lists only the known constants. UNKNOWN instances are never included, and the list cannot be
     * modified.
     */
    private static final List<TimestampPrecision> values = Collections.unmodifiableList(
                Arrays.asList(
                    TimestampPrecision.MILLISECOND,
                    TimestampPrecision.MICROSECOND));

    public static List<TimestampPrecision> values() {
        return values;
    }

    public enum Value {
        MILLISECOND,

        MICROSECOND,

        UNKNOWN
    }
}
