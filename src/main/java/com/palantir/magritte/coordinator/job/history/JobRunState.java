/*
 * Represents a job run state as four known constants plus an open unknown variant, so unrecognized
 * values survive parsing instead of failing it. Jackson reads a string through valueOf, which maps
 * the known names to the shared constants without regard to case and wraps anything else in a new
 * UNKNOWN instance. Serialization goes back out through toString. Callers branch with accept,
 * which dispatches on the Value enum to a Visitor. The staged builder interfaces assemble such a
 * visitor from one handler per case, requiring them in a fixed order before build becomes
 * reachable.
 */
package com.palantir.magritte.coordinator.job.history;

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
 * A union of the possible job run states.
 */
@Safe
@Immutable
public final class JobRunState {

    public static final JobRunState RECEIVED_JOB = new JobRunState(Value.RECEIVED_JOB, "RECEIVED_JOB");

    public static final JobRunState CANCELED = new JobRunState(Value.CANCELED, "CANCELED");

    public static final JobRunState FAILED = new JobRunState(Value.FAILED, "FAILED");

    public static final JobRunState SUCCEEDED = new JobRunState(Value.SUCCEEDED, "SUCCEEDED");

    /**
     * Holds only the four shared constants, in declaration order; UNKNOWN instances from valueOf
     * are never included.
     */
    private static final List<JobRunState> values = Collections.unmodifiableList(Arrays.asList(
            RECEIVED_JOB,
            CANCELED,
            FAILED,
            SUCCEEDED));

    /**
     * value drives the dispatch in accept, while string is the serialized form and the basis of
     * equals and hashCode for UNKNOWN instances.
     */
    private final Value value;
    private final String string;

    /**
     * Private, so instances come only from the four constants or from valueOf.
     */
    private JobRunState(Value value, String string) {
        this.value = value;
        this.string = string;
    }

    /** Returns an enum describing the type of this instance. */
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
        // A known constant equals only itself, which suffices because valueOf always returns the
        // shared constant for known names; UNKNOWN instances are equal when their upper-cased
        // strings match, so valueOf("paused") equals valueOf("PAUSED").
        return this == other || (this.value == JobRunState.Value.UNKNOWN
                && other instanceof JobRunState && this.string.equals(((JobRunState) other).string));
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal instances are either the same object or UNKNOWN
        // instances sharing the same string.
        return this.string.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static JobRunState valueOf(@Nonnull @Safe String value) {
        Preconditions.checkNotNull(value, "value cannot be null");
        // Locale.ROOT keeps the upper-casing independent of the default locale; for example,
        // "failed" becomes "FAILED" and matches the FAILED case.
        String upperCasedValue = value.toUpperCase(Locale.ROOT);
        switch (upperCasedValue) {
            case "RECEIVED_JOB":
                return RECEIVED_JOB;
            case "CANCELED":
                return CANCELED;
            case "FAILED":
                return FAILED;
            case "SUCCEEDED":
                return SUCCEEDED;
            default:
                // Each unrecognized input yields a fresh instance holding the upper-cased text, so
                // "paused" is serialized back as "PAUSED".
                return new JobRunState(Value.UNKNOWN, upperCasedValue);
        }
    }

    public <T> T accept(JobRunState.Visitor<T> visitor) {
        // Known values call the matching no-argument method, while UNKNOWN and the default branch
        // pass the stored string to visitUnknown.
        switch (this.value) {
            case RECEIVED_JOB:
                return visitor.visitReceivedJob();
            case CANCELED:
                return visitor.visitCanceled();
            case FAILED:
                return visitor.visitFailed();
            case SUCCEEDED:
                return visitor.visitSucceeded();
            case UNKNOWN:
            default:
                return visitor.visitUnknown(this.string);
        }
    }

    /**
     * Returns a list of the known values of JobRunState. It does not contain the special unknown value variant.
     *
     * @return an unmodifiable list containing all known values of type JobRunState
     */
    public static List<JobRunState> values() {
        return values;
    }

    /**
     * UNKNOWN has no public constant and arises only from valueOf.
     */
    public enum Value {
        RECEIVED_JOB,
        CANCELED,
        FAILED,
        SUCCEEDED,
        UNKNOWN
    }

    public interface Visitor<T> {
        T visitReceivedJob();

        T visitCanceled();

        T visitFailed();

        T visitSucceeded();

        T visitUnknown(String unknownType);

        /**
         * Entry to the staged builder; the returned type exposes only visitReceivedJob, and each
         * later stage exposes only the next handler.
         */
        static <T> ReceivedJobStageVisitorBuilder<T> builder() {
            return new JobRunState.VisitorBuilder<>();
        }
    }

