/*
 * Defines the extract store's error catalogue as Conjure error types, with three kinds of helper
 * for each one. Factory methods build a ServiceException from an ErrorType constant, the named
 * arguments and an optional cause. The throwIf methods call the matching factory and throw its
 * result only when their flag is true. The is methods let a client test whether a RemoteException
 * it received carries one of these errors. Server and client agree only through the namespaced
 * name string inside each ErrorType, and the class holds no state beyond its final constants.
 */
package com.palantir.magritte.store.extract.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.ri.ResourceIdentifier;

import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Static-only holder. Each of its nineteen errors appears as one constant, two factories (without
 * and with a cause), one throwIf method and one is method, always in that grouping.
 */
public final class MagritteExtractStoreErrors {

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private MagritteExtractStoreErrors() {}

    /**
     * Each constant pairs an error code with a name of the form namespace, colon, error name. The
     * code sets the broad kind of failure reported to callers, and INVALID_ARGUMENT is Conjure's
     * bad-request code. The name is the exact string the is methods compare, so changing it
     * changes how clients recognise the error.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType BRANCH_MISMATCH =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.INVALID_ARGUMENT,
                    "MagritteExtractStore:BranchMismatch");

    /**
     * Like BRANCH_MISMATCH, this error takes no arguments in its factories, so the name alone
     * tells the caller what went wrong.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType COMPLETION_STRATEGIES_NOT_ALLOWED_FOR_TRANSFORMS_EXTRACTS =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.INVALID_ARGUMENT,
                    "MagritteExtractStore:CompletionStrategiesNotAllowedForTransformsExtracts");

    /**
     * The singular and plural project errors are separate types with different names. A client
     * testing for one of them will not match the other.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType DATASET_DOES_NOT_BELONG_TO_ANY_PROJECT =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.INVALID_ARGUMENT,
                    "MagritteExtractStore:DatasetDoesNotBelongToAnyProject");

    /**
     * Plural form, reported with a whole set of dataset rids in one argument.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType DATASETS_DO_NOT_BELONG_TO_ANY_PROJECT =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.INVALID_ARGUMENT,
                    "MagritteExtractStore:DatasetsDoNotBelongToAnyProject");

    /**
     * CONFLICT rather than INVALID_ARGUMENT, because the request clashes with stored state rather
     * than being malformed. Its factories attach the id of the extract that is already present.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType EXTRACT_ALREADY_EXISTS =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.CONFLICT,
                    "MagritteExtractStore:ExtractAlreadyExists");

    /**
     * NOT_FOUND for a single extract id; SUBSET_OF_EXTRACTS_NOT_FOUND covers a set of ids.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType EXTRACT_NOT_FOUND =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.NOT_FOUND,
                    "MagritteExtractStore:ExtractNotFound");

    /**
     * CUSTOM_CLIENT is a client-error code distinct from INVALID_ARGUMENT.
     * JOB_SPEC_NOT_FOUND_ON_DATASET is the only other constant here that uses it.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType JOB_SPEC_HAS_DIFFERENT_EXTRACT =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.CUSTOM_CLIENT,
                    "MagritteExtractStore:JobSpecHasDifferentExtract");

    /**
     * Reported with the extract id, the dataset id and the branch name.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType JOB_SPEC_INPUTS_HAVE_BEEN_MANUALLY_EDITED =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.INVALID_ARGUMENT,
                    "MagritteExtractStore:JobSpecInputsHaveBeenManuallyEdited");

    /**
     * Uses the same CUSTOM_CLIENT code as JOB_SPEC_HAS_DIFFERENT_EXTRACT, so only the name tells
     * the two apart.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType JOB_SPEC_NOT_FOUND_ON_DATASET =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.CUSTOM_CLIENT,
                    "MagritteExtractStore:JobSpecNotFoundOnDataset");

    /**
     * CONFLICT, like EXTRACT_ALREADY_EXISTS, and reported with the dataset id and the branch name.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType NON_MAGRITTE_JOB_SPEC =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.CONFLICT,
                    "MagritteExtractStore:NonMagritteJobSpec");

    /**
     * The first of three Spark profile errors. This one reports only the unknown profile names.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType ONLY_BUILT_IN_SPARK_PROFILES_ARE_ALLOWED =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.INVALID_ARGUMENT,
                    "MagritteExtractStore:OnlyBuiltInSparkProfilesAreAllowed");

    public static final com.palantir.conjure.java.api.errors.ErrorType SOURCE_MUST_BE_COMPASS_RESOURCE =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.INVALID_ARGUMENT,
                    "MagritteExtractStore:SourceMustBeCompassResource");

    /**
     * Reports both the disallowed and the allowed profile sets, so the caller can see what would
     * have been accepted.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType SPARK_PROFILES_DISALLOWED =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.INVALID_ARGUMENT,
                    "MagritteExtractStore:SparkProfilesDisallowed");

    /**
     * Takes no arguments, unlike the other two Spark profile errors.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType SPARK_PROFILES_DISALLOWED_FOR_RUNTIME =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.INVALID_ARGUMENT,
                    "MagritteExtractStore:SparkProfilesDisallowedForRuntime");

    /**
     * The three stored-extract mismatch errors each report the extract id together with the stored
     * value and the new value that disagree.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType STORED_EXTRACT_HAS_DIFFERENT_BRANCH =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.INVALID_ARGUMENT,
                    "MagritteExtractStore:StoredExtractHasDifferentBranch");

    public static final com.palantir.conjure.java.api.errors.ErrorType STORED_EXTRACT_HAS_DIFFERENT_DATASET =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.INVALID_ARGUMENT,
                    "MagritteExtractStore:StoredExtractHasDifferentDataset");

    public static final com.palantir.conjure.java.api.errors.ErrorType STORED_EXTRACT_HAS_DIFFERENT_SOURCE =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.INVALID_ARGUMENT,
                    "MagritteExtractStore:StoredExtractHasDifferentSource");

    /**
     * NOT_FOUND for a set of extract ids, as opposed to EXTRACT_NOT_FOUND for a single one.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType SUBSET_OF_EXTRACTS_NOT_FOUND =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.NOT_FOUND,
                    "MagritteExtractStore:SubsetOfExtractsNotFound");

    /**
     * Reports the transaction types that are supported, not the one that was requested.
     */
    public static final com.palantir.conjure.java.api.errors.ErrorType TRANSACTION_TYPE_NOT_SUPPORTED =
            ErrorType.create(
                    com.palantir.conjure.java.api.errors.ErrorType.Code.INVALID_ARGUMENT,
                    "MagritteExtractStore:TransactionTypeNotSupported");

