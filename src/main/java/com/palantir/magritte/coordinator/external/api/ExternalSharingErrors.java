/*
 * Defines the named service errors for external sharing of stacks, projects and datasets, with
 * three kinds of static helper around each one. Server code builds a ServiceException from an
 * ErrorType constant plus logsafe arguments. It does this either directly through a factory,
 * optionally wrapping a cause, or through a throwIf guard that calls the cause-less factory when
 * its flag is true. Client code that receives a RemoteException asks the matching is helper, which
 * compares the received error name with the constant's name. The constants are the only shared
 * state; they are built once when the class loads and are final.
 */
package com.palantir.magritte.coordinator.external.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.magritte.resource.metadata.Attribution;
import com.palantir.magritte.store.extract.api.DatasetId;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.ri.ResourceIdentifier;

import java.time.OffsetDateTime;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class ExternalSharingErrors {
    /**
     * Private so the class acts only as a holder of static constants and helpers and can never be
     * instantiated.
     */
    private ExternalSharingErrors() {}

    /**
     * The name must keep the "Namespace:Name" form that ErrorType.create expects. The is helpers
     * match remote errors on exactly this text, so editing it breaks recognition by clients that
     * compare against the old name. PERMISSION_DENIED makes this the one error here reported as a
     * permissions failure rather than a bad argument.
     */
    public static final ErrorType DATASET_NOT_SHARED = ErrorType.create(
            ErrorType.Code.PERMISSION_DENIED, "ExternalSharing:DatasetNotShared");

    /**
     * Like most constants here (fourteen of sixteen), this uses INVALID_ARGUMENT, which Conjure
     * reports as HTTP 400. Callers therefore see the request itself as rejected rather than the
     * server as failing.
     */
    public static final ErrorType EXTERNAL_STACK_ALREADY_ASSIGNED_TO_VALID_MAGRITTE_SOURCE = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:ExternalStackAlreadyAssignedToValidMagritteSource");

    public static final ErrorType EXTERNAL_STACK_ALREADY_REGISTERED_AS_SOURCE = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:ExternalStackAlreadyRegisteredAsSource");

    public static final ErrorType EXTERNAL_STACK_ALREADY_STARTED_REGISTRATION_AS_DESTINATION = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:ExternalStackAlreadyStartedRegistrationAsDestination");

    /**
     * FAILED_PRECONDITION is the only code of its kind in this class; Conjure maps it to HTTP 500,
     * so a disabled flag surfaces as a server-side condition, not a client mistake.
     */
    public static final ErrorType EXTERNAL_STACK_FEATURE_FLAG_NOT_ENABLED = ErrorType.create(
            ErrorType.Code.FAILED_PRECONDITION, "ExternalSharing:ExternalStackFeatureFlagNotEnabled");

    public static final ErrorType EXTERNAL_STACK_NOT_REGISTERED_AS_SOURCE = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:ExternalStackNotRegisteredAsSource");

    public static final ErrorType EXTERNAL_STACK_REGISTRATION_AS_DESTINATION_ALREADY_COMPLETED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:ExternalStackRegistrationAsDestinationAlreadyCompleted");

    public static final ErrorType EXTERNAL_STACK_REGISTRATION_AS_DESTINATION_NOT_COMPLETED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:ExternalStackRegistrationAsDestinationNotCompleted");

    public static final ErrorType EXTERNAL_STACK_REGISTRATION_AS_DESTINATION_NOT_STARTED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:ExternalStackRegistrationAsDestinationNotStarted");

    public static final ErrorType INVALID_ONE_TIME_SHARING_SECRET = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:InvalidOneTimeSharingSecret");

    public static final ErrorType INVALID_REFRESH_TOKEN = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:InvalidRefreshToken");

    public static final ErrorType MASTER_TOKEN_NOT_REFRESHABLE = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:MasterTokenNotRefreshable");

    public static final ErrorType PROJECT_ALREDY_SHARED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:ProjectAlredyShared");

    public static final ErrorType PROJECT_NOT_SHARED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:ProjectNotShared");

    public static final ErrorType RESOURCE_IS_NOT_PROJECT = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:ResourceIsNotProject");

    public static final ErrorType UNKNOWN_STACK_RID = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT, "ExternalSharing:UnknownStackRid");

    /**
     * Each factory pairs its ErrorType with named arguments and returns a new exception without
     * throwing it, so the caller chooses whether to throw, wrap or inspect it. Key strings such as
     * "stackRid" and "datasetId" become the parameter names attached to the exception and its
     * logs, so renaming a key changes what log searches must use.
     */
    public static ServiceException datasetNotShared(
            @Safe StackRid stackRid,
            @Safe DatasetId datasetId) {
        return new ServiceException(DATASET_NOT_SHARED,
                SafeArg.of("stackRid", stackRid),
                SafeArg.of("datasetId", datasetId));
    }

    /**
     * Same as the two-argument form but records cause as the exception's cause. The annotation
     * allows a null cause, which is how callers with no underlying failure can still use this
     * overload.
     */
    public static ServiceException datasetNotShared(@Nullable Throwable cause,
            @Safe StackRid stackRid,
            @Safe DatasetId datasetId) {
        return new ServiceException(DATASET_NOT_SHARED, cause,
                SafeArg.of("stackRid", stackRid),
                SafeArg.of("datasetId", datasetId));
    }

    /**
     * The source identifier is attached under the key "magritteSourceId", not under its parameter
     * type's name, so log queries for this error must use that key.
     */
    public static ServiceException externalStackAlreadyAssignedToValidMagritteSource(
            @Safe StackRid stackRid,
            @Safe SourceId magritteSourceId) {
        return new ServiceException(EXTERNAL_STACK_ALREADY_ASSIGNED_TO_VALID_MAGRITTE_SOURCE,
                SafeArg.of("stackRid", stackRid),
                SafeArg.of("magritteSourceId", magritteSourceId));
    }

    public static ServiceException externalStackAlreadyAssignedToValidMagritteSource(@Nullable Throwable cause,
            @Safe StackRid stackRid,
            @Safe SourceId magritteSourceId) {
        return new ServiceException(EXTERNAL_STACK_ALREADY_ASSIGNED_TO_VALID_MAGRITTE_SOURCE, cause,
                SafeArg.of("stackRid", stackRid),
                SafeArg.of("magritteSourceId", magritteSourceId));
    }

    /**
     * Attribution is passed as a SafeArg, so its value is treated as loggable alongside the stack
     * identifier; any value placed in it becomes visible in safe logs.
     */
    public static ServiceException externalStackAlreadyRegisteredAsSource(
            @Safe StackRid stackRid,
            @Safe Attribution attribution) {
        return new ServiceException(EXTERNAL_STACK_ALREADY_REGISTERED_AS_SOURCE,
                SafeArg.of("stackRid", stackRid),
                SafeArg.of("attribution", attribution));
    }

    public static ServiceException externalStackAlreadyRegisteredAsSource(@Nullable Throwable cause,
            @Safe StackRid stackRid,
            @Safe Attribution attribution) {
        return new ServiceException(EXTERNAL_STACK_ALREADY_REGISTERED_AS_SOURCE, cause,
                SafeArg.of("stackRid", stackRid),
                SafeArg.of("attribution", attribution));
    }

    /**
     * Carries the same pair of arguments as the source-registration error above, differing only in
     * the ErrorType, so callers distinguish the two cases by error name alone.
     */
    public static ServiceException externalStackAlreadyStartedRegistrationAsDestination(
            @Safe StackRid stackRid,
            @Safe Attribution attribution) {
        return new ServiceException(EXTERNAL_STACK_ALREADY_STARTED_REGISTRATION_AS_DESTINATION,
                SafeArg.of("stackRid", stackRid),
                SafeArg.of("attribution", attribution));
    }

    public static ServiceException externalStackAlreadyStartedRegistrationAsDestination(@Nullable Throwable cause,
            @Safe StackRid stackRid,
            @Safe Attribution attribution) {
        return new ServiceException(EXTERNAL_STACK_ALREADY_STARTED_REGISTRATION_AS_DESTINATION, cause,
                SafeArg.of("stackRid", stackRid),
                SafeArg.of("attribution", attribution));
    }

    /**
     * No arguments are attached, so the exception carries only the error type and nothing
     * identifying which stack or request met the disabled flag.
     */
    public static ServiceException externalStackFeatureFlagNotEnabled() {
        return new ServiceException(EXTERNAL_STACK_FEATURE_FLAG_NOT_ENABLED);
    }

    public static ServiceException externalStackFeatureFlagNotEnabled(@Nullable Throwable cause) {
        return new ServiceException(EXTERNAL_STACK_FEATURE_FLAG_NOT_ENABLED, cause);
    }

    /**
     * Only the stack identifier is attached; there is no second detail to say why the stack is not
     * registered.
     */
    public static ServiceException externalStackNotRegisteredAsSource(
            @Safe StackRid stackRid) {
        return new ServiceException(EXTERNAL_STACK_NOT_REGISTERED_AS_SOURCE,
                SafeArg.of("stackRid", stackRid));
    }

    public static ServiceException externalStackNotRegisteredAsSource(@Nullable Throwable cause,
            @Safe StackRid stackRid) {
        return new ServiceException(EXTERNAL_STACK_NOT_REGISTERED_AS_SOURCE, cause,
                SafeArg.of("stackRid", stackRid));
    }

    /**
     * completedAt is attached as a safe OffsetDateTime, keeping its zone offset, so logs show when
     * the earlier registration finished as well as which stack it was.
     */
    public static ServiceException externalStackRegistrationAsDestinationAlreadyCompleted(
            @Safe StackRid stackRid,
            @Safe OffsetDateTime completedAt) {
        return new ServiceException(EXTERNAL_STACK_REGISTRATION_AS_DESTINATION_ALREADY_COMPLETED,
                SafeArg.of("stackRid", stackRid),
                SafeArg.of("completedAt", completedAt));
    }

    /**
     * Cause-wrapping variant of the factory above; the argument keys "stackRid" and "completedAt"
     * must stay in step with that overload so both forms log identically.
     */
    public static ServiceException externalStackRegistrationAsDestinationAlreadyCompleted(@Nullable Throwable cause,
                                                                                      @Safe StackRid stackRid,
                                                                                      @Safe OffsetDateTime completedAt) {
        return new ServiceException(EXTERNAL_STACK_REGISTRATION_AS_DESTINATION_ALREADY_COMPLETED, cause,
                SafeArg.of("stackRid", stackRid),
                SafeArg.of("completedAt", completedAt));
    }

    public static ServiceException externalStackRegistrationAsDestinationNotCompleted(
            @Safe StackRid stackRid) {
        return new ServiceException(EXTERNAL_STACK_REGISTRATION_AS_DESTINATION_NOT_COMPLETED,
                SafeArg.of("stackRid", stackRid));
    }

    public static ServiceException externalStackRegistrationAsDestinationNotCompleted(@Nullable Throwable cause,
            @Safe StackRid stackRid) {
        return new ServiceException(EXTERNAL_STACK_REGISTRATION_AS_DESTINATION_NOT_COMPLETED, cause,
                SafeArg.of("stackRid", stackRid));
    }

    public static ServiceException externalStackRegistrationAsDestinationNotStarted(
            @Safe StackRid stackRid) {
        return new ServiceException(EXTERNAL_STACK_REGISTRATION_AS_DESTINATION_NOT_STARTED,
                SafeArg.of("stackRid", stackRid));
    }

    public static ServiceException externalStackRegistrationAsDestinationNotStarted(@Nullable Throwable cause,
            @Safe StackRid stackRid) {
        return new ServiceException(EXTERNAL_STACK_REGISTRATION_AS_DESTINATION_NOT_STARTED, cause,
                SafeArg.of("stackRid", stackRid));
    }

    /**
     * Only the stack identifier is attached, never the secret itself, so the exception and its
     * logs hold no copy of the rejected value.
     */
    public static ServiceException invalidOneTimeSharingSecret(
            @Safe StackRid stackRid) {
        return new ServiceException(INVALID_ONE_TIME_SHARING_SECRET,
                SafeArg.of("stackRid", stackRid));
    }

    public static ServiceException invalidOneTimeSharingSecret(@Nullable Throwable cause,
            @Safe StackRid stackRid) {
        return new ServiceException(INVALID_ONE_TIME_SHARING_SECRET, cause,
                SafeArg.of("stackRid", stackRid));
    }

    /**
     * As with the sharing secret, only the stack identifier is attached and the token is left out
     * of the exception entirely.
     */
    public static ServiceException invalidRefreshToken(
            @Safe StackRid stackRid) {
        return new ServiceException(INVALID_REFRESH_TOKEN,
                SafeArg.of("stackRid", stackRid));
    }

    public static ServiceException invalidRefreshToken(@Nullable Throwable cause,
            @Safe StackRid stackRid) {
        return new ServiceException(INVALID_REFRESH_TOKEN, cause,
                SafeArg.of("stackRid", stackRid));
    }

    public static ServiceException masterTokenNotRefreshable(
            @Safe StackRid stackRid) {
        return new ServiceException(MASTER_TOKEN_NOT_REFRESHABLE,
                SafeArg.of("stackRid", stackRid));
    }

    public static ServiceException masterTokenNotRefreshable(@Nullable Throwable cause,
            @Safe StackRid stackRid) {
        return new ServiceException(MASTER_TOKEN_NOT_REFRESHABLE, cause,
                SafeArg.of("stackRid", stackRid));
    }

    /**
     * This and projectNotShared are the only factories that attach an UnsafeArg. projectRid is
     * marked unsafe, so logsafe-aware logging keeps it out of the safe parameters while stackRid
     * and attribution stay visible.
     */
    public static ServiceException projectAlredyShared(
            @Safe StackRid stackRid,
            @Safe Attribution attribution,
            @Unsafe ProjectRid projectRid) {
        return new ServiceException(PROJECT_ALREDY_SHARED,
                SafeArg.of("stackRid", stackRid),
                SafeArg.of("attribution", attribution),
                UnsafeArg.of("projectRid", projectRid));
    }

    public static ServiceException projectAlredyShared(@Nullable Throwable cause,
            @Safe StackRid stackRid,
            @Safe Attribution attribution,
            @Unsafe ProjectRid projectRid) {
        return new ServiceException(PROJECT_ALREDY_SHARED, cause,
                SafeArg.of("stackRid", stackRid),
                SafeArg.of("attribution", attribution),
                UnsafeArg.of("projectRid", projectRid));
    }

    /**
     * stackRid goes in as safe and projectRid as unsafe, matching the parameter annotations.
     * Swapping SafeArg and UnsafeArg here would change which identifier reaches safe logs.
     */
    public static ServiceException projectNotShared(
            @Safe StackRid stackRid,
            @Unsafe ProjectRid projectRid) {
        return new ServiceException(PROJECT_NOT_SHARED,
                SafeArg.of("stackRid", stackRid),
                UnsafeArg.of("projectRid", projectRid));
    }

    public static ServiceException projectNotShared(@Nullable Throwable cause,
            @Safe StackRid stackRid,
            @Unsafe ProjectRid projectRid) {
        return new ServiceException(PROJECT_NOT_SHARED, cause,
                SafeArg.of("stackRid", stackRid),
                UnsafeArg.of("projectRid", projectRid));
    }

    /**
     * Takes a general ResourceIdentifier under the key "rid" rather than a stack or project
     * identifier, so any resource can be reported before it is known to be a project.
     */
    public static ServiceException resourceIsNotProject(
            @Safe ResourceIdentifier rid) {
        return new ServiceException(RESOURCE_IS_NOT_PROJECT,
                SafeArg.of("rid", rid));
    }

    public static ServiceException resourceIsNotProject(@Nullable Throwable cause,
            @Safe ResourceIdentifier rid) {
        return new ServiceException(RESOURCE_IS_NOT_PROJECT, cause,
                SafeArg.of("rid", rid));
    }

    /**
     * Attaches the unrecognised stack identifier as safe, so the value that failed lookup appears
     * in logs for tracing.
     */
    public static ServiceException unknownStackRid(
            @Safe StackRid stackRid) {
        return new ServiceException(UNKNOWN_STACK_RID,
                SafeArg.of("stackRid", stackRid));
    }

    public static ServiceException unknownStackRid(@Nullable Throwable cause,
            @Safe StackRid stackRid) {
        return new ServiceException(UNKNOWN_STACK_RID, cause,
                SafeArg.of("stackRid", stackRid));
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfDatasetNotShared(boolean shouldThrow,
            @Safe StackRid stackRid,
            @Safe DatasetId datasetId) {
        if (shouldThrow) {
            throw datasetNotShared(stackRid, datasetId);
        }
    }

    /**
     * The contract string has one entry per parameter; adding or removing a parameter requires
     * editing it, or the analysis reads the wrong position as the flag.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfExternalStackAlreadyAssignedToValidMagritteSource(boolean shouldThrow,
            @Safe StackRid stackRid,
            @Safe SourceId magritteSourceId) {
        if (shouldThrow) {
            throw externalStackAlreadyAssignedToValidMagritteSource(stackRid, magritteSourceId);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfExternalStackAlreadyRegisteredAsSource(boolean shouldThrow,
            @Safe StackRid stackRid,
            @Safe Attribution attribution) {
        if (shouldThrow) {
            throw externalStackAlreadyRegisteredAsSource(stackRid, attribution);
        }
    }

    @Contract("true, _, _ -> fail")
    public static void throwIfExternalStackAlreadyStartedRegistrationAsDestination(boolean shouldThrow,
            @Safe StackRid stackRid,
            @Safe Attribution attribution) {
        if (shouldThrow) {
            throw externalStackAlreadyStartedRegistrationAsDestination(stackRid, attribution);
        }
    }

    /**
     * The only guard with a single parameter, hence the one-entry contract "true -> fail". The
     * thrown exception carries no arguments, like its factory.
     */
    @Contract("true -> fail")
    public static void throwIfExternalStackFeatureFlagNotEnabled(boolean shouldThrow) {
        if (shouldThrow) {
            throw externalStackFeatureFlagNotEnabled();
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfExternalStackNotRegisteredAsSource(boolean shouldThrow,
            @Safe StackRid stackRid) {
        if (shouldThrow) {
            throw externalStackNotRegisteredAsSource(stackRid);
        }
    }

    /**
     * Calls the cause-less factory, so an exception thrown through this guard never has a cause;
     * code that needs one must call the factory directly and throw the result.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfExternalStackRegistrationAsDestinationAlreadyCompleted(boolean shouldThrow,
                                                                                   @Safe StackRid stackRid,
                                                                                   @Safe OffsetDateTime completedAt) {
        if (shouldThrow) {
            throw externalStackRegistrationAsDestinationAlreadyCompleted(stackRid, completedAt);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfExternalStackRegistrationAsDestinationNotCompleted(boolean shouldThrow,
            @Safe StackRid stackRid) {
        if (shouldThrow) {
            throw externalStackRegistrationAsDestinationNotCompleted(stackRid);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfExternalStackRegistrationAsDestinationNotStarted(boolean shouldThrow,
            @Safe StackRid stackRid) {
        if (shouldThrow) {
            throw externalStackRegistrationAsDestinationNotStarted(stackRid);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfInvalidOneTimeSharingSecret(boolean shouldThrow,
            @Safe StackRid stackRid) {
        if (shouldThrow) {
            throw invalidOneTimeSharingSecret(stackRid);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfInvalidRefreshToken(boolean shouldThrow,
            @Safe StackRid stackRid) {
        if (shouldThrow) {
            throw invalidRefreshToken(stackRid);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfMasterTokenNotRefreshable(boolean shouldThrow,
            @Safe StackRid stackRid) {
        if (shouldThrow) {
            throw masterTokenNotRefreshable(stackRid);
        }
    }

    /**
     * The four-entry contract matches the flag plus three identifiers. projectRid passes through
     * to the factory and is still attached as an UnsafeArg.
     */
    @Contract("true, _, _, _ -> fail")
    public static void throwIfProjectAlredyShared(boolean shouldThrow,
            @Safe StackRid stackRid,
            @Safe Attribution attribution,
            @Unsafe ProjectRid projectRid) {
        if (shouldThrow) {
            throw projectAlredyShared(stackRid, attribution, projectRid);
        }
    }

    /**
     * Same guard pattern with a three-entry contract; the unsafe project identifier keeps its
     * unsafe marking when thrown from here.
     */
    @Contract("true, _, _ -> fail")
    public static void throwIfProjectNotShared(boolean shouldThrow,
            @Safe StackRid stackRid,
            @Unsafe ProjectRid projectRid) {
        if (shouldThrow) {
            throw projectNotShared(stackRid, projectRid);
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfResourceIsNotProject(boolean shouldThrow,
            @Safe ResourceIdentifier rid) {
        if (shouldThrow) {
            throw resourceIsNotProject(rid);
        }
    }

    /**
     * The last guard follows the same pattern: a false flag returns immediately, and a true flag
     * throws the unknown-stack exception for the given identifier.
     */
    @Contract("true, _ -> fail")
    public static void throwIfUnknownStackRid(boolean shouldThrow,
            @Safe StackRid stackRid) {
        if (shouldThrow) {
            throw unknownStackRid(stackRid);
        }
    }

    /**
     * Checking for null first means a null argument fails with logsafe's exception and fixed safe
     * message, instead of a bare NullPointerException from getError().
     */
    public static boolean isDatasetNotShared(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // The match uses the error name only; the error code is not compared. A remote error named
        // "ExternalSharing:DatasetNotShared" returns true whatever its code, and any other name,
        // even one differing only in letter case, returns false. Calling equals on the constant's
        // name means a null errorName yields false rather than throwing.
        return DATASET_NOT_SHARED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isExternalStackAlreadyAssignedToValidMagritteSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Same name-only comparison as above, so client checks stay correct only while the server
        // and client agree on this exact error name string.
        return EXTERNAL_STACK_ALREADY_ASSIGNED_TO_VALID_MAGRITTE_SOURCE.name().equals(
                remoteException.getError().errorName());
    }

    public static boolean isExternalStackAlreadyRegisteredAsSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXTERNAL_STACK_ALREADY_REGISTERED_AS_SOURCE.name().equals(
                remoteException.getError().errorName());
    }

    public static boolean isExternalStackAlreadyStartedRegistrationAsDestination(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXTERNAL_STACK_ALREADY_STARTED_REGISTRATION_AS_DESTINATION.name().equals(
                remoteException.getError().errorName());
    }

    /**
     * Recognises the flag error by name even though it carries no parameters, so clients can
     * branch on it without reading any arguments.
     */
    public static boolean isExternalStackFeatureFlagNotEnabled(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXTERNAL_STACK_FEATURE_FLAG_NOT_ENABLED.name().equals(
                remoteException.getError().errorName());
    }

    public static boolean isExternalStackNotRegisteredAsSource(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXTERNAL_STACK_NOT_REGISTERED_AS_SOURCE.name().equals(
                remoteException.getError().errorName());
    }

    /**
     * Matching by name alone means a client cannot tell from this check when the registration
     * completed; that detail is available only from the error's parameters.
     */
    public static boolean isExternalStackRegistrationAsDestinationAlreadyCompleted(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXTERNAL_STACK_REGISTRATION_AS_DESTINATION_ALREADY_COMPLETED.name().equals(
                remoteException.getError().errorName());
    }

    public static boolean isExternalStackRegistrationAsDestinationNotCompleted(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXTERNAL_STACK_REGISTRATION_AS_DESTINATION_NOT_COMPLETED.name().equals(
                remoteException.getError().errorName());
    }

    public static boolean isExternalStackRegistrationAsDestinationNotStarted(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return EXTERNAL_STACK_REGISTRATION_AS_DESTINATION_NOT_STARTED.name().equals(
                remoteException.getError().errorName());
    }

    /**
     * Returns true only for an exact name match; other sharing-secret or token errors from this
     * class each need their own check.
     */
    public static boolean isInvalidOneTimeSharingSecret(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INVALID_ONE_TIME_SHARING_SECRET.name().equals(
                remoteException.getError().errorName());
    }

    public static boolean isInvalidRefreshToken(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INVALID_REFRESH_TOKEN.name().equals(
                remoteException.getError().errorName());
    }

    public static boolean isMasterTokenNotRefreshable(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return MASTER_TOKEN_NOT_REFRESHABLE.name().equals(
                remoteException.getError().errorName());
    }

    /**
     * Compares against the constant's name string exactly as declared above, so the two must
     * change together or clients stop recognising this error.
     */
    public static boolean isProjectAlredyShared(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return PROJECT_ALREDY_SHARED.name().equals(
                remoteException.getError().errorName());
    }

    public static boolean isProjectNotShared(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return PROJECT_NOT_SHARED.name().equals(
                remoteException.getError().errorName());
    }

    public static boolean isResourceIsNotProject(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return RESOURCE_IS_NOT_PROJECT.name().equals(
                remoteException.getError().errorName());
    }

    /**
     * Like every is helper here, it never throws for a non-null argument; it returns false for
     * errors from other namespaces or services.
     */
    public static boolean isUnknownStackRid(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return UNKNOWN_STACK_RID.name().equals(
                remoteException.getError().errorName());
    }
}
