/*
 * A status value that behaves like an enum but also accepts strings outside its known set. Three
 * known statuses are shared singleton constants. valueOf upper-cases its input and returns the
 * matching constant, or a new UNKNOWN instance that keeps the upper-cased string. toString returns
 * that string and is also the JSON form. Callers branch with get, or with accept and a Visitor,
 * which the staged builder interfaces assemble by requiring a handler for each status in a fixed
 * order before build.
 */
package com.palantir.magritte.exports.api;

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
public final class MagritteExportTransactionStatus {
    /**
     * Each known constant pairs a Value with its wire string, and valueOf returns these same
     * instances for matching input.
     */
    public static final MagritteExportTransactionStatus OPEN = new MagritteExportTransactionStatus(Value.OPEN, "OPEN");

    public static final MagritteExportTransactionStatus COMMITED =
            new MagritteExportTransactionStatus(Value.COMMITED, "COMMITED");

    public static final MagritteExportTransactionStatus ABORTED =
            new MagritteExportTransactionStatus(Value.ABORTED, "ABORTED");

    /**
     * Lists only the known constants; unknown statuses created by valueOf are never included.
     */
    private static final List<MagritteExportTransactionStatus> values =
            Collections.unmodifiableList(Arrays.asList(OPEN, COMMITED, ABORTED));

    private final Value value;
    private final String string;

    private MagritteExportTransactionStatus(Value value, String string) {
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

    /**
     * Known values are singletons and compare by identity; unknown values compare by their string.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        // Two separate valueOf("pending") calls give two distinct objects that are equal, because
        // both are UNKNOWN with the string "PENDING".
        return this == other
                || (this.value == Value.UNKNOWN
                        && other instanceof MagritteExportTransactionStatus
                        && this.string.equals(((MagritteExportTransactionStatus) other).string));
    }

    @Override
    public int hashCode() {
        // The hash is based on the string, so equal unknown instances hash the same, and each
        // constant hashes consistently.
        return this.string.hashCode();
    }

    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING)
    public static MagritteExportTransactionStatus valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps upper-casing independent of the default locale. "open" and "Open" both
        // map to OPEN, and an unknown "pending" is kept as, and serialized back as, "PENDING".
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "OPEN":
                return OPEN;
            case "COMMITED":
                return COMMITED;
            case "ABORTED":
                return ABORTED;
            default:
                return new MagritteExportTransactionStatus(Value.UNKNOWN, upperCasedValue);
        }
    }

    /**
     * Dispatches on Value. UNKNOWN falls to the default branch, which passes the stored string to
     * visitUnknown.
     */
    public <T> T accept(Visitor<T> visitor) {
        switch (this.value) {
            case OPEN:
                return visitor.visitOpen();
            case COMMITED:
                return visitor.visitCommited();
            case ABORTED:
                return visitor.visitAborted();
            default:
                return visitor.visitUnknown(this.string);
        }
    }

    public static List<MagritteExportTransactionStatus> values() {
        return values;
    }

    public enum Value {
        OPEN,
        COMMITED,
        ABORTED,
        /** An unknown value. */
        UNKNOWN;
    }

    /**
     * A visitor to implement custom logic for each variant of a union. Unknown variants of
     * the union are passed to the {@link #visitUnknown(String)} method as a string value.
     */
    public interface Visitor<T> {
        T visitOpen();

        T visitCommited();

        T visitAborted();

        /** An extension point for unknown variants of {@link MagritteExportTransactionStatus}. */
        T visitUnknown(String unknownType);

        /**
         * Each stage interface returns the next one, so the compiler enforces the order open,
         * commited, aborted, unknown before build is reachable.
         */
        static <T> OpenStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    public interface OpenStageVisitorBuilder<T> {
        CommitedStageVisitorBuilder<T> visitOpen(@Nonnull Supplier<T> openVisitor);
    }

    public interface CommitedStageVisitorBuilder<T> {
        AbortedStageVisitorBuilder<T> visitCommited(@Nonnull Supplier<T> commitedVisitor);
    }

    public interface AbortedStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitAborted(@Nonnull Supplier<T> abortedVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        /** An extension point for unknown variants of {@link MagritteExportTransactionStatus}. */
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * An extension point for unknown variants of {@link MagritteExportTransactionStatus} that throws
         * a {@link SafeIllegalArgumentException}.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * One mutable object implements every stage, and each stage method stores its handler and
     * returns this as the next stage's type.
     */
    private static final class VisitorBuilder<T>
            implements OpenStageVisitorBuilder<T>, CommitedStageVisitorBuilder<T>, AbortedStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Supplier<T> openVisitor;
        private Supplier<T> commitedVisitor;
        private Supplier<T> abortedVisitor;
        private Function<@Safe String, T> unknownVisitor;

        private VisitorBuilder() {}

        @Override
        public CommitedStageVisitorBuilder<T> visitOpen(@Nonnull Supplier<T> openVisitor) {
            this.openVisitor = Preconditions.checkNotNull(openVisitor, "openVisitor cannot be null");
            return this;
        }

        @Override
        public AbortedStageVisitorBuilder<T> visitCommited(@Nonnull Supplier<T> commitedVisitor) {
            this.commitedVisitor = Preconditions.checkNotNull(commitedVisitor, "commitedVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitAborted(@Nonnull Supplier<T> abortedVisitor) {
            this.abortedVisitor = Preconditions.checkNotNull(abortedVisitor, "abortedVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // The handler is checked for null before it is wrapped and stored, so a null argument
            // fails here rather than later during a visit.
            this.unknownVisitor = (string) -> unknownVisitor.apply(string);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Installs a handler that throws on any unknown status and reports the unknown string
            // as a safe argument.
            this.unknownVisitor =
                    unknownType -> {
                        throw new SafeIllegalArgumentException(
                                "Unknown variant of the 'MagritteExportTransactionStatus' union",
                                SafeArg.of("unknownType", unknownType));
                    };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals, so the returned Visitor holds them directly instead
            // of reading the builder's fields.
            Supplier<T> openVisitor = this.openVisitor;
            Supplier<T> commitedVisitor = this.commitedVisitor;
            Supplier<T> abortedVisitor = this.abortedVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitOpen() {
                    return openVisitor.get();
                }

                @Override
                public T visitCommited() {
                    return commitedVisitor.get();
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