    /**
     * Builds the exception but does not throw it; callers write throw branchMismatch() or use
     * throwIfBranchMismatch.
     */
    public static ServiceException branchMismatch() {
        return new ServiceException(BRANCH_MISMATCH);
    }

    /**
     * The cause may be null, as its annotation allows. A non-null cause is chained to the new
     * exception so its stack trace is kept.
     */
    public static ServiceException branchMismatch(@Nullable Throwable cause) {
        return new ServiceException(BRANCH_MISMATCH, cause);
    }

    /**
     * No-argument factory; like branchMismatch, it only constructs the exception.
     */
    public static ServiceException completionStrategiesNotAllowedForTransformsExtracts() {
        return new ServiceException(COMPLETION_STRATEGIES_NOT_ALLOWED_FOR_TRANSFORMS_EXTRACTS);
    }

    /**
     * The cause goes second in the constructor call, after the error type, which is the order
     * ServiceException expects.
     */
    public static ServiceException completionStrategiesNotAllowedForTransformsExtracts(@Nullable Throwable cause) {
        return new ServiceException(COMPLETION_STRATEGIES_NOT_ALLOWED_FOR_TRANSFORMS_EXTRACTS, cause);
    }

    public static ServiceException datasetDoesNotBelongToAnyProject(@Safe ResourceIdentifier datasetRid) {
        return new ServiceException(DATASET_DOES_NOT_BELONG_TO_ANY_PROJECT, SafeArg.of("datasetRid", datasetRid));
    }

    /**
     * Cause-taking overload; the cause sits between the error type and the arguments.
     */
    public static ServiceException datasetDoesNotBelongToAnyProject(
            @Nullable Throwable cause, @Safe ResourceIdentifier datasetRid) {
        return new ServiceException(
                DATASET_DOES_NOT_BELONG_TO_ANY_PROJECT, cause, SafeArg.of("datasetRid", datasetRid));
    }

    /**
     * The whole set goes into one argument keyed "datasetRids". An empty set still yields an
     * exception, only with an empty collection in that argument.
     */
    public static ServiceException datasetsDoNotBelongToAnyProject(
            Set<@Safe ResourceIdentifier> datasetRids) {
        return new ServiceException(DATASETS_DO_NOT_BELONG_TO_ANY_PROJECT, SafeArg.of("datasetRids", datasetRids));
    }

