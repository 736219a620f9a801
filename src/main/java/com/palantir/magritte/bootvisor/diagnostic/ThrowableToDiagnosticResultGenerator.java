package com.palantir.magritte.bootvisor.diagnostic;

import java.util.Optional;

/**
 * A check responsible for outputting additional details for specific types of Bootvisor connectivity failures.
 */
public interface ThrowableToDiagnosticResultGenerator {
    /**
     * Performs the additional check.
     * @param throwable the exception thrown during heartbeat
     * @return additional details if the type of failure is recognized, empty optional otherwise
     */
    Optional<String> runCheck(RuntimeException throwable);
}
