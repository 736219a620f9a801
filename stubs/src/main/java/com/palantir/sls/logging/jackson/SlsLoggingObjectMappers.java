// Stand-in for the maker's SLS logging library: Jackson mappers that read and write the SLS log lines
// (java.time values as ISO-8601 strings with their offset, empty optionals left out, unknown fields ignored).
package com.palantir.sls.logging.jackson;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.palantir.tritium.metrics.registry.TaggedMetricRegistry;

public final class SlsLoggingObjectMappers {
    private SlsLoggingObjectMappers() {}

    public static ObjectMapper newObjectMapper() {
        return new ObjectMapper()
                .registerModule(new Jdk8Module())
                .registerModule(new JavaTimeModule())
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
                .disable(DeserializationFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    /**
     * A writer for logs of the given type. The only safety level is UNSAFE, which lets every
     * parameter through, so the result writes the same as {@link #newObjectMapper()}.
     */
    public static ObjectMapper newObjectMapper(
            TaggedMetricRegistry _registry, String _logType, AllowedSafety _allowedSafety) {
        return newObjectMapper();
    }
}
