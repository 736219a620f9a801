/*
 * Field-less request with one shared instance. Because of() is the JSON creator, every JSON
 * object, whatever its properties, deserializes to that same instance.
 */
package com.palantir.magritte.bootvisor.request;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true)
public final class NoopRequestV2 {

    /**
     * The private constructor makes this the only instance created here.
     */
    private static final NoopRequestV2 INSTANCE = new NoopRequestV2();

    private NoopRequestV2() {}

    @Override
    @Safe
    public String toString() {
        return "NoopRequestV2" + "{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static NoopRequestV2 of() {
        return INSTANCE;
    }
}
