/*
 * Immutable agent health report: a required state plus an optional message, with factories for
 * both states; Jackson uses the generated implementation, whose builder throws
 * IllegalStateException if state was never set.
 */
package com.palantir.magritte.coordinator;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Optional;

import org.immutables.value.Value;

@JsonSerialize(as = ImmutableAgentStatus.class)
@JsonDeserialize(as = ImmutableAgentStatus.class)
@Value.Immutable
public interface AgentStatus {
    State state();

    Optional<String> message();

    static AgentStatus healthy() {
        return ImmutableAgentStatus.builder().state(State.Okay).build();
    }

    /**
     * A null message throws NullPointerException, because the generated builder requires a
     * non-null value.
     */
    static AgentStatus error(String message) {
        return ImmutableAgentStatus.builder().state(State.Error).message(message).build();
    }

    enum State {
        Okay,
        Error
    }
}
