/*
 * Defines the error types a task worker can report, and gives each one a check, factories and a
 * throwing wrapper. The is-checks tell whether a RemoteException received by a caller carries that
 * error. The factories build a ServiceException with the error's logging-safe arguments, with or
 * without a cause, and the throwIf wrappers throw the cause-less factory result when a condition
 * holds. The raising side and the recognising side meet only through the name string in each
 * ErrorType. The class holds no state, so its methods need no call order.
 */
package com.palantir.magritte.task;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.ri.ResourceIdentifier;

import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class TaskWorkerErrors {

    /**
     * Each constant pairs a status code with a name in the TaskWorker namespace: INVALID_ARGUMENT
     * marks a bad task setup and NOT_FOUND marks a missing record. The name string is what the
     * is-checks compare, so renaming a constant stops callers that still expect the old name from
     * recognising the error.
     */
    public static final ErrorType DATASET_LOCATOR_MISSING_ALIAS = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
          "TaskWorker:DatasetLocatorMissingAlias");
    public static final ErrorType NO_AGENT_WITH_REQUIRED_SOURCES = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
          "TaskWorker:NoAgentWithRequiredSources");
    public static final ErrorType TASK_JOB_INFO_NOT_FOUND = ErrorType.create(ErrorType.Code.NOT_FOUND,
          "TaskWorker:TaskJobInfoNotFound");
    public static final ErrorType TASK_STATUS_NOT_FOUND = ErrorType.create(ErrorType.Code.NOT_FOUND,
          "TaskWorker:TaskStatusNotFound");
    public static final ErrorType TASK_WITH_SOURCE_AS_OUTPUT = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
          "TaskWorker:TaskWithSourceAsOutput");
    public static final ErrorType TASK_WITHOUT_ANY_SOURCE = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
          "TaskWorker:TaskWithoutAnySource");
    public static final ErrorType UNKNOWN_JOB_SPEC_WITH_SCOPED_TOKEN = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
          "TaskWorker:UnknownJobSpecWithScopedToken");

    /**
     * The private constructor keeps this holder of static members from being instantiated.
     */
    private TaskWorkerErrors() { }

    /**
     * Matches on the error name alone, not on the code or the arguments. Because the constant is
     * on the left, an error name of null yields false instead of throwing. The null check fails
     * fast with a safe message before getError is reached, and the six other is-checks follow the
     * same pattern.
     */
    public static boolean isDatasetLocatorMissingAlias(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return DATASET_LOCATOR_MISSING_ALIAS.name().equals(remoteException.getError().errorName());
    }

    public static boolean isNoAgentWithRequiredSources(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return NO_AGENT_WITH_REQUIRED_SOURCES.name().equals(remoteException.getError().errorName());
    }

    public static boolean isTaskJobInfoNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TASK_JOB_INFO_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isTaskStatusNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TASK_STATUS_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isTaskWithSourceAsOutput(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TASK_WITH_SOURCE_AS_OUTPUT.name().equals(remoteException.getError().errorName());
    }

    public static boolean isTaskWithoutAnySource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TASK_WITHOUT_ANY_SOURCE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isUnknownJobSpecWithScopedToken(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return UNKNOWN_JOB_SPEC_WITH_SCOPED_TOKEN.name().equals(remoteException.getError().errorName());
    }

    /**
     * Builds the exception but does not throw it. The three identifiers are attached as SafeArgs
     * under the keys jobSpecRid, runRid and datasetRid, and these are the keys under which they
     * appear whenever the exception's arguments are logged.
     */
    public static ServiceException datasetLocatorMissingAlias(@Safe ResourceIdentifier jobSpecRid,
            @Safe ResourceIdentifier runRid,
            @Safe ResourceIdentifier datasetRid) {
        return new ServiceException(DATASET_LOCATOR_MISSING_ALIAS,
              SafeArg.of("jobSpecRid", jobSpecRid),
              SafeArg.of("runRid", runRid),
              SafeArg.of("datasetRid", datasetRid));
    }

    /**
     * Same as the overload above, but it records cause as the exception's cause so the underlying
     * stack trace is kept. The parameter is marked nullable.
     */
    public static ServiceException datasetLocatorMissingAlias(@Nullable Throwable cause,
            @Safe ResourceIdentifier jobSpecRid,
            @Safe ResourceIdentifier runRid,
            @Safe ResourceIdentifier datasetRid) {
        return new ServiceException(DATASET_LOCATOR_MISSING_ALIAS,
              cause,
              SafeArg.of("jobSpecRid", jobSpecRid),
              SafeArg.of("runRid", runRid),
              SafeArg.of("datasetRid", datasetRid));
    }

    /**
     * There are no agent configurations with the required sources.
     */
    public static ServiceException noAgentWithRequiredSources(Set<@Safe SourceId> sourceIds,
            @Safe ResourceIdentifier runRid,
            @Safe ResourceIdentifier jobSpecRid) {
        // The parameters run runRid then jobSpecRid, the reverse of the other factories here.
        // Swapping them at a call site still compiles, because both are ResourceIdentifier, but
        // each value is then logged under the other's key. The whole set is attached as a single
        // argument, so an empty set is reported as empty rather than rejected.
        return new ServiceException(NO_AGENT_WITH_REQUIRED_SOURCES,
              SafeArg.of("sourceIds", sourceIds),
              SafeArg.of("runRid", runRid),
              SafeArg.of("jobSpecRid", jobSpecRid));
    }

    /**
     * There are no agent configurations with the required sources.
     */
    public static ServiceException noAgentWithRequiredSources(@Nullable Throwable cause,
            Set<@Safe SourceId> sourceIds,
            @Safe ResourceIdentifier runRid,
            @Safe ResourceIdentifier jobSpecRid) {
        return new ServiceException(NO_AGENT_WITH_REQUIRED_SOURCES,
              cause,
              SafeArg.of("sourceIds", sourceIds),
              SafeArg.of("runRid", runRid),
              SafeArg.of("jobSpecRid", jobSpecRid));
    }

    /**
     * The job info for the run could not be found.
     */
    public static ServiceException taskJobInfoNotFound(@Safe ResourceIdentifier runRid) {
        // Carries only the run identifier under the key runRid, with the NOT_FOUND code of
        // TASK_JOB_INFO_NOT_FOUND.
        return new ServiceException(TASK_JOB_INFO_NOT_FOUND, SafeArg.of("runRid", runRid));
    }

    /**
     * The job info for the run could not be found.
     */
    public static ServiceException taskJobInfoNotFound(@Nullable Throwable cause, @Safe ResourceIdentifier runRid) {
        return new ServiceException(TASK_JOB_INFO_NOT_FOUND, cause, SafeArg.of("runRid", runRid));
    }

    /**
     * The task status could not be found.
     */
    public static ServiceException taskStatusNotFound(@Safe TaskRunId taskRunId) {
        // Unlike the other factories, this one is keyed by a TaskRunId rather than a
        // ResourceIdentifier, and it logs that value under taskRunId.
        return new ServiceException(TASK_STATUS_NOT_FOUND, SafeArg.of("taskRunId", taskRunId));
    }

    /**
     * The task status could not be found.
     */
    public static ServiceException taskStatusNotFound(@Nullable Throwable cause, @Safe TaskRunId taskRunId) {
        return new ServiceException(TASK_STATUS_NOT_FOUND, cause, SafeArg.of("taskRunId", taskRunId));
    }

    /**
     * The task configuration sets a source as an output.
     */
    public static ServiceException taskWithSourceAsOutput(@Safe ResourceIdentifier jobSpecRid,
            @Safe ResourceIdentifier runRid,
            @Safe SourceId sourceId) {
        // The sourceId is logged next to both identifiers, so a single exception names which
        // source was configured as an output.
        return new ServiceException(TASK_WITH_SOURCE_AS_OUTPUT,
              SafeArg.of("jobSpecRid", jobSpecRid),
              SafeArg.of("runRid", runRid),
              SafeArg.of("sourceId", sourceId));
    }

    /**
     * The task configuration sets a source as an output.
     */
    public static ServiceException taskWithSourceAsOutput(@Nullable Throwable cause,
            @Safe ResourceIdentifier jobSpecRid,
            @Safe ResourceIdentifier runRid,
            @Safe SourceId sourceId) {
        return new ServiceException(TASK_WITH_SOURCE_AS_OUTPUT,
              cause,
              SafeArg.of("jobSpecRid", jobSpecRid),
              SafeArg.of("runRid", runRid),
              SafeArg.of("sourceId", sourceId));
    }

    /**
     * The task configuration does not have any source.
     */
    public static ServiceException taskWithoutAnySource(@Safe ResourceIdentifier jobSpecRid,
            @Safe ResourceIdentifier runRid) {
        // Only the two identifiers are attached, since there is no source to name.
        return new ServiceException(TASK_WITHOUT_ANY_SOURCE,
              SafeArg.of("jobSpecRid", jobSpecRid), SafeArg.of("runRid", runRid));
    }

    /**
     * The task configuration does not have any source.
     */
    public static ServiceException taskWithoutAnySource(@Nullable Throwable cause,
            @Safe ResourceIdentifier jobSpecRid,
            @Safe ResourceIdentifier runRid) {
        return new ServiceException(TASK_WITHOUT_ANY_SOURCE,
              cause,
              SafeArg.of("jobSpecRid", jobSpecRid),
              SafeArg.of("runRid", runRid));
    }

    /**
     * Failed to retrieve job spec with scoped tokens.
     */
    public static ServiceException unknownJobSpecWithScopedToken(@Safe ResourceIdentifier jobSpecRid,
            @Safe ResourceIdentifier runRid) {
        return new ServiceException(UNKNOWN_JOB_SPEC_WITH_SCOPED_TOKEN,
              SafeArg.of("jobSpecRid", jobSpecRid),
              SafeArg.of("runRid", runRid));
    }

    /**
     * Failed to retrieve job spec with scoped tokens.
     */
    public static ServiceException unknownJobSpecWithScopedToken(@Nullable Throwable cause,
            @Safe ResourceIdentifier jobSpecRid,
            @Safe ResourceIdentifier runRid) {
        return new ServiceException(UNKNOWN_JOB_SPEC_WITH_SCOPED_TOKEN,
              cause,
              SafeArg.of("jobSpecRid", jobSpecRid),
              SafeArg.of("runRid", runRid));
    }

    /**
     * This method throws if the provided condition is {@code true}.
     *
     * @see #datasetLocatorMissingAlias(ResourceIdentifier, ResourceIdentifier, ResourceIdentifier)
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfDatasetLocatorMissingAlias(boolean shouldThrow,
            @Safe ResourceIdentifier jobSpecRid,
            @Safe ResourceIdentifier runRid,
            @Safe ResourceIdentifier datasetRid) {
        if (shouldThrow) {
            // The exception is created only when shouldThrow is true, so the false path allocates
            // nothing. The Contract annotation tells static analysis that a true first argument
            // never returns, which lets callers treat the condition as false afterwards. Every
            // throwIf method here works this way and uses the cause-less factory.
            throw datasetLocatorMissingAlias(jobSpecRid, runRid, datasetRid);
        }
    }

    /**
     * This method throws if the provided condition is {@code true}.
     *
     * @see #noAgentWithRequiredSources(Set, ResourceIdentifier, ResourceIdentifier)
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfNoAgentWithRequiredSources(boolean shouldThrow,
            @Safe Set<SourceId> sourceIds,
            @Safe ResourceIdentifier runRid,
            @Safe ResourceIdentifier jobSpecRid) {
        if (shouldThrow) {
            // Passes the arguments through in the factory's order, runRid before jobSpecRid.
            throw noAgentWithRequiredSources(sourceIds, runRid, jobSpecRid);
        }
    }

    /**
     * This method throws if the provided condition is {@code true}.
     *
     * @see #taskJobInfoNotFound(ResourceIdentifier)
     */
    @Contract("true, _ -> fail")
    public static void throwIfTaskJobInfoNotFound(boolean shouldThrow, @Safe ResourceIdentifier runRid) {
        if (shouldThrow) {
            throw taskJobInfoNotFound(runRid);
        }
    }

    /**
     * This method throws if the provided condition is {@code true}.
     *
     * @see #taskStatusNotFound(TaskRunId)
     */
    @Contract("true, _ -> fail")
    public static void throwIfTaskStatusNotFound(boolean shouldThrow, @Safe TaskRunId taskRunId) {
        if (shouldThrow) {
            // For example, throwIfTaskStatusNotFound(status == null, id) throws with taskRunId set
            // to id when no status was found, and returns normally otherwise.
            throw taskStatusNotFound(taskRunId);
        }
    }

    /**
     * This method throws if the provided condition is {@code true}.
     *
     * @see #taskWithSourceAsOutput(ResourceIdentifier, ResourceIdentifier, SourceId)
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfTaskWithSourceAsOutput(boolean shouldThrow,
            @Safe ResourceIdentifier jobSpecRid,
            @Safe ResourceIdentifier runRid,
            @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw taskWithSourceAsOutput(jobSpecRid, runRid, sourceId);
        }
    }

    /**
     * This method throws if the provided condition is {@code true}.
     *
     * @see #taskWithoutAnySource(ResourceIdentifier, ResourceIdentifier)
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfTaskWithoutAnySource(boolean shouldThrow,
            @Safe ResourceIdentifier jobSpecRid,
            @Safe ResourceIdentifier runRid) {
        if (shouldThrow) {
            throw taskWithoutAnySource(jobSpecRid, runRid);
        }
    }

    /**
     * This method throws if the provided condition is {@code true}.
     *
     * @see #unknownJobSpecWithScopedToken(ResourceIdentifier, ResourceIdentifier)
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfUnknownJobSpecWithScopedToken(boolean shouldThrow,
            @Safe ResourceIdentifier jobSpecRid,
            @Safe ResourceIdentifier runRid) {
        if (shouldThrow) {
            // No throwIf overload accepts a cause. A caller that needs one must build the
            // exception with the cause-taking factory and throw it directly.
            throw unknownJobSpecWithScopedToken(jobSpecRid, runRid);
        }
    }

}
