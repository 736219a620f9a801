/*
 * Wraps one required stack resource identifier as an immutable value mapped to the JSON key
 * stackRid. Values come from of, or from Jackson through the single-use Builder, and reach the
 * private constructor, where validateFields rejects a missing stackRid. Because the field is
 * guaranteed non-null after that check, equals, hashCode and toString can dereference it directly.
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
@JsonDeserialize(builder = GenerateSecretForRegistrationAsDestinationEvent.Builder.class)
public final class GenerateSecretForRegistrationAsDestinationEvent {
    private final ResourceIdentifier stackRid;

    private GenerateSecretForRegistrationAsDestinationEvent(ResourceIdentifier stackRid) {
        // Example: if the JSON omitted stackRid, the builder field stays null and this throws
        // SafeIllegalArgumentException with missingFields = [stackRid].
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
        return this == other
                || (other instanceof GenerateSecretForRegistrationAsDestinationEvent
                        && equalTo((GenerateSecretForRegistrationAsDestinationEvent) other));
    }

    /**
     * Only reached for the same class, and stackRid is non-null, so no null guard is needed.
     */
    private boolean equalTo(GenerateSecretForRegistrationAsDestinationEvent other) {
        return stackRid.equals(other.stackRid);
    }

    @Override
    public int hashCode() {
        return stackRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "GenerateSecretForRegistrationAsDestinationEvent{stackRid: " + stackRid + "}";
    }

    public static GenerateSecretForRegistrationAsDestinationEvent of(@Safe ResourceIdentifier stackRid) {
        return builder().stackRid(stackRid).build();
    }

    private static void validateFields(ResourceIdentifier stackRid) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, stackRid, "stackRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list lazily, so the all-present case creates no list and validateFields can
     * test for null instead of emptiness.
     */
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
        /**
         * Flips to true in build; after that, checkNotBuilt makes every further call throw.
         */
        boolean _buildInvoked;

        @Safe
        private ResourceIdentifier stackRid;

        private Builder() {}

        /**
         * Copies through the public setter, so the usual null and already-built checks apply to
         * the copied value too.
         */
        public Builder from(GenerateSecretForRegistrationAsDestinationEvent other) {
            checkNotBuilt();
            stackRid(other.getStackRid());
            return this;
        }

        @JsonSetter("stackRid")
        public Builder stackRid(@Nonnull @Safe ResourceIdentifier stackRid) {
            checkNotBuilt();
            // Rejects null at the call, so a null supplied here fails immediately rather than at
            // build.
            this.stackRid = Preconditions.checkNotNull(stackRid, "stackRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public GenerateSecretForRegistrationAsDestinationEvent build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new GenerateSecretForRegistrationAsDestinationEvent(this.stackRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
