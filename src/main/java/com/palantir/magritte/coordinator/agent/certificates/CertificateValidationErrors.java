/*
 * Defines five INVALID_ARGUMENT error types for rejected certificate material: an invalid alias,
 * certificate or private key, and an unsupported certificate or private-key type. Each type has a
 * factory that builds a ServiceException with its arguments, an overload that also attaches a
 * cause, and a throwIf helper that throws the factory result only when its flag is true. Each type
 * also has an is-check that matches a RemoteException by error name. The alias is attached as an
 * UnsafeArg, while the type and message strings are attached as SafeArgs, which marks for
 * logsafe-aware logging whether each may be logged.
 */
package com.palantir.magritte.coordinator.agent.certificates;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class CertificateValidationErrors {

    /**
     * The second argument of each constant becomes the error name that the is-checks below
     * compare; all five share the INVALID_ARGUMENT code.
     */
    public static final ErrorType INVALID_ALIAS = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "CertificateValidation:InvalidAlias");

    public static final ErrorType INVALID_CERTIFICATE = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "CertificateValidation:InvalidCertificate");

    public static final ErrorType INVALID_PRIVATE_KEY = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "CertificateValidation:InvalidPrivateKey");

    public static final ErrorType UNSUPPORTED_CERTIFICATE_TYPE = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "CertificateValidation:UnsupportedCertificateType");

    public static final ErrorType UNSUPPORTED_PRIVATE_KEY_TYPE = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "CertificateValidation:UnsupportedPrivateKeyType");

    private CertificateValidationErrors() {}

    /**
     * The alias is wrapped as an UnsafeArg, so it is kept apart from the message, which is marked
     * loggable.
     */
    public static ServiceException invalidAlias(@Safe String message, @Unsafe Alias alias) {
        return new ServiceException(
                INVALID_ALIAS,
                SafeArg.of("message", message),
                UnsafeArg.of("alias", alias));
    }

    /**
     * The same error as above with the cause attached, so the underlying failure stays in the
     * stack trace; cause may be null.
     */
    public static ServiceException invalidAlias(
            @Nullable Throwable cause,
            @Safe String message,
            @Unsafe Alias alias) {
        return new ServiceException(
                INVALID_ALIAS,
                cause,
                SafeArg.of("message", message),
                UnsafeArg.of("alias", alias));
    }

    /**
     * Both strings are recorded as SafeArgs, so whatever is passed is marked loggable; keep
     * certificate contents out of them.
     */
    public static ServiceException invalidCertificate(@Safe String type, @Safe String message) {
        return new ServiceException(
                INVALID_CERTIFICATE,
                SafeArg.of("type", type),
                SafeArg.of("message", message));
    }

    public static ServiceException invalidCertificate(
            @Nullable Throwable cause,
            @Safe String type,
            @Safe String message) {
        return new ServiceException(
                INVALID_CERTIFICATE,
                cause,
                SafeArg.of("type", type),
                SafeArg.of("message", message));
    }

    /**
     * Mirrors invalidCertificate with the private-key error type, using the same two SafeArgs.
     */
    public static ServiceException invalidPrivateKey(@Safe String type, @Safe String message) {
        return new ServiceException(
                INVALID_PRIVATE_KEY,
                SafeArg.of("type", type),
                SafeArg.of("message", message));
    }

    public static ServiceException invalidPrivateKey(
            @Nullable Throwable cause,
            @Safe String type,
            @Safe String message) {
        return new ServiceException(
                INVALID_PRIVATE_KEY,
                cause,
                SafeArg.of("type", type),
                SafeArg.of("message", message));
    }

    /**
     * Carries only the type string, with no message argument.
     */
    public static ServiceException unsupportedCertificateType(@Safe String type) {
        return new ServiceException(
                UNSUPPORTED_CERTIFICATE_TYPE,
                SafeArg.of("type", type));
    }

    public static ServiceException unsupportedCertificateType(
            @Nullable Throwable cause,
            @Safe String type) {
        return new ServiceException(
                UNSUPPORTED_CERTIFICATE_TYPE,
                cause,
                SafeArg.of("type", type));
    }

    public static ServiceException unsupportedPrivateKeyType(@Safe String type) {
        return new ServiceException(
                UNSUPPORTED_PRIVATE_KEY_TYPE,
                SafeArg.of("type", type));
    }

    public static ServiceException unsupportedPrivateKeyType(
            @Nullable Throwable cause,
            @Safe String type) {
        return new ServiceException(
                UNSUPPORTED_PRIVATE_KEY_TYPE,
                cause,
                SafeArg.of("type", type));
    }

    /**
     * The exception is built only on the throwing path, so a false flag costs just the branch.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfInvalidAlias(boolean shouldThrow, @Safe String message, @Unsafe Alias alias) {
        if (!shouldThrow) {
            return;
        }

        throw invalidAlias(message, alias);
    }

    /**
     * Example: throwIfInvalidCertificate(false, t, m) returns normally; with true it throws
     * invalidCertificate(t, m).
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfInvalidCertificate(boolean shouldThrow, @Safe String type, @Safe String message) {
        if (!shouldThrow) {
            return;
        }

        throw invalidCertificate(type, message);
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfInvalidPrivateKey(boolean shouldThrow, @Safe String type, @Safe String message) {
        if (!shouldThrow) {
            return;
        }

        throw invalidPrivateKey(type, message);
    }

    /**
     * Takes two arguments, so the contract has two slots; a true flag always throws.
     */
    @Contract("true, _ -> fail")
    public static void throwIfUnsupportedCertificateType(boolean shouldThrow, @Safe String type) {
        if (!shouldThrow) {
            return;
        }

        throw unsupportedCertificateType(type);
    }

    @Contract("true, _ -> fail")
    public static void throwIfUnsupportedPrivateKeyType(boolean shouldThrow, @Safe String type) {
        if (!shouldThrow) {
            return;
        }

        throw unsupportedPrivateKeyType(type);
    }

    /**
     * Matches on error name alone, so the code and arguments of the remote error are not checked;
     * a null argument fails the precondition.
     */
    public static boolean isInvalidAlias(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INVALID_ALIAS.name().equals(remoteException.getError().errorName());
    }

    /**
     * Uses the same name-only match, against the certificate error name.
     */
    public static boolean isInvalidCertificate(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INVALID_CERTIFICATE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isInvalidPrivateKey(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INVALID_PRIVATE_KEY.name().equals(remoteException.getError().errorName());
    }

    public static boolean isUnsupportedCertificateType(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return UNSUPPORTED_CERTIFICATE_TYPE.name().equals(remoteException.getError().errorName());
    }

    /**
     * Uses the same name-only match, against the unsupported private-key type name.
     */
    public static boolean isUnsupportedPrivateKeyType(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return UNSUPPORTED_PRIVATE_KEY_TYPE.name().equals(remoteException.getError().errorName());
    }
}
