/*
 * Carries an agent username and a parent resource identifier, both required, for an agent-creation
 * request. Values reach a single-use Builder directly or through Jackson. build() passes them to a
 * private constructor that throws if either is still null. Equality and a lazily cached hash code
 * combine both fields.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The whole request, toString output included, is flagged as unsafe to log.
 */
@Unsafe
@JsonDeserialize(builder = CreateAgentRequestV2.Builder.class)
public final class CreateAgentRequestV2 {
    private final AgentUsername agentUsername;
    private final ResourceIdentifier parentRid;

    private CreateAgentRequestV2(AgentUsername agentUsername, ResourceIdentifier parentRid) {
        // Both missing names are reported together and in field order. For example, a builder that
        // received neither value reports [agentUsername, parentRid].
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
    public ResourceIdentifier getParentRid() {
        return this.parentRid;
    }

    public boolean equals(@Nullable Object other) {
        return this == other
                ? true
                : other instanceof CreateAgentRequestV2 && this.equalTo((CreateAgentRequestV2) other);
    }

    private boolean equalTo(CreateAgentRequestV2 other) {
        // If both cached hashes are present and differ, the objects are unequal without comparing
        // the fields; otherwise both fields must match.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        } else {
            return this.agentUsername.equals(other.agentUsername) && this.parentRid.equals(other.parentRid);
        }
    }

    /**
     * Zero marks an uncomputed hash; a genuine hash of 0 is simply recomputed on each call.
     */
    private int memoizedHashCode;

    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            // With a username hash of 5 and a parentRid hash of 0, this yields 31*(31*1+5)+0 =
            // 1116.
            result = 1;
            result = 31 * result + this.agentUsername.hashCode();
            result = 31 * result + this.parentRid.hashCode();
            this.memoizedHashCode = result;
        }

        return result;
    }

    @Unsafe
    public String toString() {
        return "CreateAgentRequestV2{agentUsername: " + this.agentUsername + ", parentRid: " + this.parentRid + "}";
    }

    /**
     * Both arguments go through the null-checking setters, so a null argument fails there with a
     * precondition error, not with the missing-field exception.
     */
    public static CreateAgentRequestV2 of(AgentUsername agentUsername, @Unsafe ResourceIdentifier parentRid) {
        return builder().agentUsername(agentUsername).parentRid(parentRid).build();
    }

    private static void validateFields(AgentUsername agentUsername, ResourceIdentifier parentRid) {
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
                // Sized for the two fields this class can report missing.
                missingFields = new ArrayList(2);
            }

            missingFields.add(fieldName);
        }

        return missingFields;
    }

    public static CreateAgentRequestV2.Builder builder() {
        return new CreateAgentRequestV2.Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Both builder fields start null, so unlike CreateAgentRequest, parentRid must be set
         * before build() succeeds.
         */
        private AgentUsername agentUsername;
        @Unsafe
        private ResourceIdentifier parentRid;
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both fields through the setters, re-checking them for null and overwriting any
         * earlier values.
         */
        public CreateAgentRequestV2.Builder from(CreateAgentRequestV2 other) {
            this.checkNotBuilt();
            this.agentUsername(other.getAgentUsername());
            this.parentRid(other.getParentRid());
            return this;
        }

        @JsonSetter("agentUsername")
        public CreateAgentRequestV2.Builder agentUsername(@Nonnull AgentUsername agentUsername) {
            this.checkNotBuilt();
            this.agentUsername = Preconditions.checkNotNull(agentUsername, "agentUsername cannot be null");
            return this;
        }

        /**
         * With no Nulls.SKIP here, a JSON null for parentRid reaches this setter and fails its
         * null check.
         */
        @JsonSetter("parentRid")
        public CreateAgentRequestV2.Builder parentRid(@Nonnull @Unsafe ResourceIdentifier parentRid) {
            this.checkNotBuilt();
            this.parentRid = Preconditions.checkNotNull(parentRid, "parentRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public CreateAgentRequestV2 build() {
            this.checkNotBuilt();
            // The flag is set first, so a failed construction still leaves the builder unusable.
            this._buildInvoked = true;
            return new CreateAgentRequestV2(this.agentUsername, this.parentRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
