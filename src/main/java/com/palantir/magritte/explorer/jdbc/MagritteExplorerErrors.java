/*
 * Declares one Conjure error type for SQL failures, under the INVALID_ARGUMENT code. Helpers
 * create the error, throw it conditionally, or recognise it in a remote response. Each factory
 * attaches the reason, SQL state and vendor code as unsafe arguments, so logging treats them as
 * possibly sensitive.
 */
package com.palantir.magritte.explorer.jdbc;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class MagritteExplorerErrors {

    /**
     * isSqlError matches remote failures against this error name.
     */
    public static final ErrorType SQL_ERROR = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT,
            "MagritteExplorer:SqlError");

    private MagritteExplorerErrors() {}

    public static ServiceException sqlError(@Unsafe String reason, @Unsafe String sqlState, @Unsafe int vendorCode) {
        return new ServiceException(SQL_ERROR, UnsafeArg.of("reason", reason), UnsafeArg.of("sqlState", sqlState),
                UnsafeArg.of("vendorCode", vendorCode));
    }

    public static ServiceException sqlError(@Nullable Throwable cause, @Unsafe String reason, @Unsafe String sqlState,
            @Unsafe int vendorCode) {
        return new ServiceException(SQL_ERROR, cause, UnsafeArg.of("reason", reason),
                UnsafeArg.of("sqlState", sqlState), UnsafeArg.of("vendorCode", vendorCode));
    }

    /**
     * The Contract tells static analysis that a true first argument always throws. The message
     * arguments are still evaluated when shouldThrow is false.
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfSqlError(boolean shouldThrow, @Unsafe String reason, @Unsafe String sqlState,
            @Unsafe int vendorCode) {
        if (shouldThrow) {
            throw sqlError(reason, sqlState, vendorCode);
        }
    }

    public static boolean isSqlError(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches only on the error name, not on the error code, so any remote error carrying this
        // name is treated as a SQL error.
        return SQL_ERROR.name().equals(remoteException.getError().errorName());
    }
}
