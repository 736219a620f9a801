/*
 * Carries one required ResourceIdentifier, parentRid, as an immutable request value created
 * through a single-use nested Builder, which Jackson also uses for deserialization. The
 * constructor rejects a missing parentRid with an exception listing the field. Equality, hashing
 * and toString delegate to parentRid, which is marked unsafe for logging throughout. After build,
 * the builder's flag makes every further call on it fail.
 */
package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = MakeTemporaryCredentialPermanentRequest.Builder.class)
public final class MakeTemporaryCredentialPermanentRequest {
    private final ResourceIdentifier parentRid;

    private MakeTemporaryCredentialPermanentRequest(ResourceIdentifier parentRid) {
        // Because the setter rejects null, this check only fires when build runs without parentRid
        // ever being set.
        validateFields(parentRid);
        this.parentRid = parentRid;
    }

    @JsonProperty("parentRid")
    @Unsafe
    public ResourceIdentifier getParentRid() {
        return parentRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof MakeTemporaryCredentialPermanentRequest
                        && equalTo((MakeTemporaryCredentialPermanentRequest) other));
    }

    private boolean equalTo(MakeTemporaryCredentialPermanentRequest other) {
        // parentRid is non-null after construction, so this call cannot hit a null receiver.
        return parentRid.equals(other.parentRid);
    }

    @Override
    public int hashCode() {
        return parentRid.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // The text embeds parentRid, so the method is marked unsafe like the field.
        return "MakeTemporaryCredentialPermanentRequest{"
                + "parentRid: " + parentRid
                + "}";
    }

    /**
     * Same as builder().parentRid(x).build(); a null argument fails in the setter.
     */
    public static MakeTemporaryCredentialPermanentRequest of(@Unsafe ResourceIdentifier parentRid) {
        return builder()
                .parentRid(parentRid)
                .build();
    }

    /**
     * Gathers the names of null fields, creating the list only on a miss, and throws a single
     * SafeIllegalArgumentException if any are found.
     */
    private static void validateFields(ResourceIdentifier parentRid) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, parentRid, "parentRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged for a present value, otherwise appends fieldName, creating the list
     * when prev is null.
     */
    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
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

    /**
     * Unknown JSON properties are ignored rather than rejected.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Unsafe
        private ResourceIdentifier parentRid;

        private Builder() {}

        /**
         * Goes through the checked setter, so the not-built check runs for both from and the
         * setter.
         */
        public Builder from(MakeTemporaryCredentialPermanentRequest other) {
            checkNotBuilt();
            parentRid(other.getParentRid());
            return this;
        }

        @JsonSetter("parentRid")
        public Builder parentRid(@Nonnull @Unsafe ResourceIdentifier parentRid) {
            checkNotBuilt();
            this.parentRid = Preconditions.checkNotNull(parentRid, "parentRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public MakeTemporaryCredentialPermanentRequest build() {
            checkNotBuilt();
            // The flag is set before validation, so a build that throws still cannot be retried on
            // this builder.
            _buildInvoked = true;
            return new MakeTemporaryCredentialPermanentRequest(parentRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Starts false and is set only by build; checkNotBuilt reads it.
         */
        boolean _buildInvoked;
    }
}
