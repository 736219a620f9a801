/*
 * An enum-like value that serializes as a plain string and keeps unrecognized strings instead of
 * rejecting them. valueOf upper-cases its input and maps it to the shared INSTANCE or to a new
 * UNKNOWN wrapper holding the upper-cased text. accept dispatches on the Value tag to a Visitor.
 * Visitors can be assembled through a staged builder whose interface types force visitInstance,
 * then an unknown handler, then build.
 */
package com.palantir.magritte.audit;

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
 * This event is sent when a user revokes an external replication config on the stack.
 */
@Safe
@Immutable
public final class RevokeExternalSyncTokenEvent {
    /**
     * This event is sent when a user revokes an external replication config on the stack.
     */
    public static final RevokeExternalSyncTokenEvent INSTANCE =
            new RevokeExternalSyncTokenEvent(Value.INSTANCE, "INSTANCE");

    /**
     * Lists only the known constant. Unknown values created by valueOf never appear here.
     */
    private static final List<RevokeExternalSyncTokenEvent> values =
            Collections.unmodifiableList(Arrays.asList(INSTANCE));

    private final Value value;

    /**
     * Both the serialized form and the basis of equality and hashing.
     */
    private final String string;

    private RevokeExternalSyncTokenEvent(Value value, String string) {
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
        // A known value equals only itself, since valueOf always returns the shared INSTANCE for
        // it. An UNKNOWN value equals another with the same upper-cased string, so "foo" and "FOO"
        // parsed separately are equal.
        return this == other
                || (value == Value.UNKNOWN
                        && other instanceof RevokeExternalSyncTokenEvent
                        && string.equals(((RevokeExternalSyncTokenEvent) other).string));
    }

    @Override
    public int hashCode() {
        // Based on string, so it agrees with equals for both known and unknown values.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static RevokeExternalSyncTokenEvent valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Using Locale.ROOT keeps the upper-casing independent of the default locale. For example,
        // "instance" becomes "INSTANCE" and maps to the constant, while "other" becomes an UNKNOWN
        // value with text "OTHER".
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "INSTANCE":
                return INSTANCE;
            default:
                return new RevokeExternalSyncTokenEvent(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Any tag other than INSTANCE, which here means only UNKNOWN, goes to visitUnknown with
        // the stored string.
        switch (value) {
            case INSTANCE:
                return visitor.visitInstance();
            default:
                return visitor.visitUnknown(string);
        }
    }

    public static List<RevokeExternalSyncTokenEvent> values() {
        return values;
    }

    public enum Value {
        INSTANCE,
        UNKNOWN
    }

    public interface Visitor<T> {
        T visitInstance();

        T visitUnknown(String unknownType);

        static <T> InstanceStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * A single object implements all three stage interfaces. Each step returns this typed as the
     * next stage, so callers cannot skip a handler.
     */
    private static final class VisitorBuilder<T>
            implements InstanceStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
        private Supplier<T> instanceVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public UnknownStageVisitorBuilder<T> visitInstance(@Nonnull Supplier<T> instanceVisitor) {
            Preconditions.checkNotNull(instanceVisitor, "instanceVisitor cannot be null");
            this.instanceVisitor = instanceVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // The caller's function is wrapped in a new lambda rather than stored directly, and
            // the result is the same.
            this.unknownVisitor = unknownType -> {
                return unknownVisitor.apply(unknownType);
            };
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Turns any unknown variant into an argument exception that carries the unrecognized
            // string.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'RevokeExternalSyncTokenEvent' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The handlers are copied into locals so the returned visitor keeps the functions
            // present at build time, even if the builder is changed afterwards.
            Supplier<T> instanceVisitor = this.instanceVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitInstance() {
                    return instanceVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface InstanceStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitInstance(@Nonnull Supplier<T> instanceVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
