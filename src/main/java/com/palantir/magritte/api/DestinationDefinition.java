package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.magritte.config.Config;

/** A destination describes a place that files should be written to. */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface DestinationDefinition {
    /** Provides the destination implementation for the given config. */
    Destination<? extends Target> getDestination(Config config);
}
