// Stand-in for the maker's server framework (witchcraft): the JSON mapper a service uses for its own files.
package com.palantir.witchcraft.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.palantir.conjure.java.serialization.ObjectMappers;

public final class WitchcraftObjectMappers {
    private WitchcraftObjectMappers() {}

    /** Jdk8, Guava and JavaTime support; the only caller turns Scala support off, and no Scala module is here. */
    public static ObjectMapper createDefaultJsonObjectMapper(boolean _scalaEnabled) {
        return ObjectMappers.withDefaultModules(JsonMapper.builder()).build();
    }
}
