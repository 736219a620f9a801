/*
 * Defines two error types for the one-time access key service and three kinds of helpers around
 * them. Factory methods wrap either error in a ServiceException, optionally with a cause. The
 * throwIf methods throw that exception when their condition is true. The is methods test whether a
 * RemoteException carries one of the errors by comparing error names.
 */
package com.palantir.foundry.credential.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class OneTimeAccessKeyServiceErrors {

    /**
     * Private constructor: the class only holds static constants and helpers.
     */
    private OneTimeAccessKeyServiceErrors() {}

    /**
     * The error name string is what isOneTimeAccessKeyExpired compares, so the raising and
     * receiving sides must use the same string.
     */
    public static final ErrorType ONE_TIME_ACCESS_KEY_EXPIRED =
            ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "OneTimeAccessKeyService:OneTimeAccessKeyExpired");

    public static final ErrorType ONE_TIME_ACCESS_KEY_NOT_FOUND =
            ErrorType.create(ErrorType.Code.NOT_FOUND, "OneTimeAccessKeyService:OneTimeAccessKeyNotFound");

    public static ServiceException oneTimeAccessKeyExpired() {
        return new ServiceException(ONE_TIME_ACCESS_KEY_EXPIRED);
    }

    /**
     * The cause may be null and is passed to ServiceException unchanged.
     */
    public static ServiceException oneTimeAccessKeyExpired(@Nullable Throwable cause) {
        return new ServiceException(ONE_TIME_ACCESS_KEY_EXPIRED, cause);
    }

    public static ServiceException oneTimeAccessKeyNotFound() {
        return new ServiceException(ONE_TIME_ACCESS_KEY_NOT_FOUND);
    }

    public static ServiceException oneTimeAccessKeyNotFound(@Nullable Throwable cause) {
        return new ServiceException(ONE_TIME_ACCESS_KEY_NOT_FOUND, cause);
    }

    /**
     * Throws a {@link #oneTimeAccessKeyExpired()} if condition is true.
     *
     * @throws ServiceException if condition is true
     */
    @Contract("true -> fail")
    public static void throwIfOneTimeAccessKeyExpired(boolean condition) {
        // A false condition returns normally, which matches the declared contract that only true
        // fails.
        if (condition) {
            throw oneTimeAccessKeyExpired();
        }
    }

    /**
     * Throws a {@link #oneTimeAccessKeyNotFound()} if condition is true.
     *
     * @throws ServiceException if condition is true
     */
    @Contract("true -> fail")
    public static void throwIfOneTimeAccessKeyNotFound(boolean condition) {
        if (condition) {
            throw oneTimeAccessKeyNotFound();
        }
    }

    /**
     * Returns whether the remote exception carries the {@link #oneTimeAccessKeyExpired()} error.
     */
    public static boolean isOneTimeAccessKeyExpired(RemoteException remoteException) {
        // Fails fast with a named message before getError is called on a null reference.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matching uses only the error name, not the code: a remote error named
        // "OneTimeAccessKeyService:OneTimeAccessKeyExpired" gives true, and any other name gives
        // false.
        return OneTimeAccessKeyServiceErrors.ONE_TIME_ACCESS_KEY_EXPIRED
                .name()
                .equals(remoteException.getError().errorName());
    }

    /**
     * Returns whether the remote exception carries the {@link #oneTimeAccessKeyNotFound()} error.
     */
    public static boolean isOneTimeAccessKeyNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Same name-only match as above, against the NOT_FOUND error's name.
        return OneTimeAccessKeyServiceErrors.ONE_TIME_ACCESS_KEY_NOT_FOUND
                .name()
                .equals(remoteException.getError().errorName());
    }
}
