/*
 * Models process statuses as an open set of values: eight shared constants stand for the known
 * statuses, and valueOf turns any other text into a new instance tagged UNKNOWN that keeps the
 * upper-cased text. Jackson deserializes a JSON string through valueOf and serializes through
 * toString, so unrecognized statuses pass through unchanged apart from case. Callers branch with
 * accept, which maps the Value tag onto one of nine Visitor methods. A staged builder assembles
 * such a Visitor from lambdas, requiring a handler for each known status in a fixed order and then
 * a choice for unknown text before build can be called.
 */
package com.palantir.magritte.bootvisor.process;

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
 * Instances carry two final fields set once in the private constructor, and each known status has
 * one shared constant below.
 */
@Safe
@Immutable
public final class BootvisorProcessStatus {
    /**
     * Known statuses are singletons; valueOf returns these same instances, which is why equals can
     * compare them by reference.
     */
    public static final BootvisorProcessStatus ACK = new BootvisorProcessStatus(Value.ACK, "ACK");
    public static final BootvisorProcessStatus RENDERED = new BootvisorProcessStatus(Value.RENDERED, "RENDERED");
    public static final BootvisorProcessStatus STARTED = new BootvisorProcessStatus(Value.STARTED, "STARTED");
    public static final BootvisorProcessStatus RUNNING = new BootvisorProcessStatus(Value.RUNNING, "RUNNING");
    public static final BootvisorProcessStatus FAILED_TO_START =
            new BootvisorProcessStatus(Value.FAILED_TO_START, "FAILED_TO_START");
    public static final BootvisorProcessStatus STOPPED = new BootvisorProcessStatus(Value.STOPPED, "STOPPED");
    public static final BootvisorProcessStatus FAILED_TO_STOP =
            new BootvisorProcessStatus(Value.FAILED_TO_STOP, "FAILED_TO_STOP");
    public static final BootvisorProcessStatus NOT_FOUND = new BootvisorProcessStatus(Value.NOT_FOUND, "NOT_FOUND");

    /**
     * Lists the eight known constants in declaration order; UNKNOWN instances from valueOf are
     * never included, and the list rejects changes.
     */
    private static final List<BootvisorProcessStatus> values = Collections.unmodifiableList(Arrays.asList(
            ACK, RENDERED, STARTED, RUNNING, FAILED_TO_START, STOPPED, FAILED_TO_STOP, NOT_FOUND));

    /**
     * Tag that accept switches on; UNKNOWN marks text that valueOf did not recognize.
     */
    private final Value value;

    /**
     * Wire text: the constant's name for known statuses, or the upper-cased input for unknown
     * ones, e.g. "paused" becomes "PAUSED".
     */
    private final String string;

