/*
 * Declares a single-string value type that Jackson writes and reads as the bare string, with
 * instances made through the generated ImmutableTriggerResponse builder.
 */
package com.palantir.magritte.extract;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableTriggerResponse.class)
@JsonDeserialize(as = ImmutableTriggerResponse.class)
public interface TriggerResponse {

    @JsonValue
    String response();

    static ImmutableTriggerResponse.Builder builder() {
        return ImmutableTriggerResponse.builder();
    }

    /**
     * A null response throws NullPointerException from the builder before build runs.
     */
    static TriggerResponse of(String response) {
        return builder()
                .response(response)
                .build();
    }

}
