/*
 * Defines three remote error types for export transactions, one with a not-found code and two with
 * failed-precondition codes, plus helpers to create, throw and recognize each of them. Each
 * factory builds a ServiceException that carries the error type and the transaction identifier as
 * a safe-to-log argument, with an optional cause. The throwIf helpers throw that exception only
 * when their flag is true. The is-checks let a caller tell which error a RemoteException carries
 * by comparing its error name with the type's name.
 */
package com.palantir.magritte.exports.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class MagritteExportTransactionsErrors {
    private MagritteExportTransactionsErrors() {}

    /**
     * The is-checks match on this name string, so renaming it stops clients from recognizing
     * errors from a server that sends the old name.
     */
    public static final ErrorType TRANSACTION_NOT_CLOSED =
            ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "MagritteExportTransactions:TransactionNotClosed");

    public static final ErrorType TRANSACTION_NOT_FOUND =
            ErrorType.create(ErrorType.Code.NOT_FOUND, "MagritteExportTransactions:TransactionNotFound");

    public static final ErrorType TRANSACTION_NOT_OPEN =
            ErrorType.create(ErrorType.Code.FAILED_PRECONDITION, "MagritteExportTransactions:TransactionNotOpen");

    public static ServiceException transactionNotClosed(@Safe ResourceIdentifier transactionRid) {
        return new ServiceException(TRANSACTION_NOT_CLOSED, SafeArg.of("transactionRid", transactionRid));
    }

    public static ServiceException transactionNotClosed(
            @Nullable Throwable cause, @Safe ResourceIdentifier transactionRid) {
        return new ServiceException(TRANSACTION_NOT_CLOSED, cause, SafeArg.of("transactionRid", transactionRid));
    }

    public static ServiceException transactionNotFound(@Safe ResourceIdentifier transactionRid) {
        return new ServiceException(TRANSACTION_NOT_FOUND, SafeArg.of("transactionRid", transactionRid));
    }

    public static ServiceException transactionNotFound(
            @Nullable Throwable cause, @Safe ResourceIdentifier transactionRid) {
        return new ServiceException(TRANSACTION_NOT_FOUND, cause, SafeArg.of("transactionRid", transactionRid));
    }

    public static ServiceException transactionNotOpen(@Safe ResourceIdentifier transactionRid) {
        return new ServiceException(TRANSACTION_NOT_OPEN, SafeArg.of("transactionRid", transactionRid));
    }

    public static ServiceException transactionNotOpen(
            @Nullable Throwable cause, @Safe ResourceIdentifier transactionRid) {
        return new ServiceException(TRANSACTION_NOT_OPEN, cause, SafeArg.of("transactionRid", transactionRid));
    }

    /**
     * The contract tells static analysis that a true first argument always throws, so code after
     * such a call is treated as unreachable.
     */
    @Contract("true, _ -> fail")
    public static void throwIfTransactionNotClosed(
            boolean shouldThrow, @Safe ResourceIdentifier transactionRid) {
        if (shouldThrow) {
            throw transactionNotClosed(transactionRid);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfTransactionNotFound(
            boolean shouldThrow, @Safe ResourceIdentifier transactionRid) {
        if (shouldThrow) {
            throw transactionNotFound(transactionRid);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfTransactionNotOpen(
            boolean shouldThrow, @Safe ResourceIdentifier transactionRid) {
        if (shouldThrow) {
            throw transactionNotOpen(transactionRid);
        }
    }

    /**
     * Matching uses the error name alone, not the error code. A null argument fails the
     * precondition check with an exception instead of returning false.
     */
    public static boolean isTransactionNotClosed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TRANSACTION_NOT_CLOSED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isTransactionNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TRANSACTION_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isTransactionNotOpen(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TRANSACTION_NOT_OPEN.name().equals(remoteException.getError().errorName());
    }
}
