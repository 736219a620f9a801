/*
 * Holds the error types for this service and, for each one, a factory that builds a
 * ServiceException carrying that type and its named arguments. Each factory comes in two
 * overloads, with and without a cause. The throwIf helpers wrap the factories to throw
 * conditionally. The isX predicates go the other way: they recognise a received RemoteException by
 * its error name. The two directions stay consistent only because both read the same ErrorType
 * constants, so renaming a constant's name string changes what the predicates match.
 */
package com.palantir.magritte.source.runtime.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.magritte.source.imports.api.CodeResourceRid;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.ri.ResourceIdentifier;

import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * The following class contains ServiceException factories and throw helpers for Conjure errors.
 */
public final class MagritteSourceRuntimeErrors {

    /**
     * Code NOT_FOUND maps to an HTTP 404 response; every other type here uses INVALID_ARGUMENT,
     * which maps to 400.
     */
    public static final ErrorType FAILED_TO_RESOLVE_PROVENANCE =
            ErrorType.create(ErrorType.Code.NOT_FOUND, "MagritteSourceRuntime:FailedToResolveProvenance");
    public static final ErrorType INPUT_TYPE_NOT_SUPPORTED =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceRuntime:InputTypeNotSupported");
    public static final ErrorType INPUTS_NOT_IMPORTED =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceRuntime:InputsNotImported");
    public static final ErrorType INVALID_CONNECTIONS =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceRuntime:InvalidConnections");
    public static final ErrorType NETWORK_POLICIES_NOT_VALID_FOR_CONNECTIONS = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceRuntime:NetworkPoliciesNotValidForConnections");
    public static final ErrorType NO_VALID_NETWORK_POLICIES =
            ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "MagritteSourceRuntime:NoValidNetworkPolicies");

    /**
     * Private constructor: the class is only a holder of static members and is never instantiated.
     */
    private MagritteSourceRuntimeErrors() {}

    /**
     * Each argument becomes a SafeArg under a fixed key, so the key names form part of the error's
     * shape that clients see.
     */
    public static ServiceException failedToResolveProvenance(@Safe ResourceIdentifier inputRid) {
        return new ServiceException(FAILED_TO_RESOLVE_PROVENANCE, new Arg[] {SafeArg.of("inputRid", inputRid)});
    }

    /**
     * The cause overload builds the same error but also chains the throwable; a null cause is
     * accepted and just leaves the chain empty.
     */
    public static ServiceException failedToResolveProvenance(
            @Nullable Throwable cause, @Safe ResourceIdentifier inputRid) {
        return new ServiceException(FAILED_TO_RESOLVE_PROVENANCE, cause, new Arg[] {SafeArg.of("inputRid", inputRid)});
    }

    public static ServiceException inputTypeNotSupported(@Safe ResourceIdentifier inputRid) {
        return new ServiceException(INPUT_TYPE_NOT_SUPPORTED, new Arg[] {SafeArg.of("inputRid", inputRid)});
    }

    public static ServiceException inputTypeNotSupported(
            @Nullable Throwable cause, @Safe ResourceIdentifier inputRid) {
        return new ServiceException(INPUT_TYPE_NOT_SUPPORTED, cause, new Arg[] {SafeArg.of("inputRid", inputRid)});
    }

    /**
     * The whole set goes in as one safe argument, so an empty set still produces the error, with
     * an empty inputsNotImported value.
     */
    public static ServiceException inputsNotImported(
            @Safe CodeResourceRid codeResource, Set<@Safe ResourceIdentifier> inputsNotImported) {
        return new ServiceException(
                INPUTS_NOT_IMPORTED,
                new Arg[] {
                    SafeArg.of("codeResource", codeResource),
                    SafeArg.of("inputsNotImported", inputsNotImported)
                });
    }

    public static ServiceException inputsNotImported(
            @Nullable Throwable cause,
            @Safe CodeResourceRid codeResource,
            Set<@Safe ResourceIdentifier> inputsNotImported) {
        return new ServiceException(
                INPUTS_NOT_IMPORTED,
                cause,
                new Arg[] {
                    SafeArg.of("codeResource", codeResource),
                    SafeArg.of("inputsNotImported", inputsNotImported)
                });
    }

    /**
     * message and sourceId are safe arguments, but unsafeMessage goes in as an UnsafeArg; the
     * Optional itself is the value, so an empty one is still recorded under the key.
     */
    public static ServiceException invalidConnections(
            @Safe String message, @Safe SourceId sourceId, Optional<@Unsafe String> unsafeMessage) {
        return new ServiceException(
                INVALID_CONNECTIONS,
                new Arg[] {
                    SafeArg.of("message", message),
                    SafeArg.of("sourceId", sourceId),
                    UnsafeArg.of("unsafeMessage", unsafeMessage)
                });
    }

    public static ServiceException invalidConnections(
            @Nullable Throwable cause,
            @Safe String message,
            @Safe SourceId sourceId,
            Optional<@Unsafe String> unsafeMessage) {
        return new ServiceException(
                INVALID_CONNECTIONS,
                cause,
                new Arg[] {
                    SafeArg.of("message", message),
                    SafeArg.of("sourceId", sourceId),
                    UnsafeArg.of("unsafeMessage", unsafeMessage)
                });
    }

    /**
     * Only the address set is marked unsafe; sourceId stays safe so the error can be grouped by
     * source without exposing the addresses.
     */
    public static ServiceException networkPoliciesNotValidForConnections(
            @Safe SourceId sourceId, Set<@Unsafe String> invalidAddresses) {
        return new ServiceException(
                NETWORK_POLICIES_NOT_VALID_FOR_CONNECTIONS,
                new Arg[] {
                    SafeArg.of("sourceId", sourceId),
                    UnsafeArg.of("invalidAddresses", invalidAddresses)
                });
    }

    public static ServiceException networkPoliciesNotValidForConnections(
            @Nullable Throwable cause, @Safe SourceId sourceId, Set<@Unsafe String> invalidAddresses) {
        return new ServiceException(
                NETWORK_POLICIES_NOT_VALID_FOR_CONNECTIONS,
                cause,
                new Arg[] {
                    SafeArg.of("sourceId", sourceId),
                    UnsafeArg.of("invalidAddresses", invalidAddresses)
                });
    }

    /**
     * The only argument is the source id, so this error carries no detail about which policies
     * were considered.
     */
    public static ServiceException noValidNetworkPolicies(@Safe SourceId sourceId) {
        return new ServiceException(NO_VALID_NETWORK_POLICIES, new Arg[] {SafeArg.of("sourceId", sourceId)});
    }

    public static ServiceException noValidNetworkPolicies(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(NO_VALID_NETWORK_POLICIES, cause, new Arg[] {SafeArg.of("sourceId", sourceId)});
    }

    /**
     * The Contract annotation tells static analysis that the call never returns when shouldThrow
     * is true, so code that follows may treat the condition as false.
     */
    @Contract("true, _ -> fail")
    public static void throwIfFailedToResolveProvenance(boolean shouldThrow, @Safe ResourceIdentifier inputRid) {
        if (shouldThrow) {
            // The exception is built only when shouldThrow is true, so a false condition costs
            // nothing beyond the call.
            throw failedToResolveProvenance(inputRid);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfInputTypeNotSupported(boolean shouldThrow, @Safe ResourceIdentifier inputRid) {
        if (shouldThrow) {
            throw inputTypeNotSupported(inputRid);
        }
    }

    /**
     * Behaves like the inputsNotImported factory; the arguments pass through unchanged and are
     * only used when shouldThrow is true.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfInputsNotImported(
            boolean shouldThrow,
            @Safe CodeResourceRid codeResource,
            @Safe Set<ResourceIdentifier> inputsNotImported) {
        if (shouldThrow) {
            throw inputsNotImported(codeResource, inputsNotImported);
        }
    }

    @Contract("true, _, _, _ -> fail")
    public static void throwIfInvalidConnections(
            boolean shouldThrow,
            @Safe String message,
            @Safe SourceId sourceId,
            @Unsafe Optional<String> unsafeMessage) {
        if (shouldThrow) {
            throw invalidConnections(message, sourceId, unsafeMessage);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfNetworkPoliciesNotValidForConnections(
            boolean shouldThrow, @Safe SourceId sourceId, @Unsafe Set<String> invalidAddresses) {
        if (shouldThrow) {
            throw networkPoliciesNotValidForConnections(sourceId, invalidAddresses);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfNoValidNetworkPolicies(boolean shouldThrow, @Safe SourceId sourceId) {
        if (shouldThrow) {
            throw noValidNetworkPolicies(sourceId);
        }
    }

    /**
     * Matches on the error name string alone, not the code or the arguments, so any remote error
     * reporting the name "MagritteSourceRuntime:FailedToResolveProvenance" returns true.
     */
    public static boolean isFailedToResolveProvenance(RemoteException remoteException) {
        // Fails fast with a null-pointer exception instead of dereferencing null when calling
        // getError().
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return FAILED_TO_RESOLVE_PROVENANCE.name().equals(remoteException.getError().errorName());
    }

    public static boolean isInputTypeNotSupported(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INPUT_TYPE_NOT_SUPPORTED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isInputsNotImported(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INPUTS_NOT_IMPORTED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isInvalidConnections(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INVALID_CONNECTIONS.name().equals(remoteException.getError().errorName());
    }

    public static boolean isNetworkPoliciesNotValidForConnections(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Same name comparison as the other predicates, with the constant on the left so that a
        // null error name simply gives false.
        return NETWORK_POLICIES_NOT_VALID_FOR_CONNECTIONS
                .name()
                .equals(remoteException.getError().errorName());
    }

    public static boolean isNoValidNetworkPolicies(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return NO_VALID_NETWORK_POLICIES.name().equals(remoteException.getError().errorName());
    }
}
