/*
 * An immutable record of one required stack identifier, created only through a single-use Builder
 * that Jackson also uses when reading JSON. Both the static factory and deserialization go through
 * Builder.stackRid, which rejects null, and then build, which passes the value to the private
 * constructor for a second completeness check. Equality, hashing and the text form depend only on
 * that one field. Once build has run, the builder refuses any further calls.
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
 * This event is sent when an external stack (destination stack) registers to the current stack (source stack).
 */
@Safe
@JsonDeserialize(builder = RegisterExternalStackAsDestinationEvent.Builder.class)
public final class RegisterExternalStackAsDestinationEvent {
    private final com.palantir.ri.ResourceIdentifier stackRid;

    private RegisterExternalStackAsDestinationEvent(com.palantir.ri.ResourceIdentifier stackRid) {
        // The setter alone cannot ensure stackRid was ever set, because build can be called
        // without it. This check catches that case and reports the field name.
        validateFields(stackRid);
        this.stackRid = stackRid;
    }

    /**
     * The name of the external source stack.
     */
    @JsonProperty("stackRid")
    @Safe
    public com.palantir.ri.ResourceIdentifier getStackRid() {
        return stackRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof RegisterExternalStackAsDestinationEvent
                        && equalTo((RegisterExternalStackAsDestinationEvent) other));
    }

    private boolean equalTo(RegisterExternalStackAsDestinationEvent other) {
        // No null guard is needed here because the constructor never stores a null stackRid.
        return stackRid.equals(other.stackRid);
    }

    @Override
    public int hashCode() {
        return stackRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "RegisterExternalStackAsDestinationEvent{stackRid: " + stackRid + "}";
    }

    public static RegisterExternalStackAsDestinationEvent of(
            @Safe com.palantir.ri.ResourceIdentifier stackRid) {
        return builder().stackRid(stackRid).build();
    }

    private static void validateFields(com.palantir.ri.ResourceIdentifier stackRid) {
        List<String> missingFields = null;
        // A null list coming back means every field was present, so no exception is thrown.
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
     * Unknown JSON properties are ignored rather than failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private com.palantir.ri.ResourceIdentifier stackRid;

        /**
         * Set by build. Every setter, from and build check it through checkNotBuilt, so one
         * builder yields at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setter so the same not-built and non-null checks apply.
         */
        public Builder from(RegisterExternalStackAsDestinationEvent other) {
            checkNotBuilt();
            stackRid(other.getStackRid());
            return this;
        }

        /**
         * The name of the external source stack.
         */
        @JsonSetter("stackRid")
        public Builder stackRid(@Nonnull @Safe com.palantir.ri.ResourceIdentifier stackRid) {
            checkNotBuilt();
            this.stackRid = Preconditions.checkNotNull(stackRid, "stackRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public RegisterExternalStackAsDestinationEvent build() {
            checkNotBuilt();
            // The flag is set before the constructor runs. If validation then throws, the builder
            // is still spent and a second build fails the state check.
            _buildInvoked = true;
            return new RegisterExternalStackAsDestinationEvent(stackRid);
        }

        @SuppressWarnings("lgtm[java/controlling-recursion]")
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
