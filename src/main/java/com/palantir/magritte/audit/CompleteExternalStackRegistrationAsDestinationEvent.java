/*
 * Immutable audit record naming the stack identifier whose external registration as a destination
 * completed. Jackson serializes it through the getter and deserializes it through the nested
 * Builder. The identifier is required twice over: the setter rejects null, and the constructor
 * reports it if it was never set. Equality and hashing use only that identifier.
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

/**
 * Marked Safe as a whole; its single field is marked Safe too, so toString can carry the same
 * marker.
 */
@Safe
@JsonDeserialize(builder = CompleteExternalStackRegistrationAsDestinationEvent.Builder.class)
public final class CompleteExternalStackRegistrationAsDestinationEvent {
    private final ResourceIdentifier stackRid;

    /**
     * Only Builder.build calls this, so the check fires only when stackRid was never supplied.
     */
    private CompleteExternalStackRegistrationAsDestinationEvent(ResourceIdentifier stackRid) {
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
        // Identity short-circuits first; otherwise the instanceof test also rules out null before
        // the identifiers are compared.
        return this == other || (other instanceof CompleteExternalStackRegistrationAsDestinationEvent && equalTo((CompleteExternalStackRegistrationAsDestinationEvent) other));
    }

    private boolean equalTo(CompleteExternalStackRegistrationAsDestinationEvent other) {
        return this.stackRid.equals(other.stackRid);
    }

    @Override
    public int hashCode() {
        // Uncached delegation to the identifier's hash, consistent with equalTo.
        return stackRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "CompleteExternalStackRegistrationAsDestinationEvent{"
                + "stackRid: " + stackRid + "}";
    }

    /**
     * The builder's setter rejects a null identifier before build is reached.
     */
    public static CompleteExternalStackRegistrationAsDestinationEvent of(@Safe ResourceIdentifier stackRid) {
        return builder().stackRid(stackRid).build();
    }

    private static void validateFields(ResourceIdentifier stackRid) {
        List<String> missingFields = null;
        // After this call the list is null when stackRid is set, or [stackRid] when it is missing.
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
                // Created lazily, with capacity 1 for the single field that can be reported.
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
        @Safe
        private ResourceIdentifier stackRid;

        /**
         * Flipped by build and never cleared, so the builder is single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the setter, so the value gets the same null and state checks.
         */
        public Builder from(CompleteExternalStackRegistrationAsDestinationEvent other) {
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
        public CompleteExternalStackRegistrationAsDestinationEvent build() {
            checkNotBuilt();
            // Flagged ahead of construction, so a build that throws still uses up this builder.
            _buildInvoked = true;
            return new CompleteExternalStackRegistrationAsDestinationEvent(stackRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
