/*
 * Wraps one ResourceIdentifier as a typed driver id; JSON reads and writes it as the bare rid,
 * instances come from the generated ImmutableJdbcDriverId, and valueOf parses text into it.
 */
package com.palantir.magritte.store.driver.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.ri.ResourceIdentifier;

import org.immutables.value.Value;

/**
 * Holds information to uniquely identify a JdbcDriver.
 */
@Value.Immutable
public abstract class JdbcDriverId {
    @JsonValue
    @Value.Parameter
    public abstract ResourceIdentifier rid();

    @JsonCreator
    public static JdbcDriverId of(ResourceIdentifier rid) {
        return ImmutableJdbcDriverId.of(rid);
    }

    @Override
    public String toString() {
        return rid().toString();
    }

    /**
     * A malformed string fails inside ResourceIdentifier.of, and that failure propagates from
     * here.
     */
    public static JdbcDriverId valueOf(String rid) {
        return JdbcDriverId.of(ResourceIdentifier.of(rid));
    }
}
