/*
 * Holds an immutable request mapping agent ids to encrypted credentials, created through a
 * single-use Builder that Jackson also uses for deserialization. The Builder fills a
 * LinkedHashMap, and build() marks the builder spent and hands the map to the private constructor.
 * The constructor rejects null and wraps the map in an unmodifiable view. Equality compares the
 * map, and the hash code is cached after its first computation.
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
@JsonDeserialize(builder = ChangeOnPremProxyToAgentRuntimePlatformRequest.Builder.class)
public final class ChangeOnPremProxyToAgentRuntimePlatformRequest {
    /**
     * Unmodifiable view of the builder's insertion-ordered map, which stays unchanged because the
     * builder blocks edits after build().
     */
    private final Map<AgentId, EncryptedCredential> agentSecrets;

    /**
     * 0 means not yet computed; an empty map hashes to 0, so a request with no entries is rehashed
     * on every call.
     */
    private int memoizedHashCode;

    private ChangeOnPremProxyToAgentRuntimePlatformRequest(Map<AgentId, EncryptedCredential> agentSecrets) {
        validateFields(agentSecrets);
        this.agentSecrets = Collections.unmodifiableMap(agentSecrets);
    }

    @JsonProperty("agentSecrets")
    public Map<AgentId, EncryptedCredential> getAgentSecrets() {
        return agentSecrets;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ChangeOnPremProxyToAgentRuntimePlatformRequest
                        && equalTo((ChangeOnPremProxyToAgentRuntimePlatformRequest) other));
    }

    private boolean equalTo(ChangeOnPremProxyToAgentRuntimePlatformRequest other) {
        // If both hashes are cached and they differ, the maps cannot be equal, so the map
        // comparison is skipped.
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
            // The map's hash is the sum of its entry hashes, so equal maps give equal request
            // hashes.
            result = agentSecrets.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Prints every credential in the map, which is why the output is marked DoNotLog.
        return "ChangeOnPremProxyToAgentRuntimePlatformRequest{" + "agentSecrets: " + agentSecrets + "}";
    }

    public static ChangeOnPremProxyToAgentRuntimePlatformRequest of(Map<AgentId, EncryptedCredential> agentSecrets) {
        return builder().agentSecrets(agentSecrets).build();
    }

    /**
     * With only one field, the reported list is at most [agentSecrets].
     */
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
         * Starts empty, so JSON without agentSecrets, or with agentSecrets set to null and skipped
         * by Nulls.SKIP, builds a request with an empty map.
         */
        private Map<AgentId, EncryptedCredential> agentSecrets = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ChangeOnPremProxyToAgentRuntimePlatformRequest other) {
            checkNotBuilt();
            // Replaces rather than merges, dropping any entries added earlier.
            agentSecrets(other.getAgentSecrets());
            return this;
        }

        @JsonSetter(
                value = "agentSecrets",
                nulls = Nulls.SKIP)
        public Builder agentSecrets(@Nonnull Map<AgentId, EncryptedCredential> agentSecrets) {
            checkNotBuilt();
            // Copies the argument into a fresh LinkedHashMap that keeps its iteration order, so
            // later changes to the argument do not reach the builder.
            this.agentSecrets = new LinkedHashMap<>(
                    Preconditions.checkNotNull(agentSecrets, "agentSecrets cannot be null"));
            return this;
        }

        public Builder putAllAgentSecrets(@Nonnull Map<AgentId, EncryptedCredential> agentSecrets) {
            checkNotBuilt();
            // Merges, and an agent id already present takes the credential from the argument.
            this.agentSecrets.putAll(Preconditions.checkNotNull(agentSecrets, "agentSecrets cannot be null"));
            return this;
        }

        public Builder agentSecrets(AgentId key, EncryptedCredential value) {
            checkNotBuilt();
            // A repeated agent id replaces its earlier credential, and no null check is made on
            // the key or the value.
            this.agentSecrets.put(key, value);
            return this;
        }

        @CheckReturnValue
        public ChangeOnPremProxyToAgentRuntimePlatformRequest build() {
            checkNotBuilt();
            // Set before construction, so the builder is spent even when validation throws.
            _buildInvoked = true;
            return new ChangeOnPremProxyToAgentRuntimePlatformRequest(agentSecrets);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
