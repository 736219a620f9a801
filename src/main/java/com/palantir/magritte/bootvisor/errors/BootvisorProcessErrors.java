package com.palantir.magritte.bootvisor.errors;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.ProcessId;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Error-name constants, factories, conditional throwers and matchers for the BootvisorProcess
 * namespace; every type uses the INTERNAL code, so callers tell failures apart by name alone.
 */
@SuppressWarnings("checkstyle:LineLength")
public final class BootvisorProcessErrors {

    /**
     * Each name string below is the wire identity checked by the matching is* method; changing one
     * breaks clients that match on the old name.
     */
    public static final ErrorType DOWNLOAD_TOKEN_ERROR =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:DownloadTokenError");

    public static final ErrorType EMPTY_PACKAGE =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:EmptyPackage");

    public static final ErrorType INIT_SCRIPT_NON_ZERO_EXIT_VALUE =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:InitScriptNonZeroExitValue");

    public static final ErrorType INIT_SCRIPT_PERMISSION_DENIED =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:InitScriptPermissionDenied");

    public static final ErrorType INIT_SCRIPT_TIMED_OUT =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:InitScriptTimedOut");

    public static final ErrorType INIT_SCRIPT_UNKNOWN_ERROR =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:InitScriptUnknownError");

    public static final ErrorType JAR_CERTS_ERROR =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:JarCertsError");

    public static final ErrorType JAR_MISSING_MANIFEST =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:JarMissingManifest");

    public static final ErrorType JAR_READ_ERROR =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:JarReadError");

    public static final ErrorType PROCESS_NOT_FOUND =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:ProcessNotFound");

    public static final ErrorType RENDER_PROCESS_ERROR =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:RenderProcessError");

    public static final ErrorType SIGNATURE_MISMATCH_ERROR =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:SignatureMismatchError");

    public static final ErrorType UNKNOWN_DOWNLOAD_ERROR =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:UnknownDownloadError");

    public static final ErrorType UNPACK_ERROR =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorProcess:UnpackError");

