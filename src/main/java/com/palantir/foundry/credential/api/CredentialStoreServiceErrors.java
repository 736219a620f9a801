/*
 * Defines the error types a credential store service can raise and three kinds of helpers for each
 * one. Factory methods build a ServiceException for the server side, optionally with a cause and,
 * for credential-specific errors, the credential id as a safe argument. throwIf guards wrap those
 * factories so a call site can fail in one line. The is* predicates let a caller classify a
 * RemoteException by comparing the received error name with the constant's name, so the
 * "Namespace:Name" strings below are what links a thrown error to its check on the other end.
 */
package com.palantir.foundry.credential.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class CredentialStoreServiceErrors {
    /**
     * Private so the class is only a holder of static members and is never instantiated.
     */
    private CredentialStoreServiceErrors() {}

    /**
     * Each constant pairs a broad ErrorType.Code, which decides the category a client sees, with a
     * unique "CredentialStoreService:..." name that the is* predicates match on.
     */
    public static final ErrorType CREATE_CREDENTIAL_DENIED = ErrorType.create(
            ErrorType.Code.PERMISSION_DENIED, "CredentialStoreService:CreateCredentialDenied");

    public static final ErrorType CREDENTIAL_NOT_FOUND =
            ErrorType.create(ErrorType.Code.NOT_FOUND, "CredentialStoreService:CredentialNotFound");

    /**
     * Shares the NOT_FOUND code with CREDENTIAL_NOT_FOUND, so only the name tells the two apart on
     * the receiving side.
     */
    public static final ErrorType CREDENTIAL_PARENT_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND, "CredentialStoreService:CredentialParentNotFound");

    public static final ErrorType DELETE_CREDENTIAL_DENIED = ErrorType.create(
            ErrorType.Code.PERMISSION_DENIED, "CredentialStoreService:DeleteCredentialDenied");

    /**
     * The only constant with the INTERNAL code; every other one is a permission, lookup or
     * argument error, so a caller matching on code alone would treat this one as a server failure.
     */
    public static final ErrorType GENERATED_CREDENTIAL_ID_CONFLICT =
            ErrorType.create(ErrorType.Code.INTERNAL, "CredentialStoreService:GeneratedCredentialIdConflict");

    public static final ErrorType GET_CREDENTIAL_DENIED =
            ErrorType.create(ErrorType.Code.PERMISSION_DENIED, "CredentialStoreService:GetCredentialDenied");

    /**
     * This constant and IS_TEMPORARY_CREDENTIAL both use INVALID_ARGUMENT and both carry the
     * credential id when built by their factories.
     */
    public static final ErrorType IS_NOT_TEMPORARY_CREDENTIAL =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "CredentialStoreService:IsNotTemporaryCredential");

    public static final ErrorType IS_TEMPORARY_CREDENTIAL =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "CredentialStoreService:IsTemporaryCredential");

    /**
     * Five constants share PERMISSION_DENIED (create, delete, get, resolve-input, update), so code
     * alone cannot say which check failed.
     */
    public static final ErrorType RESOLVE_INPUT_PERMISSION_DENIED = ErrorType.create(
            ErrorType.Code.PERMISSION_DENIED, "CredentialStoreService:ResolveInputPermissionDenied");

    public static final ErrorType UPDATE_CREDENTIAL_DENIED = ErrorType.create(
            ErrorType.Code.PERMISSION_DENIED, "CredentialStoreService:UpdateCredentialDenied");

    /**
     * Variants without a cause attach no arguments; the error carries only its type.
     */
    public static ServiceException createCredentialDenied() {
        return new ServiceException(CREATE_CREDENTIAL_DENIED);
    }

    /**
     * The cause may be null, in which case the result matches the no-cause variant.
     */
    public static ServiceException createCredentialDenied(@Nullable Throwable cause) {
        return new ServiceException(CREATE_CREDENTIAL_DENIED, cause);
    }

    /**
     * The id is attached under the fixed key "credentialId" as a safe argument, so it may appear
     * in logs and in the error's parameters, unlike unsafe args.
     */
    public static ServiceException credentialNotFound(@Safe CredentialId credentialId) {
        return new ServiceException(CREDENTIAL_NOT_FOUND, SafeArg.of("credentialId", credentialId));
    }

    /**
     * Cause comes first and the id last; the id is still wrapped as a safe argument even when a
     * cause is given.
     */
    public static ServiceException credentialNotFound(@Nullable Throwable cause, @Safe CredentialId credentialId) {
        return new ServiceException(CREDENTIAL_NOT_FOUND, cause, SafeArg.of("credentialId", credentialId));
    }

    public static ServiceException credentialParentNotFound() {
        return new ServiceException(CREDENTIAL_PARENT_NOT_FOUND);
    }

    public static ServiceException credentialParentNotFound(@Nullable Throwable cause) {
        return new ServiceException(CREDENTIAL_PARENT_NOT_FOUND, cause);
    }

    public static ServiceException deleteCredentialDenied() {
        return new ServiceException(DELETE_CREDENTIAL_DENIED);
    }

    public static ServiceException deleteCredentialDenied(@Nullable Throwable cause) {
        return new ServiceException(DELETE_CREDENTIAL_DENIED, cause);
    }

    public static ServiceException generatedCredentialIdConflict() {
        return new ServiceException(GENERATED_CREDENTIAL_ID_CONFLICT);
    }

    public static ServiceException generatedCredentialIdConflict(@Nullable Throwable cause) {
        return new ServiceException(GENERATED_CREDENTIAL_ID_CONFLICT, cause);
    }

    public static ServiceException getCredentialDenied() {
        return new ServiceException(GET_CREDENTIAL_DENIED);
    }

    public static ServiceException getCredentialDenied(@Nullable Throwable cause) {
        return new ServiceException(GET_CREDENTIAL_DENIED, cause);
    }

    public static ServiceException isNotTemporaryCredential(@Safe CredentialId credentialId) {
        return new ServiceException(IS_NOT_TEMPORARY_CREDENTIAL, SafeArg.of("credentialId", credentialId));
    }

    /**
     * Same shape as credentialNotFound: nullable cause, then the id as a safe "credentialId"
     * argument.
     */
    public static ServiceException isNotTemporaryCredential(@Nullable Throwable cause, @Safe CredentialId credentialId) {
        return new ServiceException(
                IS_NOT_TEMPORARY_CREDENTIAL, cause, SafeArg.of("credentialId", credentialId));
    }

    public static ServiceException isTemporaryCredential(@Safe CredentialId credentialId) {
        return new ServiceException(IS_TEMPORARY_CREDENTIAL, SafeArg.of("credentialId", credentialId));
    }

    public static ServiceException isTemporaryCredential(@Nullable Throwable cause, @Safe CredentialId credentialId) {
        return new ServiceException(IS_TEMPORARY_CREDENTIAL, cause, SafeArg.of("credentialId", credentialId));
    }

    public static ServiceException resolveInputPermissionDenied() {
        return new ServiceException(RESOLVE_INPUT_PERMISSION_DENIED);
    }

    public static ServiceException resolveInputPermissionDenied(@Nullable Throwable cause) {
        return new ServiceException(RESOLVE_INPUT_PERMISSION_DENIED, cause);
    }

    public static ServiceException updateCredentialDenied() {
        return new ServiceException(UPDATE_CREDENTIAL_DENIED);
    }

    public static ServiceException updateCredentialDenied(@Nullable Throwable cause) {
        return new ServiceException(UPDATE_CREDENTIAL_DENIED, cause);
    }

    /**
     * The contract tells static analysers that passing true never returns, so code after the call
     * can assume the condition was false; passing false returns normally with no side effect.
     */
    @Contract("true -> fail")
    public static void throwIfCreateCredentialDenied(boolean condition) {
        if (condition) {
            throw createCredentialDenied();
        }
    }

    /**
     * Example: throwIfCredentialNotFound(stored == null, id) throws CREDENTIAL_NOT_FOUND carrying
     * id when nothing was found, and returns otherwise; the id is ignored on the false path.
     */
    @Contract("true, _ -> fail")
    public static void throwIfCredentialNotFound(boolean condition, @Safe CredentialId credentialId) {
        if (condition) {
            throw credentialNotFound(credentialId);
        }
    }

    @Contract("true -> fail")
    public static void throwIfCredentialParentNotFound(boolean condition) {
        if (condition) {
            throw credentialParentNotFound();
        }
    }

    @Contract("true -> fail")
    public static void throwIfDeleteCredentialDenied(boolean condition) {
        if (condition) {
            throw deleteCredentialDenied();
        }
    }

    /**
     * Guards build exceptions without a cause; a caller that wants to chain a cause must use the
     * factory and throw it directly.
     */
    @Contract("true -> fail")
    public static void throwIfGeneratedCredentialIdConflict(boolean condition) {
        if (condition) {
            throw generatedCredentialIdConflict();
        }
    }

    @Contract("true -> fail")
    public static void throwIfGetCredentialDenied(boolean condition) {
        if (condition) {
            throw getCredentialDenied();
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfIsNotTemporaryCredential(boolean condition, @Safe CredentialId credentialId) {
        if (condition) {
            throw isNotTemporaryCredential(credentialId);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfIsTemporaryCredential(boolean condition, @Safe CredentialId credentialId) {
        if (condition) {
            throw isTemporaryCredential(credentialId);
        }
    }

    @Contract("true -> fail")
    public static void throwIfResolveInputPermissionDenied(boolean condition) {
        if (condition) {
            throw resolveInputPermissionDenied();
        }
    }

    @Contract("true -> fail")
    public static void throwIfUpdateCredentialDenied(boolean condition) {
        if (condition) {
            throw updateCredentialDenied();
        }
    }

    /**
     * Rejects a null exception up front rather than failing inside getError(). The comparison is
     * on the error name, not the code, so an error named
     * "CredentialStoreService:GetCredentialDenied" makes isGetCredentialDenied true but this
     * method false, though both are PERMISSION_DENIED.
     */
    public static boolean isCreateCredentialDenied(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Calling equals on the constant's name keeps the comparison from dereferencing the
        // received name, so a missing name just yields false.
        return CREATE_CREDENTIAL_DENIED.name().equals(remoteException.getError().errorName());
    }

    /**
     * Returns true only for the exact name "CredentialStoreService:CredentialNotFound";
     * CredentialParentNotFound, which shares the NOT_FOUND code, does not match.
     */
    public static boolean isCredentialNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return CREDENTIAL_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isCredentialParentNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return CREDENTIAL_PARENT_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isDeleteCredentialDenied(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return DELETE_CREDENTIAL_DENIED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isGeneratedCredentialIdConflict(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return GENERATED_CREDENTIAL_ID_CONFLICT.name().equals(remoteException.getError().errorName());
    }

    public static boolean isGetCredentialDenied(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return GET_CREDENTIAL_DENIED.name().equals(remoteException.getError().errorName());
    }

    /**
     * Matches IS_NOT_TEMPORARY_CREDENTIAL by name; the prefix doubles because the predicates
     * prepend "is" to each error's method name.
     */
    public static boolean isIsNotTemporaryCredential(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return IS_NOT_TEMPORARY_CREDENTIAL.name().equals(remoteException.getError().errorName());
    }

    public static boolean isIsTemporaryCredential(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return IS_TEMPORARY_CREDENTIAL.name().equals(remoteException.getError().errorName());
    }

    public static boolean isResolveInputPermissionDenied(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return RESOLVE_INPUT_PERMISSION_DENIED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isUpdateCredentialDenied(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return UPDATE_CREDENTIAL_DENIED.name().equals(remoteException.getError().errorName());
    }
}
