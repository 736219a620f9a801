/*
 * An immutable record of one required stack identifier, built through a single-use Builder that
 * also serves as the Jackson deserialization target. Values from the static factory or from JSON
 * pass the null-rejecting setter, then build, then the private constructor, which checks again
 * that the field was set. Equality, hashing and toString derive only from stackRid. After build,
 * the builder rejects every further call.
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
 * This event is sent when a user revokes for all master export tokens on the stack.
 */
@Safe
@JsonDeserialize(builder = RevokeAllMasterTokensEvent.Builder.class)
public final class RevokeAllMasterTokensEvent {
    private final com.palantir.ri.ResourceIdentifier stackRid;

    private RevokeAllMasterTokensEvent(com.palantir.ri.ResourceIdentifier stackRid) {
        // A builder on which stackRid was never called reaches here with null. This check turns
        // that into an argument exception naming the field.
        validateFields(stackRid);
        this.stackRid = stackRid;
    }

    /**
     * The RID of the stack.
     */
    @JsonProperty("stackRid")
    @Safe
    public com.palantir.ri.ResourceIdentifier getStackRid() {
        return stackRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof RevokeAllMasterTokensEvent
                        && equalTo((RevokeAllMasterTokensEvent) other));
    }

    private boolean equalTo(RevokeAllMasterTokensEvent other) {
        // A direct dereference is fine because construction guarantees stackRid is non-null.
        return stackRid.equals(other.stackRid);
    }

    @Override
    public int hashCode() {
        return stackRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "RevokeAllMasterTokensEvent{stackRid: " + stackRid + "}";
    }

    public static RevokeAllMasterTokensEvent of(
            @Safe com.palantir.ri.ResourceIdentifier stackRid) {
        return builder().stackRid(stackRid).build();
    }

    private static void validateFields(com.palantir.ri.ResourceIdentifier stackRid) {
        List<String> missingFields = null;
        // addFieldIfMissing returns null while nothing is missing, so the null test below means
        // validation passed.
        missingFields = addFieldIfMissing(missingFields, stackRid, "stackRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    @SuppressWarnings("lgtm[java/dereferenced-value-may-be-null]")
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

    /**
     * Extra JSON properties are skipped instead of causing a deserialization error.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private com.palantir.ri.ResourceIdentifier stackRid;

        /**
         * Guard flag read by checkNotBuilt, so one builder can produce only one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Goes through the setter so the copied value gets the same checks as a direct call.
         */
        public Builder from(RevokeAllMasterTokensEvent other) {
            checkNotBuilt();
            stackRid(other.getStackRid());
            return this;
        }

        /**
         * The RID of the stack.
         */
        @JsonSetter("stackRid")
        public Builder stackRid(@Nonnull @Safe com.palantir.ri.ResourceIdentifier stackRid) {
            checkNotBuilt();
            this.stackRid = Preconditions.checkNotNull(stackRid, "stackRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public RevokeAllMasterTokensEvent build() {
            checkNotBuilt();
            // Set before the constructor validates, so a failed build still makes the builder
            // spent.
            _buildInvoked = true;
            return new RevokeAllMasterTokensEvent(stackRid);
        }

        @SuppressWarnings("lgtm[java/controlling-recursion]")
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
