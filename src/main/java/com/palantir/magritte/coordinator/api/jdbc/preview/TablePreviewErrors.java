/*
 * Defines the three table-preview errors, each an invalid-argument error type with its own name,
 * plus helpers that use them. Servers build a ServiceException from a type, optionally with a
 * cause, or call a throwIf helper with a condition. Clients pass a received RemoteException to the
 * matching is-check, which compares error names. All three groups share the same static ErrorType
 * constants.
 */
package com.palantir.magritte.coordinator.api.jdbc.preview;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class TablePreviewErrors {
    /**
     * The second argument is the error name that the is-checks below compare against, so renaming
     * it changes which remote errors they recognise.
     */
    public static final ErrorType EMPTY_PRE_QUERY_NOT_ALLOWED =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "TablePreview:EmptyPreQueryNotAllowed");
    public static final ErrorType EMPTY_SQL_QUERY_NOT_ALLOWED =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "TablePreview:EmptySqlQueryNotAllowed");
    public static final ErrorType TABLE_NOT_FOUND =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "TablePreview:TableNotFound");

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private TablePreviewErrors() {}

    public static ServiceException emptyPreQueryNotAllowed() {
        return new ServiceException(EMPTY_PRE_QUERY_NOT_ALLOWED);
    }

    public static ServiceException emptyPreQueryNotAllowed(@Nullable Throwable cause) {
        return new ServiceException(EMPTY_PRE_QUERY_NOT_ALLOWED, cause);
    }

    public static ServiceException emptySqlQueryNotAllowed() {
        return new ServiceException(EMPTY_SQL_QUERY_NOT_ALLOWED);
    }

    public static ServiceException emptySqlQueryNotAllowed(@Nullable Throwable cause) {
        return new ServiceException(EMPTY_SQL_QUERY_NOT_ALLOWED, cause);
    }

    public static ServiceException tableNotFound() {
        return new ServiceException(TABLE_NOT_FOUND);
    }

    public static ServiceException tableNotFound(@Nullable Throwable cause) {
        return new ServiceException(TABLE_NOT_FOUND, cause);
    }

    /**
     * Passing true throws the ServiceException built by emptyPreQueryNotAllowed(); passing false
     * returns with no effect. The Contract annotation tells static analysis that a true argument
     * never returns normally.
     */
    @Contract("true -> fail")
    public static void throwIfEmptyPreQueryNotAllowed(boolean shouldThrow) {
        if (shouldThrow) {
            throw emptyPreQueryNotAllowed();
        }
    }

    @Contract("true -> fail")
    public static void throwIfEmptySqlQueryNotAllowed(boolean shouldThrow) {
        if (shouldThrow) {
            throw emptySqlQueryNotAllowed();
        }
    }

    @Contract("true -> fail")
    public static void throwIfTableNotFound(boolean shouldThrow) {
        if (shouldThrow) {
            throw tableNotFound();
        }
    }

    public static boolean isEmptyPreQueryNotAllowed(RemoteException remoteException) {
        // Rejects a null argument with this message before getError() is called on it.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Only the error name is compared, not the code, so any other invalid-argument error
        // returns false.
        return EMPTY_PRE_QUERY_NOT_ALLOWED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isEmptySqlQueryNotAllowed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EMPTY_SQL_QUERY_NOT_ALLOWED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isTableNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TABLE_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }
}