    /**
     * Static holder only; the private constructor prevents instances.
     */
    private BootvisorProcessErrors() {}

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfDownloadTokenError(boolean, MavenCoordinates, String)} instead.
     */
    public static ServiceException downloadTokenError(
            @Safe MavenCoordinates coordinates, @Unsafe String error) {
        // Coordinates are logged as a SafeArg while the raw message stays unsafe; swapping the arg
        // types would leak the message into safe logs.
        return new ServiceException(DOWNLOAD_TOKEN_ERROR,
                SafeArg.of("coordinates", coordinates),
                UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfDownloadTokenError(boolean, MavenCoordinates, String)} instead.
     */
    public static ServiceException downloadTokenError(
            @Nullable Throwable cause, @Safe MavenCoordinates coordinates, @Unsafe String error) {
        // Same arguments as the two-argument form plus a cause, which may be null, so the original
        // stack trace is kept.
        return new ServiceException(DOWNLOAD_TOKEN_ERROR, cause,
                SafeArg.of("coordinates", coordinates),
                UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfEmptyPackage(boolean, MavenCoordinates)} instead.
     */
    public static ServiceException emptyPackage(@Safe MavenCoordinates coordinates) {
        // Only the coordinates are attached, so this error never carries free-form text.
        return new ServiceException(EMPTY_PACKAGE, SafeArg.of("coordinates", coordinates));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfEmptyPackage(boolean, MavenCoordinates)} instead.
     */
    public static ServiceException emptyPackage(
            @Nullable Throwable cause, @Safe MavenCoordinates coordinates) {
        return new ServiceException(EMPTY_PACKAGE, cause,
                SafeArg.of("coordinates", coordinates));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfInitScriptNonZeroExitValue(boolean, int, String)} instead.
     */
    public static ServiceException initScriptNonZeroExitValue(
            @Safe int exitValue, @Unsafe String rootPath) {
        // The exit value is safe to log, but the root path is a filesystem path and is kept as an
        // unsafe arg.
        return new ServiceException(INIT_SCRIPT_NON_ZERO_EXIT_VALUE,
                SafeArg.of("exitValue", exitValue),
                UnsafeArg.of("rootPath", rootPath));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfInitScriptNonZeroExitValue(boolean, int, String)} instead.
     */
    public static ServiceException initScriptNonZeroExitValue(
            @Nullable Throwable cause, @Safe int exitValue, @Unsafe String rootPath) {
        return new ServiceException(INIT_SCRIPT_NON_ZERO_EXIT_VALUE, cause,
                SafeArg.of("exitValue", exitValue),
                UnsafeArg.of("rootPath", rootPath));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfInitScriptPermissionDenied(boolean, String)} instead.
     */
    public static ServiceException initScriptPermissionDenied(@Unsafe String rootPath) {
        // Only the root path is attached, and it is unsafe, so safe logs show the error name
        // alone.
        return new ServiceException(INIT_SCRIPT_PERMISSION_DENIED,
                UnsafeArg.of("rootPath", rootPath));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfInitScriptPermissionDenied(boolean, String)} instead.
     */
    public static ServiceException initScriptPermissionDenied(
            @Nullable Throwable cause, @Unsafe String rootPath) {
        return new ServiceException(INIT_SCRIPT_PERMISSION_DENIED, cause,
                UnsafeArg.of("rootPath", rootPath));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfInitScriptTimedOut(boolean, String)} instead.
     */
    public static ServiceException initScriptTimedOut(@Unsafe String rootPath) {
        // Carries no duration; only the unsafe root path of the process whose script ran.
        return new ServiceException(INIT_SCRIPT_TIMED_OUT,
                UnsafeArg.of("rootPath", rootPath));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfInitScriptTimedOut(boolean, String)} instead.
     */
    public static ServiceException initScriptTimedOut(
            @Nullable Throwable cause, @Unsafe String rootPath) {
        return new ServiceException(INIT_SCRIPT_TIMED_OUT, cause,
                UnsafeArg.of("rootPath", rootPath));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfInitScriptUnknownError(boolean, String, String)} instead.
     */
    public static ServiceException initScriptUnknownError(
            @Unsafe String rootPath, @Unsafe String error) {
        // Both the path and the message are unsafe, so neither shows in safe log output.
        return new ServiceException(INIT_SCRIPT_UNKNOWN_ERROR,
                UnsafeArg.of("rootPath", rootPath),
                UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfInitScriptUnknownError(boolean, String, String)} instead.
     */
    public static ServiceException initScriptUnknownError(
            @Nullable Throwable cause, @Unsafe String rootPath, @Unsafe String error) {
        return new ServiceException(INIT_SCRIPT_UNKNOWN_ERROR, cause,
                UnsafeArg.of("rootPath", rootPath),
                UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfJarCertsError(boolean, String, String)} instead.
     */
    public static ServiceException jarCertsError(
            @Unsafe String jarEntry, @Unsafe String error) {
        // The jar entry name comes from package contents, so it is treated as unsafe along with
        // the message.
        return new ServiceException(JAR_CERTS_ERROR,
                UnsafeArg.of("jarEntry", jarEntry),
                UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfJarCertsError(boolean, String, String)} instead.
     */
    public static ServiceException jarCertsError(
            @Nullable Throwable cause, @Unsafe String jarEntry, @Unsafe String error) {
        return new ServiceException(JAR_CERTS_ERROR, cause,
                UnsafeArg.of("jarEntry", jarEntry),
                UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfJarMissingManifest(boolean)} instead.
     */
    public static ServiceException jarMissingManifest() {
        // No arguments are attached; the error name alone identifies the failure.
        return new ServiceException(JAR_MISSING_MANIFEST);
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfJarMissingManifest(boolean)} instead.
     */
    public static ServiceException jarMissingManifest(@Nullable Throwable cause) {
        return new ServiceException(JAR_MISSING_MANIFEST, cause);
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfJarReadError(boolean, String)} instead.
     */
    public static ServiceException jarReadError(@Unsafe String error) {
        // The message argument is unsafe because it usually repeats the text of an underlying
        // exception.
        return new ServiceException(JAR_READ_ERROR, UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfJarReadError(boolean, String)} instead.
     */
    public static ServiceException jarReadError(@Nullable Throwable cause, @Unsafe String error) {
        return new ServiceException(JAR_READ_ERROR, cause, UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfProcessNotFound(boolean, ProcessId)} instead.
     */
    public static ServiceException processNotFound(@Safe ProcessId processId) {
        // The process id is declared safe, so it appears in safe log fields for correlation.
        return new ServiceException(PROCESS_NOT_FOUND, SafeArg.of("processId", processId));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfProcessNotFound(boolean, ProcessId)} instead.
     */
    public static ServiceException processNotFound(
            @Nullable Throwable cause, @Safe ProcessId processId) {
        return new ServiceException(PROCESS_NOT_FOUND, cause, SafeArg.of("processId", processId));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfRenderProcessError(boolean, MavenCoordinates, String, String)} instead.
     */
    public static ServiceException renderProcessError(
            @Safe MavenCoordinates coordinates, @Unsafe String path, @Unsafe String error) {
        // Argument order in the service exception is coordinates, path, error; the names, not the
        // order, are what consumers read.
        return new ServiceException(RENDER_PROCESS_ERROR,
                SafeArg.of("coordinates", coordinates),
                UnsafeArg.of("path", path),
                UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfRenderProcessError(boolean, MavenCoordinates, String, String)} instead.
     */
    public static ServiceException renderProcessError(
            @Nullable Throwable cause, @Safe MavenCoordinates coordinates, @Unsafe String path, @Unsafe String error) {
        return new ServiceException(RENDER_PROCESS_ERROR, cause,
                SafeArg.of("coordinates", coordinates),
                UnsafeArg.of("path", path),
                UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfSignatureMismatchError(boolean, String, String)} instead.
     */
    public static ServiceException signatureMismatchError(
            @Safe String requestSignature, @Safe String actualSignature) {
        // Both signatures are logged as safe args, so callers must pass only values fit for safe
        // logs.
        return new ServiceException(SIGNATURE_MISMATCH_ERROR,
                SafeArg.of("requestSignature", requestSignature),
                SafeArg.of("actualSignature", actualSignature));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfSignatureMismatchError(boolean, String, String)} instead.
     */
    public static ServiceException signatureMismatchError(
            @Nullable Throwable cause, @Safe String requestSignature, @Safe String actualSignature) {
        return new ServiceException(SIGNATURE_MISMATCH_ERROR, cause,
                SafeArg.of("requestSignature", requestSignature),
                SafeArg.of("actualSignature", actualSignature));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfUnknownDownloadError(boolean, MavenCoordinates, String)} instead.
     */
    public static ServiceException unknownDownloadError(
            @Safe MavenCoordinates coordinates, @Unsafe String error) {
        // Same argument shape as downloadTokenError; only the error name tells the two apart.
        return new ServiceException(UNKNOWN_DOWNLOAD_ERROR,
                SafeArg.of("coordinates", coordinates),
                UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfUnknownDownloadError(boolean, MavenCoordinates, String)} instead.
     */
    public static ServiceException unknownDownloadError(
            @Nullable Throwable cause, @Safe MavenCoordinates coordinates, @Unsafe String error) {
        return new ServiceException(UNKNOWN_DOWNLOAD_ERROR, cause,
                SafeArg.of("coordinates", coordinates),
                UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfUnpackError(boolean, MavenCoordinates, String, String)} instead.
     */
    public static ServiceException unpackError(
            @Safe MavenCoordinates coordinates, @Unsafe String path, @Unsafe String error) {
        // Path is the unpack target and stays unsafe, while coordinates remain safe.
        return new ServiceException(UNPACK_ERROR,
                SafeArg.of("coordinates", coordinates),
                UnsafeArg.of("path", path),
                UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfUnpackError(boolean, MavenCoordinates, String, String)} instead.
     */
    public static ServiceException unpackError(
            @Nullable Throwable cause, @Safe MavenCoordinates coordinates, @Unsafe String path,
            @Unsafe String error) {
        return new ServiceException(UNPACK_ERROR, cause,
                SafeArg.of("coordinates", coordinates),
                UnsafeArg.of("path", path),
                UnsafeArg.of("error", error));
    }

    /**
     * The token being used to download the package is not valid.
     *
     * @param shouldThrow when true, throws the error
     * @param coordinates the package coordinates
     * @param error       the original exception message
     * @throws ServiceException The token being used to download the package is not valid
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfDownloadTokenError(boolean shouldThrow, @Safe MavenCoordinates coordinates,
            @Unsafe String error) {
        // Each throwIf method builds the exception only when the flag is true, so a false check
        // costs no allocation.
        if (shouldThrow) {
            throw downloadTokenError(coordinates, error);
        }
    }

    /**
     * The package is empty.
     *
     * @param shouldThrow when true, throws the error
     * @param coordinates the package coordinates
     * @throws ServiceException The package is empty
     */
    @Contract("true, _ -> fail")
    public static void throwIfEmptyPackage(boolean shouldThrow, @Safe MavenCoordinates coordinates) {
        if (shouldThrow) {
            throw emptyPackage(coordinates);
        }
    }

    /**
     * The program initialization script returned a non-zero exit value.
     *
     * @param shouldThrow when true, throws the error
     * @param exitValue   the exit value returned by the script
     * @param rootPath    the root path of the process whose init script has been run
     * @throws ServiceException The init script returned a non-zero exit value
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfInitScriptNonZeroExitValue(boolean shouldThrow, @Safe int exitValue,
            @Unsafe String rootPath) {
        if (shouldThrow) {
            // Any exitValue is passed through as given; the method does not itself reject zero, so
            // the caller's flag decides.
            throw initScriptNonZeroExitValue(exitValue, rootPath);
        }
    }

    /**
     * Permission was denied when attempting to execute the init script.
     *
     * @param shouldThrow when true, throws the error
     * @param rootPath    the root path of the process whose init script execution failed
     * @throws ServiceException Permission was denied when attempting to execute init script
     */
    @Contract("true, _ -> fail")
    public static void throwIfInitScriptPermissionDenied(boolean shouldThrow, @Unsafe String rootPath) {
        if (shouldThrow) {
            throw initScriptPermissionDenied(rootPath);
        }
    }

    /**
     * The init script timed out.
     *
     * @param shouldThrow when true, throws the error
     * @param rootPath    the root path of the process whose init script execution timed out
     * @throws ServiceException The init script timed out
     */
    @Contract("true, _ -> fail")
    public static void throwIfInitScriptTimedOut(boolean shouldThrow, @Unsafe String rootPath) {
        if (shouldThrow) {
            throw initScriptTimedOut(rootPath);
        }
    }

    /**
     * The init script failed for an unknown reason
     *
     * @param shouldThrow when true, throws the error
     * @param rootPath the root path
     * @param error the original exception message
     * @throws ServiceException The program init script fails for unknown reason
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfInitScriptUnknownError(boolean shouldThrow, @Unsafe String rootPath,
            @Unsafe String error) {
        if (shouldThrow) {
            throw initScriptUnknownError(rootPath, error);
        }
    }

    /**
     * Certificates failed verification.
     *
     * @param shouldThrow when true, throws the error
     * @param jarEntry the jar entry
     * @param error the original error message
     * @throws ServiceException The certificates failed verification
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfJarCertsError(boolean shouldThrow, @Unsafe String jarEntry,
            @Unsafe String error) {
        if (shouldThrow) {
            throw jarCertsError(jarEntry, error);
        }
    }

    /**
     * The jar is missing its manifest.
     *
     * @param shouldThrow when true, throws the error
     * @throws ServiceException The jar is missing its manifest
     */
    @Contract("true -> fail")
    public static void throwIfJarMissingManifest(boolean shouldThrow) {
        if (shouldThrow) {
            // No arguments to validate; a true flag always throws.
            throw jarMissingManifest();
        }
    }

    /**
     * The content of the in-memory jar could not be read.
     *
     * @param shouldThrow when true, throws the error
     * @param error the original error message
     * @throws ServiceException The content of the in-memory jar could not be read
     */
    @Contract("true, _ -> fail")
    public static void throwIfJarReadError(boolean shouldThrow,  @Unsafe String error) {
        if (shouldThrow) {
            throw jarReadError(error);
        }
    }

    /**
     * The process was not found.
     *
     * @param shouldThrow when true, throws the error
     * @param processId process id that was not found
     * @throws ServiceException The process was not found
     */
    @Contract("true, _ -> fail")
    public static void throwIfProcessNotFound(boolean shouldThrow,  @Safe ProcessId processId) {
        if (shouldThrow) {
            throw processNotFound(processId);
        }
    }

    /**
     * The process template could not be rendered.
     *
     * @param shouldThrow when true, throws the error
     * @param coordinates package coordinates
     * @param path path to the template that failed to render
     * @param error exception message
     * @throws ServiceException The process template could not be rendered
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfRenderProcessError(boolean shouldThrow, @Safe MavenCoordinates coordinates,
            @Unsafe String path, @Unsafe String error) {
        if (shouldThrow) {
            throw renderProcessError(coordinates, path, error);
        }
    }

    /**
     * The signature of a jar did not match that in the request.
     *
     * @param shouldThrow when true, throws the error
     * @param requestSignature signature in the request
     * @param actualSignature actual signature
     * @throws ServiceException Signature mismatch
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfSignatureMismatchError(boolean shouldThrow,  @Safe String requestSignature,
            @Safe String actualSignature) {
        if (shouldThrow) {
            // The two signatures are not compared here; the caller decides the mismatch and passes
            // the flag.
            throw signatureMismatchError(requestSignature, actualSignature);
        }
    }

    /**
     * An unknown error occurred while downloading the package.
     *
     * @param shouldThrow when true, throws the error
     * @param coordinates package coordinates
     * @param error exception original message
     * @throws ServiceException An unknown error occurred while downloading the package
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfUnknownDownloadError(boolean shouldThrow, @Safe MavenCoordinates coordinates,
            @Unsafe String error) {
        if (shouldThrow) {
            throw unknownDownloadError(coordinates, error);
        }
    }

    /**
     * An error occurred while unpacking the package.
     *
     * @param shouldThrow when true, throws the error
     * @param coordinates package coordinates
     * @param path target path for unpacking the package
     * @param error exception message
     * @throws ServiceException Error while unpacking the package
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfUnpackError(boolean shouldThrow, @Safe MavenCoordinates coordinates, @Unsafe String path,
            @Unsafe String error) {
        if (shouldThrow) {
            // The cause-free factory is used, so errors thrown from throwIf methods carry no
            // underlying stack trace.
            throw unpackError(coordinates, path, error);
        }
    }

    /**
     * Checks if a {@link RemoteException} is a {@code DownloadTokenError}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code DownloadTokenError}
     */
    public static boolean isDownloadTokenError(RemoteException remoteException) {
        // Fails fast on a null argument with a logsafe exception instead of a bare
        // NullPointerException from getError.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // An exception from another namespace with the same short name does not match, since the
        // full namespaced name is compared.
        return DOWNLOAD_TOKEN_ERROR.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if a {@link RemoteException} is a {@code EmptyPackage}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code EmptyPackage}
     */
    public static boolean isEmptyPackage(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EMPTY_PACKAGE.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if a {@link RemoteException} is a {@code InitScriptNonZeroExitValue}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code InitScriptNonZeroExitValue}
     */
    public static boolean isInitScriptNonZeroExitValue(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INIT_SCRIPT_NON_ZERO_EXIT_VALUE.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if a {@link RemoteException} is a {@code InitScriptPermissionDenied}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code InitScriptPermissionDenied}
     */
    public static boolean isInitScriptPermissionDenied(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INIT_SCRIPT_PERMISSION_DENIED.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if a {@link RemoteException} is a {@code InitScriptTimedOut}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code InitScriptTimedOut}
     */
    public static boolean isInitScriptTimedOut(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INIT_SCRIPT_TIMED_OUT.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if a {@link RemoteException} is a {@code InitScriptUnknownError}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code InitScriptUnknownError}
     */
    public static boolean isInitScriptUnknownError(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INIT_SCRIPT_UNKNOWN_ERROR.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if a {@link RemoteException} is a {@code JarCertsError}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code JarCertsError}
     */
    public static boolean isJarCertsError(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return JAR_CERTS_ERROR.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if a {@link RemoteException} is a {@code JarMissingManifest}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code JarMissingManifest}
     */
    public static boolean isJarMissingManifest(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return JAR_MISSING_MANIFEST.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if a {@link RemoteException} is a {@code JarReadError}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code JarReadError}
     */
    public static boolean isJarReadError(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return JAR_READ_ERROR.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if a {@link RemoteException} is a {@code ProcessNotFound}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code ProcessNotFound}
     */
    public static boolean isProcessNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return PROCESS_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if a {@link RemoteException} is a {@code RenderProcessError}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code RenderProcessError}
     */
    public static boolean isRenderProcessError(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return RENDER_PROCESS_ERROR.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if a {@link RemoteException} is a {@code SignatureMismatchError}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code SignatureMismatchError}
     */
    public static boolean isSignatureMismatchError(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return SIGNATURE_MISMATCH_ERROR.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if a {@link RemoteException} is a {@code UnknownDownloadError}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code UnknownDownloadError}
     */
    public static boolean isUnknownDownloadError(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return UNKNOWN_DOWNLOAD_ERROR.name().equals(remoteException.getError().errorName());
    }

    /**
     * Checks if a {@link RemoteException} is a {@code UnpackError}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code UnpackError}
     */
    public static boolean isUnpackError(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return UNPACK_ERROR.name().equals(remoteException.getError().errorName());
    }

}
