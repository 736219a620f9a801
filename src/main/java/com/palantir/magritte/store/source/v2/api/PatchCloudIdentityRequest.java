/*
 * Holds an immutable request with a single optional CloudIdentityRid, serialized under the key
 * cloudIdentity. Instances come from the nested single-use Builder, either directly, through of,
 * or by Jackson deserialization. Equality and hashing delegate to the Optional.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.cloudidentities.api.CloudIdentityRid;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = PatchCloudIdentityRequest.Builder.class)
public final class PatchCloudIdentityRequest {
    /**
     * Empty means no identity was given. The field is never null after construction, because the
     * builder default is Optional.empty and both setters reject null.
     */
    private final Optional<CloudIdentityRid> cloudIdentity;

    private PatchCloudIdentityRequest(Optional<CloudIdentityRid> cloudIdentity) {
        // Checks only for a null Optional, not for emptiness, so an empty Optional passes.
        validateFields(cloudIdentity);
        this.cloudIdentity = cloudIdentity;
    }

    @JsonProperty("cloudIdentity")
    public Optional<CloudIdentityRid> getCloudIdentity() {
        return cloudIdentity;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PatchCloudIdentityRequest && equalTo((PatchCloudIdentityRequest) other));
    }

    private boolean equalTo(PatchCloudIdentityRequest other) {
        return cloudIdentity.equals(other.cloudIdentity);
    }

    @Override
    public int hashCode() {
        // Uses Optional's hash directly, so an empty value hashes to 0 and a present one to the
        // hash of the rid it holds. Nothing is cached, since there is only one field.
        return cloudIdentity.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "PatchCloudIdentityRequest{" + "cloudIdentity: " + cloudIdentity + "}";
    }

    /**
     * Optional.of throws on a null argument, so of always builds a request with a present
     * identity. An empty one needs the builder.
     */
    public static PatchCloudIdentityRequest of(CloudIdentityRid cloudIdentity) {
        return builder().cloudIdentity(Optional.of(cloudIdentity)).build();
    }

    private static void validateFields(Optional<CloudIdentityRid> cloudIdentity) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, cloudIdentity, "cloudIdentity");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the single field this type has.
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
         * An untouched builder, or JSON without the key, builds a request with an empty identity.
         */
        private Optional<CloudIdentityRid> cloudIdentity = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PatchCloudIdentityRequest other) {
            checkNotBuilt();
            cloudIdentity(other.getCloudIdentity());
            return this;
        }

        /**
         * Nulls.SKIP keeps the current value when the JSON holds null, so the empty default
         * survives.
         */
        @JsonSetter(
                value = "cloudIdentity",
                nulls = Nulls.SKIP)
        public Builder cloudIdentity(@Nonnull Optional<CloudIdentityRid> cloudIdentity) {
            checkNotBuilt();
            this.cloudIdentity = Preconditions.checkNotNull(cloudIdentity, "cloudIdentity cannot be null");
            return this;
        }

        /**
         * Wraps a present rid. A null rid fails the null check instead of producing an empty
         * Optional.
         */
        public Builder cloudIdentity(@Nonnull CloudIdentityRid cloudIdentity) {
            checkNotBuilt();
            this.cloudIdentity = Optional.of(Preconditions.checkNotNull(cloudIdentity, "cloudIdentity cannot be null"));
            return this;
        }

        @CheckReturnValue
        public PatchCloudIdentityRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new PatchCloudIdentityRequest(cloudIdentity);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
