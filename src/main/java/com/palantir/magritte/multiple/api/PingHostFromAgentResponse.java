/*
 * Represents an empty reply as a single shared instance that serializes to an empty JSON object,
 * and any incoming object maps back to that instance, with unknown properties ignored. The private
 * constructor leaves INSTANCE as the only instance, so the identity equality inherited from Object
 * is enough.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true)
public final class PingHostFromAgentResponse {
    private static final PingHostFromAgentResponse INSTANCE = new PingHostFromAgentResponse();

    private PingHostFromAgentResponse() {}

    @Override
    @Safe
    public String toString() {
        return "PingHostFromAgentResponse{}";
    }

    /**
     * PROPERTIES mode with no parameters lets Jackson call of() for any JSON object, ignoring its
     * contents.
     */
    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static PingHostFromAgentResponse of() {
        return INSTANCE;
    }
}
