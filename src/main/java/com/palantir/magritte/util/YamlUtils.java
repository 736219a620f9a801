/*
 * Deserializes YAML either from classpath resources or from a file path, and registers subtypes.
 * Resources are found relative to the runtime class of a given object, and a file path is read
 * with the mapper returned by MapperProvider.getYamlMapper(). registerSubtype adds a class to the
 * mapper that this same method returns.
 */
package com.palantir.magritte.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.config.MapperProvider;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

public final class YamlUtils {
    private static final SafeLogger log = SafeLoggerFactory.get(YamlUtils.class);

    private YamlUtils() {}

    public static <T> T deserialize(Class<T> typeOfSerialization, Object testClass, String fileName)
            throws IOException {
        // Lookup uses the runtime class of testClass, so a relative fileName resolves against that
        // class's package. A missing resource yields a null stream, which the check turns into a
        // NullPointerException naming both the file and the class. Try-with-resources closes the
        // stream once reading ends.
        try (InputStream inputStream = testClass.getClass().getResourceAsStream(fileName)) {
            Preconditions.checkNotNull(
                    inputStream, "Resource %s not found on class %s", fileName, testClass.getClass());
            return MapperProvider.getYamlMapper()
                    .readValue(inputStream, typeOfSerialization);
        }
    }

    /**
     * Same lookup and null check as the overload above, but parsing uses the caller's mapper
     * instead of the YAML mapper.
     */
    public static <T> T deserialize(
            Class<T> typeOfSerialization, Object testClass, String fileName, ObjectMapper objectMapper)
            throws IOException {
        try (InputStream inputStream = testClass.getClass().getResourceAsStream(fileName)) {
            Preconditions.checkNotNull(
                    inputStream, "Resource %s not found on class %s", fileName, testClass.getClass());
            return objectMapper.readValue(inputStream, typeOfSerialization);
        }
    }

    public static <T> T deserialize(TypeReference<? extends T> classToDeserialize, Path path) {
        try {
            return MapperProvider.getYamlMapper()
                    .readValue(path.toFile(), classToDeserialize);
        } catch (IOException e) {
            // The absolute path is logged before rethrowing, so the log shows the resolved
            // location even when a relative path was given.
            log.error("Path could not be read", UnsafeArg.of("path", path.toFile().getAbsolutePath()), e);
            throw new RuntimeException(e);
        }
    }

    public static void registerSubtype(Class<?> classToDeserialize) {
        MapperProvider.getYamlMapper().registerSubtypes(classToDeserialize);
    }
}
