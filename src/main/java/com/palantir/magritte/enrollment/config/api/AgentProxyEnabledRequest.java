/*
 * A request value with no fields. The private constructor allows only the single shared INSTANCE,
 * and both callers and Jackson get it through of().
 */
package com.palantir.magritte.enrollment.config.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true)
public final class AgentProxyEnabledRequest {
    private AgentProxyEnabledRequest() { }

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    @Safe
    public String toString() {
        return "AgentProxyEnabledRequest{}";
    }

    /**
     * Jackson calls this with no properties, so any deserialized input resolves to the shared
     * instance, whatever unknown fields it holds.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    @java.lang.SuppressWarnings("checkstyle:all")
    public static AgentProxyEnabledRequest of() {
        return INSTANCE;
    }

    private static final AgentProxyEnabledRequest INSTANCE = new AgentProxyEnabledRequest();
}
