/*
 * Models a field-free state as one shared instance: the constructor is private and of(), also used
 * for deserialization, always returns INSTANCE, so identity-based equals holds for values from
 * of().
 */
package com.palantir.magritte.coordinator.bootvisor.saferestart;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class Idle {

    private static final Idle INSTANCE = new Idle();

    private Idle() {}

    @Override
    @Safe
    public String toString() {
        return "Idle{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static Idle of() {
        return INSTANCE;
    }
}