    /**
     * Same as the overload above, with the cause chained.
     */
    public static ServiceException datasetsDoNotBelongToAnyProject(
            @Nullable Throwable cause, Set<@Safe ResourceIdentifier> datasetRids) {
        return new ServiceException(
                DATASETS_DO_NOT_BELONG_TO_ANY_PROJECT, cause, SafeArg.of("datasetRids", datasetRids));
    }

    public static ServiceException extractAlreadyExists(
            @Safe DatasetId datasetId,
            @Safe ExtractId existingExtractId,
            @Unsafe String branchName) {
        return new ServiceException(
                EXTRACT_ALREADY_EXISTS,
                SafeArg.of("datasetId", datasetId),
                SafeArg.of("existingExtractId", existingExtractId),
                UnsafeArg.of("branchName", branchName));
    }

    /**
     * Same three arguments as the overload above, with the cause inserted after the error type.
     */
    public static ServiceException extractAlreadyExists(
            @Nullable Throwable cause,
            @Safe DatasetId datasetId,
            @Safe ExtractId existingExtractId,
            @Unsafe String branchName) {
        return new ServiceException(
                EXTRACT_ALREADY_EXISTS,
                cause,
                SafeArg.of("datasetId", datasetId),
                SafeArg.of("existingExtractId", existingExtractId),
                UnsafeArg.of("branchName", branchName));
    }

    /**
     * One safe argument keyed "extractId".
     */
    public static ServiceException extractNotFound(@Safe ExtractId extractId) {
        return new ServiceException(EXTRACT_NOT_FOUND, SafeArg.of("extractId", extractId));
    }

    /**
     * Cause-taking form of extractNotFound.
     */
    public static ServiceException extractNotFound(@Nullable Throwable cause, @Safe ExtractId extractId) {
        return new ServiceException(EXTRACT_NOT_FOUND, cause, SafeArg.of("extractId", extractId));
    }

    /**
     * storedExtractId and jobSpecExtractId have the same type, so the compiler cannot catch them
     * being swapped. Their keys record which is which, so the stored id must come first.
     */
    public static ServiceException jobSpecHasDifferentExtract(
            @Safe ExtractId storedExtractId,
            @Safe ExtractId jobSpecExtractId,
            @Safe DatasetId datasetId,
            @Unsafe String branchName) {
        return new ServiceException(
                JOB_SPEC_HAS_DIFFERENT_EXTRACT,
                SafeArg.of("storedExtractId", storedExtractId),
                SafeArg.of("jobSpecExtractId", jobSpecExtractId),
                SafeArg.of("datasetId", datasetId),
                UnsafeArg.of("branchName", branchName));
    }

    /**
     * Cause-taking form; the argument order and keys match the overload above.
     */
    public static ServiceException jobSpecHasDifferentExtract(
            @Nullable Throwable cause,
            @Safe ExtractId storedExtractId,
            @Safe ExtractId jobSpecExtractId,
            @Safe DatasetId datasetId,
            @Unsafe String branchName) {
        return new ServiceException(
                JOB_SPEC_HAS_DIFFERENT_EXTRACT,
                cause,
                SafeArg.of("storedExtractId", storedExtractId),
                SafeArg.of("jobSpecExtractId", jobSpecExtractId),
                SafeArg.of("datasetId", datasetId),
                UnsafeArg.of("branchName", branchName));
    }

    /**
     * Two safe ids and an unsafe branch name, in that order.
     */
    public static ServiceException jobSpecInputsHaveBeenManuallyEdited(
            @Safe ExtractId extractId,
            @Safe DatasetId datasetId,
            @Unsafe String branchName) {
        return new ServiceException(
                JOB_SPEC_INPUTS_HAVE_BEEN_MANUALLY_EDITED,
                SafeArg.of("extractId", extractId),
                SafeArg.of("datasetId", datasetId),
                UnsafeArg.of("branchName", branchName));
    }

    /**
     * Cause-taking form of jobSpecInputsHaveBeenManuallyEdited.
     */
    public static ServiceException jobSpecInputsHaveBeenManuallyEdited(
            @Nullable Throwable cause,
            @Safe ExtractId extractId,
            @Safe DatasetId datasetId,
            @Unsafe String branchName) {
        return new ServiceException(
                JOB_SPEC_INPUTS_HAVE_BEEN_MANUALLY_EDITED,
                cause,
                SafeArg.of("extractId", extractId),
                SafeArg.of("datasetId", datasetId),
                UnsafeArg.of("branchName", branchName));
    }

