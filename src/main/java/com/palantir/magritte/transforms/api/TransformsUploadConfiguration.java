/*
 * Carries upload settings for transforms as an immutable value bound to JSON through the generated
 * class. Unknown JSON properties are skipped when reading.
 */
package com.palantir.magritte.transforms.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

@JsonSerialize(as = ImmutableTransformsUploadConfiguration.class)
@JsonDeserialize(as = ImmutableTransformsUploadConfiguration.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface TransformsUploadConfiguration {
    /**
     * Read and written under this hyphenated JSON name. When the property is absent, the default
     * of 1 applies.
     */
    @JsonProperty("upload-parallelism-per-extract")
    @Value.Default
    default int uploadParallelism() {
        return 1;
    }

    class Builder extends ImmutableTransformsUploadConfiguration.Builder {}

    static Builder builder() {
        return new Builder();
    }
}
