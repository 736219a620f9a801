/*
 * Represents a process status as an open enumeration: nine named singleton constants plus an
 * UNKNOWN fallback that keeps the upper-cased input text, so unrecognized statuses still
 * round-trip through JSON. valueOf parses text case-insensitively into either a constant or a
 * fresh unknown instance. toString returns the text that Jackson writes, and accept dispatches on
 * the Value enum to a Visitor. Visitors can be written by hand or assembled with a staged builder
 * that demands a handler for each status, in a fixed order, before build() is reachable. The
 * constants are static fields declared near the end, and the values list must stay after them.
 */
package com.palantir.magritte.bootvisor.process;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@Immutable
public final class ProcessStatusV2 {
    /**
     * Discriminator read by accept. Value.UNKNOWN marks any status that is not one of the named
     * constants.
     */
    private final ProcessStatusV2.Value value;
    /**
     * Upper-case text of the status. It is the only input to toString, JSON output and hashCode,
     * and it decides equality between unknown values.
     */
    private final String string;

    /**
     * Instances come only from the constants below or from valueOf's unknown branch. That is what
     * lets equals use identity for the known statuses.
     */
    private ProcessStatusV2(ProcessStatusV2.Value value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
     * Returns Value.UNKNOWN for unrecognized text, so callers that switch on the result need to
     * handle that case.
     */
    public ProcessStatusV2.Value get() {
        return this.value;
    }

    /**
     * Jackson writes the status as this bare string. For an unknown status it is the upper-cased
     * input, so "paused" is read in and written out as "PAUSED".
     */
    @JsonValue
    @java.lang.Override
    public String toString() {
        return this.string;
    }

    /**
     * Known statuses are singletons, so identity decides equality for them. Two unknown instances
     * are equal when their text matches; for example, valueOf("paused") equals valueOf("PAUSED").
     * A known constant never equals an unknown instance, because valueOf maps all nine known names
     * to their constants.
     */
    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other
                || (this.value == Value.UNKNOWN
                        && other instanceof ProcessStatusV2
                        && this.string.equals(((ProcessStatusV2) other).string));
    }

    /**
     * Agrees with equals, since equal instances always hold the same string.
     */
    @java.lang.Override
    public int hashCode() {
        return this.string.hashCode();
    }

    /**
     * Jackson builds instances from a single JSON string through this method.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ProcessStatusV2 valueOf(@Nonnull @Safe String value) {
        com.palantir.logsafe.Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps the upper-casing independent of the default locale, so matching
        // against the case labels behaves the same on every machine.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        // For example, "Running" becomes "RUNNING" and returns the RUNNING constant itself rather
        // than a new object.
        switch (upperCasedValue) {
            case "WAITING":
                return ProcessStatusV2.WAITING;
            case "RENDERING":
                return ProcessStatusV2.RENDERING;
            case "STARTING":
                return ProcessStatusV2.STARTING;
            case "RUNNING":
                return ProcessStatusV2.RUNNING;
            case "STOPPING":
                return ProcessStatusV2.STOPPING;
            case "STOPPED":
                return ProcessStatusV2.STOPPED;
            case "FAILED_TO_START":
                return ProcessStatusV2.FAILED_TO_START;
            case "FAILED_TO_STOP":
                return ProcessStatusV2.FAILED_TO_STOP;
            case "UNKNOWN_STATUS":
                return ProcessStatusV2.UNKNOWN_STATUS;
        }
        // Any other text, including "UNKNOWN", yields a new instance instead of an exception. Its
        // string keeps the upper-cased form, so two such calls produce equal but distinct objects.
        return new ProcessStatusV2(Value.UNKNOWN, upperCasedValue);
    }

    /**
     * Visits this ProcessStatusV2. Visitors specify a corresponding action to each
     * type of result this union may store.
     *
     * @param visitor specifies which action to take for each type of result
     * @return an instance of type T corresponding to the result
     */
    public <T> T accept(ProcessStatusV2.Visitor<T> visitor) {
        // No case covers Value.UNKNOWN, so unknown instances fall out of the switch and reach
        // visitUnknown below.
        switch (this.value) {
            case WAITING:
                return visitor.visitWaiting();
            case RENDERING:
                return visitor.visitRendering();
            case STARTING:
                return visitor.visitStarting();
            case RUNNING:
                return visitor.visitRunning();
            case STOPPING:
                return visitor.visitStopping();
            case STOPPED:
                return visitor.visitStopped();
            case FAILED_TO_START:
                return visitor.visitFailedToStart();
            case FAILED_TO_STOP:
                return visitor.visitFailedToStop();
            case UNKNOWN_STATUS:
                return visitor.visitUnknownStatus();
        }
        // Passes the stored upper-cased text, so the visitor sees "PAUSED" for an input of
        // "paused".
        return visitor.visitUnknown(string);
    }

