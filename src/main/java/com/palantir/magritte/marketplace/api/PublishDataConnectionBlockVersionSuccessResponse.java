/*
 * Wraps one required block version id as an immutable response value, built through a nested
 * Builder that Jackson also uses or through the of() shortcut. The Builder rejects a null id when
 * it is set, and the private constructor rejects a builder whose id was never set, naming the
 * field in the exception. A builder produces at most one instance, and after build() every further
 * call on it fails. Equality, hashing and toString all defer to the single wrapped id.
 */
package com.palantir.magritte.marketplace.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = PublishDataConnectionBlockVersionSuccessResponse.Builder.class)
public final class PublishDataConnectionBlockVersionSuccessResponse {

    private final MarketplaceBlockVersionId blockVersionId;

    private PublishDataConnectionBlockVersionSuccessResponse(MarketplaceBlockVersionId blockVersionId) {
        // Runs before assignment, so building without ever calling blockVersionId() throws with
        // "blockVersionId" listed as missing.
        validateFields(blockVersionId);
        this.blockVersionId = blockVersionId;
    }

    @JsonProperty("blockVersionId")
    public MarketplaceBlockVersionId getBlockVersionId() {
        return blockVersionId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PublishDataConnectionBlockVersionSuccessResponse
                        && equalTo((PublishDataConnectionBlockVersionSuccessResponse) other));
    }

    private boolean equalTo(PublishDataConnectionBlockVersionSuccessResponse other) {
        // Compares only the wrapped id; no hash is cached here, so no shortcut applies.
        return blockVersionId.equals(other.blockVersionId);
    }

    @Override
    public int hashCode() {
        // Two responses with equal ids therefore hash alike, matching equalTo().
        return blockVersionId.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "PublishDataConnectionBlockVersionSuccessResponse{" + "blockVersionId: " + blockVersionId + "}";
    }

    public static PublishDataConnectionBlockVersionSuccessResponse of(MarketplaceBlockVersionId blockVersionId) {
        // A null argument fails in the setter with "blockVersionId cannot be null" before build()
        // is reached.
        return builder().blockVersionId(blockVersionId).build();
    }

    private static void validateFields(MarketplaceBlockVersionId blockVersionId) {
        // Stays null unless the id is missing, so the valid path allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, blockVersionId, "blockVersionId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity one, as there is only one field that can be missing.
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
     * Unknown JSON properties are ignored rather than causing deserialization to fail.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private MarketplaceBlockVersionId blockVersionId;

        private Builder() {}

        public Builder from(PublishDataConnectionBlockVersionSuccessResponse other) {
            checkNotBuilt();
            // Goes through the setter, so copying repeats the null check and fails if this builder
            // was already built.
            blockVersionId(other.getBlockVersionId());
            return this;
        }

        @JsonSetter("blockVersionId")
        public Builder blockVersionId(@Nonnull MarketplaceBlockVersionId blockVersionId) {
            checkNotBuilt();
            this.blockVersionId = Preconditions.checkNotNull(blockVersionId, "blockVersionId cannot be null");
            return this;
        }

        @CheckReturnValue
        public PublishDataConnectionBlockVersionSuccessResponse build() {
            checkNotBuilt();
            // Set before construction, so even a build that fails validation cannot be retried on
            // the same builder.
            _buildInvoked = true;
            return new PublishDataConnectionBlockVersionSuccessResponse(blockVersionId);
        }

        private void checkNotBuilt() {
            // Every setter, from() and build() begin with this check.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