    /**
     * The dataset id is safe and the branch name unsafe, the same split the other branch-bearing
     * errors use.
     */
    public static ServiceException jobSpecNotFoundOnDataset(
            @Safe DatasetId datasetId, @Unsafe String branchName) {
        return new ServiceException(
                JOB_SPEC_NOT_FOUND_ON_DATASET,
                SafeArg.of("datasetId", datasetId),
                UnsafeArg.of("branchName", branchName));
    }

    /**
     * Cause-taking form of jobSpecNotFoundOnDataset.
     */
    public static ServiceException jobSpecNotFoundOnDataset(
            @Nullable Throwable cause, @Safe DatasetId datasetId, @Unsafe String branchName) {
        return new ServiceException(
                JOB_SPEC_NOT_FOUND_ON_DATASET,
                cause,
                SafeArg.of("datasetId", datasetId),
                UnsafeArg.of("branchName", branchName));
    }

    /**
     * Takes the same arguments as jobSpecNotFoundOnDataset but carries a CONFLICT error type
     * instead of CUSTOM_CLIENT.
     */
    public static ServiceException nonMagritteJobSpec(@Safe DatasetId datasetId, @Unsafe String branchName) {
        return new ServiceException(
                NON_MAGRITTE_JOB_SPEC,
                SafeArg.of("datasetId", datasetId),
                UnsafeArg.of("branchName", branchName));
    }

    /**
     * Cause-taking form of nonMagritteJobSpec.
     */
    public static ServiceException nonMagritteJobSpec(
            @Nullable Throwable cause, @Safe DatasetId datasetId, @Unsafe String branchName) {
        return new ServiceException(
                NON_MAGRITTE_JOB_SPEC,
                cause,
                SafeArg.of("datasetId", datasetId),
                UnsafeArg.of("branchName", branchName));
    }

    /**
     * The set of unknown profile names travels as one safe argument. The element annotation marks
     * each name as safe.
     */
    public static ServiceException onlyBuiltInSparkProfilesAreAllowed(Set<@Safe String> unknownProfiles) {
        return new ServiceException(
                ONLY_BUILT_IN_SPARK_PROFILES_ARE_ALLOWED, SafeArg.of("unknownProfiles", unknownProfiles));
    }

    /**
     * Cause-taking form of onlyBuiltInSparkProfilesAreAllowed.
     */
    public static ServiceException onlyBuiltInSparkProfilesAreAllowed(
            @Nullable Throwable cause, Set<@Safe String> unknownProfiles) {
        return new ServiceException(
                ONLY_BUILT_IN_SPARK_PROFILES_ARE_ALLOWED, cause, SafeArg.of("unknownProfiles", unknownProfiles));
    }

    /**
     * One safe argument keyed "sourceId".
     */
    public static ServiceException sourceMustBeCompassResource(@Safe SourceId sourceId) {
        return new ServiceException(SOURCE_MUST_BE_COMPASS_RESOURCE, SafeArg.of("sourceId", sourceId));
    }

    /**
     * Cause-taking form of sourceMustBeCompassResource.
     */
    public static ServiceException sourceMustBeCompassResource(
            @Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(
                SOURCE_MUST_BE_COMPASS_RESOURCE, cause, SafeArg.of("sourceId", sourceId));
    }

    /**
     * Two separate arguments. For example, disallowed {"a"} with allowed {"b", "c"} gives an
     * exception whose "disallowed" argument holds a and whose "allowed" argument holds b and c.
     */
    public static ServiceException sparkProfilesDisallowed(
            Set<@Safe String> disallowed, Set<@Safe String> allowed) {
        return new ServiceException(
                SPARK_PROFILES_DISALLOWED, SafeArg.of("disallowed", disallowed), SafeArg.of("allowed", allowed));
    }

    /**
     * Cause-taking form; disallowed still comes before allowed.
     */
    public static ServiceException sparkProfilesDisallowed(
            @Nullable Throwable cause, Set<@Safe String> disallowed, Set<@Safe String> allowed) {
        return new ServiceException(
                SPARK_PROFILES_DISALLOWED,
                cause,
                SafeArg.of("disallowed", disallowed),
                SafeArg.of("allowed", allowed));
    }

