/*
 * Holds an immutable request with a parent resource identifier and a stack name. It is created
 * through of or the nested Builder, which Jackson also uses when reading JSON. Setters reject
 * null, and the constructor checks both fields together and lists every missing name in one
 * exception. A Builder can build once; any later call on it fails. equals and hashCode share a
 * lazily cached hash computed from both fields.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = CreateExternalStackRequest.Builder.class)
public final class CreateExternalStackRequest {
    private final com.palantir.ri.ResourceIdentifier parentRid;

    private final String stackName;

    /**
     * Zero means not yet computed; the first hashCode call fills it.
     */
    private int memoizedHashCode;

    private CreateExternalStackRequest(com.palantir.ri.ResourceIdentifier parentRid, String stackName) {
        // Validation comes before assignment, so construction throws before a null field can be
        // stored.
        validateFields(parentRid, stackName);
        this.parentRid = parentRid;
        this.stackName = stackName;
    }

    @JsonProperty("parentRid")
    @Unsafe
    public com.palantir.ri.ResourceIdentifier getParentRid() {
        return parentRid;
    }

    @JsonProperty("stackName")
    @Safe
    public String getStackName() {
        return stackName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CreateExternalStackRequest
                        && equalTo((CreateExternalStackRequest) other));
    }

    private boolean equalTo(CreateExternalStackRequest other) {
        // Skips the field comparison when both cached hashes are known and differ; equal objects
        // share a hash, so this cannot wrongly return false.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return parentRid.equals(other.parentRid)
                && stackName.equals(other.stackName);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            // Starting from 1, the hash works out to 961 + 31 × parentRid hash + stackName hash,
            // wrapping on int overflow. For stackName "a" (String hash 97) and a parentRid hash of
            // 0, that gives 961 + 0 + 97 = 1058.
            result = 31 * result + parentRid.hashCode();
            result = 31 * result + stackName.hashCode();
            memoizedHashCode = result;
        }

        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "CreateExternalStackRequest{"
                + "parentRid: " + parentRid
                + ", stackName: " + stackName
                + "}";
    }

    public static CreateExternalStackRequest of(@Unsafe com.palantir.ri.ResourceIdentifier parentRid, @Safe String stackName) {
        // Routes through the builder, so a null argument fails at its setter with a per-field
        // message, not in the constructor's grouped check.
        return CreateExternalStackRequest.builder()
                .parentRid(parentRid)
                .stackName(stackName)
                .build();
    }

    private static void validateFields(
            com.palantir.ri.ResourceIdentifier parentRid, String stackName) {
        // Null until the first missing field is found; with neither field set, the exception lists
        // [parentRid, stackName] in that order.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, parentRid, "parentRid");
        missingFields = addFieldIfMissing(missingFields, stackName, "stackName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the number of required fields, so the list does not need to
                // grow.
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
        @Unsafe
        private com.palantir.ri.ResourceIdentifier parentRid;

        @Safe
        private String stackName;

        /**
         * Set once by build and checked by every other builder method.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(CreateExternalStackRequest other) {
            checkNotBuilt();
            parentRid(other.getParentRid());
            stackName(other.getStackName());
            return this;
        }

        @JsonSetter("parentRid")
        public Builder parentRid(@Nonnull @Unsafe com.palantir.ri.ResourceIdentifier parentRid) {
            checkNotBuilt();
            this.parentRid = Preconditions.checkNotNull(parentRid, "parentRid cannot be null");
            return this;
        }

        @JsonSetter("stackName")
        public Builder stackName(@Nonnull @Safe String stackName) {
            checkNotBuilt();
            this.stackName = Preconditions.checkNotNull(stackName, "stackName cannot be null");
            return this;
        }

        @CheckReturnValue
        public CreateExternalStackRequest build() {
            checkNotBuilt();
            // Marked built before construction, so a failed build still uses up the builder.
            this._buildInvoked = true;
            return new CreateExternalStackRequest(this.parentRid, this.stackName);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
