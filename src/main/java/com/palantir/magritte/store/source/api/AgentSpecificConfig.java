/*
 * Holds a read-only map from SecretName to EncryptedSecretValue. This is the value type in the
 * agent-keyed maps of AgentRuntimePlatformRequest and AgentRuntimePlatformResponse. A single-use
 * Builder gathers the entries, whether from callers or from Jackson during deserialization. build
 * passes the map to the private constructor, which throws on null and wraps the map read-only.
 * Equality and hashing go by map contents, and the hash is cached once it is nonzero.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = AgentSpecificConfig.Builder.class)
public final class AgentSpecificConfig {
    private final Map<SecretName, EncryptedSecretValue> secrets;

    /**
     * The builder's map is wrapped without copying. The builder cannot touch it after build, so
     * the contents stay fixed.
     */
    private AgentSpecificConfig(Map<SecretName, EncryptedSecretValue> secrets) {
        validateFields(secrets);
        this.secrets = Collections.unmodifiableMap(secrets);
    }

    @JsonProperty("secrets")
    public Map<SecretName, EncryptedSecretValue> getSecrets() {
        return secrets;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof AgentSpecificConfig && equalTo((AgentSpecificConfig) other));
    }

    private boolean equalTo(AgentSpecificConfig other) {
        // If both cached hashes are set and differ, the configs are unequal, so the map comparison
        // is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return secrets.equals(other.secrets);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Because an empty map hashes to 0, a config without secrets never caches its hash and
        // recomputes it on every call.
        if (result == 0) {
            result = secrets.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    @DoNotLog
    public String toString() {
        // Every secret name and encrypted value is included in the text, which is why the method
        // carries @DoNotLog along with the class.
        return "AgentSpecificConfig{" + "secrets: " + secrets + "}";
    }

    public static AgentSpecificConfig of(Map<SecretName, EncryptedSecretValue> secrets) {
        return builder().secrets(secrets).build();
    }

    /**
     * Throws only when secrets is null, and names that field under missingFields in the exception.
     */
    private static void validateFields(Map<SecretName, EncryptedSecretValue> secrets) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, secrets, "secrets");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns the previous list when the value is present. Otherwise it appends the field name,
     * creating a one-slot list if none exists yet.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        /**
         * The empty default lets a builder with no secrets set build successfully with an empty
         * map.
         */
        private Map<SecretName, EncryptedSecretValue> secrets = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites the current secrets with a copy of other's map, dropping any earlier
         * additions.
         */
        public Builder from(AgentSpecificConfig other) {
            checkNotBuilt();
            secrets(other.getSecrets());
            return this;
        }

        /**
         * A JSON null is skipped, leaving the current map in place, while a Java null throws. The
         * argument is copied into a new LinkedHashMap.
         */
        @JsonSetter(value = "secrets", nulls = Nulls.SKIP)
        public Builder secrets(@Nonnull Map<SecretName, EncryptedSecretValue> secrets) {
            checkNotBuilt();
            this.secrets = new LinkedHashMap<>(Preconditions.checkNotNull(secrets, "secrets cannot be null"));
            return this;
        }

        /**
         * Merges into the existing map. An incoming value replaces the stored one for a repeated
         * SecretName.
         */
        public Builder putAllSecrets(@Nonnull Map<SecretName, EncryptedSecretValue> secrets) {
            checkNotBuilt();
            this.secrets.putAll(Preconditions.checkNotNull(secrets, "secrets cannot be null"));
            return this;
        }

        /**
         * Adds or replaces one secret. Neither the name nor the value is checked for null here.
         */
        public Builder secrets(SecretName key, EncryptedSecretValue value) {
            checkNotBuilt();
            this.secrets.put(key, value);
            return this;
        }

        @CheckReturnValue
        public AgentSpecificConfig build() {
            checkNotBuilt();
            _buildInvoked = true;
            // The builder's map is passed directly. The flag set just before blocks any further
            // changes to it through this builder.
            return new AgentSpecificConfig(secrets);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }

    /**
     * Cached hash used by hashCode and equalTo. A value of 0 means unknown.
     */
    private int memoizedHashCode;
}
