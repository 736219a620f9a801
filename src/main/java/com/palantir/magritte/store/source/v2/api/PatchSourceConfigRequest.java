/*
 * Holds one immutable, partial update to a source's configuration: a replacement JSON config, a
 * replacement connection map and a replacement additional-secrets map. Each part is wrapped in
 * Optional, and an empty Optional means that part is left alone. Instances come only from the
 * nested single-use Builder, which Jackson also uses to deserialize. build() hands the builder's
 * three Optionals, after a null check, to the private constructor, which stores them without
 * copying or wrapping. Equality, the memoized hash and toString cover all three fields.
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
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * All fields are optional, all fields not set or set to null will not be updated.
 * <p>
 * If a field is set to be updated, it will be entirely replaced with the new value.
 */
@DoNotLog
@JsonDeserialize(builder = PatchSourceConfigRequest.Builder.class)
public final class PatchSourceConfigRequest {
    /**
     * Present holds the whole replacement JSON tree; empty leaves the stored config untouched.
     */
    private final Optional<JsonNode> updatedSourceConfig;

    /**
     * Present means the entire connection map is replaced by this one, so connections missing from
     * it are not kept by this request.
     */
    private final Optional<Map<ConnectionId, Connection>> updatedConnections;

    private final Optional<Map<SecretApiName, SecretValueOrPlaceholder>> updatedAdditionalSecrets;

    /**
     * Cached hash where 0 means not yet computed; see hashCode for the shortcut this enables in
     * equalTo.
     */
    private int memoizedHashCode;

    private PatchSourceConfigRequest(
            Optional<JsonNode> updatedSourceConfig,
            Optional<Map<ConnectionId, Connection>> updatedConnections,
            Optional<Map<SecretApiName, SecretValueOrPlaceholder>> updatedAdditionalSecrets) {
        // The builder's defaults and setters always supply non-null Optionals, so this check does
        // not fire for builder-made requests; a direct null argument fails with all missing names
        // at once.
        validateFields(updatedSourceConfig, updatedConnections, updatedAdditionalSecrets);
        // Optionals and the maps or node inside them are stored as received, with no copy or
        // read-only wrapper.
        this.updatedSourceConfig = updatedSourceConfig;
        this.updatedConnections = updatedConnections;
        this.updatedAdditionalSecrets = updatedAdditionalSecrets;
    }

    /**
     * Will overwrite the source config.
     */
    @JsonProperty(value = "updatedSourceConfig")
    public Optional<JsonNode> getUpdatedSourceConfig() {
        return updatedSourceConfig;
    }

    /**
     * @deprecated Will overwrite the connections.
     * Set to null or leave as null to leave the connections unchanged.
     */
    @Deprecated
    @JsonProperty(value = "updatedConnections")
    public Optional<Map<ConnectionId, Connection>> getUpdatedConnections() {
        return updatedConnections;
    }

