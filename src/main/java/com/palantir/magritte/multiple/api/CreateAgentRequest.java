/*
 * Carries an agent username and an optional parent resource identifier for an agent-creation
 * request, and both are marked @Unsafe for logging purposes. A single-use Builder, filled by
 * callers or by Jackson, passes both values to a private constructor that throws if either is
 * null. parentRid defaults to Optional.empty(), so only agentUsername has to be supplied. Equality
 * uses both fields together with a lazily cached hash code, and toString prints both fields.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = CreateAgentRequest.Builder.class)
public final class CreateAgentRequest {
    private final AgentUsername agentUsername;
    private final Optional<ResourceIdentifier> parentRid;

    private CreateAgentRequest(AgentUsername agentUsername, Optional<ResourceIdentifier> parentRid) {
        // Throws SafeIllegalArgumentException listing every null field at once. For example, a
        // builder that never received a username reports missingFields [agentUsername].
        this.validateFields(agentUsername, parentRid);
        this.agentUsername = agentUsername;
        this.parentRid = parentRid;
    }

    @JsonProperty("agentUsername")
    public AgentUsername getAgentUsername() {
        return this.agentUsername;
    }

    @Unsafe
    @JsonProperty("parentRid")
    public Optional<ResourceIdentifier> getParentRid() {
        return this.parentRid;
    }

    public boolean equals(@Nullable Object other) {
        return this == other
                ? true
                : other instanceof CreateAgentRequest && this.equalTo((CreateAgentRequest) other);
    }

    private boolean equalTo(CreateAgentRequest other) {
        // When both hash codes are cached and differ, the objects cannot be equal, so the field
        // comparisons are skipped.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        } else {
            // Relies on AgentUsername.equals and Optional.equals, so two requests with empty
            // parentRid compare equal when their usernames match.
            return this.agentUsername.equals(other.agentUsername) && this.parentRid.equals(other.parentRid);
        }
    }

    /**
     * Zero means "not yet computed", so a request whose combined hash happens to be 0 is
     * recomputed on every call.
     */
    private int memoizedHashCode;

    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            // Folds both fields with multiplier 31. For example, a username hash of 2 and a
            // parentRid hash of 3 give 31*(31*1+2)+3 = 1026.
            result = 1;
            result = 31 * result + this.agentUsername.hashCode();
            result = 31 * result + this.parentRid.hashCode();
            this.memoizedHashCode = result;
        }

        return result;
    }

    @Unsafe
    public String toString() {
        return "CreateAgentRequest{agentUsername: " + this.agentUsername + ", parentRid: " + this.parentRid + "}";
    }

    /**
     * Optional.of throws NullPointerException on a null parentRid, so this factory always yields a
     * present parent. Use the builder to leave it empty.
     */
    public static CreateAgentRequest of(AgentUsername agentUsername, @Unsafe ResourceIdentifier parentRid) {
        return builder().agentUsername(agentUsername).parentRid(Optional.of(parentRid)).build();
    }

    private static void validateFields(AgentUsername agentUsername, Optional<ResourceIdentifier> parentRid) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentUsername, "agentUsername");
        missingFields = addFieldIfMissing(missingFields, parentRid, "parentRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the number of fields that can be reported missing.
                missingFields = new ArrayList(2);
            }

            missingFields.add(fieldName);
        }

        return missingFields;
    }

    public static CreateAgentRequest.Builder builder() {
        return new CreateAgentRequest.Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Left null until set, so build() without a username fails validation with agentUsername
         * listed.
         */
        private AgentUsername agentUsername;
        /**
         * The empty default makes parentRid optional both in JSON and in builder use.
         */
        private Optional<@Unsafe ResourceIdentifier> parentRid = Optional.empty();
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both fields through the public setters, so each is null-checked again and
         * overwrites anything set earlier on this builder.
         */
        public CreateAgentRequest.Builder from(CreateAgentRequest other) {
            this.checkNotBuilt();
            this.agentUsername(other.getAgentUsername());
            this.parentRid(other.getParentRid());
            return this;
        }

        @JsonSetter("agentUsername")
        public CreateAgentRequest.Builder agentUsername(@Nonnull AgentUsername agentUsername) {
            this.checkNotBuilt();
            this.agentUsername = Preconditions.checkNotNull(agentUsername, "agentUsername cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP means a JSON null for parentRid is ignored, which keeps the empty default
         * instead of tripping the null check.
         */
        @JsonSetter(value = "parentRid",
                nulls = Nulls.SKIP)
        public CreateAgentRequest.Builder parentRid(@Nonnull Optional<@Unsafe ResourceIdentifier> parentRid) {
            this.checkNotBuilt();
            this.parentRid = Preconditions.checkNotNull(parentRid, "parentRid cannot be null");
            return this;
        }

        /**
         * Wraps a present identifier; a null argument is rejected here rather than being treated
         * as empty.
         */
        public CreateAgentRequest.Builder parentRid(@Nonnull @Unsafe ResourceIdentifier parentRid) {
            this.checkNotBuilt();
            this.parentRid = Optional.of(Preconditions.checkNotNull(parentRid, "parentRid cannot be null"));
            return this;
        }

        @CheckReturnValue
        public CreateAgentRequest build() {
            this.checkNotBuilt();
            // Marking the builder spent before construction means it cannot be reused, even if
            // validation throws.
            this._buildInvoked = true;
            return new CreateAgentRequest(this.agentUsername, this.parentRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
