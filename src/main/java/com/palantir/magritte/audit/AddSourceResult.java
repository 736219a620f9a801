/*
 * Immutable result carrying one required source identifier. Jackson writes it through the getter
 * and reads it through the nested Builder. The setter rejects null at once, the constructor
 * reports an identifier never set, and a builder produces at most one instance. Two results are
 * equal exactly when their identifiers are equal, and the hash is the identifier's hash.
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
@JsonDeserialize(builder = AddSourceResult.Builder.class)
public final class AddSourceResult {
    private final ResourceIdentifier sourceRid;

    /**
     * Reached only through Builder.build, so validation fails only when sourceRid was never set.
     */
    private AddSourceResult(ResourceIdentifier sourceRid) {
        validateFields(sourceRid);

        this.sourceRid = sourceRid;
    }

    @JsonProperty("sourceRid")
    @Safe
    public ResourceIdentifier getSourceRid() {
        return sourceRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof AddSourceResult && equalTo((AddSourceResult) other));
    }

    private boolean equalTo(AddSourceResult other) {
        return this.sourceRid.equals(other.sourceRid);
    }

    @Override
    public int hashCode() {
        // Not cached. It delegates to the identifier so it agrees with equalTo.
        return sourceRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "AddSourceResult{"
                + "sourceRid: " + sourceRid + "}";
    }

    /**
     * Shortcut over the builder. A null argument is rejected by the setter before build runs.
     */
    public static AddSourceResult of(@Safe ResourceIdentifier sourceRid) {
        return builder().sourceRid(sourceRid).build();
    }

    private static void validateFields(ResourceIdentifier sourceRid) {
        List<String> missingFields = null;
        // Produces either null or exactly [sourceRid], since only one field is checked.
        missingFields = addFieldIfMissing(missingFields, sourceRid, "sourceRid");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized 1 because sourceRid is the only field that can be missing.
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
        private ResourceIdentifier sourceRid;

        /**
         * Package-private flag set by build. Once true, from, sourceRid and build all fail the
         * state check.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copying goes through the setter, so it is refused after build like any other call.
         */
        public Builder from(AddSourceResult other) {
            checkNotBuilt();
            sourceRid(other.getSourceRid());
            return this;
        }

        @JsonSetter("sourceRid")
        public Builder sourceRid(@Nonnull @Safe ResourceIdentifier sourceRid) {
            checkNotBuilt();
            this.sourceRid = Preconditions.checkNotNull(sourceRid, "sourceRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public AddSourceResult build() {
            checkNotBuilt();
            // Set before construction, so a builder whose build threw still cannot build again.
            _buildInvoked = true;
            return new AddSourceResult(sourceRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
