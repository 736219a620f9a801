// Stand-in for the maker's server framework (witchcraft): the JSON mapper a service uses for its own files.
package com.palantir.witchcraft.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.palantir.conjure.java.serialization.ObjectMappers;

public final class WitchcraftObjectMappers {
    private WitchcraftObjectMappers() {}

    /** Jdk8, Guava and JavaTime support; no Scala module exists in this stand-in, so Scala support is refused. */
    public static ObjectMapper createDefaultJsonObjectMapper(boolean scalaEnabled) {
        if (scalaEnabled) {
            throw new IllegalArgumentException("Scala support is not available");
        }
        return ObjectMappers.withDefaultModules(JsonMapper.builder()).build();
    }
}
