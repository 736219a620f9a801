/*
 * Describes one extract as an immutable value bound to JSON. It holds the source adapter as raw
 * JSON, ordered lists of raw JSON transforms and completion strategies, and output options.
 * Unknown JSON properties are ignored on read.
 */
package com.palantir.magritte.extract;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableExtractConfig.class)
@JsonSerialize(as = ImmutableExtractConfig.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface ExtractConfig {
    JsonNode sourceAdapter();
    List<JsonNode> transforms();
    List<JsonNode> completionStrategies();

    /**
     * When output options are absent, an empty options map is used.
     */
    @Value.Default
    default OutputOptions outputOptions() { return OutputOptions.builder().build(); }

    /**
     * Exposes the generated builder under this interface's name.
     */
    class Builder extends ImmutableExtractConfig.Builder {}

    static Builder builder() {
        return new Builder();
    }
}
