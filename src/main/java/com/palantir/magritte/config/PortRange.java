/*
 * Inclusive range of ports, read and written as JSON through ImmutablePortRange. For example, 8000
 * to 8010 contains 8010 but not 8011, and a start above end contains nothing.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutablePortRange.class)
@JsonSerialize(as = ImmutablePortRange.class)
public interface PortRange {
    int start();

    int end();

    default boolean contains(int port) {
        return port >= start() && port <= end();
    }

    static PortRange of(int start, int end) {
        return ImmutablePortRange.builder().start(start).end(end).build();
    }
}
