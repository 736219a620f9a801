/*
 * Supplies shared YAML and JSON ObjectMappers that get the same configuration, including every
 * scanned plugin subtype, so both formats resolve plugin type names the same way.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.magritte.source.adapter.FileBasedSourceAdapterConfig;
import com.palantir.magritte.source.adapter.ImmutableDefault;

public final class MapperProvider {

    /**
     * Static fields build both mappers at class initialisation, which also triggers the plugin
     * scan through MagrittePlugins.
     */
    private static final ObjectMapper YAML_MAPPER = MapperProvider.configureMapper(new ObjectMapper(yamlFactory()));

    private static final ObjectMapper JSON_MAPPER =
            MapperProvider.configureMapper(new ObjectMapper(ObjectMappers.jsonFactory()));

    private MapperProvider() {}

    public static YAMLFactory yamlFactory() {
        YAMLFactory yamlFactory = new YAMLFactory();
        // With native type ids off, type ids are written as ordinary properties instead of YAML
        // tags, as in JSON. Documents also start without a --- marker, and strings are quoted only
        // when needed.
        yamlFactory.disable(YAMLGenerator.Feature.USE_NATIVE_TYPE_ID);
        yamlFactory.configure(YAMLGenerator.Feature.WRITE_DOC_START_MARKER, false);
        yamlFactory.configure(YAMLGenerator.Feature.MINIMIZE_QUOTES, true);
        return yamlFactory;
    }

    /**
     * Mutates the given mapper in place and returns that same instance.
     */
    public static ObjectMapper configureMapper(ObjectMapper mapper) {
        mapper.registerModule(new GuavaModule());
        mapper.registerModule(new Jdk8Module());
        mapper.registerModule(new JavaTimeModule());
        // NON_ABSENT leaves null fields and empty Optionals out of the output.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_ABSENT);
        // An empty string in input becomes null for an object-typed property instead of failing.
        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
        mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS); // Write dates as strings, not numbers
        mapper.registerModule(MagrittePlugins.MAGRITTE_PLUGINS.jacksonModule());
        // The file-based source adapter lies outside the plugin scan, so it is registered by name here.
        mapper.registerSubtypes(new NamedType(
                ImmutableDefault.class, FileBasedSourceAdapterConfig.FILE_BASED_SOURCE_ADAPTER_JSON_TYPE_NAME));

        SchemaRequiredIntrospector.addTo(mapper);

        return mapper;
    }

    public static ObjectMapper getYamlMapper() {
        return YAML_MAPPER;
    }

    public static ObjectMapper getJsonMapper() {
        return JSON_MAPPER;
    }
}
