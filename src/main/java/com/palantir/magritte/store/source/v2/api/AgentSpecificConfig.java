/*
 * Holds the set of secret names for one config. Instances come only from the nested Builder, and
 * Jackson also uses that Builder to read JSON. The Builder collects names into a set, and build()
 * passes that set to the private constructor. The constructor checks that the set is present and
 * wraps it read-only. Each Builder allows a single build(), and every mutator checks this first.
 * The hash is computed lazily and cached, and equals uses the cache to reject mismatches early.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = AgentSpecificConfig.Builder.class)
public final class AgentSpecificConfig {
    /**
     * This is a read-only view over the set the Builder filled. It stays fixed because the Builder
     * refuses every change once build() has run.
     */
    private final Set<SecretName> secrets;

    /**
     * Zero means the hash has not been computed yet. A set whose real hash is 0 is simply
     * recomputed on each call, which gives the same result.
     */
    private int memoizedHashCode;

    private AgentSpecificConfig(Set<SecretName> secrets) {
        validateFields(secrets);
        this.secrets = Collections.unmodifiableSet(secrets);
    }

    @JsonProperty("secrets")
    public Set<SecretName> getSecrets() {
        return secrets;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof AgentSpecificConfig && equalTo((AgentSpecificConfig) other));
    }

    private boolean equalTo(AgentSpecificConfig other) {
        // Differing hashes prove inequality only when both sides have cached a nonzero value. In
        // every other case the sets are compared in full.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.secrets.equals(other.secrets);
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            result = (this.secrets.hashCode());
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "AgentSpecificConfig{secrets: " + secrets + "}";
    }

    public static AgentSpecificConfig of(Set<SecretName> secrets) {
        return builder().secrets(secrets).build();
    }

    private static void validateFields(Set<SecretName> secrets) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, secrets, "secrets");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName when fieldValue is null, creating the list on first use, and returns the
     * possibly new list for the next call. For example, a null secrets yields [secrets] and the
     * exception below.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * The set starts empty, so a Builder or JSON object that never sets secrets still builds a
         * config with no secrets.
         */
        private Set<SecretName> secrets = ConjureCollections.newSet();

        /**
         * build() sets this flag. From then on, every setter and any second build() fail the state
         * check.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(AgentSpecificConfig other) {
            checkNotBuilt();
            // Goes through secrets(Iterable), so it replaces the names gathered so far instead of
            // merging with them.
            secrets(other.getSecrets());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for secrets leaves the current set as it is and never
         * reaches the null check below.
         */
        @JsonSetter(
                value = "secrets",
                nulls = Nulls.SKIP)
        public Builder secrets(@Nonnull Iterable<SecretName> secrets) {
            checkNotBuilt();
            this.secrets = ConjureCollections.newSet(Preconditions.checkNotNull(secrets, "secrets cannot be null"));
            return this;
        }

        public Builder addAllSecrets(@Nonnull Iterable<SecretName> secrets) {
            checkNotBuilt();
            // Merges into the existing set, unlike secrets(Iterable), which replaces it. A name
            // already present is kept once.
            ConjureCollections.addAll(this.secrets, Preconditions.checkNotNull(secrets, "secrets cannot be null"));
            return this;
        }

        public Builder secrets(SecretName secrets) {
            checkNotBuilt();
            this.secrets.add(secrets);
            return this;
        }

        @CheckReturnValue
        public AgentSpecificConfig build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so a build that throws still leaves
            // this Builder unusable.
            _buildInvoked = true;
            return new AgentSpecificConfig(secrets);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
