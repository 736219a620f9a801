/*
 * Defines one error type, a failed-precondition error named
 * JdbcDriverResource:JdbcDriverAlreadyMigrated, with helpers that create it as a ServiceException
 * carrying the driver id as a safe argument, throw it when a flag is true, and recognise it in a
 * RemoteException.
 */
package com.palantir.magritte.store.driver.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class JdbcDriverResourceErrors {

    /**
     * isJdbcDriverAlreadyMigrated matches against this name string, so renaming it changes which
     * remote errors are recognised.
     */
    public static final ErrorType JDBC_DRIVER_ALREADY_MIGRATED = ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "JdbcDriverResource:JdbcDriverAlreadyMigrated");

    private JdbcDriverResourceErrors() {}

    public static ServiceException jdbcDriverAlreadyMigrated(@Safe JdbcDriverId jdbcDriverId) {
        return new ServiceException(JDBC_DRIVER_ALREADY_MIGRATED, SafeArg.of("jdbcDriverId", jdbcDriverId));
    }

    public static ServiceException jdbcDriverAlreadyMigrated(@Nullable Throwable cause, @Safe JdbcDriverId jdbcDriverId) {
        return new ServiceException(JDBC_DRIVER_ALREADY_MIGRATED, cause, SafeArg.of("jdbcDriverId", jdbcDriverId));
    }

    /**
     * The Contract tells static analysis that a true flag never returns normally.
     */
    @Contract("true, _ -> fail")
    public static void throwIfJdbcDriverAlreadyMigrated(boolean shouldThrow, @Safe JdbcDriverId jdbcDriverId) {
        if (shouldThrow) {
            throw jdbcDriverAlreadyMigrated(jdbcDriverId);
        }
    }

    public static boolean isJdbcDriverAlreadyMigrated(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches on the error name alone; the error code is not compared.
        return JDBC_DRIVER_ALREADY_MIGRATED.name().equals(remoteException.getError().errorName());
    }
}
