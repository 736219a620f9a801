package com.palantir.magritte.store.source.v2.api;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.store.source.api.SourceId;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Factory and check methods for this service's error types. Each type pairs a code, which sets how
 * the error is reported, with a unique "MagritteSourceStoreV2:..." name that clients match on.
 */
public final class MagritteSourceStoreV2Errors {
    /**Caller needs to explicitly opt-in to agent proxying capabilities.*/
    public static final ErrorType AGENT_PROXY_NOT_ENABLED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "MagritteSourceStoreV2:AgentProxyNotEnabled"
    );

    /**Specified patch request is invalid.*/
    public static final ErrorType INVALID_PATCH_REQUEST = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "MagritteSourceStoreV2:InvalidPatchRequest"
    );

    /**Specified agent configs are malformed for the target runtime.*/
    public static final ErrorType MALFORMED_AGENT_CONFIGS = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "MagritteSourceStoreV2:MalformedAgentConfigs"
    );

    /**
     * Uses NOT_FOUND rather than INVALID_ARGUMENT, so callers see a missing source as absent and
     * not as a bad request.
     */
    public static final ErrorType SOURCE_NOT_FOUND = ErrorType.create(
            ErrorType.Code.NOT_FOUND,
            "MagritteSourceStoreV2:SourceNotFound"
    );

    /**Maximum number of sources requested exceeds the configured maximum. Please reduce the number of sources requested and try again.*/
    public static final ErrorType TOO_MANY_SOURCES_REQUESTED = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "MagritteSourceStoreV2:TooManySourcesRequested"
    );

    /**Runtime platform type for source config is different than source runtime platform configs*/
    public static final ErrorType UNEXPECTED_RUNTIME_PLATFORM_TYPE = ErrorType.create(
            ErrorType.Code.INVALID_ARGUMENT,
            "MagritteSourceStoreV2:UnexpectedRuntimePlatformType"
    );

    /**
     * Holds only static members and is never instantiated.
     */
    private MagritteSourceStoreV2Errors() {}

    public static ServiceException agentProxyNotEnabled() {
        return new ServiceException(AGENT_PROXY_NOT_ENABLED);
    }

    /**
     * The cause is optional; passing null gives the same error as the no-cause overload.
     */
    public static ServiceException agentProxyNotEnabled(@Nullable Throwable cause) {
        return new ServiceException(AGENT_PROXY_NOT_ENABLED, cause);
    }

    /**
     * The message goes out as a SafeArg, so it may be logged as is and must hold nothing
     * sensitive.
     */
    public static ServiceException invalidPatchRequest(@Safe String message) {
        return new ServiceException(INVALID_PATCH_REQUEST, SafeArg.of("message", message));
    }

    public static ServiceException invalidPatchRequest(@Nullable Throwable cause, @Safe String message) {
        return new ServiceException(INVALID_PATCH_REQUEST, cause, SafeArg.of("message", message));
    }

    public static ServiceException malformedAgentConfigs(@Safe String message) {
        return new ServiceException(MALFORMED_AGENT_CONFIGS, SafeArg.of("message", message));
    }

    public static ServiceException malformedAgentConfigs(@Nullable Throwable cause, @Safe String message) {
        return new ServiceException(MALFORMED_AGENT_CONFIGS, cause, SafeArg.of("message", message));
    }

    /**
     * The source id is attached as a safe argument named "sourceId", so it shows in logs and in
     * the serialized error.
     */
    public static ServiceException sourceNotFound(@Safe SourceId sourceId) {
        return new ServiceException(SOURCE_NOT_FOUND, SafeArg.of("sourceId", sourceId));
    }

    public static ServiceException sourceNotFound(@Nullable Throwable cause, @Safe SourceId sourceId) {
        return new ServiceException(SOURCE_NOT_FOUND, cause, SafeArg.of("sourceId", sourceId));
    }

    /**
     * Reports the allowed limit rather than the requested count, so the caller knows how far to
     * cut the request.
     */
    public static ServiceException tooManySourcesRequested(@Safe SafeLong maxAllowed) {
        return new ServiceException(TOO_MANY_SOURCES_REQUESTED, SafeArg.of("maxAllowed", maxAllowed));
    }

    public static ServiceException tooManySourcesRequested(@Nullable Throwable cause, @Safe SafeLong maxAllowed) {
        return new ServiceException(TOO_MANY_SOURCES_REQUESTED, cause, SafeArg.of("maxAllowed", maxAllowed));
    }

    public static ServiceException unexpectedRuntimePlatformType() {
        return new ServiceException(UNEXPECTED_RUNTIME_PLATFORM_TYPE);
    }

    public static ServiceException unexpectedRuntimePlatformType(@Nullable Throwable cause) {
        return new ServiceException(UNEXPECTED_RUNTIME_PLATFORM_TYPE, cause);
    }

    /** Caller needs to explicitly opt-in to agent proxying capabilities. */
    @Contract("true -> fail")
    public static void throwIfAgentProxyNotEnabled(boolean shouldThrow) {
        // Throws only when shouldThrow is true, matching the contract annotation; false returns
        // with no effect.
        if (shouldThrow) {
            throw agentProxyNotEnabled();
        }
    }

    /** Specified patch request is invalid. */
    @Contract("true, _ -> fail")
    public static void throwIfInvalidPatchRequest(boolean shouldThrow, @Safe String message) {
        if (shouldThrow) {
            throw invalidPatchRequest(message);
        }
    }

    /** Specified agent configs are malformed for the target runtime. */
    @Contract("true, _ -> fail")
    public static void throwIfMalformedAgentConfigs(boolean shouldThrow, @Safe String message) {
        if (shouldThrow) {
            throw malformedAgentConfigs(message);
        }
    }

    /**
     * The contract tells static analysis that a true first argument never returns, so code after
     * the call may assume the source exists.
     */
    @Contract("true, _ -> fail")
    public static void throwIfSourceNotFound(boolean shouldThrow, @Safe SourceId sourceId) {
        // The exception is built only on the failing branch, so a passing check creates no
        // objects.
        if (shouldThrow) {
            throw sourceNotFound(sourceId);
        }
    }

    /** Maximum number of sources requested exceeds the configured maximum. Please reduce the number of sources requested and try again. */
    @Contract("true, _ -> fail")
    public static void throwIfTooManySourcesRequested(boolean shouldThrow, @Safe SafeLong maxAllowed) {
        if (shouldThrow) {
            throw tooManySourcesRequested(maxAllowed);
        }
    }

    /** Runtime platform type for source config is different than source runtime platform configs */
    @Contract("true -> fail")
    public static void throwIfUnexpectedRuntimePlatformType(boolean shouldThrow) {
        if (shouldThrow) {
            throw unexpectedRuntimePlatformType();
        }
    }

    /** Caller needs to explicitly opt-in to agent proxying capabilities. */
    public static boolean isAgentProxyNotEnabled(RemoteException remoteException) {
        // A null argument fails here with a clear message and not later with a bare
        // NullPointerException.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches on the error name alone, so an error with the same name counts whatever its code
        // or arguments.
        return AGENT_PROXY_NOT_ENABLED.name().equals(remoteException.getError().errorName());
    }

    /** Specified patch request is invalid. */
    public static boolean isInvalidPatchRequest(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return INVALID_PATCH_REQUEST.name().equals(remoteException.getError().errorName());
    }

    /** Specified agent configs are malformed for the target runtime. */
    public static boolean isMalformedAgentConfigs(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return MALFORMED_AGENT_CONFIGS.name().equals(remoteException.getError().errorName());
    }

    public static boolean isSourceNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // The comparison starts from the constant's name, so a null error name gives false and
        // does not throw.
        return SOURCE_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    /** Maximum number of sources requested exceeds the configured maximum. Please reduce the number of sources requested and try again. */
    public static boolean isTooManySourcesRequested(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return TOO_MANY_SOURCES_REQUESTED.name().equals(remoteException.getError().errorName());
    }

    /** Runtime platform type for source config is different than source runtime platform configs */
    public static boolean isUnexpectedRuntimePlatformType(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return UNEXPECTED_RUNTIME_PLATFORM_TYPE.name().equals(remoteException.getError().errorName());
    }
}
