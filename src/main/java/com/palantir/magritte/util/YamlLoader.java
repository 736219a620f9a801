/*
 * Reads objects from YAML files or streams with the YAML mapper from MapperProvider, and writes
 * objects out as JSON or YAML strings. Parsing failures are rewrapped as unchecked exceptions, so
 * only the File overload declares a checked exception. That exception comes from opening the file,
 * before any parsing starts.
 */
package com.palantir.magritte.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.magritte.config.MapperProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public final class YamlLoader {
    private YamlLoader() {}

    public static <T> T load(File configFile, Class<T> clazz) throws FileNotFoundException {
        return load(new FileInputStream(configFile), clazz);
    }

    public static <T> T load(InputStream configStream, Class<T> clazz) {
        try {
            return MapperProvider.getYamlMapper().readValue(configStream, clazz);
        } catch (IOException e) {
            // A YAML parse or read failure surfaces as a plain RuntimeException that wraps the
            // IOException.
            throw new RuntimeException(e);
        }
    }

    public static <T> T load(InputStream configStream, TypeReference<T> toValueType) {
        try {
            return MapperProvider.getYamlMapper().readValue(configStream, toValueType);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String toJsonString(Object value) {
        return unsafeValueAsString(MapperProvider.getJsonMapper(), value);
    }

    public static String toYamlString(Object value) {
        return unsafeValueAsString(MapperProvider.getYamlMapper(), value);
    }

    /**
     * Both string writers share this helper. It wraps JsonProcessingException in
     * UncheckedIOException, not in the plain RuntimeException the load methods use.
     */
    private static String unsafeValueAsString(ObjectMapper mapper, Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }
}
