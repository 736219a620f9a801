/*
 * Describes a source configuration as a JSON body plus connections, additional secrets and
 * resource files, serialized through the generated immutable class whose builder is subclassed
 * here. Its type string is derived from the JSON body and left out of JSON output.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.api.Connection;
import com.palantir.magritte.store.source.v2.api.ConnectionId;

import java.util.Map;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableSourceConfig.class)
@JsonSerialize(as = ImmutableSourceConfig.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@DoNotLog
public interface SourceConfig {
    JsonNode source();

    Map<ConnectionId, Connection> connections();

    Map<SecretApiName, SecretValueOrPlaceholder> additionalSecrets();

    Map<Filename, FileContents> resources();

    @Unsafe
    @Value.Lazy
    @JsonIgnore
    default String type() {
        return source().get("type").textValue();
    }

    static Builder builder() {
        return new Builder();
    }

    class Builder extends ImmutableSourceConfig.Builder {}
}
