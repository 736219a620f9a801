/*
 * Holds the one required config for a connectivity check as an immutable value; Jackson reads and
 * writes it as the generated implementation.
 */
package com.palantir.magritte.source.health;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.magritte.config.Config;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableConnectivityCheckArgs.class)
@JsonDeserialize(as = ImmutableConnectivityCheckArgs.class)
public interface ConnectivityCheckArgs {

    // The config to test connectivity with.
    Config config();

    static Builder builder() {
        return new Builder();
    }

    /**
     * Needed because the generated builder's constructor throws UnsupportedOperationException for
     * any instance that is not this subclass.
     */
    class Builder extends ImmutableConnectivityCheckArgs.Builder {}
}
