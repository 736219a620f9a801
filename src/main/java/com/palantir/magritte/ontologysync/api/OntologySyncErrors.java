/*
 * Defines four ontology sync error types, each with a set of helpers: factories that build a
 * ServiceException with or without a cause, throwIf helpers that raise it when a flag is true, and
 * is-checks that recognize the same error in a RemoteException from a remote call. Object type ids
 * travel as unsafe arguments, while ontology rids and the missing permission name travel as safe
 * ones, which decides how logging treats them. Clients match errors by the namespaced name, so
 * renaming an error breaks matching with any side still using the old name.
 */
package com.palantir.magritte.ontologysync.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.magritte.source.datamodel.api.DiscoveredObjectTypeId;

import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Static holder only; the private constructor prevents instances.
 */
public final class OntologySyncErrors {

    private OntologySyncErrors() {}

    /**
     * The three data errors use INVALID_ARGUMENT and are told apart by name; the permission error
     * uses PERMISSION_DENIED.
     */
    public static final ErrorType DISCOVERED_ONTOLOGY_MISSING = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "OntologySync:DiscoveredOntologyMissing");

    /**
     * No arguments are attached; the error name alone identifies the problem.
     */
    public static ServiceException discoveredOntologyMissing() {
        return new ServiceException(DISCOVERED_ONTOLOGY_MISSING);
    }

    /**
     * Same error with the underlying failure attached as its cause; a null cause is accepted.
     */
    public static ServiceException discoveredOntologyMissing(@Nullable Throwable cause) {
        return new ServiceException(DISCOVERED_ONTOLOGY_MISSING, cause);
    }

    /**
     * Shares INVALID_ARGUMENT with the other data errors, which conjure maps to HTTP 400.
     */
    public static final ErrorType OBJECT_TYPES_MISSING_IN_DISCOVERED_ONTOLOGY = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "OntologySync:ObjectTypesMissingInDiscoveredOntology");

    /**
     * The ids go in as an UnsafeArg named missingObjectTypes, keeping them apart from arguments
     * marked safe for logging.
     */
    public static ServiceException objectTypesMissingInDiscoveredOntology(
            Set<@Unsafe DiscoveredObjectTypeId> missingObjectTypes) {
        return new ServiceException(OBJECT_TYPES_MISSING_IN_DISCOVERED_ONTOLOGY,
                UnsafeArg.of("missingObjectTypes", missingObjectTypes));
    }

    public static ServiceException objectTypesMissingInDiscoveredOntology(@Nullable Throwable cause,
            Set<@Unsafe DiscoveredObjectTypeId> missingObjectTypes) {
        return new ServiceException(OBJECT_TYPES_MISSING_IN_DISCOVERED_ONTOLOGY, cause,
                UnsafeArg.of("missingObjectTypes", missingObjectTypes));
    }

    public static final ErrorType ONTOLOGY_RID_CHANGE_NOT_ALLOWED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "OntologySync:OntologyRidChangeNotAllowed");

    public static ServiceException ontologyRidChangeNotAllowed(
            @Safe OntologyRid existingOntologyRid,
            @Safe OntologyRid newOntologyRid) {
        // Argument order matters: the first rid is recorded as existingOntologyRid, the second as
        // newOntologyRid.
        return new ServiceException(ONTOLOGY_RID_CHANGE_NOT_ALLOWED,
                SafeArg.of("existingOntologyRid", existingOntologyRid),
                SafeArg.of("newOntologyRid", newOntologyRid));
    }

    public static ServiceException ontologyRidChangeNotAllowed(@Nullable Throwable cause,
            @Safe OntologyRid existingOntologyRid, @Safe OntologyRid newOntologyRid) {
        return new ServiceException(ONTOLOGY_RID_CHANGE_NOT_ALLOWED, cause,
                SafeArg.of("existingOntologyRid", existingOntologyRid),
                SafeArg.of("newOntologyRid", newOntologyRid));
    }

    /**
     * PERMISSION_DENIED maps to HTTP 403 in conjure, unlike the 400 of the data errors.
     */
    public static final ErrorType ONTOLOGY_UPDATE_PERMISSION_DENIED = ErrorType.create(
            ErrorType.Code.PERMISSION_DENIED,
            "OntologySync:OntologyUpdatePermissionDenied");

    public static ServiceException ontologyUpdatePermissionDenied(
            @Safe OntologyRid ontologyRid,
            @Safe String missingPermission) {
        // missingPermission is marked safe, so whatever string is passed here reaches logs as a
        // safe argument.
        return new ServiceException(ONTOLOGY_UPDATE_PERMISSION_DENIED,
                SafeArg.of("ontologyRid", ontologyRid),
                SafeArg.of("missingPermission", missingPermission));
    }

    public static ServiceException ontologyUpdatePermissionDenied(@Nullable Throwable cause,
            @Safe OntologyRid ontologyRid, @Safe String missingPermission) {
        return new ServiceException(ONTOLOGY_UPDATE_PERMISSION_DENIED, cause,
                SafeArg.of("ontologyRid", ontologyRid),
                SafeArg.of("missingPermission", missingPermission));
    }

    /**
     * The contract tells static analysis that passing true always throws, so code after the call
     * may treat the condition as false.
     */
    @Contract("true -> fail")
    public static void throwIfDiscoveredOntologyMissing(boolean shouldThrow) {
        if (shouldThrow) {
            throw discoveredOntologyMissing();
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfObjectTypesMissingInDiscoveredOntology(boolean shouldThrow,
            @Unsafe Set<DiscoveredObjectTypeId> missingObjectTypes) {
        // The set is used only in this branch and is passed through to the factory without a
        // cause.
        if (shouldThrow) {
            throw objectTypesMissingInDiscoveredOntology(missingObjectTypes);
        }
    }

    /**
     * Both rids are evaluated by the caller even when no error is raised, since they are ordinary
     * arguments.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfOntologyRidChangeNotAllowed(boolean shouldThrow,
            @Safe OntologyRid existingOntologyRid, @Safe OntologyRid newOntologyRid) {
        if (shouldThrow) {
            throw ontologyRidChangeNotAllowed(existingOntologyRid, newOntologyRid);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfOntologyUpdatePermissionDenied(boolean shouldThrow,
            @Safe OntologyRid ontologyRid, @Safe String missingPermission) {
        if (shouldThrow) {
            throw ontologyUpdatePermissionDenied(ontologyRid, missingPermission);
        }
    }

    /**
     * Matching is by error name, such as "OntologySync:DiscoveredOntologyMissing", not by code,
     * since the data errors here share INVALID_ARGUMENT. A null exception throws instead of
     * returning false.
     */
    public static boolean isDiscoveredOntologyMissing(RemoteException remoteException) {
        // Parameters carried in the remote error are not examined.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return DISCOVERED_ONTOLOGY_MISSING.name().equals(remoteException.getError().errorName());
    }

    public static boolean isObjectTypesMissingInDiscoveredOntology(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return OBJECT_TYPES_MISSING_IN_DISCOVERED_ONTOLOGY.name()
                .equals(remoteException.getError().errorName());
    }

    public static boolean isOntologyRidChangeNotAllowed(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Returns false for any other error name, including names from other namespaces.
        return ONTOLOGY_RID_CHANGE_NOT_ALLOWED.name()
                .equals(remoteException.getError().errorName());
    }

    /**
     * Matches by name, as the other checks in this class do.
     */
    public static boolean isOntologyUpdatePermissionDenied(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return ONTOLOGY_UPDATE_PERMISSION_DENIED.name()
                .equals(remoteException.getError().errorName());
    }

}
