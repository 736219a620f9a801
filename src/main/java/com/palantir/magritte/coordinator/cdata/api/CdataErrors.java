/*
 * Declares the service's named Conjure error types. Each type gets a factory pair that builds a
 * ServiceException with or without a cause, a throwIf helper for guard checks, and an is-check
 * that recognises the same error when it returns as a RemoteException. Server code throws through
 * the factories or throwIf helpers, while a client receiving a RemoteException matches it by error
 * name. None of the exceptions carry parameters, so the error name and code are the whole payload.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class CdataErrors {
    /**
     * INVALID_ARGUMENT, which Conjure reports to clients as HTTP 400; the full string is the name
     * matched by isAuthenticationIdDoesNotMatch.
     */
    public static final ErrorType AUTHENTICATION_ID_DOES_NOT_MATCH = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "Cdata:AuthenticationIdDoesNotMatch");

    /**
     * NOT_FOUND surfaces to clients as HTTP 404.
     */
    public static final ErrorType AUTHORIZATION_CODE_NOT_FOUND = ErrorType.create(ErrorType.Code.NOT_FOUND, "Cdata:AuthorizationCodeNotFound");

    public static final ErrorType LOCK_ID_DOES_NOT_MATCH = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "Cdata:LockIdDoesNotMatch");

    public static final ErrorType NOT_CDATA_SOURCE = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "Cdata:NotCdataSource");

    public static final ErrorType NOT_OAUTH_SOURCE = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "Cdata:NotOauthSource");

    public static final ErrorType TIMEOUT_TOO_LARGE = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "Cdata:TimeoutTooLarge");

    /**
     * FAILED_PRECONDITION surfaces as HTTP 500 under Conjure's code mapping, unlike the 400-class
     * argument errors above.
     */
    public static final ErrorType TOKEN_NOT_LOCKED = ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "Cdata:TokenNotLocked");

    public static final ErrorType UNKNOWN_SOURCE_TOKEN = ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "Cdata:UnknownSourceToken");

    /**
     * No instances; every member is static.
     */
    private CdataErrors() {}

    /**
     * Empty Arg array: the error has no safe or unsafe parameters to serialize.
     */
    public static ServiceException authenticationIdDoesNotMatch() {
        return new ServiceException(AUTHENTICATION_ID_DOES_NOT_MATCH, new Arg[0]);
    }

    public static ServiceException authenticationIdDoesNotMatch(@Nullable Throwable cause) {
        return new ServiceException(AUTHENTICATION_ID_DOES_NOT_MATCH, cause, new Arg[0]);
    }

    public static ServiceException authorizationCodeNotFound() {
        return new ServiceException(AUTHORIZATION_CODE_NOT_FOUND, new Arg[0]);
    }

    public static ServiceException authorizationCodeNotFound(@Nullable Throwable cause) {
        return new ServiceException(AUTHORIZATION_CODE_NOT_FOUND, cause, new Arg[0]);
    }

    public static ServiceException lockIdDoesNotMatch() {
        return new ServiceException(LOCK_ID_DOES_NOT_MATCH, new Arg[0]);
    }

    public static ServiceException lockIdDoesNotMatch(@Nullable Throwable cause) {
        return new ServiceException(LOCK_ID_DOES_NOT_MATCH, cause, new Arg[0]);
    }

    public static ServiceException notCdataSource() {
        return new ServiceException(NOT_CDATA_SOURCE, new Arg[0]);
    }

    public static ServiceException notCdataSource(@Nullable Throwable cause) {
        return new ServiceException(NOT_CDATA_SOURCE, cause, new Arg[0]);
    }

    public static ServiceException notOauthSource() {
        return new ServiceException(NOT_OAUTH_SOURCE, new Arg[0]);
    }

    public static ServiceException notOauthSource(@Nullable Throwable cause) {
        return new ServiceException(NOT_OAUTH_SOURCE, cause, new Arg[0]);
    }

    public static ServiceException timeoutTooLarge() {
        return new ServiceException(TIMEOUT_TOO_LARGE, new Arg[0]);
    }

    public static ServiceException timeoutTooLarge(@Nullable Throwable cause) {
        return new ServiceException(TIMEOUT_TOO_LARGE, cause, new Arg[0]);
    }

    /**
     * Each call creates a fresh exception, whose stack trace is recorded where this factory is
     * called.
     */
    public static ServiceException tokenNotLocked() {
        return new ServiceException(TOKEN_NOT_LOCKED, new Arg[0]);
    }

    public static ServiceException tokenNotLocked(@Nullable Throwable cause) {
        return new ServiceException(TOKEN_NOT_LOCKED, cause, new Arg[0]);
    }

    public static ServiceException unknownSourceToken() {
        return new ServiceException(UNKNOWN_SOURCE_TOKEN, new Arg[0]);
    }

    public static ServiceException unknownSourceToken(@Nullable Throwable cause) {
        return new ServiceException(UNKNOWN_SOURCE_TOKEN, cause, new Arg[0]);
    }

    @Contract("true -> fail")
    public static void throwIfAuthenticationIdDoesNotMatch(boolean shouldThrow) {
        if (shouldThrow) {
            throw authenticationIdDoesNotMatch();
        }
    }

    @Contract("true -> fail")
    public static void throwIfAuthorizationCodeNotFound(boolean shouldThrow) {
        if (shouldThrow) {
            throw authorizationCodeNotFound();
        }
    }

    @Contract("true -> fail")
    public static void throwIfLockIdDoesNotMatch(boolean shouldThrow) {
        if (shouldThrow) {
            throw lockIdDoesNotMatch();
        }
    }

    @Contract("true -> fail")
    public static void throwIfNotCdataSource(boolean shouldThrow) {
        if (shouldThrow) {
            throw notCdataSource();
        }
    }

    @Contract("true -> fail")
    public static void throwIfNotOauthSource(boolean shouldThrow) {
        if (shouldThrow) {
            throw notOauthSource();
        }
    }

    @Contract("true -> fail")
    public static void throwIfTimeoutTooLarge(boolean shouldThrow) {
        if (shouldThrow) {
            throw timeoutTooLarge();
        }
    }

    /**
     * For instance, throwIfTokenNotLocked(!locked) throws the FAILED_PRECONDITION error only when
     * locked is false.
     */
    @Contract("true -> fail")
    public static void throwIfTokenNotLocked(boolean shouldThrow) {
        if (shouldThrow) {
            throw tokenNotLocked();
        }
    }

    @Contract("true -> fail")
    public static void throwIfUnknownSourceToken(boolean shouldThrow) {
        if (shouldThrow) {
            throw unknownSourceToken();
        }
    }

    /**
     * Matches on the full error name string only, not on the code, so a remote error named
     * Cdata:AuthenticationIdDoesNotMatch returns true whatever its status; a null exception fails
     * the precondition before getError() is reached.
     */
    public static boolean isAuthenticationIdDoesNotMatch(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return AUTHENTICATION_ID_DOES_NOT_MATCH.name().equals(remoteException.getError().errorName());
    }

    public static boolean isAuthorizationCodeNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return AUTHORIZATION_CODE_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isLockIdDoesNotMatch(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return LOCK_ID_DOES_NOT_MATCH.name().equals(remoteException.getError().errorName());
    }

    public static boolean isNotCdataSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return NOT_CDATA_SOURCE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isNotOauthSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return NOT_OAUTH_SOURCE.name().equals(remoteException.getError().errorName());
    }

    /**
     * Like the other is-checks, returns false for any other name, e.g. an error named
     * Cdata:TokenNotLocked gives false here.
     */
    public static boolean isTimeoutTooLarge(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TIMEOUT_TOO_LARGE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isTokenNotLocked(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TOKEN_NOT_LOCKED.name().equals(remoteException.getError().errorName());
    }

    /**
     * Adding an error type means adding a constant, both factories, a throwIf helper and a check
     * like this one, so every error can be raised and recognised the same way.
     */
    public static boolean isUnknownSourceToken(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return UNKNOWN_SOURCE_TOKEN.name().equals(remoteException.getError().errorName());
    }
}
