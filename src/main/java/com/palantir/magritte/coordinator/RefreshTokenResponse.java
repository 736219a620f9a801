package com.palantir.magritte.coordinator;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.multiple.api.AgentUsername;
import com.palantir.tokens.auth.BearerToken;

import java.time.Duration;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * Response to a token refresh: the delay before the next refresh, the agent's username and,
 * optionally, a new token.
 */
@DoNotLog
@Value.Immutable
@JsonSerialize(as = ImmutableRefreshTokenResponse.class)
@JsonDeserialize(as = ImmutableRefreshTokenResponse.class)
public interface RefreshTokenResponse {

    /**
     * Required. Building without it throws IllegalStateException.
     */
    Duration delayBeforeNextRefresh();

    AgentUsername agentUsername();

    /**
     * Absent when the response carries no replacement token.
     */
    Optional<BearerToken> newToken();

    static Builder builder() {
        return new Builder();
    }

    /**
     * The generated builder's constructor throws unless it is this subclass, so this is the only
     * way to get a builder.
     */
    class Builder extends ImmutableRefreshTokenResponse.Builder {}
}
