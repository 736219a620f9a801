package com.palantir.magritte.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.Duration;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * A {@link ClientConnectionConfiguration} is a struct providing common parameters for underlying HTTP client library.
 * Absent values leave the client library's own defaults in place.
 */
@Value.Immutable
@JsonSerialize(as = ImmutableClientConnectionConfiguration.class)
@JsonDeserialize(as = ImmutableClientConnectionConfiguration.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface ClientConnectionConfiguration {
    Optional<Duration> connectTimeout();

    Optional<Duration> readTimeout();

    Optional<Duration> writeTimeout();

    /**
     * Kept as an Optional, so an explicit zero stays distinct from absent. Only an absent value
     * falls back to the library default.
     */
    Optional<Integer> maxNumRetries();

    Optional<Duration> backoffSlotSize();

    Optional<Boolean> enableGcmCipherSuites();

    /**
     * Lets callers write new ClientConnectionConfiguration.Builder() without naming the generated
     * class.
     */
    class Builder extends ImmutableClientConnectionConfiguration.Builder {}
}
