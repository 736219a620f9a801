/*
 * Wraps one required boolean availability flag as an immutable value that Jackson reads through
 * the nested Builder. A primitive boolean cannot be null, so the builder tracks whether the flag
 * was set with a separate marker and checks it in build() rather than in the constructor. The
 * static of() factory runs the same builder path.
 */
package com.palantir.magritte.availability.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = IsAvailableResponse.Builder.class)
@SuppressWarnings("all")
public final class IsAvailableResponse {
    private final boolean isAvailable;

    /**
     * Performs no validation here: a primitive always holds a value, and the builder has already
     * confirmed it was set.
     */
    private IsAvailableResponse(
            @Safe boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    @JsonProperty("isAvailable")
    @Safe
    public boolean getIsAvailable() {
        return isAvailable;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof IsAvailableResponse && equalTo((IsAvailableResponse) other);
    }

    private boolean equalTo(IsAvailableResponse other) {
        return isAvailable == other.isAvailable;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. With a single field there is
        // nothing to cache.
        return Boolean.hashCode(isAvailable);
    }

    @Override
    @Safe
    public String toString() {
        return "IsAvailableResponse{" + "isAvailable: " + isAvailable + "}";
    }

    /**
     * Goes through the builder so it follows the same set-marker and single-build rules, even
     * though the flag is always set on this path.
     */
    public static IsAvailableResponse of(@Safe boolean isAvailable) {
        return builder().isAvailable(isAvailable).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        @Safe
        private boolean isAvailable;
        /**
         * Tells an explicit false apart from the default false a new boolean field starts with.
         * Without it, a JSON body that lacks isAvailable would build a response reading false.
         */
        private boolean _isAvailableInitialized = false;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code com.palantir.magritte.availability.api.IsAvailableResponse} instance.
         * Regular attribute values will be replaced with those from the given instance.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(IsAvailableResponse instance) {
            checkNotBuilt();
            isAvailable(instance.getIsAvailable());
            return this;
        }

        @JsonSetter("isAvailable")
        public Builder isAvailable(@Safe boolean isAvailable) {
            checkNotBuilt();
            this.isAvailable = isAvailable;
            // Recording that the setter ran is what lets build() accept false as a deliberate
            // value.
            _isAvailableInitialized = true;
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _isAvailableInitialized, "isAvailable");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Collects missing names and lets the caller throw, keyed on the set marker instead of a
         * null test. The capacity of 1 matches the single field.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        /**
         * Builds a new {@link IsAvailableResponse IsAvailableResponse}.
         *
         * @return An immutable instance of IsAvailableResponse
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public IsAvailableResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            // Runs after _buildInvoked is set, so a failed build still blocks any further use of
            // this builder.
            validatePrimitiveFieldsHaveBeenInitialized();
            return new IsAvailableResponse(isAvailable);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
