/*
 * Wraps a host name string as an immutable value that serialises to and from a bare JSON string. A
 * null name is rejected by the generated class. fromString offers the static factory form used for
 * query parameters.
 */
package com.palantir.magritte.download;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import org.immutables.value.Value;

@Value.Immutable
public interface Hostname {
    @Value.Parameter
    @JsonValue
    String hostname();

    @JsonCreator
    static Hostname of(String hostname) {
        return ImmutableHostname.of(hostname);
    }

    static Hostname fromString(String hostname) {
        return Hostname.of(hostname);
    }
}