    /**
     * Holds only the nine named constants; unknown instances created by valueOf are never listed.
     * The list is unmodifiable.
     */
    public static List<ProcessStatusV2> values() {
        return ProcessStatusV2.values;
    }

    /**
     * A Visitor for {@link ProcessStatusV2} that returns a <T>.
     */
    public interface Visitor<T> {
        /**
         * Called by accept for Value.WAITING. Each no-argument method below matches one named
         * status the same way.
         */
        T visitWaiting();

        T visitRendering();

        T visitStarting();

        T visitRunning();

        T visitStopping();

        T visitStopped();

        T visitFailedToStart();

        T visitFailedToStop();

        T visitUnknownStatus();

        /**
         * Receives the upper-cased text of a status that is not one of the named constants.
         */
        T visitUnknown(String unknownType);

        /**
         * Starts the staged chain. Handlers go in the order of the methods above, then
         * visitUnknown or throwOnUnknown, then build. Each stage type exposes only the next call,
         * so skipping a handler or changing the order does not compile.
         */
        static <T> WaitingStageVisitorBuilder<T> builder() {
            return new VisitorBuilder<>();
        }
    }

    /**
     * UNKNOWN_STATUS is a named status parsed from the text "UNKNOWN_STATUS". UNKNOWN is the
     * catch-all for unrecognized text and has no constant of its own.
     */
    public enum Value {
        WAITING,
        RENDERING,
        STARTING,
        RUNNING,
        STOPPING,
        STOPPED,
        FAILED_TO_START,
        FAILED_TO_STOP,
        UNKNOWN_STATUS,
        UNKNOWN;
    }

