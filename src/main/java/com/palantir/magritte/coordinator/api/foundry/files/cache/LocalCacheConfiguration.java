/*
 * Empty configuration with no fields, represented by one shared instance; any JSON for it maps to
 * that instance through of(), and every JSON property in it is ignored.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
    ignoreUnknown = true)
public final class LocalCacheConfiguration {
    private static final LocalCacheConfiguration INSTANCE = new LocalCacheConfiguration();

    private LocalCacheConfiguration() {}

    @Override
    @Safe
    public String toString() {
        return "LocalCacheConfiguration{" + "}";
    }

    @JsonCreator(
        mode = JsonCreator.Mode.PROPERTIES)
    public static LocalCacheConfiguration of() {
        return INSTANCE;
    }
}
