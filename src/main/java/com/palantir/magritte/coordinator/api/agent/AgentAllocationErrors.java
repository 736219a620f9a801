/*
 * Defines the two AgentAllocation error types. For each, it offers factories that build a
 * ServiceException, a throwIf helper that raises it on a true flag, and an is-method that
 * recognises it in a caught RemoteException. Servers create the error through the factories or
 * throwIf helpers. Clients pass the RemoteException they caught to the matching is-method, which
 * compares only the error name. The no-agents-available error carries eight named parameters:
 * hash-keyed sets and a map marked safe, plus agent IDs, disabled and ban details, and a message
 * marked unsafe.
 */
package com.palantir.magritte.coordinator.api.agent;

import com.palantir.conjure.java.api.errors.ErrorType;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.magritte.multiple.api.AgentBannedInfo;
import com.palantir.magritte.multiple.api.AgentDisabledInfo;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.multiple.api.RedactedAgentDisabledInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Collection of factory and static methods to construct and test for AgentAllocation errors.
 */
public final class AgentAllocationErrors {

    /**
     * Uses a client-class code. Its name string is the only key that isNoAgentsAvailable compares,
     * so a remote error raised under a different name never matches.
     */
    public static final ErrorType NO_AGENTS_AVAILABLE =
            ErrorType.create(ErrorType.Code.CUSTOM_CLIENT, "AgentAllocation:NoAgentsAvailable");

    /**
     * Shares its code with NO_AGENTS_AVAILABLE, so only this name tells the two apart.
     */
    public static final ErrorType NO_AGENTS_TO_CHOOSE_FROM =
            ErrorType.create(ErrorType.Code.CUSTOM_CLIENT, "AgentAllocation:NoAgentsToChooseFrom");



    /**
     * The private constructor keeps this a holder of static members with no instances.
     */
    private AgentAllocationErrors() {}

    /**
     * Each argument is wrapped under a fixed parameter name. The three hash-keyed collections go
     * in as SafeArg, which logsafe tooling treats as loggable. Agent IDs, disabled and ban details
     * and the free-text message go in as UnsafeArg.
     */
    public static ServiceException noAgentsAvailable(
            Set<@Safe String> unhealthySha256,
            @Safe Map<String, RedactedAgentDisabledInfo> disabledSha256s,
            Set<@Safe String> nonExistingSha256s,
            Set<@Unsafe AgentId> unhealthy,
            @Unsafe Map<AgentId, AgentDisabledInfo> disabled,
            Set<@Unsafe AgentId> nonExisting,
            @Unsafe Map<AgentId, List<AgentBannedInfo>> banned,
            @Unsafe String message) {
        return new ServiceException(
                NO_AGENTS_AVAILABLE,
                SafeArg.of("unhealthySha256", unhealthySha256),
                SafeArg.of("disabledSha256s", disabledSha256s),
                SafeArg.of("nonExistingSha256s", nonExistingSha256s),
                UnsafeArg.of("unhealthy", unhealthy),
                UnsafeArg.of("disabled", disabled),
                UnsafeArg.of("nonExisting", nonExisting),
                UnsafeArg.of("banned", banned),
                UnsafeArg.of("message", message));
    }

    /**
     * Takes the same eight parameters as the overload above and attaches cause as the exception's
     * cause. The annotation lets callers pass null when there is no underlying failure.
     */
    public static ServiceException noAgentsAvailable(
            @Nullable Throwable cause,
            Set<@Safe String> unhealthySha256,
            @Safe Map<String, RedactedAgentDisabledInfo> disabledSha256s,
            Set<@Safe String> nonExistingSha256s,
            Set<@Unsafe AgentId> unhealthy,
            @Unsafe Map<AgentId, AgentDisabledInfo> disabled,
            Set<@Unsafe AgentId> nonExisting,
            @Unsafe Map<AgentId, List<AgentBannedInfo>> banned,
            @Unsafe String message) {
        return new ServiceException(
                NO_AGENTS_AVAILABLE,
                cause,
                SafeArg.of("unhealthySha256", unhealthySha256),
                SafeArg.of("disabledSha256s", disabledSha256s),
                SafeArg.of("nonExistingSha256s", nonExistingSha256s),
                UnsafeArg.of("unhealthy", unhealthy),
                UnsafeArg.of("disabled", disabled),
                UnsafeArg.of("nonExisting", nonExisting),
                UnsafeArg.of("banned", banned),
                UnsafeArg.of("message", message));
    }

    /**
     * Builds the error with no parameters. The overload below differs only by attaching a cause.
     */
    public static ServiceException noAgentsToChooseFrom() {
        return new ServiceException(NO_AGENTS_TO_CHOOSE_FROM);
    }

    public static ServiceException noAgentsToChooseFrom(@Nullable Throwable cause) {
        return new ServiceException(NO_AGENTS_TO_CHOOSE_FROM, cause);
    }

    /**
     * The Contract annotation tells static analysis that a true first argument always ends in an
     * exception. Java evaluates all nine arguments before the call, even when the flag is false
     * and nothing is built.
     */
    @Contract("true, _, _, _, _, _, _, _, _ -> fail")
    public static void throwIfNoAgentsAvailable(
            boolean shouldThrow,
            @Safe Set<String> unhealthySha256,
            @Safe Map<String, RedactedAgentDisabledInfo> disabledSha256s,
            @Safe Set<String> nonExistingSha256s,
            @Unsafe Set<AgentId> unhealthy,
            @Unsafe Map<AgentId, AgentDisabledInfo> disabled,
            @Unsafe Set<AgentId> nonExisting,
            @Unsafe Map<AgentId, List<AgentBannedInfo>> banned,
            @Unsafe String message) {
        if (shouldThrow) {
            throw noAgentsAvailable(
                    unhealthySha256,
                    disabledSha256s,
                    nonExistingSha256s,
                    unhealthy,
                    disabled,
                    nonExisting,
                    banned,
                    message);
        }
    }

    /**
     * Throws the parameterless variant only when shouldThrow is true. Otherwise it returns
     * normally.
     */
    @Contract("true -> fail")
    public static void throwIfNoAgentsToChooseFrom(boolean shouldThrow) {
        if (shouldThrow) {
            throw noAgentsToChooseFrom();
        }
    }

    /**
     * Check if conjure error matches NoAgentsAvailable service errors.
     * @param remoteException to be tested
     * @return true=the error matches, false=otherwise
     */
    public static boolean isNoAgentsAvailable(RemoteException remoteException) {
        // A null argument fails here with the given message instead of failing later on the
        // getError call.
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Matches on the name string alone. A remote error named AgentAllocation:NoAgentsAvailable
        // matches whatever its code or parameters, and a NoAgentsToChooseFrom error never does.
        return NO_AGENTS_AVAILABLE.name().equals(remoteException.getError().errorName());
    }

    /**
     * Check if conjure error matches NoAgentsToChooseFrom service errors.
     * @param remoteException to be tested
     * @return true=the error matches, false=otherwise
     */
    public static boolean isNoAgentsToChooseFrom(RemoteException remoteException) {
        Preconditions.checkNotNull(remoteException, "remote exception must not be null");
        // Applies the same name-only test against the NoAgentsToChooseFrom name.
        return NO_AGENTS_TO_CHOOSE_FROM.name().equals(remoteException.getError().errorName());
    }
}
