/*
 * Wraps one required JSON value of any type as an exploration request, built only through a
 * single-use builder that Jackson also deserializes through. The builder's setter rejects null and
 * the private constructor checks again, so a built instance never holds null. Equality, hashing
 * and the string form all defer to the wrapped value.
 */
package com.palantir.magritte.source.explore;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents a custom request for exploration.
 * Includes a `request` object that can contain any JSON serializable object.
 * */
@Unsafe
@JsonDeserialize(
        builder = CustomExplorationRequest.Builder.class)
public final class CustomExplorationRequest {
    private final Object request;

    /**
     * Reached only from build(); if request() was never called the value is still null here and
     * validation throws, naming "request".
     */
    private CustomExplorationRequest(Object request) {
        CustomExplorationRequest.validateFields(request);
        this.request = request;
    }

    @JsonProperty("request")
    @Unsafe
    public Object getRequest() {
        return request;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CustomExplorationRequest && equalTo((CustomExplorationRequest) other));
    }

    private boolean equalTo(CustomExplorationRequest other) {
        // Relies on the wrapped value's own equals, so two instances holding equal but distinct
        // objects compare equal; the value is never null, so this cannot throw a null-pointer
        // exception.
        return request.equals(other.request);
    }

    @Override
    public int hashCode() {
        return request.hashCode();
    }

    /**
     * Prints the object along with the unsafe arguments contained therein.
     */
    @Override
    @Unsafe
    public String toString() {
        // The raw value is concatenated in, so the output shows whatever the caller supplied.
        return "CustomExplorationRequest{"
                + "request: "
                + request
                + "}";
    }

    /**
     * A null argument fails inside request() before build() runs.
     */
    public static CustomExplorationRequest of(@Unsafe Object request) {
        return builder().request(request).build();
    }

    private static void validateFields(Object request) {
        // Stays null unless a field is missing, so the non-null test below means at least one name
        // was recorded.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, request, "request");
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set at the start of build(), before the constructor validates, so even a failed build
         * leaves this builder unusable.
         */
        boolean _buildInvoked;
        @Unsafe
        private Object request;

        private Builder() {}

        public Builder from(CustomExplorationRequest other) {
            checkNotBuilt();
            request(other.getRequest());
            return this;
        }

        /**
         * Jackson routes a JSON "request" property here; other properties are ignored per the
         * annotation above.
         */
        @JsonSetter("request")
        public Builder request(@Nonnull @Unsafe Object request) {
            checkNotBuilt();
            this.request = Preconditions.checkNotNull(request, "request cannot be null");
            return this;
        }

        @CheckReturnValue
        public CustomExplorationRequest build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new CustomExplorationRequest(request);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
