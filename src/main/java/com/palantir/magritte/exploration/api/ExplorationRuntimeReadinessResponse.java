/*
 * Models a readiness answer as an open enum with two shared constants, READY and NOT_READY, plus
 * fresh instances tagged UNKNOWN that keep any other text. Jackson reads a JSON string through
 * valueOf and writes the stored string back through toString, so unrecognised values survive a
 * round trip. Callers branch on an instance either by switching on get() or by passing a Visitor
 * to accept. A Visitor can be assembled through the staged builder, which takes the ready,
 * not-ready and unknown handlers in that order before build can be reached.
 */
package com.palantir.magritte.exploration.api;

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
public final class ExplorationRuntimeReadinessResponse {
    public static final ExplorationRuntimeReadinessResponse READY =
            new ExplorationRuntimeReadinessResponse(Value.READY, "READY");

    public static final ExplorationRuntimeReadinessResponse NOT_READY =
            new ExplorationRuntimeReadinessResponse(Value.NOT_READY, "NOT_READY");

    /**
     * Holds only the two known constants; UNKNOWN instances never appear here, and the list cannot
     * be modified.
     */
    private static final List<ExplorationRuntimeReadinessResponse> values =
            Collections.unmodifiableList(Arrays.asList(READY, NOT_READY));

    private final Value value;

    /**
     * Upper-cased text of the value: the constant's name for READY and NOT_READY, or the caller's
     * upper-cased input for UNKNOWN. Equality, hashing and serialisation all rely on it.
     */
    private final String string;

    private ExplorationRuntimeReadinessResponse(Value value, String string) {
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
        // Known constants are singletons because valueOf always returns them, so identity suffices
        // for them. Two UNKNOWN instances compare by text, e.g. valueOf("paused") equals
        // valueOf("Paused") since both hold "PAUSED". READY or NOT_READY never equals an UNKNOWN
        // instance.
        return this == other
                || (value == Value.UNKNOWN
                        && other instanceof ExplorationRuntimeReadinessResponse
                        && string.equals(((ExplorationRuntimeReadinessResponse) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the text keeps hashCode consistent with equals, since UNKNOWN instances are
        // equal exactly when their text matches.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ExplorationRuntimeReadinessResponse valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT makes the case-insensitive match independent of the JVM's default locale; a
        // null input has already failed the check above.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "READY":
                return READY;
            case "NOT_READY":
                return NOT_READY;
            default:
                // Each call allocates a new instance for unrecognised text, so callers must
                // compare with equals rather than ==.
                return new ExplorationRuntimeReadinessResponse(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Dispatches on the Value tag, so the unknown handler receives the upper-cased text, e.g.
        // "PAUSED" for input "paused".
        switch (value) {
            case READY:
                return visitor.visitReady();
            case NOT_READY:
                return visitor.visitNotReady();
            default:
                return visitor.visitUnknown(string);
        }
    }

    public static List<ExplorationRuntimeReadinessResponse> values() {
        return values;
    }

    /**
     * Tag read by accept; UNKNOWN marks instances built from text that matched neither known
     * constant.
     */
    public enum Value {
        READY,
        NOT_READY,
        UNKNOWN
    }

    public interface Visitor<T> {
        T visitReady();

        T visitNotReady();

        T visitUnknown(String unknownType);

        static <T> ReadyStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * One mutable object serves every stage. Each setter returns this typed as the next stage
     * interface, so the compiler enforces the call order.
     */
    private static final class VisitorBuilder<T>
            implements ReadyStageVisitorBuilder<T>,
                    NotReadyStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> readyVisitor;

        private Supplier<T> notReadyVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public NotReadyStageVisitorBuilder<T> visitReady(@Nonnull Supplier<T> readyVisitor) {
            Preconditions.checkNotNull(readyVisitor, "readyVisitor cannot be null");
            this.readyVisitor = readyVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitNotReady(@Nonnull Supplier<T> notReadyVisitor) {
            Preconditions.checkNotNull(notReadyVisitor, "notReadyVisitor cannot be null");
            this.notReadyVisitor = notReadyVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The failure is deferred until an UNKNOWN value is actually visited, and the
            // unrecognised text is attached as a log argument.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ExplorationRuntimeReadinessResponse' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals so the returned Visitor keeps the ones set at build
            // time, unaffected by later calls on this builder.
            Supplier<T> readyVisitor = this.readyVisitor;
            Supplier<T> notReadyVisitor = this.notReadyVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;

            return new Visitor<T>() {
                @Override
                public T visitReady() {
                    return readyVisitor.get();
                }

                @Override
                public T visitNotReady() {
                    return notReadyVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface ReadyStageVisitorBuilder<T> {
        NotReadyStageVisitorBuilder<T> visitReady(@Nonnull Supplier<T> readyVisitor);
    }

    public interface NotReadyStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitNotReady(@Nonnull Supplier<T> notReadyVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * Alternative to visitUnknown for callers that treat any unrecognised value as an error.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
