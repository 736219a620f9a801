/*
 * Immutable result holding one required extract identifier, which Jackson writes through the
 * getter and reads through the nested single-use Builder. The setter rejects null at once, and the
 * constructor reports an identifier that was never set. Equality and hashing depend on that
 * identifier alone.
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
@JsonDeserialize(builder = AddExtractResult.Builder.class)
public final class AddExtractResult {
    private final ResourceIdentifier extractId;

    /**
     * Only Builder.build calls this, so a null here means extractId was never set on the builder.
     */
    private AddExtractResult(ResourceIdentifier extractId) {
        validateFields(extractId);

        this.extractId = extractId;
    }

    @JsonProperty("extractId")
    @Safe
    public ResourceIdentifier getExtractId() {
        return extractId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof AddExtractResult && equalTo((AddExtractResult) other));
    }

    private boolean equalTo(AddExtractResult other) {
        return this.extractId.equals(other.extractId);
    }

    @Override
    public int hashCode() {
        // Not cached. It returns the identifier's own hash, so it stays consistent with equalTo.
        return extractId.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "AddExtractResult{"
                + "extractId: " + extractId + "}";
    }

    /**
     * A null argument fails the builder setter's null check before build is reached.
     */
    public static AddExtractResult of(@Safe ResourceIdentifier extractId) {
        return builder().extractId(extractId).build();
    }

    private static void validateFields(ResourceIdentifier extractId) {
        List<String> missingFields = null;
        // With one field, the result is either null or exactly [extractId].
        missingFields = addFieldIfMissing(missingFields, extractId, "extractId");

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
        @Safe
        private ResourceIdentifier extractId;

        /**
         * Set by build and never reset, so any later from, extractId or build call fails the state
         * check.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the setter, so the value passes the same null and state checks.
         */
        public Builder from(AddExtractResult other) {
            checkNotBuilt();
            extractId(other.getExtractId());
            return this;
        }

        @JsonSetter("extractId")
        public Builder extractId(@Nonnull @Safe ResourceIdentifier extractId) {
            checkNotBuilt();
            this.extractId = Preconditions.checkNotNull(extractId, "extractId cannot be null");
            return this;
        }

        @CheckReturnValue
        public AddExtractResult build() {
            checkNotBuilt();
            // Marked before the constructor runs, so a build that throws still uses up the
            // builder.
            _buildInvoked = true;
            return new AddExtractResult(extractId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