    /**
     * One mutable object implements every stage interface. Each step stores one handler and
     * returns this, typed as the next stage, so the whole chain mutates a single instance.
     */
    private static final class VisitorBuilder<T>
            implements ProcessStatusV2.WaitingStageVisitorBuilder<T>,
                    ProcessStatusV2.RenderingStageVisitorBuilder<T>,
                    ProcessStatusV2.StartingStageVisitorBuilder<T>,
                    ProcessStatusV2.RunningStageVisitorBuilder<T>,
                    ProcessStatusV2.StoppingStageVisitorBuilder<T>,
                    ProcessStatusV2.StoppedStageVisitorBuilder<T>,
                    ProcessStatusV2.FailedToStartStageVisitorBuilder<T>,
                    ProcessStatusV2.FailedToStopStageVisitorBuilder<T>,
                    ProcessStatusV2.UnknownStatusStageVisitorBuilder<T>,
                    ProcessStatusV2.UnknownStageVisitorBuilder<T>,
                    ProcessStatusV2.Completed_StageVisitorBuilder<T> {
        /**
         * Handlers for the named statuses take no input, because the status alone identifies the
         * case.
         */
        private Supplier<T> waitingVisitor;
        private Supplier<T> renderingVisitor;
        private Supplier<T> startingVisitor;
        private Supplier<T> runningVisitor;
        private Supplier<T> stoppingVisitor;
        private Supplier<T> stoppedVisitor;
        private Supplier<T> failedToStartVisitor;
        private Supplier<T> failedToStopVisitor;
        private Supplier<T> unknownStatusVisitor;
        /**
         * The unknown handler takes the status text so it can act on the unrecognized value.
         */
        private Function<@Safe String, T> unknownVisitor;

        @java.lang.Override
        public ProcessStatusV2.RenderingStageVisitorBuilder<T> visitWaiting(@Nonnull Supplier<T> waitingVisitor) {
            // A null handler fails here, while the visitor is being built, rather than later when
            // accept runs it. Because every step checks this way, all fields are set by the time
            // build() is reached.
            com.palantir.logsafe.Preconditions.checkNotNull(waitingVisitor, "waitingVisitor cannot be null");
            this.waitingVisitor = waitingVisitor;
            return this;
        }

        @java.lang.Override
        public ProcessStatusV2.StartingStageVisitorBuilder<T> visitRendering(@Nonnull Supplier<T> renderingVisitor) {
            com.palantir.logsafe.Preconditions.checkNotNull(renderingVisitor, "renderingVisitor cannot be null");
            this.renderingVisitor = renderingVisitor;
            return this;
        }

        @java.lang.Override
        public ProcessStatusV2.RunningStageVisitorBuilder<T> visitStarting(@Nonnull Supplier<T> startingVisitor) {
            com.palantir.logsafe.Preconditions.checkNotNull(startingVisitor, "startingVisitor cannot be null");
            this.startingVisitor = startingVisitor;
            return this;
        }

        @java.lang.Override
        public ProcessStatusV2.StoppingStageVisitorBuilder<T> visitRunning(@Nonnull Supplier<T> runningVisitor) {
            com.palantir.logsafe.Preconditions.checkNotNull(runningVisitor, "runningVisitor cannot be null");
            this.runningVisitor = runningVisitor;
            return this;
        }

        @java.lang.Override
        public ProcessStatusV2.StoppedStageVisitorBuilder<T> visitStopping(@Nonnull Supplier<T> stoppingVisitor) {
            com.palantir.logsafe.Preconditions.checkNotNull(stoppingVisitor, "stoppingVisitor cannot be null");
            this.stoppingVisitor = stoppingVisitor;
            return this;
        }

        @java.lang.Override
        public ProcessStatusV2.FailedToStartStageVisitorBuilder<T> visitStopped(@Nonnull Supplier<T> stoppedVisitor) {
            com.palantir.logsafe.Preconditions.checkNotNull(stoppedVisitor, "stoppedVisitor cannot be null");
            this.stoppedVisitor = stoppedVisitor;
            return this;
        }

        @java.lang.Override
        public ProcessStatusV2.FailedToStopStageVisitorBuilder<T> visitFailedToStart(@Nonnull Supplier<T> failedToStartVisitor) {
            com.palantir.logsafe.Preconditions.checkNotNull(failedToStartVisitor, "failedToStartVisitor cannot be null");
            this.failedToStartVisitor = failedToStartVisitor;
            return this;
        }

        @java.lang.Override
        public ProcessStatusV2.UnknownStatusStageVisitorBuilder<T> visitFailedToStop(@Nonnull Supplier<T> failedToStopVisitor) {
            com.palantir.logsafe.Preconditions.checkNotNull(failedToStopVisitor, "failedToStopVisitor cannot be null");
            this.failedToStopVisitor = failedToStopVisitor;
            return this;
        }

        @java.lang.Override
        public ProcessStatusV2.UnknownStageVisitorBuilder<T> visitUnknownStatus(@Nonnull Supplier<T> unknownStatusVisitor) {
            com.palantir.logsafe.Preconditions.checkNotNull(unknownStatusVisitor, "unknownStatusVisitor cannot be null");
            this.unknownStatusVisitor = unknownStatusVisitor;
            return this;
        }

        @java.lang.Override
        public ProcessStatusV2.Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor) {
            com.palantir.logsafe.Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // Stores a lambda that forwards each call to the given function.
            this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
            return this;
        }

