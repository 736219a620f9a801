/*
 * Immutable request carrying a map from agent identifier to encrypted credential, exchanged as
 * JSON under "agentSecrets". The Builder collects entries into a LinkedHashMap and can either
 * replace the whole map or merge into it. build() passes that map to the private constructor,
 * which wraps it read-only. The hash code is the map's own, computed once and cached for hashCode
 * and for the early exit in equalTo.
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

@JsonDeserialize(builder = PatchAgentRuntimePlatformNewAgentsRequest.Builder.class)
@DoNotLog
public final class PatchAgentRuntimePlatformNewAgentsRequest {
    private final Map<AgentId, EncryptedCredential> agentSecrets;
    private int memoizedHashCode;

    private PatchAgentRuntimePlatformNewAgentsRequest(Map<AgentId, EncryptedCredential> agentSecrets) {
        PatchAgentRuntimePlatformNewAgentsRequest.validateFields(agentSecrets);
        // A read-only view of the builder's map, not a copy; it stays fixed because every builder
        // mutator runs checkNotBuilt before touching the map.
        this.agentSecrets = Collections.unmodifiableMap(agentSecrets);
    }

    @JsonProperty("agentSecrets")
    public Map<AgentId, EncryptedCredential> getAgentSecrets() {
        return agentSecrets;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PatchAgentRuntimePlatformNewAgentsRequest
                        && equalTo((PatchAgentRuntimePlatformNewAgentsRequest) other));
    }

    private boolean equalTo(PatchAgentRuntimePlatformNewAgentsRequest other) {
        // Differing cached hash codes mean the values cannot be equal.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Map equality compares entries only, so insertion order does not matter even though the
        // builder keeps it.
        return agentSecrets.equals(other.agentSecrets);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Uses the map hash directly with no extra mixing; an empty map hashes to 0 under the
            // Map contract, so its hash is recomputed on every call but stays correct.
            h = agentSecrets.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    @DoNotLog
    @Override
    public String toString() {
        return "PatchAgentRuntimePlatformNewAgentsRequest{" + "agentSecrets: " + agentSecrets + "}";
    }

    /**
     * Routed through the builder, so the result holds its own LinkedHashMap copy of the given
     * entries, and later changes to the caller's map do not show through.
     */
    public static PatchAgentRuntimePlatformNewAgentsRequest of(Map<AgentId, EncryptedCredential> agentSecrets) {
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
         * LinkedHashMap keeps entries in insertion order, which is the order iteration, and so
         * toString, follows.
         */
        private Map<AgentId, EncryptedCredential> agentSecrets = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PatchAgentRuntimePlatformNewAgentsRequest instance) {
            checkNotBuilt();
            agentSecrets(instance.getAgentSecrets());
            return this;
        }

        @JsonSetter(value = "agentSecrets", nulls = Nulls.SKIP)
        public Builder agentSecrets(@Nonnull Map<AgentId, EncryptedCredential> entries) {
            checkNotBuilt();
            // Copies the entries into a fresh map, replacing earlier ones; the caller's map stays
            // separate from the builder.
            this.agentSecrets = new LinkedHashMap<>(
                    Preconditions.checkNotNull(entries, "agentSecrets cannot be null"));
            return this;
        }

        public Builder putAllAgentSecrets(@Nonnull Map<AgentId, EncryptedCredential> entries) {
            checkNotBuilt();
            // Merges into the current map; for a key already present, the value from entries wins.
            this.agentSecrets.putAll(Preconditions.checkNotNull(entries, "agentSecrets cannot be null"));
            return this;
        }

        public Builder agentSecrets(AgentId key, EncryptedCredential value) {
            checkNotBuilt();
            // A repeated key overwrites the earlier credential but keeps the key's original
            // insertion position.
            this.agentSecrets.put(key, value);
            return this;
        }

        @CheckReturnValue
        public PatchAgentRuntimePlatformNewAgentsRequest build() {
            checkNotBuilt();
            // Flagged before construction, so even if validation in the constructor throws, this
            // builder cannot be used again.
            _buildInvoked = true;
            return new PatchAgentRuntimePlatformNewAgentsRequest(agentSecrets);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
