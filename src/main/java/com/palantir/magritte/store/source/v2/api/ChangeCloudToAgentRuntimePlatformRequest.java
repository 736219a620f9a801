/*
 * Holds an immutable request carrying a map from agent ids to encrypted credentials. Instances
 * come from the nested Builder, from the of() shortcut, or from Jackson deserialization through
 * that Builder. The Builder collects entries in a LinkedHashMap. build() passes that map to the
 * private constructor, which checks it is non-null and wraps it as an unmodifiable view. Equality
 * and hashing delegate to the map, with the hash cached per instance, and toString prints the
 * credentials under @DoNotLog.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.foundry.credential.api.EncryptedCredential;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = ChangeCloudToAgentRuntimePlatformRequest.Builder.class)
public final class ChangeCloudToAgentRuntimePlatformRequest {
    private final Map<AgentId, EncryptedCredential> agentSecrets;

    private int memoizedHashCode;

    private ChangeCloudToAgentRuntimePlatformRequest(Map<AgentId, EncryptedCredential> agentSecrets) {
        validateFields(agentSecrets);
        // A read-only view of the builder's map, not a copy. The view cannot change afterwards
        // because every builder mutator calls checkNotBuilt once build() has run.
        this.agentSecrets = Collections.unmodifiableMap(agentSecrets);
    }

    @JsonProperty(value = "agentSecrets")
    public Map<AgentId, EncryptedCredential> getAgentSecrets() {
        return agentSecrets;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ChangeCloudToAgentRuntimePlatformRequest
                        && equalTo((ChangeCloudToAgentRuntimePlatformRequest) other));
    }

    private boolean equalTo(ChangeCloudToAgentRuntimePlatformRequest other) {
        // Two cached hashes that differ prove the maps differ, so the entry-by-entry comparison is
        // skipped.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentSecrets.equals(other.agentSecrets);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // This is the map's own hash with no multiplier, since there is only one field. An
            // empty map hashes to 0, which reads as not yet computed, so the hash is recomputed on
            // each call.
            result = agentSecrets.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        // Entries print in builder insertion order. The order shows here but does not affect
        // equals or hashCode.
        return "ChangeCloudToAgentRuntimePlatformRequest{" + "agentSecrets: " + agentSecrets + "}";
    }

    /**
     * Goes through the builder, so a null map fails in the agentSecrets setter's null check.
     */
    public static ChangeCloudToAgentRuntimePlatformRequest of(Map<AgentId, EncryptedCredential> agentSecrets) {
        return builder().agentSecrets(agentSecrets).build();
    }

    private static void validateFields(Map<AgentId, EncryptedCredential> agentSecrets) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentSecrets, "agentSecrets");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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
         * LinkedHashMap keeps insertion order. The empty default means that omitting agentSecrets,
         * or sending a JSON null that Nulls.SKIP skips, builds a request with no entries.
         */
        private Map<AgentId, EncryptedCredential> agentSecrets = new LinkedHashMap();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ChangeCloudToAgentRuntimePlatformRequest other) {
            checkNotBuilt();
            agentSecrets(other.getAgentSecrets());
            return this;
        }

        @JsonSetter(value = "agentSecrets", nulls = Nulls.SKIP)
        public Builder agentSecrets(@Nonnull Map<AgentId, EncryptedCredential> agentSecrets) {
            checkNotBuilt();
            // Discards the entries added so far and keeps a fresh copy of the given map. Later
            // changes to the caller's map therefore do not reach this builder.
            this.agentSecrets =
                    new LinkedHashMap(Preconditions.checkNotNull(agentSecrets, "agentSecrets cannot be null"));
            return this;
        }

        public Builder putAllAgentSecrets(@Nonnull Map<AgentId, EncryptedCredential> agentSecrets) {
            checkNotBuilt();
            // Merges into the current entries. For a key that is already present, the new
            // credential replaces the old one, but the key keeps its original position.
            this.agentSecrets.putAll(Preconditions.checkNotNull(agentSecrets, "agentSecrets cannot be null"));
            return this;
        }

        public Builder agentSecrets(AgentId key, EncryptedCredential value) {
            checkNotBuilt();
            // Adds one entry, overwriting any credential already stored for that key.
            this.agentSecrets.put(key, value);
            return this;
        }

        @CheckReturnValue
        public ChangeCloudToAgentRuntimePlatformRequest build() {
            checkNotBuilt();
            // The flag is set before construction, so this builder stays spent even if validation
            // throws.
            _buildInvoked = true;
            return new ChangeCloudToAgentRuntimePlatformRequest(agentSecrets);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
