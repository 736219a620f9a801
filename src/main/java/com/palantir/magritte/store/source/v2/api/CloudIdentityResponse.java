/*
 * Wraps the single, required cloud identity RID of a source. It is built through Builder, either
 * with of() or by Jackson through the JSON setter; build() locks the builder and the private
 * constructor rejects a missing RID. Equality, hash and string form all delegate to that one RID.
 */
package com.palantir.magritte.store.source.v2.api;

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
        // Fails with a SafeIllegalArgumentException naming "cloudIdentityRid" when build() ran
        // without the setter being called, since the builder starts with the field null.
        validateFields(cloudIdentityRid);
        this.cloudIdentityRid = cloudIdentityRid;
    }

    /**
     * Source Cloud Identity RID
     */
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
        return cloudIdentityRid.equals(other.cloudIdentityRid);
    }

    @Override
    public int hashCode() {
        return cloudIdentityRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "CloudIdentityResponse{"
                + "cloudIdentityRid: "
                + cloudIdentityRid + "}";
    }

    /**
     * Shorthand for builder().cloudIdentityRid(...).build(); a null argument fails in the setter's
     * null check before build() is reached.
     */
    public static CloudIdentityResponse of(CloudIdentityRid cloudIdentityRid) {
        return builder().cloudIdentityRid(cloudIdentityRid).build();
    }

    private static void validateFields(CloudIdentityRid cloudIdentityRid) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, cloudIdentityRid, "cloudIdentityRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Has no default, unlike the collection fields of other builders: it stays null until the
         * setter runs, which is the case validateFields reports.
         */
        private CloudIdentityRid cloudIdentityRid;
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(CloudIdentityResponse other) {
            checkNotBuilt();
            cloudIdentityRid(other.getCloudIdentityRid());
            return this;
        }

        /**
         * Without Nulls.SKIP, a JSON null reaches this setter and fails its null check, while a
         * missing key leaves the field null for build() to reject.
         */
        @JsonSetter("cloudIdentityRid")
        public Builder cloudIdentityRid(@Nonnull CloudIdentityRid cloudIdentityRid) {
            checkNotBuilt();
            this.cloudIdentityRid =
                    Preconditions.checkNotNull(cloudIdentityRid, "cloudIdentityRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public CloudIdentityResponse build() {
            checkNotBuilt();
            // Locks the builder before constructing, so a build that fails validation cannot be
            // retried on the same builder.
            _buildInvoked = true;
            return new CloudIdentityResponse(cloudIdentityRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }

}
