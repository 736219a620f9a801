/*
 * Defines the export service's error catalogue as Conjure error types and gives three ways to use
 * each one. Factory methods build a ServiceException that carries the error's parameters as
 * log-safety-tagged arguments. The throwIf helpers throw that exception when a flag is true. The
 * isX predicates tell whether a RemoteException received from a remote call carries that error.
 * Servers raise errors through the factories or helpers, and clients test caught RemoteExceptions
 * with the predicates. The ErrorType constants are the only shared state, and they tie both sides
 * together by error name.
 */
package com.palantir.magritte.exports.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Holder for static members only; every method builds, throws or inspects exceptions without
 * keeping any state of its own.
 */
public final class MagritteExportErrors {

    /**
     * Each constant pairs a Conjure error code with a namespaced name of the form
     * "MagritteExport:Name". The code fixes the HTTP status sent to the caller: INVALID_ARGUMENT
     * and CUSTOM_CLIENT give 400, NOT_FOUND gives 404. The isX predicates below match on the name
     * alone, so changing a name string breaks clients that check for the old one.
     */
    public static final ErrorType EXPORT_INPUT_MUST_BE_STREAM = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "MagritteExport:ExportInputMustBeStream");
    public static final ErrorType EXPORT_INPUT_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND,
            "MagritteExport:ExportInputNotFound");
    public static final ErrorType EXPORT_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND,
            "MagritteExport:ExportNotFound");
    public static final ErrorType EXPORTS_FOR_INPUT_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND,
            "MagritteExport:ExportsForInputNotFound");
    public static final ErrorType EXPORTS_TO_SOURCE_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND,
            "MagritteExport:ExportsToSourceNotFound");
    public static final ErrorType INPUT_MUST_BE_DATASET = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "MagritteExport:InputMustBeDataset");
    public static final ErrorType SOURCE_MUST_BE_COMPASS_RESOURCE = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "MagritteExport:SourceMustBeCompassResource");
    public static final ErrorType SUBMITTED_EXPORT_JOB_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND,
            "MagritteExport:SubmittedExportJobNotFound");
    /**
     * CUSTOM_CLIENT yields the same 400 status as the INVALID_ARGUMENT errors above, so callers
     * can tell this error apart from them only by name, through isSubmittedJobTerminalStatus.
     */
    public static final ErrorType SUBMITTED_JOB_TERMINAL_STATUS = ErrorType.create(
            ErrorType.Code.CUSTOM_CLIENT,
            "MagritteExport:SubmittedJobTerminalStatus");

    /**
     * Private so the class cannot be instantiated; callers use only its static members.
     */
    private MagritteExportErrors() {}

    /**
     * Builds the exception but does not throw it; callers decide whether to throw. The rid is
     * attached with UnsafeArg, so logging that honours logsafe markers treats it as possibly
     * sensitive. By contrast, exportsForInputNotFound and exportInputNotFound attach a parameter
     * of the same name as a SafeArg.
     */
    public static ServiceException exportInputMustBeStream(
            @Unsafe ResourceIdentifier exportInputResourceRid) {
        return new ServiceException(EXPORT_INPUT_MUST_BE_STREAM, new Arg[]{UnsafeArg.of("exportInputResourceRid", exportInputResourceRid)});
    }

    public static ServiceException exportInputMustBeStream(
            @Nullable Throwable cause,
            @Unsafe ResourceIdentifier exportInputResourceRid) {
        return new ServiceException(EXPORT_INPUT_MUST_BE_STREAM, cause, new Arg[]{UnsafeArg.of("exportInputResourceRid", exportInputResourceRid)});
    }

    /**
     * The arguments are stored in the order given, exportId first and then the rid, and both are
     * marked SafeArg.
     */
    public static ServiceException exportInputNotFound(
            @Safe ExportId exportId,
            @Safe ResourceIdentifier exportInputResourceRid) {
        return new ServiceException(EXPORT_INPUT_NOT_FOUND, new Arg[]{SafeArg.of("exportId", exportId), SafeArg.of("exportInputResourceRid", exportInputResourceRid)});
    }

    public static ServiceException exportInputNotFound(
            @Nullable Throwable cause,
            @Safe ExportId exportId,
            @Safe ResourceIdentifier exportInputResourceRid) {
        return new ServiceException(EXPORT_INPUT_NOT_FOUND, cause, new Arg[]{SafeArg.of("exportId", exportId), SafeArg.of("exportInputResourceRid", exportInputResourceRid)});
    }

    public static ServiceException exportNotFound(
            @Safe ExportId exportId) {
        return new ServiceException(EXPORT_NOT_FOUND, new Arg[]{SafeArg.of("exportId", exportId)});
    }

    public static ServiceException exportNotFound(
            @Nullable Throwable cause,
            @Safe ExportId exportId) {
        return new ServiceException(EXPORT_NOT_FOUND, cause, new Arg[]{SafeArg.of("exportId", exportId)});
    }

    public static ServiceException exportsForInputNotFound(
            @Safe ResourceIdentifier exportInputResourceRid) {
        return new ServiceException(EXPORTS_FOR_INPUT_NOT_FOUND, new Arg[]{SafeArg.of("exportInputResourceRid", exportInputResourceRid)});
    }

    public static ServiceException exportsForInputNotFound(
            @Nullable Throwable cause,
            @Safe ResourceIdentifier exportInputResourceRid) {
        return new ServiceException(EXPORTS_FOR_INPUT_NOT_FOUND, cause, new Arg[]{SafeArg.of("exportInputResourceRid", exportInputResourceRid)});
    }

    public static ServiceException exportsToSourceNotFound(
            @Safe SourceId sourceId) {
        return new ServiceException(EXPORTS_TO_SOURCE_NOT_FOUND, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    public static ServiceException exportsToSourceNotFound(
            @Nullable Throwable cause,
            @Safe SourceId sourceId) {
        return new ServiceException(EXPORTS_TO_SOURCE_NOT_FOUND, cause, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    /**
     * Like exportInputMustBeStream, this marks the rid Unsafe and uses the INVALID_ARGUMENT code.
     */
    public static ServiceException inputMustBeDataset(
            @Unsafe ResourceIdentifier exportInputResourceRid) {
        return new ServiceException(INPUT_MUST_BE_DATASET, new Arg[]{UnsafeArg.of("exportInputResourceRid", exportInputResourceRid)});
    }

    public static ServiceException inputMustBeDataset(
            @Nullable Throwable cause,
            @Unsafe ResourceIdentifier exportInputResourceRid) {
        return new ServiceException(INPUT_MUST_BE_DATASET, cause, new Arg[]{UnsafeArg.of("exportInputResourceRid", exportInputResourceRid)});
    }

    public static ServiceException sourceMustBeCompassResource(
            @Safe SourceId sourceId) {
        return new ServiceException(SOURCE_MUST_BE_COMPASS_RESOURCE, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    public static ServiceException sourceMustBeCompassResource(
            @Nullable Throwable cause,
            @Safe SourceId sourceId) {
        return new ServiceException(SOURCE_MUST_BE_COMPASS_RESOURCE, cause, new Arg[]{SafeArg.of("sourceId", sourceId)});
    }

    public static ServiceException submittedExportJobNotFound(
            @Safe ResourceIdentifier runRid) {
        return new ServiceException(SUBMITTED_EXPORT_JOB_NOT_FOUND, new Arg[]{SafeArg.of("runRid", runRid)});
    }

    public static ServiceException submittedExportJobNotFound(
            @Nullable Throwable cause,
            @Safe ResourceIdentifier runRid) {
        return new ServiceException(SUBMITTED_EXPORT_JOB_NOT_FOUND, cause, new Arg[]{SafeArg.of("runRid", runRid)});
    }

    public static ServiceException submittedJobTerminalStatus(
            @Safe ResourceIdentifier runRid) {
        return new ServiceException(SUBMITTED_JOB_TERMINAL_STATUS, new Arg[]{SafeArg.of("runRid", runRid)});
    }

    public static ServiceException submittedJobTerminalStatus(
            @Nullable Throwable cause,
            @Safe ResourceIdentifier runRid) {
        return new ServiceException(SUBMITTED_JOB_TERMINAL_STATUS, cause, new Arg[]{SafeArg.of("runRid", runRid)});
    }

    /**
     * The contract "true, _ -> fail" tells static analysers that a true first argument always ends
     * in an exception, so they treat the code after a call as reached only when the flag was
     * false. The exception is built only on the true path. The error parameters are still
     * evaluated by Java before the call, whatever the flag.
     */
    @Contract("true, _ -> fail")
    public static void throwIfExportInputMustBeStream(
            boolean shouldThrow,
            @Unsafe ResourceIdentifier exportInputResourceRid) {
        if (shouldThrow) {
            throw exportInputMustBeStream(exportInputResourceRid);
        }
    }

    /**
     * The contract lists three positions because this helper takes two error parameters after the
     * flag; the pattern's arity must match the parameter count.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfExportInputNotFound(
            boolean shouldThrow,
            @Safe ExportId exportId,
            @Safe ResourceIdentifier exportInputResourceRid) {
        if (shouldThrow) {
            throw exportInputNotFound(exportId, exportInputResourceRid);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfExportNotFound(
            boolean shouldThrow,
            @Safe ExportId exportId) {
        if (shouldThrow) {
            throw exportNotFound(exportId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfExportsForInputNotFound(
            boolean shouldThrow,
            @Safe ResourceIdentifier exportInputResourceRid) {
        if (shouldThrow) {
            throw exportsForInputNotFound(exportInputResourceRid);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfExportsToSourceNotFound(
            boolean shouldThrow,
            @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw exportsToSourceNotFound(sourceId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfInputMustBeDataset(
            boolean shouldThrow,
            @Unsafe ResourceIdentifier exportInputResourceRid) {
        if (shouldThrow) {
            throw inputMustBeDataset(exportInputResourceRid);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfSourceMustBeCompassResource(
            boolean shouldThrow,
            @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw sourceMustBeCompassResource(sourceId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfSubmittedExportJobNotFound(
            boolean shouldThrow,
            @Safe ResourceIdentifier runRid) {
        if (shouldThrow) {
            throw submittedExportJobNotFound(runRid);
        }
    }

    /**
     * These helpers decide only from the flag passed in; they never inspect the job or resource
     * named by their parameters.
     */
    @Contract("true, _ -> fail")
    public static void throwIfSubmittedJobTerminalStatus(
            boolean shouldThrow,
            @Safe ResourceIdentifier runRid) {
        if (shouldThrow) {
            throw submittedJobTerminalStatus(runRid);
        }
    }


    /**
     * The predicates compare error names only and do not consult the remote error's code or
     * parameters. For example, any remote error named "MagritteExport:ExportNotFound" makes
     * isExportNotFound return true, whatever status it arrived with.
     */
    public static boolean isExportInputMustBeStream(RemoteException remoteException) {
        // A null argument fails here with logsafe's null-check exception and its message, before
        // getError is ever called.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Calling equals on the constant's name, not on the received name, means a null errorName
        // yields false instead of throwing.
        return EXPORT_INPUT_MUST_BE_STREAM.name().equals(remoteException.getError().errorName());
    }

    public static boolean isExportInputNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXPORT_INPUT_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isExportNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXPORT_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isExportsForInputNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXPORTS_FOR_INPUT_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isExportsToSourceNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXPORTS_TO_SOURCE_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isInputMustBeDataset(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INPUT_MUST_BE_DATASET.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSourceMustBeCompassResource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SOURCE_MUST_BE_COMPASS_RESOURCE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSubmittedExportJobNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SUBMITTED_EXPORT_JOB_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSubmittedJobTerminalStatus(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SUBMITTED_JOB_TERMINAL_STATUS.name().equals(remoteException.getError().errorName());
    }
}
