/*
 * Declares the settings for a streaming extract; the generated ImmutableStreamingExtractArgs
 * builder refuses to build unless all three are set, and Jackson maps JSON through that class.
 */
package com.palantir.magritte.streaming.extract;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.security.SecurityConfig;

import org.immutables.value.Value;

/**
 * DoNotLog marks values of this type as not to be written to logs.
 */
@Value.Immutable
@DoNotLog
@JsonDeserialize(as = ImmutableStreamingExtractArgs.class)
@JsonSerialize(as = ImmutableStreamingExtractArgs.class)
public interface StreamingExtractArgs {

    /** Security config */
    SecurityConfig securityConfig();

    Metrics metrics();

    /**
     * The number of extract tasks per connector.
     */
    int parallelism();

    static ImmutableStreamingExtractArgs.Builder builder() {
        return ImmutableStreamingExtractArgs.builder();
    }
}
