/*
 * Immutable, JSON-serializable retry policy made of an attempt count and a pause between tries,
 * defaulting to 3 attempts 5 seconds apart.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.Duration;

import org.immutables.value.Value;

@JsonSerialize(as = ImmutableRetryAttempts.class)
@JsonDeserialize(as = ImmutableRetryAttempts.class)
@Value.Immutable
public interface RetryAttempts {

    @Value.Default
    default int numberOfAttempts() {
        return 3;
    }

    @Value.Default
    default long secondsBetweenTries() {
        return 5L;
    }

    /**
     * Derived from secondsBetweenTries and ignored by JSON, so only the seconds value is
     * serialized.
     */
    @JsonIgnore
    @Value.Derived
    default Duration waitBetweenTries() {
        return Duration.ofSeconds(secondsBetweenTries());
    }

    static ImmutableRetryAttempts defaults() {
        return ImmutableRetryAttempts.builder().build();
    }

    /**
     * Sub-second precision is dropped: Duration.ofMillis(2500) is stored as 2 seconds and 500 ms
     * as 0.
     */
    static RetryAttempts of(int numberAttempts, Duration timeBetweenTries) {
        return ImmutableRetryAttempts.builder()
                .numberOfAttempts(numberAttempts)
                .secondsBetweenTries(timeBetweenTries.getSeconds())
                .build();
    }
}