        @java.lang.Override
        public ProcessStatusV2.Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // The built visitor throws when accept meets an unknown status and attaches the text
            // as a safe log argument. For example, valueOf("paused").accept(visitor) throws with
            // unknownType "PAUSED".
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'ProcessStatusV2' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        /**
         * Only reachable after every stage has run, so none of the handlers read here is null.
         */
        @java.lang.Override
        public ProcessStatusV2.Visitor<T> build() {
            // Copies the handlers into locals so the returned visitor captures them directly and
            // keeps no reference to this builder.
            Supplier<T> waitingVisitor = this.waitingVisitor;
            Supplier<T> renderingVisitor = this.renderingVisitor;
            Supplier<T> startingVisitor = this.startingVisitor;
            Supplier<T> runningVisitor = this.runningVisitor;
            Supplier<T> stoppingVisitor = this.stoppingVisitor;
            Supplier<T> stoppedVisitor = this.stoppedVisitor;
            Supplier<T> failedToStartVisitor = this.failedToStartVisitor;
            Supplier<T> failedToStopVisitor = this.failedToStopVisitor;
            Supplier<T> unknownStatusVisitor = this.unknownStatusVisitor;
            Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
            // Each method just invokes its stored handler, so an exception thrown by a handler
            // reaches the caller of accept unchanged.
            return new ProcessStatusV2.Visitor<T>() {
                @java.lang.Override
                public T visitWaiting() {
                    return waitingVisitor.get();
                }

                @java.lang.Override
                public T visitRendering() {
                    return renderingVisitor.get();
                }

                @java.lang.Override
                public T visitStarting() {
                    return startingVisitor.get();
                }

                @java.lang.Override
                public T visitRunning() {
                    return runningVisitor.get();
                }

                @java.lang.Override
                public T visitStopping() {
                    return stoppingVisitor.get();
                }

                @java.lang.Override
                public T visitStopped() {
                    return stoppedVisitor.get();
                }

                @java.lang.Override
                public T visitFailedToStart() {
                    return failedToStartVisitor.get();
                }

                @java.lang.Override
                public T visitFailedToStop() {
                    return failedToStopVisitor.get();
                }

                @java.lang.Override
                public T visitUnknownStatus() {
                    return unknownStatusVisitor.get();
                }

                @java.lang.Override
                public T visitUnknown(String unknownType) {
                    // Runs either the caller's function or the throwing lambda set by
                    // throwOnUnknown.
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    /**
     * The first stage builder for {@link ProcessStatusV2}'s visitors.
     * @param <T> the return type of the visitor
     */
    public interface WaitingStageVisitorBuilder<T> {
        /**
         * Returning the next stage type instead of the builder itself is what enforces the call
         * order.
         */
        com.palantir.magritte.bootvisor.process.ProcessStatusV2.RenderingStageVisitorBuilder<T> visitWaiting(
                @Nonnull Supplier<T> waitingVisitor);
    }

    /**
     * The second stage builder for {@link ProcessStatusV2}'s visitors.
     * @param <T> the return type of the visitor
     */
    public interface RenderingStageVisitorBuilder<T> {
        com.palantir.magritte.bootvisor.process.ProcessStatusV2.StartingStageVisitorBuilder<T> visitRendering(
                @Nonnull Supplier<T> renderingVisitor);
    }

    /**
     * The third stage builder for {@link ProcessStatusV2}'s visitors.
     * @param <T> the return type of the visitor
     */
    public interface StartingStageVisitorBuilder<T> {
        com.palantir.magritte.bootvisor.process.ProcessStatusV2.RunningStageVisitorBuilder<T> visitStarting(
                @Nonnull Supplier<T> startingVisitor);
    }

    /**
     * The fourth stage builder for {@link ProcessStatusV2}'s visitors.
     * @param <T> the return type of the visitor
     */
    public interface RunningStageVisitorBuilder<T> {
        com.palantir.magritte.bootvisor.process.ProcessStatusV2.StoppingStageVisitorBuilder<T> visitRunning(
                @Nonnull Supplier<T> runningVisitor);
    }

    /**
     * The fifth stage builder for {@link ProcessStatusV2}'s visitors.
     * @param <T> the return type of the visitor
     */
    public interface StoppingStageVisitorBuilder<T> {
        com.palantir.magritte.bootvisor.process.ProcessStatusV2.StoppedStageVisitorBuilder<T> visitStopping(
                @Nonnull Supplier<T> stoppingVisitor);
    }

    /**
     * The sixth stage builder for {@link ProcessStatusV2}'s visitors.
     * @param <T> the return type of the visitor
     */
    public interface StoppedStageVisitorBuilder<T> {
        com.palantir.magritte.bootvisor.process.ProcessStatusV2.FailedToStartStageVisitorBuilder<T> visitStopped(
                @Nonnull Supplier<T> stoppedVisitor);
    }

    /**
     * The seventh stage builder for {@link ProcessStatusV2}'s visitors.
     * @param <T> the return type of the visitor
     */
    public interface FailedToStartStageVisitorBuilder<T> {
        com.palantir.magritte.bootvisor.process.ProcessStatusV2.FailedToStopStageVisitorBuilder<T> visitFailedToStart(
                @Nonnull Supplier<T> failedToStartVisitor);
    }

    /**
     * The eighth stage builder for {@link ProcessStatusV2}'s visitors.
     * @param <T> the return type of the visitor
     */
    public interface FailedToStopStageVisitorBuilder<T> {
        com.palantir.magritte.bootvisor.process.ProcessStatusV2.UnknownStatusStageVisitorBuilder<T> visitFailedToStop(
                @Nonnull Supplier<T> failedToStopVisitor);
    }

    /**
     * The ninth stage builder for {@link ProcessStatusV2}'s visitors.
     * @param <T> the return type of the visitor
     */
    public interface UnknownStatusStageVisitorBuilder<T> {
        com.palantir.magritte.bootvisor.process.ProcessStatusV2.UnknownStageVisitorBuilder<T> visitUnknownStatus(
                @Nonnull Supplier<T> unknownStatusVisitor);
    }

    /**
     * The second last stage builder for {@link ProcessStatusV2}'s visitors.
     * @param <T> the return type of the visitor
     */
    public interface UnknownStageVisitorBuilder<T> {
        /**
         * Handles unrecognized statuses with the given function and passes it their upper-cased
         * text.
         */
        com.palantir.magritte.bootvisor.process.ProcessStatusV2.Completed_StageVisitorBuilder<T> visitUnknown(
                @Nonnull Function<@Safe String, T> unknownVisitor);

        /**
         * The alternative to visitUnknown: the built visitor throws for unrecognized statuses
         * instead of returning a value.
         */
        com.palantir.magritte.bootvisor.process.ProcessStatusV2.Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    /**
     * The completion stage of building {@link ProcessStatusV2}'s visitors.
     * @param <T> the return type of the visitor
     */
    public interface Completed_StageVisitorBuilder<T> {
        /**
         * Builds the visitor.
         *
         * @return the built visitor
         */
        com.palantir.magritte.bootvisor.process.ProcessStatusV2.Visitor<T> build();
    }

    /**
     * Each constant pairs a Value with its exact upper-case name. valueOf returns these same
     * objects, and equals relies on that.
     */
    public static final ProcessStatusV2 WAITING = new ProcessStatusV2(Value.WAITING, "WAITING");

    public static final ProcessStatusV2 RENDERING = new ProcessStatusV2(Value.RENDERING, "RENDERING");

    public static final ProcessStatusV2 STARTING = new ProcessStatusV2(Value.STARTING, "STARTING");

    public static final ProcessStatusV2 RUNNING = new ProcessStatusV2(Value.RUNNING, "RUNNING");

    public static final ProcessStatusV2 STOPPING = new ProcessStatusV2(Value.STOPPING, "STOPPING");

    public static final ProcessStatusV2 STOPPED = new ProcessStatusV2(Value.STOPPED, "STOPPED");

    public static final ProcessStatusV2 FAILED_TO_START =
            new ProcessStatusV2(Value.FAILED_TO_START, "FAILED_TO_START");

    public static final ProcessStatusV2 FAILED_TO_STOP = new ProcessStatusV2(Value.FAILED_TO_STOP, "FAILED_TO_STOP");

    public static final ProcessStatusV2 UNKNOWN_STATUS = new ProcessStatusV2(Value.UNKNOWN_STATUS, "UNKNOWN_STATUS");

    /**
     * Must stay after the constants, because static fields are initialized in declaration order.
     * Placed earlier, this list would be filled with nulls.
     */
    private static final List<ProcessStatusV2> values = Collections.unmodifiableList(Arrays.asList(
            WAITING,
            RENDERING,
            STARTING,
            RUNNING,
            STOPPING,
            STOPPED,
            FAILED_TO_START,
            FAILED_TO_STOP,
            UNKNOWN_STATUS));
}
