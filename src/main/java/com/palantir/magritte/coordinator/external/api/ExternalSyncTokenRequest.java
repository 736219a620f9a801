/*
 * Holds one required branch string as an immutable request, marked @Unsafe for logging. It is
 * built through of(branch) or the Builder. Jackson also deserializes through the Builder and
 * ignores unknown JSON properties. The private constructor's validateFields rejects a null branch.
 * Equality and hashCode delegate straight to the String, so this class keeps no memoized hash of
 * its own.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = ExternalSyncTokenRequest.Builder.class)
@Unsafe
public final class ExternalSyncTokenRequest {
    private final String branch;

    private ExternalSyncTokenRequest(String branch) {
        validateFields(branch);
        this.branch = branch;
    }

    @JsonProperty("branch")
    @Unsafe
    public String getBranch() {
        return branch;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ExternalSyncTokenRequest && equalTo((ExternalSyncTokenRequest) other));
    }

    private boolean equalTo(ExternalSyncTokenRequest other) {
        return branch.equals(other.branch);
    }

    @Override
    public int hashCode() {
        // Two requests with the same branch text are equal and hash alike, because both methods
        // use only branch.
        return branch.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "ExternalSyncTokenRequest{" + "branch: " + branch + "}";
    }

    /**
     * Goes through the Builder, so a null branch throws in the setter before build().
     */
    public static ExternalSyncTokenRequest of(@Unsafe String branch) {
        return builder()
                .branch(branch)
                .build();
    }

    private static void validateFields(String branch) {
        List<String> missingFields = null;
        // With a single field the list ends up either null or [branch].
        missingFields = addFieldIfMissing(missingFields, branch, "branch");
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Unsafe
        private String branch;

        /**
         * Set by build(). Any later setter, from or build call then fails in checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ExternalSyncTokenRequest other) {
            checkNotBuilt();
            branch(other.getBranch());
            return this;
        }

        @JsonSetter("branch")
        public Builder branch(@Nonnull @Unsafe String branch) {
            checkNotBuilt();
            // A JSON null for branch reaches this setter and throws, so deserialization fails
            // before build().
            this.branch = Preconditions.checkNotNull(branch, "branch cannot be null");
            return this;
        }

        @CheckReturnValue
        public ExternalSyncTokenRequest build() {
            checkNotBuilt();
            // Set before construction, so the Builder is spent even if validation throws.
            _buildInvoked = true;
            return new ExternalSyncTokenRequest(branch);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
