/*
 * Represents an immutable response value: an optional CredentialResponse, a set of agent ids and
 * an optional proxy, serialized under the JSON keys credential, agents and proxy. All construction
 * runs through Builder.build into the private constructor, whether from of, from code using the
 * builder, or from Jackson; the constructor null-checks the fields and makes the set read-only.
 * Builders are single-use. equals, hashCode and toString cover all three fields, and the hash is
 * memoized.
 */
package com.palantir.magritte.store.source.api;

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

/**
 * JsonDeserialize points Jackson at Builder, which supplies defaults for keys the JSON leaves out.
 */
@DoNotLog
@JsonDeserialize(builder = OnPremProxyRuntimePlatformResponse.Builder.class)
public final class OnPremProxyRuntimePlatformResponse {
    private final Optional<CredentialResponse> credential;

    /**
     * Stored and read under the name agents, unlike the agentIds key of the request and platform
     * types.
     */
    private final Set<AgentId> agents;

    private final Optional<Proxy> proxy;

    /**
     * Holds the hash once computed; 0 marks it as missing, so a value hashing to exactly 0
     * recomputes it every time.
     */
    private int memoizedHashCode;

    private OnPremProxyRuntimePlatformResponse(
            Optional<CredentialResponse> credential, Set<AgentId> agents, Optional<Proxy> proxy) {
        validateFields(credential, agents, proxy);
        this.credential = credential;
        // Read-only view over the builder's set, not a copy; the finished builder accepts no more
        // changes.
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
        // Two cached, different hashes mean the responses differ, so fields are not compared;
        // otherwise the full comparison decides.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return credential.equals(other.credential) && agents.equals(other.agents) && proxy.equals(other.proxy);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            // Seeded with 1 and folded with 31. For empty credential, empty agents and empty proxy
            // every part is 0, so the hash is 31 * (31 * (31 * 1 + 0) + 0) + 0 = 29791.
            result = 31 * result + credential.hashCode();
            result = 31 * result + agents.hashCode();
            result = 31 * result + proxy.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // The output includes the credential response, so the method is marked DoNotLog.
        return "OnPremProxyRuntimePlatformResponse{"
                + "credential: "
                + credential
                + ", agents: "
                + agents
                + ", proxy: "
                + proxy
                + "}";
    }

    /**
     * Optional.of rejects a null credential or proxy with NullPointerException, so both are always
     * present in a result of this method.
     */
    public static OnPremProxyRuntimePlatformResponse of(
            CredentialResponse credential, Set<AgentId> agents, Proxy proxy) {
        return builder()
                .credential(Optional.of(credential))
                .agents(agents)
                .proxy(Optional.of(proxy))
                .build();
    }

    private static void validateFields(
            Optional<CredentialResponse> credential, Set<AgentId> agents, Optional<Proxy> proxy) {
        // Stays null unless some field is null, and is then filled with each missing name before a
        // single exception reports them all.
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

    /**
     * Extra JSON properties are skipped during deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private Optional<CredentialResponse> credential = Optional.empty();

        /**
         * Empty by default, so JSON without an agents key yields a response with no agents.
         */
        private Set<AgentId> agents = ConjureCollections.newSet();

        private Optional<Proxy> proxy = Optional.empty();

        /**
         * Flipped by build; afterwards checkNotBuilt makes every setter and build fail.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Takes over all three fields of the other response, copying its agents into a new mutable
         * set.
         */
        public Builder from(OnPremProxyRuntimePlatformResponse other) {
            checkNotBuilt();
            credential(other.getCredential());
            agents(other.getAgents());
            proxy(other.getProxy());
            return this;
        }

        /**
         * Jackson skips this setter for a JSON null, so credential stays empty; a null from code
         * fails checkNotNull.
         */
        @JsonSetter(
                value = "credential",
                nulls = Nulls.SKIP)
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

        @JsonSetter(
                value = "agents",
                nulls = Nulls.SKIP)
        public Builder agents(@Nonnull Iterable<? extends AgentId> agents) {
            checkNotBuilt();
            // Replaces the current agents instead of adding to them.
            this.agents = ConjureCollections.newSet(Preconditions.checkNotNull(agents, "agents cannot be null"));
            return this;
        }

        public Builder addAllAgents(@Nonnull Iterable<? extends AgentId> agents) {
            checkNotBuilt();
            // Extends the current agents; an id already present is kept once.
            ConjureCollections.addAll(this.agents, Preconditions.checkNotNull(agents, "agents cannot be null"));
            return this;
        }

        public Builder agents(AgentId agents) {
            checkNotBuilt();
            this.agents.add(agents);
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
        public OnPremProxyRuntimePlatformResponse build() {
            // The flag is set only after the check passes, so a second build fails.
            checkNotBuilt();
            _buildInvoked = true;
            return new OnPremProxyRuntimePlatformResponse(credential, agents, proxy);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