    /**
     * No arguments, so nothing from the request shows up in this error.
     */
    public static ServiceException sparkProfilesDisallowedForRuntime() {
        return new ServiceException(SPARK_PROFILES_DISALLOWED_FOR_RUNTIME);
    }

    /**
     * Cause-taking form of sparkProfilesDisallowedForRuntime.
     */
    public static ServiceException sparkProfilesDisallowedForRuntime(@Nullable Throwable cause) {
        return new ServiceException(SPARK_PROFILES_DISALLOWED_FOR_RUNTIME, cause);
    }

    /**
     * Both branch names are UnsafeArgs. Both are Strings, so passing them in the wrong order
     * compiles but swaps the "storedBranch" and "newBranch" values.
     */
    public static ServiceException storedExtractHasDifferentBranch(
            @Safe ExtractId extractId, @Unsafe String storedBranch, @Unsafe String newBranch) {
        return new ServiceException(
                STORED_EXTRACT_HAS_DIFFERENT_BRANCH,
                SafeArg.of("extractId", extractId),
                UnsafeArg.of("storedBranch", storedBranch),
                UnsafeArg.of("newBranch", newBranch));
    }

    /**
     * Cause-taking form of storedExtractHasDifferentBranch.
     */
    public static ServiceException storedExtractHasDifferentBranch(
            @Nullable Throwable cause,
            @Safe ExtractId extractId,
            @Unsafe String storedBranch,
            @Unsafe String newBranch) {
        return new ServiceException(
                STORED_EXTRACT_HAS_DIFFERENT_BRANCH,
                cause,
                SafeArg.of("extractId", extractId),
                UnsafeArg.of("storedBranch", storedBranch),
                UnsafeArg.of("newBranch", newBranch));
    }

    /**
     * All three values are safe ids. The stored dataset id must come before the new one.
     */
    public static ServiceException storedExtractHasDifferentDataset(
            @Safe ExtractId extractId,
            @Safe DatasetId storedDatasetId,
            @Safe DatasetId newDatasetId) {
        return new ServiceException(
                STORED_EXTRACT_HAS_DIFFERENT_DATASET,
                SafeArg.of("extractId", extractId),
                SafeArg.of("storedDatasetId", storedDatasetId),
                SafeArg.of("newDatasetId", newDatasetId));
    }

    /**
     * Cause-taking form of storedExtractHasDifferentDataset.
     */
    public static ServiceException storedExtractHasDifferentDataset(
            @Nullable Throwable cause,
            @Safe ExtractId extractId,
            @Safe DatasetId storedDatasetId,
            @Safe DatasetId newDatasetId) {
        return new ServiceException(
                STORED_EXTRACT_HAS_DIFFERENT_DATASET,
                cause,
                SafeArg.of("extractId", extractId),
                SafeArg.of("storedDatasetId", storedDatasetId),
                SafeArg.of("newDatasetId", newDatasetId));
    }

    /**
     * Same shape as the dataset variant, but with source ids.
     */
    public static ServiceException storedExtractHasDifferentSource(
            @Safe ExtractId extractId,
            @Safe SourceId storedSourceId,
            @Safe SourceId newSourceId) {
        return new ServiceException(
                STORED_EXTRACT_HAS_DIFFERENT_SOURCE,
                SafeArg.of("extractId", extractId),
                SafeArg.of("storedSourceId", storedSourceId),
                SafeArg.of("newSourceId", newSourceId));
    }

    /**
     * Cause-taking form of storedExtractHasDifferentSource.
     */
    public static ServiceException storedExtractHasDifferentSource(
            @Nullable Throwable cause,
            @Safe ExtractId extractId,
            @Safe SourceId storedSourceId,
            @Safe SourceId newSourceId) {
        return new ServiceException(
                STORED_EXTRACT_HAS_DIFFERENT_SOURCE,
                cause,
                SafeArg.of("extractId", extractId),
                SafeArg.of("storedSourceId", storedSourceId),
                SafeArg.of("newSourceId", newSourceId));
    }

    /**
     * The ids that were not found go in one safe argument keyed "extractIds".
     */
    public static ServiceException subsetOfExtractsNotFound(Set<@Safe ExtractId> extractIds) {
        return new ServiceException(SUBSET_OF_EXTRACTS_NOT_FOUND, SafeArg.of("extractIds", extractIds));
    }

    /**
     * Cause-taking form of subsetOfExtractsNotFound.
     */
    public static ServiceException subsetOfExtractsNotFound(
            @Nullable Throwable cause, Set<@Safe ExtractId> extractIds) {
        return new ServiceException(
                SUBSET_OF_EXTRACTS_NOT_FOUND, cause, SafeArg.of("extractIds", extractIds));
    }

