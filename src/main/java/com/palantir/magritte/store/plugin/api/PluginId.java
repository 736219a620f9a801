/*
 * Wraps one ResourceIdentifier as a typed plugin id that JSON writes as the bare rid; @Safe marks
 * it as loggable.
 */
package com.palantir.magritte.store.plugin.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;

import org.immutables.value.Value;

/**
 * Holds information to uniquely identify a plugin.
 */
@Safe
@Value.Immutable
public abstract class PluginId {
    @JsonValue
    @Value.Parameter
    public abstract ResourceIdentifier rid();

    @JsonCreator
    public static PluginId of(ResourceIdentifier rid) {
        // A null rid throws NullPointerException in the generated constructor.
        return ImmutablePluginId.of(rid);
    }

    @Override
    public String toString() {
        return rid().toString();
    }

    /**
     * Parses text through ResourceIdentifier.of; the rid form that toString prints is what this
     * accepts.
     */
    public static PluginId valueOf(String rid) {
        return PluginId.of(ResourceIdentifier.of(rid));
    }
}
