package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.palantir.conjure.java.serialization.ObjectMappers;

/**
 * Provides yaml and json object mappers.
 */
public final class MapperProvider {

	/**
	 * Both shared mappers are built once at class load and handed out as the same instance, so
	 * callers must not reconfigure them or the change leaks to every other user.
	 */
	private static final ObjectMapper YAML_MAPPER = configureMapper(new ObjectMapper(new YAMLFactory()));
	private static final ObjectMapper JSON_MAPPER = configureMapper(new ObjectMapper(ObjectMappers.jsonFactory()));

	private MapperProvider() {
		// hide the constructor for utility class
	}

	/**
	 * Provides default configuration of Jackson's object mapper. This method should be used on the instance of {@link
	 * ObjectMapper}.
	 */
	public static ObjectMapper configureMapper(ObjectMapper mapper) {
		// Registers Guava, Optional and java.time support so those types bind from config; the
		// same mapper is returned, not a copy.
		mapper.registerModule(new GuavaModule());
		mapper.registerModule(new Jdk8Module());
		mapper.registerModule(new JavaTimeModule());
		return mapper;
	}

	public static ObjectMapper getYamlMapper() {
		return YAML_MAPPER;
	}

	public static ObjectMapper getJsonMapper() {
		return JSON_MAPPER;
	}

}
