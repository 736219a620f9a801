/*
 * Holds an immutable request pairing a required credential with an optional set of agent ids.
 * Instances come from the nested Builder or from the of() shortcut, which always marks the id set
 * as present. Jackson also deserializes through the Builder, so JSON input passes the same null
 * checks as code callers. The private constructor rejects null fields with one error that lists
 * them all. The hash is cached per instance and used to short-circuit equals, and toString prints
 * the credential under @DoNotLog.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.foundry.credential.api.Credential;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = ChangeAgentToOnPremProxyRuntimePlatformRequest.Builder.class)
public final class ChangeAgentToOnPremProxyRuntimePlatformRequest {
    private final Credential secrets;

    /**
     * Stored as the builder held it, with no unmodifiable wrapper. An empty Optional and a present
     * empty set are not equal, though both contribute 0 to the hash.
     */
    private final Optional<Set<AgentId>> updatedAgentIds;

    /**
     * Filled lazily by hashCode(). A value of 0 means not yet computed.
     */
    private int memoizedHashCode;

    private ChangeAgentToOnPremProxyRuntimePlatformRequest(Credential secrets, Optional<Set<AgentId>> updatedAgentIds) {
        validateFields(secrets, updatedAgentIds);
        this.secrets = secrets;
        this.updatedAgentIds = updatedAgentIds;
    }

    @JsonProperty(value = "secrets")
    public Credential getSecrets() {
        return secrets;
    }

    @JsonProperty(value = "updatedAgentIds")
    public Optional<Set<AgentId>> getUpdatedAgentIds() {
        return updatedAgentIds;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ChangeAgentToOnPremProxyRuntimePlatformRequest
                        && equalTo((ChangeAgentToOnPremProxyRuntimePlatformRequest) other));
    }

    private boolean equalTo(ChangeAgentToOnPremProxyRuntimePlatformRequest other) {
        // Two cached hashes that differ prove inequality, so the field comparison is skipped. A
        // zero on either side forces the full check.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return secrets.equals(other.secrets) && updatedAgentIds.equals(other.updatedAgentIds);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Example: with secrets hashing to s and no agent ids, the result is 31 * (31 + s) +
            // 0.
            hash = 31 * hash + secrets.hashCode();
            hash = 31 * hash + updatedAgentIds.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        return "ChangeAgentToOnPremProxyRuntimePlatformRequest{"
                + "secrets: "
                + secrets
                + ", updatedAgentIds: "
                + updatedAgentIds
                + "}";
    }

    /**
     * Optional.of throws NullPointerException on a null set before the builder's own check runs. A
     * null secrets fails in the secrets setter.
     */
    public static ChangeAgentToOnPremProxyRuntimePlatformRequest of(Credential secrets, Set<AgentId> updatedAgentIds) {
        return builder().secrets(secrets).updatedAgentIds(Optional.of(updatedAgentIds))
                .build();
    }

    /**
     * Gathers every null field name first, so the thrown error reports all of them together.
     */
    private static void validateFields(Credential secrets, Optional<Set<AgentId>> updatedAgentIds) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, secrets, "secrets");
        missingFields = addFieldIfMissing(missingFields, updatedAgentIds, "updatedAgentIds");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of 2 matches the number of fields that can be reported.
                missingFields = new ArrayList<>(2);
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
        private Credential secrets;

        /**
         * Defaults to empty. Leaving the ids out, or sending a JSON null that Nulls.SKIP skips,
         * builds a request with no id set instead of failing validation.
         */
        private Optional<Set<AgentId>> updatedAgentIds = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ChangeAgentToOnPremProxyRuntimePlatformRequest other) {
            checkNotBuilt();
            secrets(other.getSecrets());
            updatedAgentIds(other.getUpdatedAgentIds());
            return this;
        }

        @JsonSetter(value = "secrets")
        public Builder secrets(@Nonnull Credential secrets) {
            checkNotBuilt();
            this.secrets = Preconditions.checkNotNull(secrets, "secrets cannot be null");
            return this;
        }

        @JsonSetter(value = "updatedAgentIds", nulls = Nulls.SKIP)
        public Builder updatedAgentIds(@Nonnull Optional<? extends Set<AgentId>> updatedAgentIds) {
            checkNotBuilt();
            // map(Function.identity()) retypes the Optional<? extends Set<AgentId>> as
            // Optional<Set<AgentId>>. The set object inside is kept as it is.
            this.updatedAgentIds =
                    Preconditions.checkNotNull(updatedAgentIds, "updatedAgentIds cannot be null")
                            .map(Function.identity());
            return this;
        }

        public Builder updatedAgentIds(@Nonnull Set<AgentId> updatedAgentIds) {
            checkNotBuilt();
            // Wraps a non-null set as present. Passing an empty set still counts as present.
            this.updatedAgentIds = Optional.of(
                    Preconditions.checkNotNull(updatedAgentIds, "updatedAgentIds cannot be null"));
            return this;
        }

        @CheckReturnValue
        public ChangeAgentToOnPremProxyRuntimePlatformRequest build() {
            checkNotBuilt();
            // The flag is set first, so a build that fails validation still leaves this builder
            // unusable.
            _buildInvoked = true;
            return new ChangeAgentToOnPremProxyRuntimePlatformRequest(secrets, updatedAgentIds);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
