/*
 * Holds an immutable response made of a JSON source configuration, a map of connections, a map of
 * additional secrets and Maven coordinates, which Jackson reads and writes as JSON. Both Jackson
 * and callers fill a Builder, and build() passes its values to the private constructor. That
 * constructor rejects any missing field and wraps the two maps read-only. Once build() has run,
 * the builder refuses every further call, so the maps it handed over cannot be changed through it.
 * Equality and the cached hash cover all four fields.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SecretApiName;
import com.palantir.magritte.store.source.api.SecretValueOrPlaceholder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = SourceResponse.Builder.class)
public final class SourceResponse {
    private final JsonNode sourceConfig;

    private final Map<ConnectionId, Connection> connections;

    private final Map<SecretApiName, SecretValueOrPlaceholder> additionalSecrets;

    private final MavenCoordinates mavenCoordinates;

    /**
     * Caches hashCode(), with 0 meaning not yet computed, so an object whose real hash is 0
     * recomputes it on each call.
     */
    private int memoizedHashCode;

    private SourceResponse(
            JsonNode sourceConfig,
            Map<ConnectionId, Connection> connections,
            Map<SecretApiName, SecretValueOrPlaceholder> additionalSecrets,
            MavenCoordinates mavenCoordinates) {
        // Runs before any field is assigned, so a missing value fails construction with one
        // exception naming every absent field, and no partly filled object is created.
        validateFields(sourceConfig, connections, additionalSecrets, mavenCoordinates);
        this.sourceConfig = sourceConfig;
        // The map is wrapped, not copied; it stays fixed because the builder that owned it rejects
        // all changes once build() has run.
        this.connections = Collections.unmodifiableMap(connections);
        this.additionalSecrets = Collections.unmodifiableMap(additionalSecrets);
        this.mavenCoordinates = mavenCoordinates;
    }

    @JsonProperty("sourceConfig")
    public JsonNode getSourceConfig() {
        return sourceConfig;
    }

    @JsonProperty("connections")
    public Map<ConnectionId, Connection> getConnections() {
        return connections;
    }

    @JsonProperty("additionalSecrets")
    public Map<SecretApiName, SecretValueOrPlaceholder> getAdditionalSecrets() {
        return additionalSecrets;
    }

    @JsonProperty("mavenCoordinates")
    public MavenCoordinates getMavenCoordinates() {
        return mavenCoordinates;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof SourceResponse && equalTo((SourceResponse) other));
    }

    private boolean equalTo(SourceResponse other) {
        // Takes the shortcut only when both hashes are already cached: differing hashes prove
        // inequality, while equal or uncached hashes fall through to the full field comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourceConfig.equals(other.sourceConfig)
                && connections.equals(other.connections)
                && additionalSecrets.equals(other.additionalSecrets)
                && mavenCoordinates.equals(other.mavenCoordinates);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Folds the fields with multiplier 31 in declaration order, starting from 1, so equal
            // field values give equal hashes, as equals() requires.
            hash = 31 * hash + sourceConfig.hashCode();
            hash = 31 * hash + connections.hashCode();
            hash = 31 * hash + additionalSecrets.hashCode();
            hash = 31 * hash + mavenCoordinates.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        // The text includes additionalSecrets and every other field; like the class, the method is
        // marked @DoNotLog.
        return "SourceResponse{sourceConfig: " + sourceConfig + ", connections: " + connections
                + ", additionalSecrets: " + additionalSecrets + ", mavenCoordinates: " + mavenCoordinates + "}";
    }

    private static void validateFields(
            JsonNode sourceConfig,
            Map<ConnectionId, Connection> connections,
            Map<SecretApiName, SecretValueOrPlaceholder> additionalSecrets,
            MavenCoordinates mavenCoordinates) {
        // The list stays null while nothing is missing, so the common case allocates nothing. For
        // example, builder().build() with nothing set fails with missingFields [sourceConfig,
        // mavenCoordinates], because both maps default to empty in the builder.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceConfig, "sourceConfig");
        missingFields = addFieldIfMissing(missingFields, connections, "connections");
        missingFields = addFieldIfMissing(missingFields, additionalSecrets, "additionalSecrets");
        missingFields = addFieldIfMissing(missingFields, mavenCoordinates, "mavenCoordinates");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName when fieldValue is null and returns the list, creating it on first use;
     * capacity 4 matches the number of checked fields.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(4);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored rather than failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private JsonNode sourceConfig;

        /**
         * Starts empty, so connections is never missing at build time even when the JSON omits it;
         * LinkedHashMap keeps insertion order for iteration and toString().
         */
        private Map<ConnectionId, Connection> connections = new LinkedHashMap<>();

        private Map<SecretApiName, SecretValueOrPlaceholder> additionalSecrets = new LinkedHashMap<>();

        private MavenCoordinates mavenCoordinates;

        /**
         * Set by build(); every mutator checks it first, which makes the builder single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies each field through the public setters, so the same null checks and map copies
         * apply; values already in the builder are replaced, not merged.
         */
        public Builder from(SourceResponse other) {
            checkNotBuilt();
            sourceConfig(other.getSourceConfig());
            connections(other.getConnections());
            additionalSecrets(other.getAdditionalSecrets());
            mavenCoordinates(other.getMavenCoordinates());
            return this;
        }

        @JsonSetter("sourceConfig")
        public Builder sourceConfig(@Nonnull JsonNode sourceConfig) {
            checkNotBuilt();
            this.sourceConfig = Preconditions.checkNotNull(sourceConfig, "sourceConfig cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the current map (empty by default), instead of
         * passing null to this setter, which would throw.
         */
        @JsonSetter(value = "connections", nulls = Nulls.SKIP)
        public Builder connections(@Nonnull Map<ConnectionId, Connection> connections) {
            checkNotBuilt();
            // Copies into a fresh map so later changes to the caller's map do not reach the built
            // object; any entries added earlier are discarded.
            this.connections = new LinkedHashMap<>(Preconditions.checkNotNull(connections, "connections cannot be null"));
            return this;
        }

        public Builder putAllConnections(@Nonnull Map<ConnectionId, Connection> connections) {
            checkNotBuilt();
            // Merges into the current map; a key already present takes the new value.
            this.connections.putAll(Preconditions.checkNotNull(connections, "connections cannot be null"));
            return this;
        }

        public Builder connections(ConnectionId key, Connection value) {
            checkNotBuilt();
            this.connections.put(key, value);
            return this;
        }

        @JsonSetter(value = "additionalSecrets", nulls = Nulls.SKIP)
        public Builder additionalSecrets(@Nonnull Map<SecretApiName, SecretValueOrPlaceholder> additionalSecrets) {
            checkNotBuilt();
            this.additionalSecrets = new LinkedHashMap<>(
                    Preconditions.checkNotNull(additionalSecrets, "additionalSecrets cannot be null"));
            return this;
        }

        public Builder putAllAdditionalSecrets(@Nonnull Map<SecretApiName, SecretValueOrPlaceholder> additionalSecrets) {
            checkNotBuilt();
            this.additionalSecrets.putAll(
                    Preconditions.checkNotNull(additionalSecrets, "additionalSecrets cannot be null"));
            return this;
        }

        public Builder additionalSecrets(SecretApiName key, SecretValueOrPlaceholder value) {
            checkNotBuilt();
            this.additionalSecrets.put(key, value);
            return this;
        }

        @JsonSetter("mavenCoordinates")
        public Builder mavenCoordinates(@Nonnull MavenCoordinates mavenCoordinates) {
            checkNotBuilt();
            this.mavenCoordinates = Preconditions.checkNotNull(mavenCoordinates, "mavenCoordinates cannot be null");
            return this;
        }

        @CheckReturnValue
        public SourceResponse build() {
            checkNotBuilt();
            // The flag is set before construction, so even if validation throws, the builder stays
            // unusable afterwards.
            _buildInvoked = true;
            return new SourceResponse(sourceConfig, connections, additionalSecrets, mavenCoordinates);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