    /**
     * @deprecated Will overwrite all additional secrets.
     */
    @Deprecated
    @JsonProperty(value = "updatedAdditionalSecrets")
    public Optional<Map<SecretApiName, SecretValueOrPlaceholder>> getUpdatedAdditionalSecrets() {
        return updatedAdditionalSecrets;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PatchSourceConfigRequest && equalTo((PatchSourceConfigRequest) other));
    }

    private boolean equalTo(PatchSourceConfigRequest other) {
        // If both hashes are already cached and differ, the requests cannot be equal; otherwise
        // each Optional is compared by its contents.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return updatedSourceConfig.equals(other.updatedSourceConfig)
                && updatedConnections.equals(other.updatedConnections)
                && updatedAdditionalSecrets.equals(other.updatedAdditionalSecrets);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Empty Optionals hash to 0, so a request with all three parts empty hashes to
            // 31*(31*(31*1+0)+0)+0 = 29791.
            int h = 1;
            h = 31 * h + updatedSourceConfig.hashCode();
            h = 31 * h + updatedConnections.hashCode();
            h = 31 * h + updatedAdditionalSecrets.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Prints the JSON config and both maps, including secret values or placeholders, so it
        // carries DoNotLog.
        return "PatchSourceConfigRequest{"
                + "updatedSourceConfig: "
                + updatedSourceConfig
                + ", "
                + "updatedConnections: "
                + updatedConnections
                + ", "
                + "updatedAdditionalSecrets: "
                + updatedAdditionalSecrets
                + "}";
    }

    /**
     * Every argument becomes Optional.of, so all three parts are replaced and a null argument
     * throws NullPointerException; to leave a part unchanged, use the builder and skip that
     * setter.
     */
    public static PatchSourceConfigRequest of(
            JsonNode updatedSourceConfig,
            Map<ConnectionId, Connection> updatedConnections,
            Map<SecretApiName, SecretValueOrPlaceholder> updatedAdditionalSecrets) {
        return builder()
                .updatedSourceConfig(Optional.of(updatedSourceConfig))
                .updatedConnections(Optional.of(updatedConnections))
                .updatedAdditionalSecrets(Optional.of(updatedAdditionalSecrets))
                .build();
    }

    @SuppressWarnings("ImmutablesValidation")
    private static void validateFields(
            Optional<JsonNode> updatedSourceConfig,
            Optional<Map<ConnectionId, Connection>> updatedConnections,
            Optional<Map<SecretApiName, SecretValueOrPlaceholder>> updatedAdditionalSecrets) {
        // The list is created only on the first null, and the exception names every null field,
        // for example [updatedConnections] if only that one is null.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, updatedSourceConfig, "updatedSourceConfig");
        missingFields = addFieldIfMissing(missingFields, updatedConnections, "updatedConnections");
        missingFields = addFieldIfMissing(missingFields, updatedAdditionalSecrets, "updatedAdditionalSecrets");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName when fieldValue is null, creating the list on first use, and returns the
     * list for the next check.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * All defaults are empty, so a fresh builder that is built at once yields a request that
         * changes nothing.
         */
        private Optional<JsonNode> updatedSourceConfig = Optional.empty();

        private Optional<Map<ConnectionId, Connection>> updatedConnections = Optional.empty();

        private Optional<Map<SecretApiName, SecretValueOrPlaceholder>> updatedAdditionalSecrets = Optional.empty();

        /**
         * Set by build(); after that, every setter and build throw in checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies the three Optionals of other through the Optional setters, replacing whatever
         * this builder held; the maps inside are shared, not copied.
         */
        public PatchSourceConfigRequest.Builder from(PatchSourceConfigRequest other) {
            checkNotBuilt();
            updatedSourceConfig(other.getUpdatedSourceConfig());
            updatedConnections(other.getUpdatedConnections());
            updatedAdditionalSecrets(other.getUpdatedAdditionalSecrets());
            return this;
        }

        /**
         * Will overwrite the source config.
         */
        @JsonSetter(
                value = "updatedSourceConfig",
                nulls = Nulls.SKIP)
        public PatchSourceConfigRequest.Builder updatedSourceConfig(@Nonnull Optional<? extends JsonNode> updatedSourceConfig) {
            // With Nulls.SKIP, a JSON null keeps the empty default, so null means no update;
            // map(Function.identity()) only widens the type, and passing an empty Optional clears
            // an earlier value.
            checkNotBuilt();
            this.updatedSourceConfig =
                    Preconditions.checkNotNull(updatedSourceConfig, "updatedSourceConfig cannot be null").map(Function.identity());
            return this;
        }

        /**
         * Will overwrite the source config.
         */
        public PatchSourceConfigRequest.Builder updatedSourceConfig(@Nonnull JsonNode updatedSourceConfig) {
            checkNotBuilt();
            // The node is kept as passed, not copied, and wrapped as present.
            this.updatedSourceConfig = Optional.of(Preconditions.checkNotNull(updatedSourceConfig, "updatedSourceConfig cannot be null"));
            return this;
        }

        /**
         * Will overwrite the connections.
         * Set to null or leave as null to leave the connections unchanged.
         */
        @Deprecated
        @JsonSetter(
                value = "updatedConnections",
                nulls = Nulls.SKIP)
        public PatchSourceConfigRequest.Builder updatedConnections(
                @Nonnull Optional<? extends Map<ConnectionId, Connection>> updatedConnections) {
            checkNotBuilt();
            // Same handling as updatedSourceConfig: the Optional is rechecked for null and its
            // type widened, and an empty Optional means the connections are left unchanged.
            this.updatedConnections =
                    Preconditions.checkNotNull(updatedConnections, "updatedConnections cannot be null").map(Function.identity());
            return this;
        }

        /**
         * Will overwrite the connections.
         */
        @Deprecated
        public PatchSourceConfigRequest.Builder updatedConnections(@Nonnull Map<ConnectionId, Connection> updatedConnections) {
            checkNotBuilt();
            // Holds the caller's map inside a present Optional; an empty map is still present and
            // replaces all connections with none.
            this.updatedConnections =
                    Optional.of(Preconditions.checkNotNull(updatedConnections, "updatedConnections cannot be null"));
            return this;
        }

        /**
         * Will overwrite all additional secrets.
         */
        @Deprecated
        @JsonSetter(
                value = "updatedAdditionalSecrets",
                nulls = Nulls.SKIP)
        public PatchSourceConfigRequest.Builder updatedAdditionalSecrets(
                @Nonnull Optional<? extends Map<SecretApiName, SecretValueOrPlaceholder>> updatedAdditionalSecrets) {
            checkNotBuilt();
            // A JSON null is skipped, and an empty Optional keeps the additional secrets
            // unchanged.
            this.updatedAdditionalSecrets = Preconditions.checkNotNull(updatedAdditionalSecrets, "updatedAdditionalSecrets cannot be null")
                            .map(Function.identity());
            return this;
        }

        /**
         * Will overwrite all additional secrets.
         */
        @Deprecated
        public PatchSourceConfigRequest.Builder updatedAdditionalSecrets(
                @Nonnull Map<SecretApiName, SecretValueOrPlaceholder> updatedAdditionalSecrets) {
            checkNotBuilt();
            // Present even for an empty map, which then replaces all additional secrets with none.
            this.updatedAdditionalSecrets = Optional.of(Preconditions.checkNotNull(updatedAdditionalSecrets, "updatedAdditionalSecrets cannot be null"));
            return this;
        }

        @CheckReturnValue
        public PatchSourceConfigRequest build() {
            checkNotBuilt();
            // Marked before construction, so a build that throws still leaves the builder
            // unusable.
            _buildInvoked = true;
            return new PatchSourceConfigRequest(updatedSourceConfig, updatedConnections, updatedAdditionalSecrets);
        }

        private void checkNotBuilt() {
            // Every mutator and build call this first, which makes the builder single-use; any
            // call after build() throws an illegal-state exception.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
