package com.palantir.magritte.bootvisor.errors;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Error-name constants and factories for the BootvisorInputOutput namespace; the class only holds
 * static members and is never instantiated.
 */
@SuppressWarnings("checkstyle:LineLength")
public final class BootvisorInputOutputErrors {

    /**
     * The name string is what crosses the wire, so isInputOutputError matches on it; renaming it
     * breaks every client that checks for this error.
     */
    public static final ErrorType INPUT_OUTPUT_ERROR =
            ErrorType.create(ErrorType.Code.INTERNAL, "BootvisorInputOutput:InputOutputError");

    private BootvisorInputOutputErrors() {}

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfInputOutputError(boolean, String)} instead.
     */
    public static ServiceException inputOutputError(@Unsafe String error) {
        // The message goes in as an UnsafeArg, so it stays out of safe log fields and may hold
        // paths or other raw exception text.
        return new ServiceException(INPUT_OUTPUT_ERROR, UnsafeArg.of("error", error));
    }

    /**
     * <strong>NOTE:</strong> This is for internal methods ONLY.  Public callers must use
     * {@link #throwIfInputOutputError(boolean, String)} instead.
     */
    public static ServiceException inputOutputError(@Nullable Throwable cause, @Unsafe String error) {
        // Same as the one-argument form, but keeps the cause chain so the underlying stack trace
        // survives; a null cause is accepted.
        return new ServiceException(INPUT_OUTPUT_ERROR, cause, UnsafeArg.of("error", error));
    }

    /**
     * An input/output operation failed.
     * @param shouldThrow when true, throws the error
     * @param error the original exception message
     * @throws ServiceException Input output error, the IO could not be performed
     */
    @Contract("true, _ -> fail")
    public static void throwIfInputOutputError(boolean shouldThrow, @Unsafe String error) {
        // Returns normally when false; the Contract annotation lets static analysis treat a true
        // argument as never returning.
        if (shouldThrow) {
            throw inputOutputError(error);
        }
    }

    /**
     * Checks whether a {@link RemoteException} is a {@code BootvisorInputOutput:InputOutputError}.
     *
     * @param remoteException the {@link RemoteException} to test
     * @return true, if the provided exception type is {@code BootvisorInputOutput:InputOutputError}
     */
    public static boolean isInputOutputError(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Compares names rather than exception types, because a RemoteException carries only the
        // serialized error name from the other side.
        return INPUT_OUTPUT_ERROR.name().equals(remoteException.getError().errorName());
    }

}