    /**
     * One mutable object implements every stage and returns itself, so each stage interface only
     * narrows the next available method, fixing the order receivedJob, canceled, failed,
     * succeeded, then unknown or throwOnUnknown, then build.
     */
    private static final class VisitorBuilder<T>
            implements ReceivedJobStageVisitorBuilder<T>,
                    CanceledStageVisitorBuilder<T>,
                    FailedStageVisitorBuilder<T>,
                    SucceededStageVisitorBuilder<T>,
                    UnknownStageVisitorBuilder<T>,
                    Completed_StageVisitorBuilder<T> {
        private Supplier<T> receivedJobVisitor;
        private Supplier<T> canceledVisitor;
        private Supplier<T> failedVisitor;
        private Supplier<T> succeededVisitor;
        private Function<@Safe String, T> unknownVisitor;

        @Override
        public CanceledStageVisitorBuilder<T> visitReceivedJob(@Nonnull Supplier<T> receivedJobVisitor) {
            Preconditions.checkNotNull(receivedJobVisitor, "receivedJobVisitor cannot be null");
            this.receivedJobVisitor = receivedJobVisitor;
            return this;
        }

        @Override
        public FailedStageVisitorBuilder<T> visitCanceled(@Nonnull Supplier<T> canceledVisitor) {
            Preconditions.checkNotNull(canceledVisitor, "canceledVisitor cannot be null");
            this.canceledVisitor = canceledVisitor;
            return this;
        }

        @Override
        public SucceededStageVisitorBuilder<T> visitFailed(@Nonnull Supplier<T> failedVisitor) {
            Preconditions.checkNotNull(failedVisitor, "failedVisitor cannot be null");
            this.failedVisitor = failedVisitor;
            return this;
        }

        @Override
        public UnknownStageVisitorBuilder<T> visitSucceeded(@Nonnull Supplier<T> succeededVisitor) {
            Preconditions.checkNotNull(succeededVisitor, "succeededVisitor cannot be null");
            this.succeededVisitor = succeededVisitor;
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
            Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
            // Delegates to the caller's function, passing along the upper-cased text stored in the
            // unknown instance.
            this.unknownVisitor = unknownType -> {
                return unknownVisitor.apply(unknownType);
            };
            return this;
        }

        @Override
        public Completed_StageVisitorBuilder<T> throwOnUnknown() {
            // Throws when an unknown state is visited, carrying the unrecognized text as a
            // SafeArg, rather than at build time.
            this.unknownVisitor = unknownType -> {
                throw new SafeIllegalArgumentException(
                        "Unknown variant of the 'JobRunState' union", SafeArg.of("unknownType", unknownType));
            };
            return this;
        }

        @Override
        public JobRunState.Visitor<T> build() {
            // Copies the handlers into final locals, so the anonymous visitor captures these
            // values instead of reading the builder's fields.
            final Supplier<T> receivedJobVisitor = this.receivedJobVisitor;
            final Supplier<T> canceledVisitor = this.canceledVisitor;
            final Supplier<T> failedVisitor = this.failedVisitor;
            final Supplier<T> succeededVisitor = this.succeededVisitor;
            final Function<@Safe String, T> unknownVisitor = this.unknownVisitor;

            return new JobRunState.Visitor<T>() {
                @Override
                public T visitReceivedJob() {
                    return receivedJobVisitor.get();
                }

                @Override
                public T visitCanceled() {
                    return canceledVisitor.get();
                }

                @Override
                public T visitFailed() {
                    return failedVisitor.get();
                }

                @Override
                public T visitSucceeded() {
                    return succeededVisitor.get();
                }

                @Override
                public T visitUnknown(String unknownType) {
                    return unknownVisitor.apply(unknownType);
                }
            };
        }
    }

    public interface ReceivedJobStageVisitorBuilder<T> {
        JobRunState.CanceledStageVisitorBuilder<T> visitReceivedJob(@Nonnull Supplier<T> receivedJobVisitor);
    }

    public interface CanceledStageVisitorBuilder<T> {
        JobRunState.FailedStageVisitorBuilder<T> visitCanceled(@Nonnull Supplier<T> canceledVisitor);
    }

    public interface FailedStageVisitorBuilder<T> {
        JobRunState.SucceededStageVisitorBuilder<T> visitFailed(@Nonnull Supplier<T> failedVisitor);
    }

    public interface SucceededStageVisitorBuilder<T> {
        JobRunState.UnknownStageVisitorBuilder<T> visitSucceeded(@Nonnull Supplier<T> succeededVisitor);
    }

    /**
     * Exactly one of these two methods leads to the final stage, so every built visitor handles
     * unknown values either with a function or by throwing.
     */
    public interface UnknownStageVisitorBuilder<T> {

        /**
         * A visitor that gets called with a safe string describing the type that was encountered.
         */
        Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

        /** A visitor that throws a {@link SafeIllegalArgumentException}. */
        Completed_StageVisitorBuilder<T> throwOnUnknown();
    }

    public interface Completed_StageVisitorBuilder<T> {
        JobRunState.Visitor<T> build();
    }
}
