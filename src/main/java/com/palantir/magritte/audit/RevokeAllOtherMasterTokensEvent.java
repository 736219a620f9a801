/*
 * An immutable record of one required stack identifier, created only through a single-use Builder
 * that Jackson also uses to read JSON. The static factory and deserialization both go through the
 * null-rejecting setter and then build. build hands the value to the private constructor, which
 * checks again that it was set. Equality, hashing and the text form depend on that single field.
 * After build, the builder refuses further use.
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
 * This event is sent when a user revokes for all other master export tokens on the stack.
 */
@Safe
@JsonDeserialize(builder = RevokeAllOtherMasterTokensEvent.Builder.class)
public final class RevokeAllOtherMasterTokensEvent {
    private final com.palantir.ri.ResourceIdentifier stackRid;

    private RevokeAllOtherMasterTokensEvent(com.palantir.ri.ResourceIdentifier stackRid) {
        // Covers a build with no prior setter call, which would otherwise store null. The
        // exception lists the missing field name.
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
                || (other instanceof RevokeAllOtherMasterTokensEvent
                        && equalTo((RevokeAllOtherMasterTokensEvent) other));
    }

    private boolean equalTo(RevokeAllOtherMasterTokensEvent other) {
        // No null check is needed since construction never allows a null stackRid.
        return stackRid.equals(other.stackRid);
    }

    @Override
    public int hashCode() {
        return stackRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "RevokeAllOtherMasterTokensEvent{stackRid: " + stackRid + "}";
    }

    public static RevokeAllOtherMasterTokensEvent of(
            @Safe com.palantir.ri.ResourceIdentifier stackRid) {
        return builder().stackRid(stackRid).build();
    }

    private static void validateFields(com.palantir.ri.ResourceIdentifier stackRid) {
        List<String> missingFields = null;
        // When the field is present the list stays null, which is how the check below detects
        // success.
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
     * JSON properties not known to this builder are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private com.palantir.ri.ResourceIdentifier stackRid;

        /**
         * Marks the builder spent after build. checkNotBuilt reads it so that later calls fail.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the setter so null and not-built checks apply to the copied value.
         */
        public Builder from(RevokeAllOtherMasterTokensEvent other) {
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
        public RevokeAllOtherMasterTokensEvent build() {
            checkNotBuilt();
            // The flag is set before validation in the constructor, so even a build that throws
            // leaves the builder unusable.
            _buildInvoked = true;
            return new RevokeAllOtherMasterTokensEvent(stackRid);
        }

        @SuppressWarnings("lgtm[java/controlling-recursion]")
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
