// Stand-in for the maker's conjure serialization library: Jackson mappers set up the way conjure JSON is written.
package com.palantir.conjure.java.serialization;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.cfg.MapperBuilder;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

public final class ObjectMappers {
    private ObjectMappers() {}

    /** A mapper for client-side JSON: default modules, and unknown properties are ignored. */
    public static ObjectMapper newClientObjectMapper() {
        return withDefaultModules(JsonMapper.builder(jsonFactory())).build();
    }

    public static JsonFactory jsonFactory() {
        return new JsonFactory();
    }

    /**
     * Registers the Jdk8, Guava and JavaTime modules, writes instants and durations as ISO-8601 strings, keeps
     * the offset of parsed date-times and ignores unknown properties.
     */
    public static <M extends ObjectMapper, B extends MapperBuilder<M, B>> B withDefaultModules(B builder) {
        // Unlike the real library, this ignores unknown properties for every mapper it builds, not
        // only client ones.
        return builder.addModule(new Jdk8Module())
                .addModule(new GuavaModule())
                .addModule(new JavaTimeModule())
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
                .disable(SerializationFeature.WRITE_DURATIONS_AS_TIMESTAMPS)
                .disable(DeserializationFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }
}