    /**
     * The argument lists what is supported, so callers pass the allowed types, not the rejected
     * one.
     */
    public static ServiceException transactionTypeNotSupported(
            Set<@Safe String> supportedTransactionTypes) {
        return new ServiceException(
                TRANSACTION_TYPE_NOT_SUPPORTED, SafeArg.of("supportedTransactionTypes", supportedTransactionTypes));
    }

    /**
     * Cause-taking form of transactionTypeNotSupported.
     */
    public static ServiceException transactionTypeNotSupported(
            @Nullable Throwable cause, Set<@Safe String> supportedTransactionTypes) {
        return new ServiceException(
                TRANSACTION_TYPE_NOT_SUPPORTED,
                cause,
                SafeArg.of("supportedTransactionTypes", supportedTransactionTypes));
    }

    @Contract("true -> fail")
    public static void throwIfBranchMismatch(boolean shouldThrow) {
        // The exception is built only when the flag is true. The caller still evaluates every
        // argument either way.
        if (shouldThrow) {
            throw branchMismatch();
        }
    }

    /**
     * Same pattern: a single flag decides, and the factory without a cause is used, so no cause is
     * ever attached here.
     */
    @Contract("true -> fail")
    public static void throwIfCompletionStrategiesNotAllowedForTransformsExtracts(boolean shouldThrow) {
        if (shouldThrow) {
            throw completionStrategiesNotAllowedForTransformsExtracts();
        }
    }

    /**
     * In the contract, the underscore means the second argument does not affect whether the method
     * fails.
     */
    @Contract("true, _ -> fail")
    public static void throwIfDatasetDoesNotBelongToAnyProject(
            boolean shouldThrow, @Safe ResourceIdentifier datasetRid) {
        if (shouldThrow) {
            throw datasetDoesNotBelongToAnyProject(datasetRid);
        }
    }

    /**
     * Forwards the set unchanged to the plural factory when the flag is true.
     */
    @Contract("true, _ -> fail")
    public static void throwIfDatasetsDoNotBelongToAnyProject(
            boolean shouldThrow, @Safe Set<ResourceIdentifier> datasetRids) {
        if (shouldThrow) {
            throw datasetsDoNotBelongToAnyProject(datasetRids);
        }
    }

    /**
     * The contract has one slot for each of the four parameters, and only the first decides
     * failure.
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfExtractAlreadyExists(
            boolean shouldThrow,
            @Safe DatasetId datasetId,
            @Safe ExtractId existingExtractId,
            @Unsafe String branchName) {
        if (shouldThrow) {
            throw extractAlreadyExists(datasetId, existingExtractId, branchName);
        }
    }

    /**
     * Throws extractNotFound for the given id when shouldThrow is true and returns normally
     * otherwise.
     */
    @Contract("true, _ -> fail")
    public static void throwIfExtractNotFound(boolean shouldThrow, @Safe ExtractId extractId) {
        if (shouldThrow) {
            throw extractNotFound(extractId);
        }
    }

    /**
     * Forwards the four values in the same order the factory expects, so the stored id must again
     * come before the job spec id.
     */
    @Contract("true, _, _, _, _ -> fail")
    public static void throwIfJobSpecHasDifferentExtract(
            boolean shouldThrow,
            @Safe ExtractId storedExtractId,
            @Safe ExtractId jobSpecExtractId,
            @Safe DatasetId datasetId,
            @Unsafe String branchName) {
        if (shouldThrow) {
            throw jobSpecHasDifferentExtract(storedExtractId, jobSpecExtractId, datasetId, branchName);
        }
    }

    /**
     * Throws jobSpecInputsHaveBeenManuallyEdited only when the flag is true.
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfJobSpecInputsHaveBeenManuallyEdited(
            boolean shouldThrow,
            @Safe ExtractId extractId,
            @Safe DatasetId datasetId,
            @Unsafe String branchName) {
        if (shouldThrow) {
            throw jobSpecInputsHaveBeenManuallyEdited(extractId, datasetId, branchName);
        }
    }

    /**
     * Throws jobSpecNotFoundOnDataset only when the flag is true.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfJobSpecNotFoundOnDataset(
            boolean shouldThrow, @Safe DatasetId datasetId, @Unsafe String branchName) {
        if (shouldThrow) {
            throw jobSpecNotFoundOnDataset(datasetId, branchName);
        }
    }

    /**
     * Throws nonMagritteJobSpec only when the flag is true.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfNonMagritteJobSpec(
            boolean shouldThrow, @Safe DatasetId datasetId, @Unsafe String branchName) {
        if (shouldThrow) {
            throw nonMagritteJobSpec(datasetId, branchName);
        }
    }

    /**
     * Throws with the given set of unknown profiles when the flag is true.
     */
    @Contract("true, _ -> fail")
    public static void throwIfOnlyBuiltInSparkProfilesAreAllowed(boolean shouldThrow, @Safe Set<String> unknownProfiles) {
        if (shouldThrow) {
            throw onlyBuiltInSparkProfilesAreAllowed(unknownProfiles);
        }
    }

