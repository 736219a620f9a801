/*
 * Defines the conjure error types a task store resource can raise, with three kinds of static
 * helper around them. Each ErrorType pairs a code with a "TaskStoreResource:Name" identifier. The
 * factory methods wrap a type and its SafeArg parameters in a ServiceException, and an overload
 * also records a cause. The throwIf methods throw the matching exception when their flag is true.
 * The is methods let a caller test whether a RemoteException received from a remote service
 * carries a given error, by comparing error names.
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

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class TaskStoreResourceErrors {

    /**
     * INVALID_ARGUMENT maps to an HTTP 400 response in conjure, and the name string is what the
     * matching is method compares against.
     */
    public static final ErrorType ADDING_TASK_OVERWRITES_NON_TASK_JOB_SPEC = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "TaskStoreResource:AddingTaskOverwritesNonTaskJobSpec");

    public static final ErrorType ADDING_TASK_STREAMING_DATASET_WITH_CATALOG_OUTPUT_TYPE = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "TaskStoreResource:AddingTaskStreamingDatasetWithCatalogOutputType");

    public static final ErrorType ADDING_TASK_WITH_SOURCE_AS_OUTPUT = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "TaskStoreResource:AddingTaskWithSourceAsOutput");

    public static final ErrorType ADDING_TASK_WITHOUT_ANY_SOURCE = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "TaskStoreResource:AddingTaskWithoutAnySource");

    /**
     * The only type here coded INTERNAL, which conjure reports as HTTP 500, rather than
     * INVALID_ARGUMENT.
     */
    public static final ErrorType RECEIVED_EXTRA_JOB_SPECS_FROM_BUILD2 = ErrorType.create(
            ErrorType.Code.INTERNAL, "TaskStoreResource:ReceivedExtraJobSpecsFromBuild2");

    public static final ErrorType SOURCE_INPUT_HAS_BRANCH_DEFINED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "TaskStoreResource:SourceInputHasBranchDefined");

    public static final ErrorType SOURCE_METADATA_FOR_TASKS_NOT_ENABLED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "TaskStoreResource:SourceMetadataForTasksNotEnabled");

    public static final ErrorType TASK_OUTPUTS_ARE_IN_DIFFERENT_PROJECTS = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "TaskStoreResource:TaskOutputsAreInDifferentProjects");

    /**
     * Not instantiable, since every member is static.
     */
    private TaskStoreResourceErrors() {}

    /**
     * The rid travels as a safe parameter named "previousJobSpecRid", so it may appear in logs and
     * in the serialized error's parameters.
     */
    public static ServiceException addingTaskOverwritesNonTaskJobSpec(@Safe ResourceIdentifier previousJobSpecRid) {
        return new ServiceException(
                TaskStoreResourceErrors.ADDING_TASK_OVERWRITES_NON_TASK_JOB_SPEC,
                SafeArg.of("previousJobSpecRid", previousJobSpecRid));
    }

    public static ServiceException addingTaskOverwritesNonTaskJobSpec(
            @Nullable Throwable cause, @Safe ResourceIdentifier previousJobSpecRid) {
        return new ServiceException(
                TaskStoreResourceErrors.ADDING_TASK_OVERWRITES_NON_TASK_JOB_SPEC,
                cause,
                SafeArg.of("previousJobSpecRid", previousJobSpecRid));
    }

    /**
     * The whole set is a single parameter value, so all the offending rids are reported together
     * under one name.
     */
    public static ServiceException addingTaskStreamingDatasetWithCatalogOutputType(
            Set<@Safe ResourceIdentifier> streamingDatasetRids) {
        return new ServiceException(
                TaskStoreResourceErrors.ADDING_TASK_STREAMING_DATASET_WITH_CATALOG_OUTPUT_TYPE,
                SafeArg.of("streamingDatasetRids", streamingDatasetRids));
    }

    public static ServiceException addingTaskStreamingDatasetWithCatalogOutputType(
            @Nullable Throwable cause, Set<@Safe ResourceIdentifier> streamingDatasetRids) {
        return new ServiceException(
                TaskStoreResourceErrors.ADDING_TASK_STREAMING_DATASET_WITH_CATALOG_OUTPUT_TYPE,
                cause,
                SafeArg.of("streamingDatasetRids", streamingDatasetRids));
    }

    /**
     * Reports the SourceId under the parameter name "sourceId".
     */
    public static ServiceException addingTaskWithSourceAsOutput(@Safe SourceId sourceId) {
        return new ServiceException(
                TaskStoreResourceErrors.ADDING_TASK_WITH_SOURCE_AS_OUTPUT, SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException addingTaskWithSourceAsOutput(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(
                TaskStoreResourceErrors.ADDING_TASK_WITH_SOURCE_AS_OUTPUT, cause, SafeArg.of("sourceId", sourceId));
    }

    /**
     * Carries only the error type, with no parameters.
     */
    public static ServiceException addingTaskWithoutAnySource() {
        return new ServiceException(TaskStoreResourceErrors.ADDING_TASK_WITHOUT_ANY_SOURCE);
    }

    public static ServiceException addingTaskWithoutAnySource(@Nullable Throwable cause) {
        return new ServiceException(TaskStoreResourceErrors.ADDING_TASK_WITHOUT_ANY_SOURCE, cause);
    }

    /**
     * The list is passed whole as "jobSpecRids", so its order is kept in the reported value.
     */
    public static ServiceException receivedExtraJobSpecsFromBuild2(List<@Safe JobSpecRid> jobSpecRids) {
        return new ServiceException(
                TaskStoreResourceErrors.RECEIVED_EXTRA_JOB_SPECS_FROM_BUILD2, SafeArg.of("jobSpecRids", jobSpecRids));
    }

    public static ServiceException receivedExtraJobSpecsFromBuild2(
            @Nullable Throwable cause, List<@Safe JobSpecRid> jobSpecRids) {
        return new ServiceException(
                TaskStoreResourceErrors.RECEIVED_EXTRA_JOB_SPECS_FROM_BUILD2,
                cause,
                SafeArg.of("jobSpecRids", jobSpecRids));
    }

    /**
     * Reports the SourceId under "sourceId", the same parameter name the source-as-output error
     * uses.
     */
    public static ServiceException sourceInputHasBranchDefined(@Safe SourceId sourceId) {
        return new ServiceException(
                TaskStoreResourceErrors.SOURCE_INPUT_HAS_BRANCH_DEFINED, SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException sourceInputHasBranchDefined(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(
                TaskStoreResourceErrors.SOURCE_INPUT_HAS_BRANCH_DEFINED, cause, SafeArg.of("sourceId", sourceId));
    }

    /**
     * Parameterless, like addingTaskWithoutAnySource.
     */
    public static ServiceException sourceMetadataForTasksNotEnabled() {
        return new ServiceException(TaskStoreResourceErrors.SOURCE_METADATA_FOR_TASKS_NOT_ENABLED);
    }

    public static ServiceException sourceMetadataForTasksNotEnabled(@Nullable Throwable cause) {
        return new ServiceException(TaskStoreResourceErrors.SOURCE_METADATA_FOR_TASKS_NOT_ENABLED, cause);
    }

    /**
     * All dataset rids go into one "datasetRids" parameter.
     */
    public static ServiceException taskOutputsAreInDifferentProjects(Set<@Safe ResourceIdentifier> datasetRids) {
        return new ServiceException(
                TaskStoreResourceErrors.TASK_OUTPUTS_ARE_IN_DIFFERENT_PROJECTS,
                SafeArg.of("datasetRids", datasetRids));
    }

    public static ServiceException taskOutputsAreInDifferentProjects(
            @Nullable Throwable cause, Set<@Safe ResourceIdentifier> datasetRids) {
        return new ServiceException(
                TaskStoreResourceErrors.TASK_OUTPUTS_ARE_IN_DIFFERENT_PROJECTS,
                cause,
                SafeArg.of("datasetRids", datasetRids));
    }

    @Contract("true, _ -> fail")
    public static void throwIfAddingTaskOverwritesNonTaskJobSpec(
            boolean shouldThrow, @Safe ResourceIdentifier previousJobSpecRid) {
        if (shouldThrow) {
            throw addingTaskOverwritesNonTaskJobSpec(previousJobSpecRid);
        }
    }

    /**
     * The set is evaluated by the caller before the flag is checked, so it is built even when
     * nothing is thrown.
     */
    @Contract("true, _ -> fail")
    public static void throwIfAddingTaskStreamingDatasetWithCatalogOutputType(
            boolean shouldThrow, @Safe Set<ResourceIdentifier> streamingDatasetRids) {
        if (shouldThrow) {
            throw addingTaskStreamingDatasetWithCatalogOutputType(streamingDatasetRids);
        }
    }

    /**
     * Throws the source-as-output error only when the flag is true.
     */
    @Contract("true, _ -> fail")
    public static void throwIfAddingTaskWithSourceAsOutput(boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw addingTaskWithSourceAsOutput(sourceId);
        }
    }

    /**
     * Parameterless variant in which the flag alone decides.
     */
    @Contract("true -> fail")
    public static void throwIfAddingTaskWithoutAnySource(boolean shouldThrow) {
        if (shouldThrow) {
            throw addingTaskWithoutAnySource();
        }
    }

    /**
     * Same pattern; the list is reported only when the flag is true.
     */
    @Contract("true, _ -> fail")
    public static void throwIfReceivedExtraJobSpecsFromBuild2(
            boolean shouldThrow, @Safe List<JobSpecRid> jobSpecRids) {
        if (shouldThrow) {
            throw receivedExtraJobSpecsFromBuild2(jobSpecRids);
        }
    }

    /**
     * Throws sourceInputHasBranchDefined(sourceId) when the flag is true.
     */
    @Contract("true, _ -> fail")
    public static void throwIfSourceInputHasBranchDefined(boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw sourceInputHasBranchDefined(sourceId);
        }
    }

    /**
     * Flag-only variant for the source-metadata error.
     */
    @Contract("true -> fail")
    public static void throwIfSourceMetadataForTasksNotEnabled(boolean shouldThrow) {
        if (shouldThrow) {
            throw sourceMetadataForTasksNotEnabled();
        }
    }

    /**
     * Last of the throwIf helpers; it throws with the given dataset rids when the flag is true.
     */
    @Contract("true, _ -> fail")
    public static void throwIfTaskOutputsAreInDifferentProjects(
            boolean shouldThrow, @Safe Set<ResourceIdentifier> datasetRids) {
        if (shouldThrow) {
            throw taskOutputsAreInDifferentProjects(datasetRids);
        }
    }

    /**
     * Matches on the error name alone, not the code or parameters, so any remote error named
     * "TaskStoreResource:AddingTaskOverwritesNonTaskJobSpec" counts. A null exception fails the
     * precondition check before getError() is called.
     */
    @SuppressWarnings("DeprecatedThrowable")
    public static boolean isAddingTaskOverwritesNonTaskJobSpec(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TaskStoreResourceErrors.ADDING_TASK_OVERWRITES_NON_TASK_JOB_SPEC
                .name()
                .equals(remoteException.getError().errorName());
    }

    /**
     * True only when the remote error name equals this type's name exactly.
     */
    @SuppressWarnings("DeprecatedThrowable")
    public static boolean isAddingTaskStreamingDatasetWithCatalogOutputType(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TaskStoreResourceErrors.ADDING_TASK_STREAMING_DATASET_WITH_CATALOG_OUTPUT_TYPE
                .name()
                .equals(remoteException.getError().errorName());
    }

    /**
     * Name comparison as above, for the source-as-output error.
     */
    @SuppressWarnings("DeprecatedThrowable")
    public static boolean isAddingTaskWithSourceAsOutput(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TaskStoreResourceErrors.ADDING_TASK_WITH_SOURCE_AS_OUTPUT
                .name()
                .equals(remoteException.getError().errorName());
    }

    /**
     * Name comparison for the no-source error; the error's parameters are not inspected.
     */
    @SuppressWarnings("DeprecatedThrowable")
    public static boolean isAddingTaskWithoutAnySource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TaskStoreResourceErrors.ADDING_TASK_WITHOUT_ANY_SOURCE
                .name()
                .equals(remoteException.getError().errorName());
    }

    /**
     * Compares against the INTERNAL-coded error's name; a match returns true whatever status the
     * remote response had.
     */
    @SuppressWarnings("DeprecatedThrowable")
    public static boolean isReceivedExtraJobSpecsFromBuild2(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TaskStoreResourceErrors.RECEIVED_EXTRA_JOB_SPECS_FROM_BUILD2
                .name()
                .equals(remoteException.getError().errorName());
    }

    /**
     * Name comparison for the branch-defined error.
     */
    @SuppressWarnings("DeprecatedThrowable")
    public static boolean isSourceInputHasBranchDefined(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TaskStoreResourceErrors.SOURCE_INPUT_HAS_BRANCH_DEFINED
                .name()
                .equals(remoteException.getError().errorName());
    }

    /**
     * Name comparison for the source-metadata error.
     */
    @SuppressWarnings("DeprecatedThrowable")
    public static boolean isSourceMetadataForTasksNotEnabled(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TaskStoreResourceErrors.SOURCE_METADATA_FOR_TASKS_NOT_ENABLED
                .name()
                .equals(remoteException.getError().errorName());
    }

    /**
     * Like the other name checks, this returns false for every other error name, including names
     * from other services.
     */
    @SuppressWarnings("DeprecatedThrowable")
    public static boolean isTaskOutputsAreInDifferentProjects(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TaskStoreResourceErrors.TASK_OUTPUTS_ARE_IN_DIFFERENT_PROJECTS
                .name()
                .equals(remoteException.getError().errorName());
    }
}
