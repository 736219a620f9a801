/*
 * Immutable JSON request body holding one required parent resource identifier, built through a
 * nested single-use Builder that Jackson also uses for deserialization. The private constructor
 * rejects a missing identifier, and equality, hashing and toString all rest on it.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = MigrateAgentRequest.Builder.class)
public final class MigrateAgentRequest {
    /**
     * Non-null in every built instance, enforced by both the setter and the constructor check.
     */
    private final ResourceIdentifier parentRid;

    private MigrateAgentRequest(ResourceIdentifier parentRid) {
        // Covers what the setter cannot: build() with parentRid never set, e.g. builder().build()
        // fails listing missingFields ["parentRid"].
        validateFields(parentRid);
        this.parentRid = parentRid;
    }

    @Unsafe
    @JsonProperty("parentRid")
    public ResourceIdentifier getParentRid() {
        return parentRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof MigrateAgentRequest && equalTo((MigrateAgentRequest) other));
    }

    private boolean equalTo(MigrateAgentRequest other) {
        return parentRid.equals(other.parentRid);
    }

    @Override
    public int hashCode() {
        return parentRid.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // Includes the identifier itself, so the string carries the type's @Unsafe marking.
        return "MigrateAgentRequest{" + "parentRid: " + parentRid + "}";
    }

    /**
     * Equivalent to builder().parentRid(rid).build(); a null rid fails in the setter's null check.
     */
    public static MigrateAgentRequest of(@Unsafe ResourceIdentifier parentRid) {
        return builder().parentRid(parentRid).build();
    }

    private static void validateFields(ResourceIdentifier parentRid) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, parentRid, "parentRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Leaves prev as-is for a present value and creates a one-slot list on the first null, so the
     * complete path allocates nothing.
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

    /**
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        @Unsafe
        private ResourceIdentifier parentRid;

        /**
         * Set once build() runs; from then on every setter, from() and build() throw through
         * checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies the source's identifier, replacing any value set earlier on this builder.
         */
        public Builder from(MigrateAgentRequest other) {
            this.checkNotBuilt();
            this.parentRid(other.getParentRid());
            return this;
        }

        @JsonSetter("parentRid")
        public Builder parentRid(@Unsafe @Nonnull ResourceIdentifier parentRid) {
            this.checkNotBuilt();
            this.parentRid = Preconditions.checkNotNull(parentRid, "parentRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public MigrateAgentRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new MigrateAgentRequest(parentRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
