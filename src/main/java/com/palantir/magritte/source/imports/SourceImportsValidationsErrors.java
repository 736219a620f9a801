/*
 * Defines three permission-denied error types for source-import validation, and for each one gives
 * factories that build a ServiceException, throwIf helpers that throw it on a condition, and isX
 * checks that recognize it in a RemoteException. The factories attach sourceId, codeResource or
 * codeResourceType as SafeArg values, and overloads add a chained cause. The throwIf helpers
 * delegate to the factories without a cause. The isX checks compare only the error name, so they
 * work on errors received from another service.
 */
package com.palantir.magritte.source.imports;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.source.imports.api.CodeResourceRid;
import com.palantir.magritte.source.imports.api.CodeResourceType;
import com.palantir.magritte.store.source.api.SourceId;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class SourceImportsValidationsErrors {

    /**
     * All three types use code PERMISSION_DENIED, which Conjure serves as HTTP 403, so callers see
     * them as authorization failures. The full names, namespace prefix included, are the strings
     * the isX methods compare.
     */
    public static final ErrorType NO_CODE_RESOURCE_FOUND_IN_JOB_SPEC = ErrorType
            .create(ErrorType.Code.PERMISSION_DENIED, "SourceImportsValidations:NoCodeResourceFoundInJobSpec");
    public static final ErrorType SOURCE_NOT_IMPORTED_TO_CODE_RESOURCE = ErrorType
            .create(ErrorType.Code.PERMISSION_DENIED, "SourceImportsValidations:SourceNotImportedToCodeResource");
    public static final ErrorType SOURCE_USAGE_NOT_ALLOWED_FOR_CODE_RESOURCE_TYPE = ErrorType.create(
            ErrorType.Code.PERMISSION_DENIED, "SourceImportsValidations:SourceUsageNotAllowedForCodeResourceType");

    private SourceImportsValidationsErrors() {}

    public static ServiceException noCodeResourceFoundInJobSpec() {
        return new ServiceException(NO_CODE_RESOURCE_FOUND_IN_JOB_SPEC);
    }

    /**
     * The cause is marked nullable, so callers may pass null when there is no underlying failure
     * to chain.
     */
    public static ServiceException noCodeResourceFoundInJobSpec(@Nullable Throwable cause) {
        return new ServiceException(NO_CODE_RESOURCE_FOUND_IN_JOB_SPEC, cause);
    }

    /**
     * Both identifiers go in as SafeArg values under the keys sourceId and codeResource, which
     * marks them as loggable parameters of the error.
     */
    public static ServiceException sourceNotImportedToCodeResource(
            @Safe SourceId sourceId, @Safe CodeResourceRid codeResource) {
        return new ServiceException(
                SOURCE_NOT_IMPORTED_TO_CODE_RESOURCE,
                SafeArg.of("sourceId", sourceId),
                SafeArg.of("codeResource", codeResource));
    }

    public static ServiceException sourceNotImportedToCodeResource(
            @Nullable Throwable cause, @Safe SourceId sourceId, @Safe CodeResourceRid codeResource) {
        return new ServiceException(
                SOURCE_NOT_IMPORTED_TO_CODE_RESOURCE,
                cause,
                SafeArg.of("sourceId", sourceId),
                SafeArg.of("codeResource", codeResource));
    }

    /**
     * The same pattern as the source-not-imported error, except the second parameter is keyed
     * codeResourceType and holds the type rather than a specific resource.
     */
    public static ServiceException sourceUsageNotAllowedForCodeResourceType(
            @Safe SourceId sourceId, @Safe CodeResourceType codeResourceType) {
        return new ServiceException(
                SOURCE_USAGE_NOT_ALLOWED_FOR_CODE_RESOURCE_TYPE,
                SafeArg.of("sourceId", sourceId),
                SafeArg.of("codeResourceType", codeResourceType));
    }

    public static ServiceException sourceUsageNotAllowedForCodeResourceType(
            @Nullable Throwable cause, @Safe SourceId sourceId, @Safe CodeResourceType codeResourceType) {
        return new ServiceException(
                SOURCE_USAGE_NOT_ALLOWED_FOR_CODE_RESOURCE_TYPE,
                cause,
                SafeArg.of("sourceId", sourceId),
                SafeArg.of("codeResourceType", codeResourceType));
    }

    /**
     * The Contract annotation tells static analysis that passing true never returns, so code after
     * a call guarded by true counts as unreachable. Passing false does nothing.
     */
    @Contract("true -> fail")
    public static void throwIfNoCodeResourceFoundInJobSpec(boolean shouldThrow) {
        if (shouldThrow) {
            throw noCodeResourceFoundInJobSpec();
        }
    }

    /**
     * The identifiers are used only when shouldThrow is true, but the caller still evaluates them
     * on every call.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfSourceNotImportedToCodeResource(
            boolean shouldThrow, @Safe SourceId sourceId, @Safe CodeResourceRid codeResource) {
        if (shouldThrow) {
            throw sourceNotImportedToCodeResource(sourceId, codeResource);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfSourceUsageNotAllowedForCodeResourceType(
            boolean shouldThrow, @Safe SourceId sourceId, @Safe CodeResourceType codeResourceType) {
        if (shouldThrow) {
            throw sourceUsageNotAllowedForCodeResourceType(sourceId, codeResourceType);
        }
    }

    /**
     * This matches by name alone. For example, it returns true for any remote error named
     * SourceImportsValidations:NoCodeResourceFoundInJobSpec, whatever its code or parameters. A
     * null argument fails the precondition instead of returning false.
     */
    public static boolean isNoCodeResourceFoundInJobSpec(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return NO_CODE_RESOURCE_FOUND_IN_JOB_SPEC.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSourceNotImportedToCodeResource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCE_NOT_IMPORTED_TO_CODE_RESOURCE.name().equals(remoteException.getError().errorName());
    }

    /**
     * It compares against the full namespaced name, so an error with the same suffix under another
     * namespace does not match.
     */
    public static boolean isSourceUsageNotAllowedForCodeResourceType(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCE_USAGE_NOT_ALLOWED_FOR_CODE_RESOURCE_TYPE
                .name()
                .equals(remoteException.getError().errorName());
    }
}
