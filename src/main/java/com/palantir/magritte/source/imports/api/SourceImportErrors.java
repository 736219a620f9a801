/*
 * Defines the SourceImport error catalogue for a Conjure service and gives three ways to use each
 * entry. Factories build a ServiceException that carries the error type and SafeArg parameters.
 * The throwIf helpers throw that exception when a boolean is true. The is-checks recognise the
 * same error on the client side from a RemoteException. Server and client agree only through the
 * name string of each ErrorType constant, so those constants are the shared state every method
 * reads. All members are static and need no call order.
 */
package com.palantir.magritte.source.imports.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class SourceImportErrors {

    /**
     * Each ErrorType pairs a Conjure code with a namespaced name. PERMISSION_DENIED types reach
     * callers as HTTP 403 and INVALID_ARGUMENT types as HTTP 400. The is-checks below compare the
     * full name, namespace prefix included, so changing a name string breaks clients that still
     * expect the old one.
     */
    public static final ErrorType CODE_RESOURCE_MANAGE_IMPORTS_PERMISSION_DENIED =
            ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "SourceImport:CodeResourceManageImportsPermissionDenied");

    public static final ErrorType CODE_RESOURCE_NOT_SUPPORTED =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "SourceImport:CodeResourceNotSupported");

    public static final ErrorType CODE_RESOURCE_PERMISSION_DENIED =
            ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "SourceImport:CodeResourcePermissionDenied");

    public static final ErrorType CODE_RESOURCE_TYPE_NOT_SUPPORTED =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "SourceImport:CodeResourceTypeNotSupported");

    public static final ErrorType SOURCE_MANAGE_IMPORTS_PERMISSION_DENIED =
            ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "SourceImport:SourceManageImportsPermissionDenied");

    public static final ErrorType SOURCE_PERMISSION_DENIED =
            ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "SourceImport:SourcePermissionDenied");

    public static final ErrorType SOURCE_USAGE_IN_CODE_RESOURCE_TYPE_RESTRICTED =
            ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "SourceImport:SourceUsageInCodeResourceTypeRestricted");

    /**
     * Three of the eight types use INVALID_ARGUMENT: this one, CODE_RESOURCE_NOT_SUPPORTED and
     * CODE_RESOURCE_TYPE_NOT_SUPPORTED. The other five are PERMISSION_DENIED.
     */
    public static final ErrorType TOO_MANY_SOURCES_REQUESTED =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "SourceImport:TooManySourcesRequested");

    private SourceImportErrors() {}

    /**
     * Factories come in pairs, and this form builds the exception with no cause. Each argument is
     * wrapped in a SafeArg under a fixed key, and that key becomes the parameter name in the
     * serialized error, so renaming a key changes what clients read.
     */
    public static ServiceException codeResourceManageImportsPermissionDenied(
            @Safe CodeResourceRid codeResourceRid, Set<@Safe GatekeeperOperation> missingOperations) {
        return new ServiceException(
                CODE_RESOURCE_MANAGE_IMPORTS_PERMISSION_DENIED,
                SafeArg.of("codeResourceRid", codeResourceRid),
                SafeArg.of("missingOperations", missingOperations));
    }

    /**
     * Same as the form above, but records cause as the exception's cause, which may be null. Keep
     * the argument keys identical across both forms so clients see the same parameters either way.
     */
    public static ServiceException codeResourceManageImportsPermissionDenied(
            @Nullable Throwable cause,
            @Safe CodeResourceRid codeResourceRid,
            Set<@Safe GatekeeperOperation> missingOperations) {
        return new ServiceException(
                CODE_RESOURCE_MANAGE_IMPORTS_PERMISSION_DENIED,
                cause,
                SafeArg.of("codeResourceRid", codeResourceRid),
                SafeArg.of("missingOperations", missingOperations));
    }

    /**
     * Reports the rejected resource together with the set of types that would have been accepted,
     * so a caller can see what to use instead.
     */
    public static ServiceException codeResourceNotSupported(
            @Safe CodeResourceRid codeResourceRid, Set<@Safe CodeResourceType> supportedCodeResourceTypes) {
        return new ServiceException(
                CODE_RESOURCE_NOT_SUPPORTED,
                SafeArg.of("codeResourceRid", codeResourceRid),
                SafeArg.of("supportedCodeResourceTypes", supportedCodeResourceTypes));
    }

    public static ServiceException codeResourceNotSupported(
            @Nullable Throwable cause,
            @Safe CodeResourceRid codeResourceRid,
            Set<@Safe CodeResourceType> supportedCodeResourceTypes) {
        return new ServiceException(
                CODE_RESOURCE_NOT_SUPPORTED,
                cause,
                SafeArg.of("codeResourceRid", codeResourceRid),
                SafeArg.of("supportedCodeResourceTypes", supportedCodeResourceTypes));
    }

    public static ServiceException codeResourcePermissionDenied(
            @Safe CodeResourceRid codeResourceRid, Set<@Safe GatekeeperOperation> missingOperations) {
        return new ServiceException(
                CODE_RESOURCE_PERMISSION_DENIED,
                SafeArg.of("codeResourceRid", codeResourceRid),
                SafeArg.of("missingOperations", missingOperations));
    }

    public static ServiceException codeResourcePermissionDenied(
            @Nullable Throwable cause,
            @Safe CodeResourceRid codeResourceRid,
            Set<@Safe GatekeeperOperation> missingOperations) {
        return new ServiceException(
                CODE_RESOURCE_PERMISSION_DENIED,
                cause,
                SafeArg.of("codeResourceRid", codeResourceRid),
                SafeArg.of("missingOperations", missingOperations));
    }

    /**
     * Unlike codeResourceNotSupported, this carries no resource id, only the accepted types.
     */
    public static ServiceException codeResourceTypeNotSupported(
            Set<@Safe CodeResourceType> supportedCodeResourceTypes) {
        return new ServiceException(
                CODE_RESOURCE_TYPE_NOT_SUPPORTED,
                SafeArg.of("supportedCodeResourceTypes", supportedCodeResourceTypes));
    }

    public static ServiceException codeResourceTypeNotSupported(
            @Nullable Throwable cause, Set<@Safe CodeResourceType> supportedCodeResourceTypes) {
        return new ServiceException(
                CODE_RESOURCE_TYPE_NOT_SUPPORTED,
                cause,
                SafeArg.of("supportedCodeResourceTypes", supportedCodeResourceTypes));
    }

    /**
     * Takes a set of source ids, so one exception can name several sources at once; the parameter
     * key is the plural sourceRids.
     */
    public static ServiceException sourceManageImportsPermissionDenied(
            Set<@Safe SourceId> sourceRids, Set<@Safe GatekeeperOperation> missingOperations) {
        return new ServiceException(
                SOURCE_MANAGE_IMPORTS_PERMISSION_DENIED,
                SafeArg.of("sourceRids", sourceRids),
                SafeArg.of("missingOperations", missingOperations));
    }

    public static ServiceException sourceManageImportsPermissionDenied(
            @Nullable Throwable cause,
            Set<@Safe SourceId> sourceRids,
            Set<@Safe GatekeeperOperation> missingOperations) {
        return new ServiceException(
                SOURCE_MANAGE_IMPORTS_PERMISSION_DENIED,
                cause,
                SafeArg.of("sourceRids", sourceRids),
                SafeArg.of("missingOperations", missingOperations));
    }

    /**
     * Single-source counterpart of sourceManageImportsPermissionDenied, with the parameter keyed
     * sourceRid rather than sourceRids.
     */
    public static ServiceException sourcePermissionDenied(
            @Safe SourceId sourceRid, Set<@Safe GatekeeperOperation> missingOperations) {
        return new ServiceException(
                SOURCE_PERMISSION_DENIED,
                SafeArg.of("sourceRid", sourceRid),
                SafeArg.of("missingOperations", missingOperations));
    }

    public static ServiceException sourcePermissionDenied(
            @Nullable Throwable cause, @Safe SourceId sourceRid, Set<@Safe GatekeeperOperation> missingOperations) {
        return new ServiceException(
                SOURCE_PERMISSION_DENIED,
                cause,
                SafeArg.of("sourceRid", sourceRid),
                SafeArg.of("missingOperations", missingOperations));
    }

    /**
     * Carries three parameters: the resource, its type, and the sources whose use in that type is
     * restricted.
     */
    public static ServiceException sourceUsageInCodeResourceTypeRestricted(
            @Safe CodeResourceRid codeResourceRid,
            @Safe CodeResourceType codeResourceType,
            Set<@Safe SourceId> sourceRids) {
        return new ServiceException(
                SOURCE_USAGE_IN_CODE_RESOURCE_TYPE_RESTRICTED,
                SafeArg.of("codeResourceRid", codeResourceRid),
                SafeArg.of("codeResourceType", codeResourceType),
                SafeArg.of("sourceRids", sourceRids));
    }

    public static ServiceException sourceUsageInCodeResourceTypeRestricted(
            @Nullable Throwable cause,
            @Safe CodeResourceRid codeResourceRid,
            @Safe CodeResourceType codeResourceType,
            Set<@Safe SourceId> sourceRids) {
        return new ServiceException(
                SOURCE_USAGE_IN_CODE_RESOURCE_TYPE_RESTRICTED,
                cause,
                SafeArg.of("codeResourceRid", codeResourceRid),
                SafeArg.of("codeResourceType", codeResourceType),
                SafeArg.of("sourceRids", sourceRids));
    }

    /**
     * maxAllowed is a SafeLong, the Conjure long type that is limited to values a JSON number
     * carries exactly.
     */
    public static ServiceException tooManySourcesRequested(@Safe SafeLong maxAllowed) {
        return new ServiceException(TOO_MANY_SOURCES_REQUESTED, SafeArg.of("maxAllowed", maxAllowed));
    }

    public static ServiceException tooManySourcesRequested(@Nullable Throwable cause, @Safe SafeLong maxAllowed) {
        return new ServiceException(TOO_MANY_SOURCES_REQUESTED, cause, SafeArg.of("maxAllowed", maxAllowed));
    }

    /**
     * The Contract annotation tells static analysis that a true first argument always ends in a
     * throw, so code after such a call is treated as reached only when shouldThrow was false. With
     * false the method simply returns.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfCodeResourceManageImportsPermissionDenied(
            boolean shouldThrow,
            @Safe CodeResourceRid codeResourceRid,
            @Safe Set<GatekeeperOperation> missingOperations) {
        if (shouldThrow) {
            // Built through the cause-free factory, so exceptions thrown by the throwIf helpers
            // carry no cause; to attach one, call the two-argument-plus-cause factory and throw it
            // directly.
            throw codeResourceManageImportsPermissionDenied(codeResourceRid, missingOperations);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfCodeResourceNotSupported(
            boolean shouldThrow,
            @Safe CodeResourceRid codeResourceRid,
            @Safe Set<CodeResourceType> supportedCodeResourceTypes) {
        if (shouldThrow) {
            throw codeResourceNotSupported(codeResourceRid, supportedCodeResourceTypes);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfCodeResourcePermissionDenied(
            boolean shouldThrow,
            @Safe CodeResourceRid codeResourceRid,
            @Safe Set<GatekeeperOperation> missingOperations) {
        if (shouldThrow) {
            throw codeResourcePermissionDenied(codeResourceRid, missingOperations);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfCodeResourceTypeNotSupported(
            boolean shouldThrow, @Safe Set<CodeResourceType> supportedCodeResourceTypes) {
        if (shouldThrow) {
            throw codeResourceTypeNotSupported(supportedCodeResourceTypes);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfSourceManageImportsPermissionDenied(
            boolean shouldThrow, @Safe Set<SourceId> sourceRids, @Safe Set<GatekeeperOperation> missingOperations) {
        if (shouldThrow) {
            throw sourceManageImportsPermissionDenied(sourceRids, missingOperations);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfSourcePermissionDenied(
            boolean shouldThrow, @Safe SourceId sourceRid, @Safe Set<GatekeeperOperation> missingOperations) {
        if (shouldThrow) {
            throw sourcePermissionDenied(sourceRid, missingOperations);
        }
    }

    /**
     * The contract pattern has four slots because the method takes four parameters. The pattern
     * must keep one slot per parameter, or the annotation no longer matches the signature.
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfSourceUsageInCodeResourceTypeRestricted(
            boolean shouldThrow,
            @Safe CodeResourceRid codeResourceRid,
            @Safe CodeResourceType codeResourceType,
            @Safe Set<SourceId> sourceRids) {
        if (shouldThrow) {
            throw sourceUsageInCodeResourceTypeRestricted(codeResourceRid, codeResourceType, sourceRids);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfTooManySourcesRequested(boolean shouldThrow, @Safe SafeLong maxAllowed) {
        if (shouldThrow) {
            throw tooManySourcesRequested(maxAllowed);
        }
    }

    /**
     * Matches on the error name alone and never inspects the parameters, so any RemoteException
     * whose error bears this name is accepted.
     */
    public static boolean isCodeResourceManageImportsPermissionDenied(RemoteException remoteException) {
        // A null argument fails here with a logsafe null-pointer exception instead of failing
        // later at getError().
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Compares the namespaced name, SourceImport:CodeResourceManageImportsPermissionDenied.
        // The error code, here PERMISSION_DENIED, plays no part in the match.
        return CODE_RESOURCE_MANAGE_IMPORTS_PERMISSION_DENIED
                .name()
                .equals(remoteException.getError().errorName());
    }

    public static boolean isCodeResourceNotSupported(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return CODE_RESOURCE_NOT_SUPPORTED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isCodeResourcePermissionDenied(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return CODE_RESOURCE_PERMISSION_DENIED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isCodeResourceTypeNotSupported(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return CODE_RESOURCE_TYPE_NOT_SUPPORTED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSourceManageImportsPermissionDenied(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCE_MANAGE_IMPORTS_PERMISSION_DENIED
                .name()
                .equals(remoteException.getError().errorName());
    }

    public static boolean isSourcePermissionDenied(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCE_PERMISSION_DENIED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSourceUsageInCodeResourceTypeRestricted(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCE_USAGE_IN_CODE_RESOURCE_TYPE_RESTRICTED
                .name()
                .equals(remoteException.getError().errorName());
    }

    /**
     * Returns false for an error that merely shares the INVALID_ARGUMENT code, such as
     * CodeResourceNotSupported, because only the name is compared.
     */
    public static boolean isTooManySourcesRequested(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TOO_MANY_SOURCES_REQUESTED.name().equals(remoteException.getError().errorName());
    }
}
