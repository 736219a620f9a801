/*
 * Open set of reasons why service config validation did not run: two known constants, plus an
 * UNKNOWN form that carries any other string so that unrecognized input still deserializes.
 * Jackson reads it through valueOf, which upper-cases the input and maps known names to the shared
 * constants, and writes it back as the stored string through toString. Callers branch on it with
 * get, or with accept and a Visitor. A staged builder can assemble the Visitor and requires a
 * handler for each known case and a choice for unknown ones.
 */
package com.palantir.magritte.validation;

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
 * Reasons why the service config validation did not run.
 */
@Safe
@Immutable
public final class DidNotRunServiceConfigValidation {

    public static final DidNotRunServiceConfigValidation AGENT_OFFLINE =
            new DidNotRunServiceConfigValidation(Value.AGENT_OFFLINE, "AGENT_OFFLINE");

    public static final DidNotRunServiceConfigValidation AGENT_NOT_FOUND =
            new DidNotRunServiceConfigValidation(Value.AGENT_NOT_FOUND, "AGENT_NOT_FOUND");

    /**
     * The case this instance represents; UNKNOWN for any string valueOf does not recognize.
     */
    private final Value value;

    /**
     * The wire form: the constant name for known cases, or the upper-cased input for unknown ones.
     */
    private final String string;

    private DidNotRunServiceConfigValidation(Value value, String string) {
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
        // Known cases are singletons returned by valueOf, so identity is enough for them; only
        // UNKNOWN instances, created afresh on each parse, are compared by their string. For
        // example, two parses of "foo" give distinct objects that are equal because both hold
        // "FOO".
        return this == other
                || (value == Value.UNKNOWN
                        && other instanceof DidNotRunServiceConfigValidation
                        && string.equals(((DidNotRunServiceConfigValidation) other).string));
    }

    @Override
    public int hashCode() {
        // Hashes the string so that equal UNKNOWN instances share a hash.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static DidNotRunServiceConfigValidation valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps the upper-casing independent of the default locale, so "agent_offline"
        // maps to AGENT_OFFLINE under any locale.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "AGENT_OFFLINE":
                return AGENT_OFFLINE;
            case "AGENT_NOT_FOUND":
                return AGENT_NOT_FOUND;
            default:
                // Any other input becomes a new UNKNOWN instance holding the upper-cased text
                // instead of an error.
                return new DidNotRunServiceConfigValidation(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // UNKNOWN falls to the default branch, which hands the visitor the stored string so the
        // handler sees what was received.
        switch (value) {
            case AGENT_OFFLINE:
                return visitor.visitAgentOffline();
            case AGENT_NOT_FOUND:
                return visitor.visitAgentNotFound();
            default:
                return visitor.visitUnknown(string);
        }
    }

    public interface Visitor<T> {
        T visitAgentOffline();

        T visitAgentNotFound();

        /**
         * An unknown object was encountered.
         */
        T visitUnknown(String unknownType);

        /**
         * Entry point of the staged builder: each stage's return type exposes only the next
         * setter, so build is reachable only after every case has a handler.
         */
        static <T> AgentOfflineStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    public interface AgentOfflineStageVisitorBuilder<T> {
        AgentNotFoundStageVisitorBuilder<T> visitAgentOffline(@Nonnull Supplier<T> agentOfflineVisitor);
    }

    public interface AgentNotFoundStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitAgentNotFound(@Nonnull Supplier<T> agentNotFoundVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * Throws when an unknown object is encountered.
         */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * A single object implements every stage and returns itself at each step, while the interface
     * types enforce the order of calls.
     */
    private static final class VisitorBuilder<T>
            implements AgentOfflineStageVisitorBuilder<T>,
                    AgentNotFoundStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> agentOfflineVisitor;

        private Supplier<T> agentNotFoundVisitor;

        private Function<@Safe String, T> unknownVisitor;

        public AgentNotFoundStageVisitorBuilder<T> visitAgentOffline(@Nonnull Supplier<T> agentOfflineVisitor) {
            Preconditions.checkNotNull(agentOfflineVisitor, "agentOfflineVisitor cannot be null");
            this.agentOfflineVisitor = agentOfflineVisitor;
            return this;
        }

        public UnknownStageVisitorBuilder<T> visitAgentNotFound(@Nonnull Supplier<T> agentNotFoundVisitor) {
            Preconditions.checkNotNull(agentNotFoundVisitor, "agentNotFoundVisitor cannot be null");
            this.agentNotFoundVisitor = agentNotFoundVisitor;
            return this;
        }

        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // Wraps the caller's function in a lambda of the same shape.
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        /**
         * Throws when an unknown object is encountered.
         */
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Handler that fails on any unknown value and puts the received string in the
            // exception arguments.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'DidNotRunServiceConfigValidation' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        @SuppressWarnings("MustBeClosedChecker")
        public Visitor<T> build() {
            // Reads the handlers into locals captured by the returned Visitor, which then no
            // longer refers to the builder's fields.
            Supplier<T> agentOfflineVisitor = this.agentOfflineVisitor;
            Supplier<T> agentNotFoundVisitor = this.agentNotFoundVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitAgentOffline() {
                    return agentOfflineVisitor.get();
                }

                @Override
                public T visitAgentNotFound() {
                    return agentNotFoundVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public enum Value {
        AGENT_OFFLINE,
        AGENT_NOT_FOUND,
        /**
         * An unknown object was encountered.
         */
        UNKNOWN
    }

    /**
     * Holds only the two known constants; UNKNOWN instances never appear here.
     */
    private static final List<DidNotRunServiceConfigValidation> values = Collections.unmodifiableList(
            Arrays.asList(DidNotRunServiceConfigValidation.AGENT_OFFLINE, DidNotRunServiceConfigValidation.AGENT_NOT_FOUND));

    public static List<DidNotRunServiceConfigValidation> values() {
        return values;
    }
}