    /**
     * Private, so instances come only from the constants or from valueOf.
     */
    private BootvisorProcessStatus(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    public Value get() {
        return value;
    }

    @JsonValue
    @Override
    public String toString() {
        // Jackson writes this as the JSON value, so an unknown status is emitted in upper case,
        // not in the case first received.
        return string;
    }

    public <T> T accept(Visitor<T> visitor) {
        // Example: valueOf("running").accept(v) reaches the RUNNING case and calls visitRunning,
        // while valueOf("paused").accept(v) falls to default and calls visitUnknown("PAUSED").
        switch (value) {
            case ACK:
                return visitor.visitAck();
            case RENDERED:
                return visitor.visitRendered();
            case STARTED:
                return visitor.visitStarted();
            case RUNNING:
                return visitor.visitRunning();
            case FAILED_TO_START:
                return visitor.visitFailedToStart();
            case STOPPED:
                return visitor.visitStopped();
            case FAILED_TO_STOP:
                return visitor.visitFailedToStop();
            case NOT_FOUND:
                return visitor.visitNotFound();
            default:
                return visitor.visitUnknown(string);
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // After the reference check, a known status equals nothing else; two UNKNOWN instances are
        // equal when their upper-cased text matches, so valueOf("x").equals(valueOf("X")) is true.
        return value == Value.UNKNOWN
                && other instanceof BootvisorProcessStatus
                && string.equals(((BootvisorProcessStatus) other).string);
    }

    @Override
    public int hashCode() {
        // Hashing the text is consistent with equals: equal unknowns share their text, and each
        // known singleton hashes its own name.
        return string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static BootvisorProcessStatus valueOf(@Safe @Nonnull String value) {
        // Null input fails here with an exception before any matching takes place.
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT makes the upper-casing independent of the default locale, so "Ack" and "ack"
        // both resolve to the ACK singleton.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "ACK":
                return ACK;
            case "RENDERED":
                return RENDERED;
            case "STARTED":
                return STARTED;
            case "RUNNING":
                return RUNNING;
            case "FAILED_TO_START":
                return FAILED_TO_START;
            case "STOPPED":
                return STOPPED;
            case "FAILED_TO_STOP":
                return FAILED_TO_STOP;
            case "NOT_FOUND":
                return NOT_FOUND;
            default:
                // A fresh instance is built for each unmatched input, so equality among these
                // depends on the stored text rather than identity.
                return new BootvisorProcessStatus(Value.UNKNOWN, upperCasedValue);
        }
    }

    /**
     * Returns the same shared list on every call; callers cannot modify it.
     */
    public static List<BootvisorProcessStatus> values() {
        return values;
    }

    /**
     * Visitor pattern for this BootvisorProcessStatus.
     */
    public interface Visitor<T> {
        T visitAck();

        T visitRendered();

        T visitStarted();

        T visitRunning();

        T visitFailedToStart();

        T visitStopped();

        T visitFailedToStop();

        T visitNotFound();

        /**
         * Maps unknown values as read by {@link #valueOf(String)}.
         */
        T visitUnknown(String unknownType);

        /**
         * Starts the staged chain: each stage exposes only its next setter, so handlers must be
         * supplied as ACK, RENDERED, STARTED, RUNNING, FAILED_TO_START, STOPPED, FAILED_TO_STOP,
         * NOT_FOUND, then visitUnknown or throwOnUnknown, then build.
         */
        public static <T> AckStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<T>();
        }
    }

    public interface AckStageVisitorBuilder<T> {
        RenderedStageVisitorBuilder<T> visitAck(@Nonnull Supplier<T> ackVisitor);
    }

    public interface RenderedStageVisitorBuilder<T> {
        StartedStageVisitorBuilder<T> visitRendered(@Nonnull Supplier<T> renderedVisitor);
    }

    public interface StartedStageVisitorBuilder<T> {
        RunningStageVisitorBuilder<T> visitStarted(@Nonnull Supplier<T> startedVisitor);
    }

    public interface RunningStageVisitorBuilder<T> {
        FailedToStartStageVisitorBuilder<T> visitRunning(@Nonnull Supplier<T> runningVisitor);
    }

    public interface FailedToStartStageVisitorBuilder<T> {
        StoppedStageVisitorBuilder<T> visitFailedToStart(@Nonnull Supplier<T> failedToStartVisitor);
    }

    public interface StoppedStageVisitorBuilder<T> {
        FailedToStopStageVisitorBuilder<T> visitStopped(@Nonnull Supplier<T> stoppedVisitor);
    }

    public interface FailedToStopStageVisitorBuilder<T> {
        NotFoundStageVisitorBuilder<T> visitFailedToStop(@Nonnull Supplier<T> failedToStopVisitor);
    }

    public interface NotFoundStageVisitorBuilder<T> {
        UnknownStageVisitorBuilder<T> visitNotFound(@Nonnull Supplier<T> notFoundVisitor);
    }

    public interface UnknownStageVisitorBuilder<T> {
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        Visitor<T> build();
    }

    /**
     * A single mutable object implements all ten stage interfaces; each setter stores its handler
     * and returns this, typed as the next stage. Each builder() call creates a new one.
     */
    private static final class VisitorBuilder<T>
            implements AckStageVisitorBuilder<T>,
                    RenderedStageVisitorBuilder<T>,
                    StartedStageVisitorBuilder<T>,
                    RunningStageVisitorBuilder<T>,
                    FailedToStartStageVisitorBuilder<T>,
                    StoppedStageVisitorBuilder<T>,
                    FailedToStopStageVisitorBuilder<T>,
                    NotFoundStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> ackVisitor;

        private Supplier<T> renderedVisitor;

        private Supplier<T> startedVisitor;

        private Supplier<T> runningVisitor;

        private Supplier<T> failedToStartVisitor;

        private Supplier<T> stoppedVisitor;

        private Supplier<T> failedToStopVisitor;

        private Supplier<T> notFoundVisitor;

        private Function<@Safe String, T> unknownVisitor;

        @Override
        public RenderedStageVisitorBuilder<T> visitAck(@Nonnull Supplier<T> ackVisitor) {
            // Every stage refuses a null handler, so a visitor built through the whole chain has
            // no null handler.
            Preconditions.checkNotNull(ackVisitor, "ackVisitor cannot be null");
            this.ackVisitor = ackVisitor;
            return this;
        }

        @Override
        public StartedStageVisitorBuilder<T> visitRendered(@Nonnull Supplier<T> renderedVisitor) {
            Preconditions.checkNotNull(renderedVisitor, "renderedVisitor cannot be null");
            this.renderedVisitor = renderedVisitor;
            return this;
        }

        @Override
        public RunningStageVisitorBuilder<T> visitStarted(@Nonnull Supplier<T> startedVisitor) {
            Preconditions.checkNotNull(startedVisitor, "startedVisitor cannot be null");
            this.startedVisitor = startedVisitor;
            return this;
        }

        @Override
        public FailedToStartStageVisitorBuilder<T> visitRunning(@Nonnull Supplier<T> runningVisitor) {
            Preconditions.checkNotNull(runningVisitor, "runningVisitor cannot be null");
            this.runningVisitor = runningVisitor;
            return this;
        }

        @Override
        public StoppedStageVisitorBuilder<T> visitFailedToStart(@Nonnull Supplier<T> failedToStartVisitor) {
            Preconditions.checkNotNull(failedToStartVisitor, "failedToStartVisitor cannot be null");
            this.failedToStartVisitor = failedToStartVisitor;
            return this;
        }

        @Override
        public FailedToStopStageVisitorBuilder<T> visitStopped(@Nonnull Supplier<T> stoppedVisitor) {
            Preconditions.checkNotNull(stoppedVisitor, "stoppedVisitor cannot be null");
            this.stoppedVisitor = stoppedVisitor;
            return this;
        }

        @Override
        public NotFoundStageVisitorBuilder<T> visitFailedToStop(@Nonnull Supplier<T> failedToStopVisitor) {
            Preconditions.checkNotNull(failedToStopVisitor, "failedToStopVisitor cannot be null");
            this.failedToStopVisitor = failedToStopVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitNotFound(@Nonnull Supplier<T> notFoundVisitor) {
            Preconditions.checkNotNull(notFoundVisitor, "notFoundVisitor cannot be null");
            this.notFoundVisitor = notFoundVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // Stores a lambda that passes each unknown text to the caller's function.
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Used in place of visitUnknown; the resulting visitor throws
            // SafeIllegalArgumentException, carrying the unknown text as a safe argument, whenever
            // accept reaches an UNKNOWN status.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'BootvisorProcessStatus' union",
                        SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public Visitor<T> build() {
            // Copies the handlers into locals so the anonymous visitor captures them directly and
            // holds no reference back to the builder.
            final Supplier<T> ackVisitor = this.ackVisitor;
            final Supplier<T> renderedVisitor = this.renderedVisitor;
            final Supplier<T> startedVisitor = this.startedVisitor;
            final Supplier<T> runningVisitor = this.runningVisitor;
            final Supplier<T> failedToStartVisitor = this.failedToStartVisitor;
            final Supplier<T> stoppedVisitor = this.stoppedVisitor;
            final Supplier<T> failedToStopVisitor = this.failedToStopVisitor;
            final Supplier<T> notFoundVisitor = this.notFoundVisitor;
            final Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            // Each method calls its stored handler and returns that handler's result unchanged.
            return new Visitor<T>() {
                @Override
                public T visitAck() {
                    return ackVisitor.get();
                }

                @Override
                public T visitRendered() {
                    return renderedVisitor.get();
                }

                @Override
                public T visitStarted() {
                    return startedVisitor.get();
                }

                @Override
                public T visitRunning() {
                    return runningVisitor.get();
                }

                @Override
                public T visitFailedToStart() {
                    return failedToStartVisitor.get();
                }

                @Override
                public T visitStopped() {
                    return stoppedVisitor.get();
                }

                @Override
                public T visitFailedToStop() {
                    return failedToStopVisitor.get();
                }

                @Override
                public T visitNotFound() {
                    return notFoundVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    // unknownType is the upper-cased text that valueOf stored, handed over by
                    // accept's default branch.
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * UNKNOWN has no shared constant; it only tags instances that valueOf created for text
     * matching none of the eight names.
     */
    public enum Value {
        ACK,
        RENDERED,
        STARTED,
        RUNNING,
        FAILED_TO_START,
        STOPPED,
        FAILED_TO_STOP,
        NOT_FOUND,
        UNKNOWN
    }
}
