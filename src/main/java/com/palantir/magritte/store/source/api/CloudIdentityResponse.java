/*
 * Wraps a single required CloudIdentityRid as an immutable value that Jackson serializes as an
 * object with one "cloudIdentityRid" property. Instances come from of, from the Builder, or from
 * Jackson deserializing through the Builder. build passes the field to the private constructor,
 * which fails if the field was never set. Equality and hashing delegate to the wrapped identifier,
 * without caching.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.cloudidentities.api.CloudIdentityRid;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = CloudIdentityResponse.Builder.class)
public final class CloudIdentityResponse {
    private final CloudIdentityRid cloudIdentityRid;

    private CloudIdentityResponse(CloudIdentityRid cloudIdentityRid) {
        // The setter rejects null, so this only trips when no identifier was set:
        // builder().build() fails with missingFields ["cloudIdentityRid"].
        validateFields(cloudIdentityRid);
        this.cloudIdentityRid = cloudIdentityRid;
    }

    @JsonProperty("cloudIdentityRid")
    public CloudIdentityRid getCloudIdentityRid() {
        return cloudIdentityRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CloudIdentityResponse && equalTo((CloudIdentityResponse) other));
    }

    private boolean equalTo(CloudIdentityResponse other) {
        // The field is non-null after construction, so no null guard is needed here.
        return this.cloudIdentityRid.equals(other.cloudIdentityRid);
    }

    @Override
    public int hashCode() {
        // Delegates directly so that equal responses share the identifier's hash, which keeps
        // equals and hashCode consistent.
        return cloudIdentityRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "CloudIdentityResponse{"
                + "cloudIdentityRid: " + cloudIdentityRid + "}";
    }

    public static CloudIdentityResponse of(CloudIdentityRid cloudIdentityRid) {
        // Goes through the builder, so the same null check and validation apply as for any other
        // construction.
        return builder()
                .cloudIdentityRid(cloudIdentityRid)
                .build();
    }

    private static void validateFields(CloudIdentityRid cloudIdentityRid) {
        // Null until something is missing; a non-null list after the checks means failure.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, cloudIdentityRid, "cloudIdentityRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev,
            Object fieldValue,
            String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 1 matches the single checked field.
                missingFields = new ArrayList<>(1);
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
        private CloudIdentityRid cloudIdentityRid;
        /**
         * Flipped by build; later calls to any setter, to from or to build fail in checkNotBuilt,
         * so each builder is single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Reads the getter and re-applies the value through the setter, so copying also obeys the
         * single-use rule.
         */
        public Builder from(CloudIdentityResponse other) {
            checkNotBuilt();
            cloudIdentityRid(other.getCloudIdentityRid());
            return this;
        }

        @JsonSetter("cloudIdentityRid")
        public Builder cloudIdentityRid(@Nonnull CloudIdentityRid cloudIdentityRid) {
            checkNotBuilt();
            this.cloudIdentityRid = Preconditions.checkNotNull(cloudIdentityRid, "cloudIdentityRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public CloudIdentityResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new CloudIdentityResponse(cloudIdentityRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
