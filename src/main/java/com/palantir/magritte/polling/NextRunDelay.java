/*
 * Wraps the pause before the next polling run, with factories for zero, a millisecond count or a
 * Duration.
 */
package com.palantir.magritte.polling;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.time.Duration;

import org.immutables.value.Value;

@Value.Immutable
public interface NextRunDelay {

    @Value.Parameter
    Duration duration();

    static NextRunDelay none() {
        return ImmutableNextRunDelay.of(Duration.ZERO);
    }

    /**
     * Lets Jackson read a plain JSON number as a delay in milliseconds.
     */
    @JsonCreator
    static NextRunDelay ofMillis(long millis) {
        return ImmutableNextRunDelay.of(Duration.ofMillis(millis));
    }

    static NextRunDelay of(Duration duration) {
        return ImmutableNextRunDelay.of(duration);
    }
}
