/*
 * Immutable result holding an optional credential, a set of agent identifiers and an optional
 * proxy, exchanged as JSON with properties "credential", "agents" and "proxy". The Builder starts
 * each field empty rather than null, and JSON nulls are skipped, so absent properties deserialize
 * to empty values. Setters either replace a field (the Optional and Iterable overloads) or add to
 * it (addAllAgents and the single-agent agents overload). build() hands the builder's state to the
 * private constructor once. Hashing is lazy and cached, and equalTo uses the cache to
 * short-circuit.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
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

@JsonDeserialize(builder = OnPremProxyRuntimePlatformResponse.Builder.class)
@DoNotLog
public final class OnPremProxyRuntimePlatformResponse {
    private final Optional<CredentialResponse> credential;
    private final Set<AgentId> agents;
    private final Optional<Proxy> proxy;
    private int memoizedHashCode;

    private OnPremProxyRuntimePlatformResponse(
            Optional<CredentialResponse> credential, Set<AgentId> agents, Optional<Proxy> proxy) {
        OnPremProxyRuntimePlatformResponse.validateFields(credential, agents, proxy);
        this.credential = credential;
        // Wraps the builder's own set in a read-only view rather than copying it; the builder
        // cannot change that set afterwards because each mutator calls checkNotBuilt first.
        this.agents = Collections.unmodifiableSet(agents);
        this.proxy = proxy;
    }

    @JsonProperty("credential")
    public Optional<CredentialResponse> getCredential() {
        return credential;
    }

    @JsonProperty("agents")
    public Set<AgentId> getAgents() {
        return agents;
    }

    @JsonProperty("proxy")
    public Optional<Proxy> getProxy() {
        return proxy;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof OnPremProxyRuntimePlatformResponse
                        && equalTo((OnPremProxyRuntimePlatformResponse) other));
    }

    private boolean equalTo(OnPremProxyRuntimePlatformResponse other) {
        // Differing cached hash codes mean the values cannot be equal.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Optional and Set equality compare contents, so two responses holding the same agents
        // added in a different order are equal.
        return credential.equals(other.credential) && agents.equals(other.agents) && proxy.equals(other.proxy);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Folds credential, agents and proxy in that order with multiplier 31; the agents term
            // follows the Set contract (sum of element hashes), so insertion order never changes
            // the result.
            h = 1;
            h = h * 31 + credential.hashCode();
            h = h * 31 + agents.hashCode();
            h = h * 31 + proxy.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    @DoNotLog
    @Override
    public String toString() {
        return "OnPremProxyRuntimePlatformResponse{" + "credential: " + credential + ", agents: " + agents + ", proxy: "
                + proxy + "}";
    }

    /**
     * Unlike the builder's Optional setters, this takes plain values and wraps each with
     * Optional.of, which throws on null, so this shortcut only builds responses with both a
     * credential and a proxy present.
     */
    public static OnPremProxyRuntimePlatformResponse of(CredentialResponse credential, Set<AgentId> agents, Proxy proxy) {
        return builder()
                .credential(Optional.of(credential))
                .agents(agents)
                .proxy(Optional.of(proxy))
                .build();
    }

    private static void validateFields(
            Optional<CredentialResponse> credential, Set<AgentId> agents, Optional<Proxy> proxy) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, credential, "credential");
        missingFields = addFieldIfMissing(missingFields, agents, "agents");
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Empty defaults mean builder().build() succeeds and yields an empty credential, an empty
         * agent set and an empty proxy.
         */
        private Optional<CredentialResponse> credential = Optional.empty();
        private Set<AgentId> agents = ConjureCollections.newSet();
        private Optional<Proxy> proxy = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the replacing setters, so anything set on this builder before from() is
         * overwritten by the instance's values.
         */
        public Builder from(OnPremProxyRuntimePlatformResponse instance) {
            checkNotBuilt();
            credential(instance.getCredential());
            agents(instance.getAgents());
            proxy(instance.getProxy());
            return this;
        }

        /**
         * Nulls.SKIP leaves the empty default in place when the JSON property is null, instead of
         * calling this setter with null.
         */
        @JsonSetter(value = "credential", nulls = Nulls.SKIP)
        public Builder credential(@Nonnull Optional<CredentialResponse> credential) {
            checkNotBuilt();
            this.credential = Preconditions.checkNotNull(credential, "credential cannot be null");
            return this;
        }

        public Builder credential(@Nonnull CredentialResponse credential) {
            checkNotBuilt();
            this.credential = Optional.of(Preconditions.checkNotNull(credential, "credential cannot be null"));
            return this;
        }

        @JsonSetter(value = "agents", nulls = Nulls.SKIP)
        public Builder agents(@Nonnull Iterable<? extends AgentId> agents) {
            checkNotBuilt();
            this.agents = ConjureCollections.newSet(
                    Preconditions.checkNotNull(agents, "agents cannot be null"));
            return this;
        }

        /**
         * Adds to the current set instead of replacing it, so agents(a).addAllAgents(List.of(b,
         * c)) ends with a, b and c.
         */
        public Builder addAllAgents(@Nonnull Iterable<? extends AgentId> agents) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.agents, Preconditions.checkNotNull(agents, "agents cannot be null"));
            return this;
        }

        /**
         * Adds one agent to the current set; adding an agent already present leaves the set
         * unchanged.
         */
        public Builder agents(AgentId agents) {
            checkNotBuilt();
            this.agents.add(agents);
            return this;
        }

        @JsonSetter(value = "proxy", nulls = Nulls.SKIP)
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
        public OnPremProxyRuntimePlatformResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new OnPremProxyRuntimePlatformResponse(credential, agents, proxy);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
