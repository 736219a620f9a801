/*
 * Defines the two JarValidation error types, both with the invalid-argument code. Factories build
 * each as a ServiceException, throwIf helpers raise it on a true flag, and is-methods recognise it
 * in a caught RemoteException by name alone. Only FileNameNotAllowed carries a parameter: the set
 * of illegal characters, attached as a safe-marked argument.
 */
package com.palantir.magritte.coordinator.api.agent;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;

import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Collection of factory and static methods to construct and test for JarValidation errors.
 */
public final class JarValidationErrors {

    /**
     * Both errors share this code, so the name is the only thing the is-methods can use to
     * separate them.
     */
    public static final ErrorType FILE_NAME_NOT_ALLOWED =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "JarValidation:FileNameNotAllowed");

    public static final ErrorType JAR_NOT_SIGNED_CORRECTLY =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "JarValidation:JarNotSignedCorrectly");


    private JarValidationErrors() {}

    /**
     * The illegalChars set goes in as a SafeArg under the key illegalChars, so logsafe tooling
     * treats its contents as loggable.
     */
    public static ServiceException fileNameNotAllowed(Set<@Safe String> illegalChars) {
        return new ServiceException(FILE_NAME_NOT_ALLOWED, SafeArg.of("illegalChars", illegalChars));
    }

    /**
     * Attaches cause alongside the same illegalChars parameter. Null is allowed for cause by the
     * annotation.
     */
    public static ServiceException fileNameNotAllowed(@Nullable Throwable cause, Set<@Safe String> illegalChars) {
        return new ServiceException(FILE_NAME_NOT_ALLOWED, cause, SafeArg.of("illegalChars", illegalChars));
    }

    public static ServiceException jarNotSignedCorrectly() {
        return new ServiceException(JAR_NOT_SIGNED_CORRECTLY);
    }

    public static ServiceException jarNotSignedCorrectly(@Nullable Throwable cause) {
        return new ServiceException(JAR_NOT_SIGNED_CORRECTLY, cause);
    }

    /**
     * Java evaluates illegalChars before the call even when the flag is false. Only a true flag
     * builds and throws the error.
     */
    @Contract("true, _ -> fail")
    public static void throwIfFileNameNotAllowed(boolean shouldThrow, @Safe Set<String> illegalChars) {
        if (shouldThrow) {
            throw fileNameNotAllowed(illegalChars);
        }
    }

    /**
     * Raises the parameterless signing error when shouldThrow is true and does nothing otherwise.
     */
    @Contract("true -> fail")
    public static void throwIfJarNotSignedCorrectly(boolean shouldThrow) {
        if (shouldThrow) {
            throw jarNotSignedCorrectly();
        }
    }

    /**
     * Check if conjure error matches FileNameNotAllowed service errors.
     * @param remoteException to be tested
     * @return true=the error matches, false=otherwise
     */
    public static boolean isFileNameNotAllowed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Classifies by name only, so the caller never has to read the illegalChars parameter of
        // the remote error.
        return FILE_NAME_NOT_ALLOWED.name().equals(remoteException.getError().errorName());
    }

    /**
     * Check if conjure error matches JarNotSignedCorrectly service errors.
     * @param remoteException to be tested
     * @return true=the error matches, false=otherwise
     */
    public static boolean isJarNotSignedCorrectly(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Applies the same name-only test against the JarNotSignedCorrectly name.
        return JAR_NOT_SIGNED_CORRECTLY.name().equals(remoteException.getError().errorName());
    }
}
