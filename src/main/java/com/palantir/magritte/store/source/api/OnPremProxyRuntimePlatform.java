/*
 * Holds an immutable value made of an optional credential id, a set of agent ids and an optional
 * proxy, written to and read from JSON under the keys credential, agentIds and proxy. Instances
 * come only from the nested Builder, used directly, through of, or by Jackson when deserializing;
 * build hands the collected fields to the private constructor, which checks them and freezes the
 * set. Each builder allows a single build. Equality and hashing cover all three fields, and the
 * hash is cached after its first use.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.foundry.credential.api.CredentialId;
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
 * JsonDeserialize sends Jackson through Builder, so JSON input gets the same defaults and checks
 * as callers of the builder.
 */
@DoNotLog
@JsonDeserialize(builder = OnPremProxyRuntimePlatform.Builder.class)
public final class OnPremProxyRuntimePlatform {
    private final Optional<CredentialId> credential;

    private final Set<AgentId> agentIds;

    private final Optional<Proxy> proxy;

    /**
     * Cached result of hashCode, where 0 means not yet computed; a value whose hash really is 0
     * recomputes it on every call.
     */
    private int memoizedHashCode;

    private OnPremProxyRuntimePlatform(
            Optional<CredentialId> credential, Set<AgentId> agentIds, Optional<Proxy> proxy) {
        validateFields(credential, agentIds, proxy);
        this.credential = credential;
        // Collections.unmodifiableSet wraps the builder's own set without copying it; the builder
        // refuses any change after build, so no setter can alter the set through it.
        this.agentIds = Collections.unmodifiableSet(agentIds);
        this.proxy = proxy;
    }

    @JsonProperty("credential")
    public Optional<CredentialId> getCredential() {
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
                || (other instanceof OnPremProxyRuntimePlatform
                        && equalTo((OnPremProxyRuntimePlatform) other));
    }

    private boolean equalTo(OnPremProxyRuntimePlatform other) {
        // If both hashes are cached and differ, the values cannot be equal, so the field
        // comparison is skipped; a 0 on either side means not cached and forces the full check.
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
            // Combines the parts with multiplier 31, starting from 1. With an empty credential, no
            // agent ids and an empty proxy each part hashes to 0, giving 31 * (31 * (31 * 1 + 0) +
            // 0) + 0 = 29791.
            result = 1;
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
        // Prints every field, credential included; the method carries DoNotLog like the class.
        return "OnPremProxyRuntimePlatform{"
                + "credential: "
                + credential
                + ", agentIds: "
                + agentIds
                + ", proxy: "
                + proxy
                + "}";
    }

    /**
     * Wraps credential and proxy with Optional.of, which throws NullPointerException on null, so
     * this path never yields an empty credential or proxy; the builder copies the agent ids into a
     * new set.
     */
    public static OnPremProxyRuntimePlatform of(CredentialId credential, Set<AgentId> agentIds, Proxy proxy) {
        return builder()
                .credential(Optional.of(credential))
                .agentIds(agentIds)
                .proxy(Optional.of(proxy))
                .build();
    }

    private static void validateFields(
            Optional<CredentialId> credential, Set<AgentId> agentIds, Optional<Proxy> proxy) {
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
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private Optional<CredentialId> credential = Optional.empty();

        /**
         * With these defaults a builder given no calls, or JSON that omits a key, still builds:
         * empty credential, no agent ids, empty proxy.
         */
        private Set<AgentId> agentIds = ConjureCollections.newSet();

        private Optional<Proxy> proxy = Optional.empty();

        /**
         * Set by build; from then on every setter and build itself fail in checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites all three fields with the other value's, copying its ids into a fresh mutable
         * set so addAllAgentIds can extend them afterwards.
         */
        public Builder from(OnPremProxyRuntimePlatform other) {
            checkNotBuilt();
            credential(other.getCredential());
            agentIds(other.getAgentIds());
            proxy(other.getProxy());
            return this;
        }

        /**
         * With nulls = SKIP Jackson does not call this setter for a JSON null, so the empty
         * default stays; a null passed from code fails checkNotNull instead.
         */
        @JsonSetter(
                value = "credential",
                nulls = Nulls.SKIP)
        public Builder credential(@Nonnull Optional<CredentialId> credential) {
            checkNotBuilt();
            this.credential = Preconditions.checkNotNull(credential, "credential cannot be null");
            return this;
        }

        public Builder credential(@Nonnull CredentialId credential) {
            checkNotBuilt();
            this.credential = Optional.of(Preconditions.checkNotNull(credential, "credential cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "agentIds",
                nulls = Nulls.SKIP)
        public Builder agentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
            // Replaces, rather than extends, whatever ids were collected before.
            this.agentIds = ConjureCollections.newSet(Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        public Builder addAllAgentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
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
        public OnPremProxyRuntimePlatform build() {
            // The check runs before the flag is set, so the first call passes and any later one
            // fails.
            checkNotBuilt();
            _buildInvoked = true;
            return new OnPremProxyRuntimePlatform(credential, agentIds, proxy);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
