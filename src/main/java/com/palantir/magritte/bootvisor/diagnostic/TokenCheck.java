/*
 * Maps token-related heartbeat failures to advice by searching for fixed substrings in the
 * exception message. A null message always returns empty.
 */
package com.palantir.magritte.bootvisor.diagnostic;

import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.Optional;

public class TokenCheck implements ThrowableToDiagnosticResultGenerator {

    @Override
    public Optional<String> runCheck(RuntimeException e) {
        if (e.getMessage() == null) {
            return Optional.empty();
        }
        // This check applies to any exception type and runs first. A message that also contains a
        // BearerToken phrase therefore gets the permission advice.
        if (e.getMessage().contains("MagritteCoordinator:AgentPermissionDenied")) {
            return Optional.of("Invalid token. Please go to the agent page and generate a new token.");
        }
        // The two format checks below apply only to SafeIllegalArgumentException. The same text
        // inside another exception type falls through to empty.
        if (e instanceof SafeIllegalArgumentException
                && e.getMessage().contains("BearerToken must match pattern")) {
            return Optional.of("Invalid token format. Please go to the agent page and generate a new token.");
        }
        if (e instanceof SafeIllegalArgumentException
                && e.getMessage().contains("BearerToken cannot be empty")) {
            return Optional.of("Please enter a token. If you have no token, head to the agent page and generate "
                    + "a new token.");
        }
        return Optional.empty();
    }
}
