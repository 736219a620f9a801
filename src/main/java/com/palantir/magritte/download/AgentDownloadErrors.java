/*
 * Defines the three agent-link download error types and, for each, helpers that build a
 * ServiceException, throw it on a flag, or recognise it in a RemoteException received from another
 * service. The server side builds or throws through the factory and throwIf methods. A client that
 * catches a RemoteException passes it to the matching is method, which matches on the error name
 * alone, so the namespaced strings below are what both sides must agree on.
 */
package com.palantir.magritte.download;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

public final class AgentDownloadErrors {
    private AgentDownloadErrors() {}

    /**
     * Each type pairs a conjure code, which sets the HTTP status sent to the caller, with a
     * namespace:name string; NOT_FOUND here gives 404, while the other two use INVALID_ARGUMENT
     * for 400.
     */
    public static final ErrorType AGENT_LINK_ALREADY_USED_OR_NOT_FOUND = ErrorType.create(ErrorType.Code.NOT_FOUND, "AgentDownload:AgentLinkAlreadyUsedOrNotFound");
    public static final ErrorType AGENT_LINK_EXPIRED = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "AgentDownload:AgentLinkExpired");
    public static final ErrorType USER_NOT_IN_ORGANIZATION = ErrorType.create(ErrorType.Code.INVALID_ARGUMENT, "AgentDownload:UserNotInOrganization");

    public static ServiceException agentLinkAlreadyUsedOrNotFound() {
        return new ServiceException(AGENT_LINK_ALREADY_USED_OR_NOT_FOUND);
    }

    public static ServiceException agentLinkAlreadyUsedOrNotFound(@Nullable Throwable cause) {
        return new ServiceException(AGENT_LINK_ALREADY_USED_OR_NOT_FOUND, cause);
    }

    public static ServiceException agentLinkExpired() {
        return new ServiceException(AGENT_LINK_EXPIRED);
    }

    public static ServiceException agentLinkExpired(@Nullable Throwable cause) {
        return new ServiceException(AGENT_LINK_EXPIRED, cause);
    }

    /**
     * The user id travels as an UnsafeArg, so logsafe-aware logging treats it as potentially
     * sensitive rather than printing it as safe.
     */
    public static ServiceException userNotInOrganization(@Unsafe String userId) {
        return new ServiceException(USER_NOT_IN_ORGANIZATION, UnsafeArg.of("userId", userId));
    }

    public static ServiceException userNotInOrganization(@Nullable Throwable cause, @Unsafe String userId) {
        return new ServiceException(USER_NOT_IN_ORGANIZATION, cause, UnsafeArg.of("userId", userId));
    }

    /**
     * The contract tells JetBrains analysis that passing true never returns, so code after a true
     * check is seen as unreachable; false does nothing.
     */
    @Contract("true -> fail")
    public static void throwIfAgentLinkAlreadyUsedOrNotFound(boolean shouldThrow) {
        if (shouldThrow) {
            throw agentLinkAlreadyUsedOrNotFound();
        }
    }

    @Contract("true -> fail")
    public static void throwIfAgentLinkExpired(boolean shouldThrow) {
        if (shouldThrow) {
            throw agentLinkExpired();
        }
    }

    @Contract("true, _ -> fail")
    public static void throwIfUserNotInOrganization(boolean shouldThrow, @Unsafe String userId) {
        if (shouldThrow) {
            throw userNotInOrganization(userId);
        }
    }

    /**
     * Fails on a null argument, then compares only the remote error's name with this type's name,
     * so a remote error with the same name but a different code still matches.
     */
    public static boolean isAgentLinkAlreadyUsedOrNotFound(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return AGENT_LINK_ALREADY_USED_OR_NOT_FOUND.name().equals(remoteException.getError().errorName());
    }

    public static boolean isAgentLinkExpired(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return AGENT_LINK_EXPIRED.name().equals(remoteException.getError().errorName());
    }

    public static boolean isUserNotInOrganization(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        return USER_NOT_IN_ORGANIZATION.name().equals(remoteException.getError().errorName());
    }
}
