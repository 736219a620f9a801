/*
 * Wraps a delete outcome as an open enum. Three shared constants cover the known codes, and any
 * other string becomes a new UNKNOWN-valued instance that keeps its upper-cased text. Jackson
 * reads codes through valueOf and writes them through toString, so an unrecognized code
 * round-trips instead of failing. accept dispatches each instance to a Visitor. A staged builder
 * assembles a Visitor by demanding handlers in the fixed order failure, not found, success,
 * unknown before build is reachable.
 */
package com.palantir.magritte.delete.callback.api;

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
public final class DeleteResultCode {
    /**
     * Each constant's string is its enum name, so these serialize as "FAILURE", "NOT_FOUND" and
     * "SUCCESS".
     */
    public static final DeleteResultCode FAILURE = new DeleteResultCode(Value.FAILURE, Value.FAILURE.toString());

    public static final DeleteResultCode NOT_FOUND = new DeleteResultCode(Value.NOT_FOUND, Value.NOT_FOUND.toString());

    public static final DeleteResultCode SUCCESS = new DeleteResultCode(Value.SUCCESS, Value.SUCCESS.toString());

    /**
     * Lists only the three known constants; instances made for unknown codes are never added.
     */
    private static final List<DeleteResultCode> values = Collections.unmodifiableList(
            Arrays.asList(FAILURE, NOT_FOUND, SUCCESS));

    /**
     * UNKNOWN for any code valueOf did not recognize, and string then holds the upper-cased input.
     */
    private final DeleteResultCode.Value value;
    private final String string;

    private DeleteResultCode(DeleteResultCode.Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public DeleteResultCode.Value get() {
        return value;
    }

    /**
     * Returns the same value as {@link #get} except for unknown values.
     */
    @JsonValue
    @Override
    public String toString() {
        return string;
    }

    /**
     * Known constants are equal only to themselves, since valueOf hands out the shared instances
     * for them. Unknown codes compare by text: valueOf("x") and valueOf("X") both hold "X" and are
     * equal. An unknown never equals a known constant, because its text can never match a known
     * name.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            return value == Value.UNKNOWN
                    && other instanceof DeleteResultCode
                    && string.equals(((DeleteResultCode) other).string);
        }
    }

    @Override
    public int hashCode() {
        // Hashing the string agrees with equals in both cases, since equal unknown codes share
        // their text.
        return string.hashCode();
    }

    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING)
    public static DeleteResultCode valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps upper-casing independent of the default locale, and it makes matching
        // case-insensitive: "not_found" returns NOT_FOUND.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "FAILURE": return FAILURE;
            case "NOT_FOUND": return NOT_FOUND;
            case "SUCCESS": return SUCCESS;
            default:
        }
        // Unrecognized text is kept rather than rejected: "pending" yields an UNKNOWN code whose
        // toString is "PENDING".
        return new DeleteResultCode(Value.UNKNOWN, upperCasedValue);
    }

    /**
     * Visitor interface that takes zero or more parameters
     * and returns a value of type {@code <T>}.
     */
    @SuppressWarnings("checkstyle:OneMethodPerLine")
    public interface Visitor<T> {
        T visitFailure();
        T visitNotFound();
        T visitSuccess();
        T visitUnknown(String unknownType);

        /**
         * Starts the staged chain; each step returns the next stage's interface, so handlers must
         * be given in order and all before build.
         */
        static <T> FailureStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /** Transforms this object into an instance of type {@code <T>} using {@code visitor}. */
    public <T> T accept(Visitor<T> visitor) {
        // UNKNOWN falls through to the default branch, which passes the kept text to visitUnknown.
        switch (value) {
            case FAILURE: return visitor.visitFailure();
            case NOT_FOUND: return visitor.visitNotFound();
            case SUCCESS: return visitor.visitSuccess();

            default:
        }
        return visitor.visitUnknown(string);
    }

    @SuppressWarnings({"checkstyle:OneMethodPerLine", "checkstyle:RedundantModifier"})
    public interface FailureStageVisitorBuilder<T> {
        NotFoundStageVisitorBuilder<T> visitFailure(@Nonnull Supplier<T> failureVisitor);
    }

    @SuppressWarnings({"checkstyle:OneMethodPerLine", "checkstyle:RedundantModifier"})
    public interface NotFoundStageVisitorBuilder<T> {
        SuccessStageVisitorBuilder<T> visitNotFound(@Nonnull Supplier<T> notFoundVisitor);
    }

    @SuppressWarnings({"checkstyle:OneMethodPerLine", "checkstyle:RedundantModifier"})
    public interface SuccessStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitSuccess(@Nonnull Supplier<T> successVisitor);
    }

    @SuppressWarnings({"checkstyle:OneMethodPerLine", "checkstyle:RedundantModifier"})
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);
        // Alternative to visitUnknown for callers that treat any unrecognized code as an error.
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    @SuppressWarnings({"checkstyle:OneMethodPerLine", "checkstyle:RedundantModifier"})
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * One mutable object serves as every stage, returning itself typed as the next stage so the
     * compiler enforces the order.
     */
    private static final class VisitorBuilder<T> implements
            FailureStageVisitorBuilder<T>,
            NotFoundStageVisitorBuilder<T>,
            SuccessStageVisitorBuilder<T>,
            UnknownStageVisitorBuilder<T>,
            Completed_StageVisitorBuilder<T>
    {
        private Supplier<T> failureVisitor;
        private Supplier<T> notFoundVisitor;
        private Supplier<T> successVisitor;
        private Function<@Safe String, T> unknownVisitor;

        @Override
        public NotFoundStageVisitorBuilder<T> visitFailure(@Nonnull Supplier<T> failureVisitor) {
            this.failureVisitor = Preconditions.checkNotNull(failureVisitor, "failureVisitor cannot be null");
            return this;
        }

        @Override
        public SuccessStageVisitorBuilder<T> visitNotFound(@Nonnull Supplier<T> notFoundVisitor) {
            this.notFoundVisitor = Preconditions.checkNotNull(notFoundVisitor, "notFoundVisitor cannot be null");
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitSuccess(@Nonnull Supplier<T> successVisitor) {
            this.successVisitor = Preconditions.checkNotNull(successVisitor, "successVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            this.unknownVisitor = Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The exception is thrown when an unknown code is visited, not when the visitor is
            // built, and it carries the unknown text.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'DeleteResultCode' union",
                        SafeArg.of("unknownType", unknownType)
                );
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copying the handlers into locals freezes them in the built Visitor, so later calls
            // on a retained stage reference cannot change it.
            Supplier<T> failureVisitor = this.failureVisitor;
            Supplier<T> notFoundVisitor = this.notFoundVisitor;
            Supplier<T> successVisitor = this.successVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;

            return new Visitor<T>() {
                @Override
                public T visitFailure() {
                    return failureVisitor.get();
                }

                @Override
                public T visitNotFound() {
                    return notFoundVisitor.get();
                }

                @Override
                public T visitSuccess() {
                    return successVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * UNKNOWN never appears in a shared constant; it marks instances created for unrecognized
     * text.
     */
    public enum Value {
        FAILURE,
        NOT_FOUND,
        SUCCESS,
        UNKNOWN
    }

    public static List<DeleteResultCode> values() {
        return values;
    }
}
