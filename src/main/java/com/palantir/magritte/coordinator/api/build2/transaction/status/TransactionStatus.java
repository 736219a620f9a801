/*
 * Models a transaction state as a closed set of three shared constants plus an open-ended unknown
 * case, so any string, including ones not known here, can be parsed and written back as JSON.
 * valueOf upper-cases its input and returns a shared constant when it matches, otherwise a fresh
 * unknown instance that keeps the text, which toString gives back for serialization. accept
 * dispatches on the internal Value to a Visitor, and a staged builder assembles a Visitor from
 * lambdas in a fixed order, ending with a choice to handle or reject unknown values.
 */
package com.palantir.magritte.coordinator.api.build2.transaction.status;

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
 * Enumeration of possible transaction states.
 */
@Safe
@Immutable
public final class TransactionStatus {
    public static final TransactionStatus OPEN = new TransactionStatus(Value.OPEN, "OPEN");

    public static final TransactionStatus COMMITTED = new TransactionStatus(Value.COMMITTED, "COMMITTED");

    public static final TransactionStatus ABORTED = new TransactionStatus(Value.ABORTED, "ABORTED");

    /**
     * Lists the three known constants only; unknown instances made by valueOf never appear here.
     */
    private static final List<TransactionStatus> values =
            Collections.unmodifiableList(Arrays.asList(OPEN, COMMITTED, ABORTED));

    private final Value value;

    private final String string;

    private TransactionStatus(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return value;
    }

    @Override
    @JsonValue
    public String toString() {
        return string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // A known constant is equal only to itself, which works because valueOf always hands back
        // the same shared object for it; an unknown instance equals another instance holding the
        // same upper-cased text.
        return (this == other)
                || (value == Value.UNKNOWN
                        && other instanceof TransactionStatus
                        && string.equals(((TransactionStatus) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the text keeps equal unknown instances in the same bucket, and each constant's
        // text is fixed.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static TransactionStatus valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps the case mapping independent of the default locale; for example
        // "committed" becomes "COMMITTED" and returns the COMMITTED constant.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "OPEN":
                return OPEN;
            case "COMMITTED":
                return COMMITTED;
            case "ABORTED":
                return ABORTED;
            default:
                // A new object is built on each call, so unknown values must be compared with
                // equals rather than ==; the stored text is the upper-cased form, so "pending"
                // later prints as "PENDING".
                return new TransactionStatus(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Dispatch uses the Value tag rather than the text; UNKNOWN falls to the default branch
        // and the visitor receives the stored upper-cased text.
        switch (value) {
            case OPEN:
                return visitor.visitOpen();
            case COMMITTED:
                return visitor.visitCommitted();
            case ABORTED:
                return visitor.visitAborted();
            default:
                return visitor.visitUnknown(string);
        }
    }

    public static List<TransactionStatus> values() {
        return values;
    }

    public enum Value {
        OPEN,

        COMMITTED,

        ABORTED,

        UNKNOWN
    }

    public interface Visitor<T> {
        T visitOpen();

        T visitCommitted();

        T visitAborted();

        T visitUnknown(String unknownType);

        /**
         * Starts the staged chain: each stage interface exposes only the next setter, so a caller
         * must supply open, committed and aborted handlers and then choose unknown handling before
         * build becomes reachable.
         */
        public static <T> OpenStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    public interface OpenStageVisitorBuilder<T> {
        CommittedStageVisitorBuilder<T> visitOpen(@Nonnull Supplier<T> openVisitor);
    }

    public interface CommittedStageVisitorBuilder<T> {
        AbortedStageVisitorBuilder<T> visitCommitted(@Nonnull Supplier<T> committedVisitor);
    }

    public interface AbortedStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitAborted(@Nonnull Supplier<T> abortedVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * One mutable object plays every stage and returns itself, so the stage types only limit which
     * method the caller sees next; fields stay null until their stage runs.
     */
    private static final class VisitorBuilder<T>
            implements OpenStageVisitorBuilder<T>, CommittedStageVisitorBuilder<T>, AbortedStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Supplier<T> openVisitor;

        private Supplier<T> committedVisitor;

        private Supplier<T> abortedVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public CommittedStageVisitorBuilder<T> visitOpen(@Nonnull Supplier<T> openVisitor) {
            Preconditions.checkNotNull(openVisitor, "openVisitor cannot be null");
            this.openVisitor = openVisitor;
            return this;
        }

        @Override
        public AbortedStageVisitorBuilder<T> visitCommitted(@Nonnull Supplier<T> committedVisitor) {
            Preconditions.checkNotNull(committedVisitor, "committedVisitor cannot be null");
            this.committedVisitor = committedVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitAborted(@Nonnull Supplier<T> abortedVisitor) {
            Preconditions.checkNotNull(abortedVisitor, "abortedVisitor cannot be null");
            this.abortedVisitor = abortedVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // The given function is wrapped in a new lambda that forwards the unknown text
            // unchanged.
            this.unknownVisitor =
                    unknownType -> {
                        return unknownVisitor.apply(unknownType);
                    };
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Choosing this makes the built visitor throw SafeIllegalArgumentException, with the
            // unknown text as a safe argument, whenever an unrecognized status is visited.
            this.unknownVisitor =
                    unknownType -> {
                        throw new SafeIllegalArgumentException(
                                "Unknown variant of the 'TransactionStatus' union",
                                SafeArg.of("unknownType", unknownType));
                    };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the fields into locals fixes the handlers at build time, so later calls on a
            // stage reference still held by the caller do not change a visitor that was already
            // built.
            final Supplier<T> openVisitor = this.openVisitor;
            final Supplier<T> committedVisitor = this.committedVisitor;
            final Supplier<T> abortedVisitor = this.abortedVisitor;
            final Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitOpen() {
                    return openVisitor.get();
                }

                @Override
                public T visitCommitted() {
                    return committedVisitor.get();
                }

                @Override
                public T visitAborted() {
                    return abortedVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }
}
