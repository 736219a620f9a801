/*
 * Models a run's status name as an open enumeration with two known values, QUEUED and RUNNING,
 * plus an UNKNOWN form that keeps any other string so unfamiliar statuses survive reading and
 * writing. Jackson builds instances through valueOf and writes them through toString. Code
 * branches on a value either by switching on get or by passing a Visitor to accept. A staged
 * builder assembles that Visitor and asks for the queued handler, then the running handler, then
 * an unknown-case handler, before build returns it.
 */
package com.palantir.magritte.taskworker.run.status.api;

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
public final class RunStatusName {
    /**
     * The known constants are singletons; valueOf hands back these exact instances.
     */
    public static final RunStatusName QUEUED = new RunStatusName(Value.QUEUED, "QUEUED");

    public static final RunStatusName RUNNING = new RunStatusName(Value.RUNNING, "RUNNING");

    /**
     * Holds only the two known constants, in declaration order; UNKNOWN instances are never added.
     */
    private static final List<RunStatusName> values =
            Collections.unmodifiableList(Arrays.asList(RunStatusName.QUEUED, RunStatusName.RUNNING));

    private final Value value;

    private final String string;

    private RunStatusName(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return this.value;
    }

    @JsonValue
    @Override
    public String toString() {
        return this.string;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // For example, calling valueOf("paused") twice gives two objects that both hold "PAUSED",
        // and they are equal through the string branch, while QUEUED equals only itself. hashCode
        // hashes the same string, which keeps it consistent with this method.
        return this == other
                || (this.value == Value.UNKNOWN && other instanceof RunStatusName
                        && this.string.equals(((RunStatusName) other).string));
    }

    @Override
    public int hashCode() {
        return this.string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static RunStatusName valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // For example, "Running" upper-cases to "RUNNING" and returns the RUNNING constant, while
        // "done" becomes a new UNKNOWN instance whose toString is "DONE". Locale.ROOT avoids
        // locale-specific case rules.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "QUEUED":
                return QUEUED;
            case "RUNNING":
                return RUNNING;
            default:
                return new RunStatusName(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(Visitor<T> visitor) {
        // Each known Value has its own branch. UNKNOWN and the default branch both pass the stored
        // upper-cased string to visitUnknown.
        switch (this.value) {
            case QUEUED:
                return visitor.visitQueued();
            case RUNNING:
                return visitor.visitRunning();
            case UNKNOWN:
            default:
                return visitor.visitUnknown(this.string);
        }
    }

    public static List<RunStatusName> values() {
        return values;
    }

    public enum Value {
        QUEUED,
        RUNNING,
        UNKNOWN
    }

    public interface Visitor<T> {
        T visitQueued();

        T visitRunning();

        T visitUnknown(String unknownType);

        /**
         * Returns the builder typed as its first stage, so visitQueued is the only method that can
         * be called first.
         */
        static <T> QueuedStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    private static final class VisitorBuilder<T>
            implements QueuedStageVisitorBuilder<T>,
                    RunningStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        /**
         * The handlers stay null until their stage is reached. Because the stages are ordered,
         * build can only be reached after all three have been set.
         */
        private Supplier<T> queuedVisitor;

        private Supplier<T> runningVisitor;

        private Function<@Safe String, T> unknownVisitor;

        private VisitorBuilder() {}

        @Override
        public RunningStageVisitorBuilder<T> visitQueued(@Nonnull Supplier<T> queuedVisitor) {
            Preconditions.checkNotNull(queuedVisitor, "queuedVisitor cannot be null");
            this.queuedVisitor = queuedVisitor;
            // Returning this typed as the next stage moves the caller forward; the same object
            // serves every stage.
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitRunning(@Nonnull Supplier<T> runningVisitor) {
            Preconditions.checkNotNull(runningVisitor, "runningVisitor cannot be null");
            this.runningVisitor = runningVisitor;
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
            // The throw happens when visitUnknown is called on the built visitor, and it carries
            // the unrecognised string as a SafeArg.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'RunStatusName' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Locals capture the handlers at build time, so the returned visitor does not read the
            // builder's fields afterwards.
            Supplier<T> queuedVisitor = this.queuedVisitor;
            Supplier<T> runningVisitor = this.runningVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            return new Visitor<T>() {
                @Override
                public T visitQueued() {
                    return queuedVisitor.get();
                }

                @Override
                public T visitRunning() {
                    return runningVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The stage of the builder where the [queued] case can be specified.
     */
    public interface QueuedStageVisitorBuilder<T> {
        RunningStageVisitorBuilder<T> visitQueued(@Nonnull Supplier<T> queuedVisitor);
    }

    /**
     * The stage of the builder where the [running] case can be specified.
     */
    public interface RunningStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitRunning(@Nonnull Supplier<T> runningVisitor);
    }

    /**
     * The stage of the builder where behaviour for unrecognized types must be specified.
     */
    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * The stage of the builder where the builder can be built.
     */
    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }
}
