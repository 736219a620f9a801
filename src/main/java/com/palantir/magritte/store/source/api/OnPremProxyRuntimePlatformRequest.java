/*
 * Carries an immutable request value: an optional Credential, a set of agent ids and an optional
 * proxy, mapped to the JSON keys credential, agentIds and proxy. The private constructor is
 * reached only from Builder.build, which the static of, direct builder use and Jackson
 * deserialization all end in; the constructor checks the fields for null and wraps the set
 * read-only. A builder is single-use, since build flips a flag that every later call checks.
 * equals and hashCode compare all three fields and share a lazily cached hash.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.foundry.credential.api.Credential;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Jackson builds instances through Builder, so absent or null JSON fields fall back to the
 * builder's defaults.
 */
@DoNotLog
@JsonDeserialize(builder = OnPremProxyRuntimePlatformRequest.Builder.class)
public final class OnPremProxyRuntimePlatformRequest {
    private final Optional<Credential> credential;

    private final Set<AgentId> agentIds;

    private final Optional<Proxy> proxy;

    /**
     * Lazily filled by hashCode; 0 stands for not computed, so a true hash of 0 is simply
     * recomputed each time.
     */
    private int memoizedHashCode;

    private OnPremProxyRuntimePlatformRequest(
            Optional<Credential> credential, Set<AgentId> agentIds, Optional<Proxy> proxy) {
        validateFields(credential, agentIds, proxy);
        this.credential = credential;
        // The set is the builder's own, seen through a read-only view rather than copied; the
        // builder rejects every change once build has run.
        this.agentIds = Collections.unmodifiableSet(agentIds);
        this.proxy = proxy;
    }

    @JsonProperty("credential")
    public Optional<Credential> getCredential() {
        return credential;
    }

    @JsonProperty("agentIds")
    public Set<AgentId> getAgentIds() {
        return agentIds;
    }

    @JsonProperty("proxy")
    public Optional<Proxy> getProxy() {
        return proxy;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof OnPremProxyRuntimePlatformRequest
                        && equalTo((OnPremProxyRuntimePlatformRequest) other));
    }

    private boolean equalTo(OnPremProxyRuntimePlatformRequest other) {
        // Cached hashes that differ prove inequality without comparing fields; if either side has
        // not cached yet (0), the full comparison runs.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return credential.equals(other.credential) && agentIds.equals(other.agentIds) && proxy.equals(other.proxy);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            // Each step multiplies by 31 and adds one field's hash. Example: empty credential,
            // empty set and empty proxy all hash to 0, so the result is 31 * (31 * (31 * 1 + 0) +
            // 0) + 0 = 29791.
            result = 31 * result + credential.hashCode();
            result = 31 * result + agentIds.hashCode();
            result = 31 * result + proxy.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Includes the credential in the text, hence the DoNotLog on this method too.
        return "OnPremProxyRuntimePlatformRequest{"
                + "credential: "
                + credential
                + ", agentIds: "
                + agentIds
                + ", proxy: "
                + proxy
                + "}";
    }

    /**
     * Optional.of throws NullPointerException for a null credential or proxy, so values made here
     * always have both present.
     */
    public static OnPremProxyRuntimePlatformRequest of(Credential credential, Set<AgentId> agentIds, Proxy proxy) {
        return builder()
                .credential(Optional.of(credential))
                .agentIds(agentIds)
                .proxy(Optional.of(proxy))
                .build();
    }

    /**
     * Collects the names of all null fields first, then throws once, so one exception lists every
     * missing field.
     */
    private static void validateFields(
            Optional<Credential> credential, Set<AgentId> agentIds, Optional<Proxy> proxy) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, credential, "credential");
        missingFields = addFieldIfMissing(missingFields, agentIds, "agentIds");
        missingFields = addFieldIfMissing(missingFields, proxy, "proxy");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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

    /**
     * Unknown JSON properties are ignored, not rejected.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private Optional<Credential> credential = Optional.empty();

        /**
         * Starts empty, so a request with no agentIds key builds with an empty set.
         */
        private Set<AgentId> agentIds = ConjureCollections.newSet();

        private Optional<Proxy> proxy = Optional.empty();

        /**
         * Once build has run this is true and checkNotBuilt rejects any further call.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies each field from the other request through the public setters; its ids land in a
         * new mutable set.
         */
        public Builder from(OnPremProxyRuntimePlatformRequest other) {
            checkNotBuilt();
            credential(other.getCredential());
            agentIds(other.getAgentIds());
            proxy(other.getProxy());
            return this;
        }

        /**
         * nulls = SKIP makes Jackson skip this setter on a JSON null, keeping Optional.empty();
         * callers passing null hit checkNotNull.
         */
        @JsonSetter(
                value = "credential",
                nulls = Nulls.SKIP)
        public Builder credential(@Nonnull Optional<Credential> credential) {
            checkNotBuilt();
            this.credential = Preconditions.checkNotNull(credential, "credential cannot be null");
            return this;
        }

        public Builder credential(@Nonnull Credential credential) {
            checkNotBuilt();
            this.credential = Optional.of(Preconditions.checkNotNull(credential, "credential cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "agentIds",
                nulls = Nulls.SKIP)
        public Builder agentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
            // Discards earlier ids and starts a new set from the given ones.
            this.agentIds = ConjureCollections.newSet(Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        public Builder addAllAgentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
            // Adds to the ids already collected; duplicates collapse because the target is a set.
            ConjureCollections.addAll(this.agentIds, Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        public Builder agentIds(AgentId agentIds) {
            checkNotBuilt();
            this.agentIds.add(agentIds);
            return this;
        }

        @JsonSetter(
                value = "proxy",
                nulls = Nulls.SKIP)
        public Builder proxy(@Nonnull Optional<Proxy> proxy) {
            checkNotBuilt();
            this.proxy = Preconditions.checkNotNull(proxy, "proxy cannot be null");
            return this;
        }

        public Builder proxy(@Nonnull Proxy proxy) {
            checkNotBuilt();
            this.proxy = Optional.of(Preconditions.checkNotNull(proxy, "proxy cannot be null"));
            return this;
        }

        @CheckReturnValue
        public OnPremProxyRuntimePlatformRequest build() {
            // Checking before setting the flag lets exactly the first build through.
            checkNotBuilt();
            _buildInvoked = true;
            return new OnPremProxyRuntimePlatformRequest(credential, agentIds, proxy);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
