/*
 * Contract the bootvisor download endpoints call into, where logsafe annotations mark the header
 * values as unsafe to log and the secret as never to be logged.
 */
package com.palantir.magritte.download.bootvisor;

import com.palantir.conjure.java.undertow.lib.BinaryResponseBody;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;

public interface UndertowOneTimeSecretDownloadBootvisorService {
    /**
     * The secret is the path value, and the endpoint adds neither it nor the headers to request
     * logging arguments.
     */
    BinaryResponseBody download(@Unsafe Optional<String> palantirExternalHost, @Unsafe Optional<String> userAgent, @DoNotLog String secret);

    BinaryResponseBody downloadWindows(@Unsafe Optional<String> palantirExternalHost, @Unsafe Optional<String> userAgent, @DoNotLog String secret);

    OneTimeSecretUrl getDownloadUrlForAgentId(AuthHeader authHeader, @Unsafe Optional<String> palantirExternalHost, AgentId agentId);

    CoordinatorToken getNewCoordinatorTokenForAgent(AuthHeader authHeader, AgentId agentId);
}