    /**
     * Throws sourceMustBeCompassResource for the source id when the flag is true.
     */
    @Contract("true, _ -> fail")
    public static void throwIfSourceMustBeCompassResource(boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw sourceMustBeCompassResource(sourceId);
        }
    }

    /**
     * Passes disallowed then allowed, the same order as the factory.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfSparkProfilesDisallowed(
            boolean shouldThrow, @Safe Set<String> disallowed, @Safe Set<String> allowed) {
        if (shouldThrow) {
            throw sparkProfilesDisallowed(disallowed, allowed);
        }
    }

    /**
     * Flag-only form with no arguments to report.
     */
    @Contract("true -> fail")
    public static void throwIfSparkProfilesDisallowedForRuntime(boolean shouldThrow) {
        if (shouldThrow) {
            throw sparkProfilesDisallowedForRuntime();
        }
    }

    /**
     * The stored branch is passed before the new branch, as the factory requires.
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfStoredExtractHasDifferentBranch(
            boolean shouldThrow,
            @Safe ExtractId extractId,
            @Unsafe String storedBranch,
            @Unsafe String newBranch) {
        if (shouldThrow) {
            throw storedExtractHasDifferentBranch(extractId, storedBranch, newBranch);
        }
    }

    /**
     * Throws storedExtractHasDifferentDataset only when the flag is true.
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfStoredExtractHasDifferentDataset(
            boolean shouldThrow,
            @Safe ExtractId extractId,
            @Safe DatasetId storedDatasetId,
            @Safe DatasetId newDatasetId) {
        if (shouldThrow) {
            throw storedExtractHasDifferentDataset(extractId, storedDatasetId, newDatasetId);
        }
    }

    /**
     * Throws storedExtractHasDifferentSource only when the flag is true.
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfStoredExtractHasDifferentSource(
            boolean shouldThrow,
            @Safe ExtractId extractId,
            @Safe SourceId storedSourceId,
            @Safe SourceId newSourceId) {
        if (shouldThrow) {
            throw storedExtractHasDifferentSource(extractId, storedSourceId, newSourceId);
        }
    }

    /**
     * Throws with the set of missing ids when the flag is true.
     */
    @Contract("true, _ -> fail")
    public static void throwIfSubsetOfExtractsNotFound(boolean shouldThrow, @Safe Set<ExtractId> extractIds) {
        if (shouldThrow) {
            throw subsetOfExtractsNotFound(extractIds);
        }
    }

    /**
     * Throws with the supported types when the flag is true.
     */
    @Contract("true, _ -> fail")
    public static void throwIfTransactionTypeNotSupported(
            boolean shouldThrow, @Safe Set<String> supportedTransactionTypes) {
        if (shouldThrow) {
            throw transactionTypeNotSupported(supportedTransactionTypes);
        }
    }

    /**
     * A null argument fails at once with a null-pointer error carrying the given message.
     * Otherwise the method matches on the error name only, not the code, which matters because
     * several constants share a code.
     */
    public static boolean isBranchMismatch(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // equals is called on the constant's name, so a null errorName gives false rather than an
        // exception.
        return BRANCH_MISMATCH.name().equals(remoteException.getError().errorName());
    }

    /**
     * Same check as isBranchMismatch against this error's name.
     */
    public static boolean isCompletionStrategiesNotAllowedForTransformsExtracts(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return COMPLETION_STRATEGIES_NOT_ALLOWED_FOR_TRANSFORMS_EXTRACTS.name().equals(
                remoteException.getError().errorName());
    }

    /**
     * Matches only the singular project error; the plural one has a different name and returns
     * false here.
     */
    public static boolean isDatasetDoesNotBelongToAnyProject(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return DATASET_DOES_NOT_BELONG_TO_ANY_PROJECT.name().equals(remoteException.getError().errorName());
    }

    /**
     * Matches only the plural project error.
     */
    public static boolean isDatasetsDoNotBelongToAnyProject(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return DATASETS_DO_NOT_BELONG_TO_ANY_PROJECT.name().equals(remoteException.getError().errorName());
    }

    /**
     * Shares the CONFLICT code with NON_MAGRITTE_JOB_SPEC, so only the name comparison tells them
     * apart.
     */
    public static boolean isExtractAlreadyExists(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXTRACT_ALREADY_EXISTS.name().equals(remoteException.getError().errorName());
    }

    /**
     * Returns false for SUBSET_OF_EXTRACTS_NOT_FOUND even though both carry NOT_FOUND.
     */
    public static boolean isExtractNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXTRACT_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    /**
     * Returns false for JOB_SPEC_NOT_FOUND_ON_DATASET even though both use CUSTOM_CLIENT.
     */
    public static boolean isJobSpecHasDifferentExtract(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return JOB_SPEC_HAS_DIFFERENT_EXTRACT.name().equals(remoteException.getError().errorName());
    }

    /**
     * Compares the name against JOB_SPEC_INPUTS_HAVE_BEEN_MANUALLY_EDITED after the null check.
     */
    public static boolean isJobSpecInputsHaveBeenManuallyEdited(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return JOB_SPEC_INPUTS_HAVE_BEEN_MANUALLY_EDITED.name().equals(remoteException.getError().errorName());
    }

    /**
     * Compares the name against JOB_SPEC_NOT_FOUND_ON_DATASET.
     */
    public static boolean isJobSpecNotFoundOnDataset(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return JOB_SPEC_NOT_FOUND_ON_DATASET.name().equals(remoteException.getError().errorName());
    }

    /**
     * Compares the name against NON_MAGRITTE_JOB_SPEC.
     */
    public static boolean isNonMagritteJobSpec(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return NON_MAGRITTE_JOB_SPEC.name().equals(remoteException.getError().errorName());
    }

    /**
     * Matches only the unknown-profile error, not the other two Spark profile errors.
     */
    public static boolean isOnlyBuiltInSparkProfilesAreAllowed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return ONLY_BUILT_IN_SPARK_PROFILES_ARE_ALLOWED.name().equals(remoteException.getError().errorName());
    }

    /**
     * Compares the name against SOURCE_MUST_BE_COMPASS_RESOURCE.
     */
    public static boolean isSourceMustBeCompassResource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCE_MUST_BE_COMPASS_RESOURCE.name().equals(remoteException.getError().errorName());
    }

    /**
     * Matches only the error that carries the disallowed and allowed sets.
     */
    public static boolean isSparkProfilesDisallowed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SPARK_PROFILES_DISALLOWED.name().equals(remoteException.getError().errorName());
    }

    /**
     * Matches only the argument-free runtime variant.
     */
    public static boolean isSparkProfilesDisallowedForRuntime(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SPARK_PROFILES_DISALLOWED_FOR_RUNTIME.name().equals(remoteException.getError().errorName());
    }

    /**
     * Compares the name against STORED_EXTRACT_HAS_DIFFERENT_BRANCH.
     */
    public static boolean isStoredExtractHasDifferentBranch(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return STORED_EXTRACT_HAS_DIFFERENT_BRANCH.name().equals(remoteException.getError().errorName());
    }

    /**
     * Compares the name against STORED_EXTRACT_HAS_DIFFERENT_DATASET.
     */
    public static boolean isStoredExtractHasDifferentDataset(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return STORED_EXTRACT_HAS_DIFFERENT_DATASET.name().equals(remoteException.getError().errorName());
    }

    /**
     * Compares the name against STORED_EXTRACT_HAS_DIFFERENT_SOURCE.
     */
    public static boolean isStoredExtractHasDifferentSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return STORED_EXTRACT_HAS_DIFFERENT_SOURCE.name().equals(remoteException.getError().errorName());
    }

    /**
     * Matches only the set form of not-found, not EXTRACT_NOT_FOUND.
     */
    public static boolean isSubsetOfExtractsNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SUBSET_OF_EXTRACTS_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    /**
     * Compares the name against TRANSACTION_TYPE_NOT_SUPPORTED, the last of the nineteen checks.
     */
    public static boolean isTransactionTypeNotSupported(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TRANSACTION_TYPE_NOT_SUPPORTED.name().equals(remoteException.getError().errorName());
    }
}
