/*
 * A response value with no fields. The private constructor limits it to one shared instance, so
 * comparing by identity holds because every path returns INSTANCE.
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
public final class EnableAgentProxySettingsResponse {
    private EnableAgentProxySettingsResponse() { }

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    @Safe
    public String toString() {
        return "EnableAgentProxySettingsResponse{}";
    }

    /**
     * Serves as the Jackson creator with no properties, so every deserialized response is this
     * same instance and unknown JSON fields are ignored.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    @java.lang.SuppressWarnings("checkstyle:all")
    public static EnableAgentProxySettingsResponse of() {
        return INSTANCE;
    }

    private static final EnableAgentProxySettingsResponse INSTANCE = new EnableAgentProxySettingsResponse();
}
