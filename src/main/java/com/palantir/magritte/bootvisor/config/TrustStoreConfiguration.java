/*
 * Describes where a truststore lives and its password, read from and written to the keys
 * truststore-path and truststore-password through Jackson. Either key may be absent, in which case
 * the generated immutable class falls back to the defaults declared here.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableTrustStoreConfiguration.class)
@JsonDeserialize(as = ImmutableTrustStoreConfiguration.class)
public interface TrustStoreConfiguration {

	@JsonProperty("truststore-path")
	@Value.Default
	default Path trustStorePath() {
		// A relative path, so it resolves against the process working directory.
		return Paths.get("var", "security", "jarTruststore.jks");
	}

	@JsonProperty("truststore-password")
	@Value.Default
	default String trustStorePassword() {
		return "truststore";
	}

	/**
	 * Returns the generated builder; any attribute left unset takes the default above when build()
	 * runs.
	 */
	static ImmutableTrustStoreConfiguration.Builder builder() {
		return ImmutableTrustStoreConfiguration.builder();
	}

}
