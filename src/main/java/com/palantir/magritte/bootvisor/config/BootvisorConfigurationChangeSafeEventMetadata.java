/*
 * A field-less, safe-to-log marker value with a single shared instance. The constructor is private
 * and the of factory, which Jackson uses as its creator, returns INSTANCE. Unknown properties are
 * ignored, so any JSON object reads back as INSTANCE.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class BootvisorConfigurationChangeSafeEventMetadata {
    private BootvisorConfigurationChangeSafeEventMetadata() {
    }

    @Safe
    @Override
    public String toString() {
        return "BootvisorConfigurationChangeSafeEventMetadata{}";
    }

    /**
     * No equals is defined, so equality is identity; sharing this one instance keeps all
     * deserialized values equal.
     */
    private static final BootvisorConfigurationChangeSafeEventMetadata INSTANCE =
            new BootvisorConfigurationChangeSafeEventMetadata();

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static BootvisorConfigurationChangeSafeEventMetadata of() {
        return INSTANCE;
    }
}
