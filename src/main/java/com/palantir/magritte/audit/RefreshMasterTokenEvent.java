/*
 * Wraps one required stack resource identifier as an immutable value mapped to the JSON key
 * stackRid. Instances come from of, or from Jackson through the single-use Builder, and both paths
 * end in the private constructor. There, validateFields throws if stackRid was never set. Equality
 * and hashing depend on the identifier alone, so two events with equal identifiers are
 * interchangeable as map keys.
 */
package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = RefreshMasterTokenEvent.Builder.class)
public final class RefreshMasterTokenEvent {
    private final ResourceIdentifier stackRid;

    private RefreshMasterTokenEvent(ResourceIdentifier stackRid) {
        validateFields(stackRid);
        this.stackRid = stackRid;
    }

    @JsonProperty("stackRid")
    @Safe
    public ResourceIdentifier getStackRid() {
        return stackRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // instanceof is false for null, so equals(null) returns false without reaching equalTo.
        return this == other
                || (other instanceof RefreshMasterTokenEvent && equalTo((RefreshMasterTokenEvent) other));
    }

    private boolean equalTo(RefreshMasterTokenEvent other) {
        return stackRid.equals(other.stackRid);
    }

    @Override
    public int hashCode() {
        // Returns the identifier's hash without caching it, matching equalTo, which compares only
        // that field.
        return stackRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "RefreshMasterTokenEvent{stackRid: " + stackRid + "}";
    }

    /**
     * A null argument fails in the stackRid setter with its null-check message, before build is
     * reached.
     */
    public static RefreshMasterTokenEvent of(@Safe ResourceIdentifier stackRid) {
        return builder().stackRid(stackRid).build();
    }

    private static void validateFields(ResourceIdentifier stackRid) {
        List<String> missingFields = null;
        // Example: build() with no earlier stackRid call throws SafeIllegalArgumentException
        // carrying missingFields = [stackRid].
        missingFields = addFieldIfMissing(missingFields, stackRid, "stackRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 1 matches the single field that can be missing; the list exists only
                // when something is missing.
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
        /**
         * Package-private flag set by build. checkNotBuilt reads it, so the builder cannot produce
         * a second instance or change after building.
         */
        boolean _buildInvoked;

        @Safe
        private ResourceIdentifier stackRid;

        private Builder() {}

        /**
         * Overwrites any stackRid already set on this builder with the one from other.
         */
        public Builder from(RefreshMasterTokenEvent other) {
            checkNotBuilt();
            stackRid(other.getStackRid());
            return this;
        }

        @JsonSetter("stackRid")
        public Builder stackRid(@Nonnull @Safe ResourceIdentifier stackRid) {
            checkNotBuilt();
            this.stackRid = Preconditions.checkNotNull(stackRid, "stackRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public RefreshMasterTokenEvent build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new RefreshMasterTokenEvent(this.stackRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
