/*
 * Models a restart timing as a small closed set of named values that still tolerates names it does
 * not recognize. valueOf maps a case-insensitive string to one of the two shared constants, or
 * wraps any other string in a fresh instance tagged UNKNOWN. toString returns the stored name,
 * which Jackson uses as the JSON form, so an unrecognized name round-trips in upper case. Callers
 * branch on the value either through get() or through accept, which dispatches to a Visitor. The
 * staged builder assembles such a visitor from lambdas and requires each handler in a fixed order
 * before build is reachable.
 */
package com.palantir.magritte.bootvisor.config;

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
 * Whether or not to wait for jobs to finish before restarting the agent
 */
@Safe
@Immutable
public final class AgentRestartRequestTiming {
    /**
     * Selects the branch in accept; it is UNKNOWN for every instance that is not one of the two
     * constants.
     */
    private final AgentRestartRequestTiming.Value value;
    /**
     * Upper-cased name; it is the only state equals compares and hashCode hashes, and it is
     * returned verbatim as the serialized form.
     */
    private final String string;

    private AgentRestartRequestTiming(AgentRestartRequestTiming.Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public AgentRestartRequestTiming.Value get() {
        return value;
    }

    @JsonValue
    @Override
    public String toString() {
        return string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Each known value has exactly one instance, so identity suffices for it. Two UNKNOWN
        // instances are equal when their names match: valueOf("later") called twice yields
        // distinct objects that both hold "LATER" and compare equal.
        return this == other
                || (value == AgentRestartRequestTiming.Value.UNKNOWN
                        && other instanceof AgentRestartRequestTiming
                        && string.equals(((AgentRestartRequestTiming) other).string));
    }

    @Override
    public int hashCode() {
        // Hashing the name keeps hashCode consistent with equals for unknown instances that were
        // built separately from the same text.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AgentRestartRequestTiming valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps the upper-casing independent of the default locale, so
        // "restart_agent_immediately" resolves to the RESTART_AGENT_IMMEDIATELY constant on every
        // machine.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "RESTART_AGENT_IMMEDIATELY":
                return RESTART_AGENT_IMMEDIATELY;
            case "RESTART_AGENT_AFTER_JOBS_FINISH_RUNNING":
                return RESTART_AGENT_AFTER_JOBS_FINISH_RUNNING;
            default:
                // Each unrecognized name allocates a new instance, which keeps the upper-cased
                // text rather than the caller's original spelling.
                return new AgentRestartRequestTiming(
                        AgentRestartRequestTiming.Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // The default branch covers UNKNOWN and passes the stored name to the visitor, so the
        // caller sees what was received.
        switch (value) {
            case RESTART_AGENT_IMMEDIATELY:
                return visitor.visitRestartAgentImmediately();
            case RESTART_AGENT_AFTER_JOBS_FINISH_RUNNING:
                return visitor.visitRestartAgentAfterJobsFinishRunning();
            default:
                return visitor.visitUnknown(string);
        }
    }

    public interface Visitor<T> {
        T visitRestartAgentImmediately();

        T visitRestartAgentAfterJobsFinishRunning();

        T visitUnknown(String unknownType);

        /**
         * Entry point of the staged builder. Each stage interface exposes only the next setter, so
         * the handler for immediate, then after-jobs, then unknown must be given before build can
         * be called.
         */
        static <T> RestartAgentImmediatelyStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    /**
     * Mirrors the two constants plus UNKNOWN, so a switch over get() can cover every instance.
     */
    public enum Value {
        RESTART_AGENT_IMMEDIATELY,
        RESTART_AGENT_AFTER_JOBS_FINISH_RUNNING,
        UNKNOWN
    }

    public interface RestartAgentImmediatelyStageVisitorBuilder<T> {
        RestartAgentAfterJobsFinishRunningStageVisitorBuilder<T> visitRestartAgentImmediately(
                @Nonnull Supplier<T> visitor);
    }

    public interface RestartAgentAfterJobsFinishRunningStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitRestartAgentAfterJobsFinishRunning(
                @Nonnull Supplier<T> visitor);
    }

    /**
     * Final required stage: either supply a handler for unrecognized names or opt into
     * throwOnUnknown.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> visitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * One mutable object implements every stage and returns itself from each setter; the stage
     * types only restrict which method the caller can reach next.
     */
    private static final class VisitorBuilder<T>
            implements RestartAgentImmediatelyStageVisitorBuilder<T>,
                    RestartAgentAfterJobsFinishRunningStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> restartAgentImmediatelyVisitor;
        private Supplier<T> restartAgentAfterJobsFinishRunningVisitor;
        private Function<@Safe String, T> unknownVisitor;

        private VisitorBuilder() {}

        @Override
        public RestartAgentAfterJobsFinishRunningStageVisitorBuilder<T>
                visitRestartAgentImmediately(@Nonnull Supplier<T> visitor) {
            // A null handler is rejected here, when it is set, rather than surfacing as a
            // NullPointerException at visit time.
            Preconditions.checkNotNull(visitor, "restartAgentImmediatelyVisitor cannot be null");
            this.restartAgentImmediatelyVisitor = visitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitRestartAgentAfterJobsFinishRunning(
                @Nonnull Supplier<T> visitor) {
            Preconditions.checkNotNull(
                    visitor, "restartAgentAfterJobsFinishRunningVisitor cannot be null");
            this.restartAgentAfterJobsFinishRunningVisitor = visitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> visitor) {
            Preconditions.checkNotNull(visitor, "unknownVisitor cannot be null");
            this.unknownVisitor = visitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Installs a handler that fails on any UNKNOWN value with SafeIllegalArgumentException
            // and records the unrecognized name as a safe argument.
            this.unknownVisitor =
                    unknown -> {
                        throw new SafeIllegalArgumentException(
                                "Unknown variant of the 'AgentRestartRequestTiming' union",
                                SafeArg.of("unknownType", unknown));
                    };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // The handlers are copied into locals, so the returned visitor captures these
            // references directly instead of reading the builder's fields on each call.
            Supplier<T> restartAgentImmediatelyVisitor = this.restartAgentImmediatelyVisitor;
            Supplier<T> restartAgentAfterJobsFinishRunningVisitor =
                    this.restartAgentAfterJobsFinishRunningVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;

            return new Visitor<T>() {
                @Override
                public T visitRestartAgentImmediately() {
                    return restartAgentImmediatelyVisitor.get();
                }

                @Override
                public T visitRestartAgentAfterJobsFinishRunning() {
                    return restartAgentAfterJobsFinishRunningVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * Restarts the agent immediately, without waiting for jobs to
     * finish.
     */
    public static final AgentRestartRequestTiming RESTART_AGENT_IMMEDIATELY =
            new AgentRestartRequestTiming(
                    AgentRestartRequestTiming.Value.RESTART_AGENT_IMMEDIATELY,
                    "RESTART_AGENT_IMMEDIATELY");

    /** Restarts the agent, waiting for jobs to finish. */
    public static final AgentRestartRequestTiming RESTART_AGENT_AFTER_JOBS_FINISH_RUNNING =
            new AgentRestartRequestTiming(
                    AgentRestartRequestTiming.Value.RESTART_AGENT_AFTER_JOBS_FINISH_RUNNING,
                    "RESTART_AGENT_AFTER_JOBS_FINISH_RUNNING");

    /**
     * Must be declared after both constants: static fields initialize in textual order, so placing
     * it earlier would fill the list with nulls.
     */
    private static final List<AgentRestartRequestTiming> values =
            Collections.unmodifiableList(
                    Arrays.asList(RESTART_AGENT_IMMEDIATELY, RESTART_AGENT_AFTER_JOBS_FINISH_RUNNING));

    /**
     * Returns an unmodifiable list holding only the two known constants; UNKNOWN instances never
     * appear in it.
     */
    public static List<AgentRestartRequestTiming> values() {
        return values;
    }
}
