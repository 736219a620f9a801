package com.palantir.magritte.coordinator.cdata.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The URL is treated as not loggable here, in toString and on the getter and builder field.
 */
@DoNotLog
@JsonDeserialize(builder = GetAuthorizationUrlResponse.Builder.class)
public final class GetAuthorizationUrlResponse {
    private final String url;

    private GetAuthorizationUrlResponse(String url) {
        // Needed because build() passes url through unchecked, and an unset url arrives here as
        // null.
        validateFields(url);
        this.url = url;
    }

    /**
     * @return The value of the {@code url} attribute
     */
    @JsonProperty("url")
    @DoNotLog
    public String getUrl() {
        return url;
    }

    /**
     * This instance is equal to all instances of {@code GetAuthorizationUrlResponse} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof GetAuthorizationUrlResponse
                        && equalTo((GetAuthorizationUrlResponse) another);
    }

    private boolean equalTo(GetAuthorizationUrlResponse other) {
        // Compares the exact string, case included; two URLs that differ only in spelling count as
        // unequal.
        return url.equals(other.url);
    }

    /**
     * Computes a hash code from attributes: {@code url}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        return url.hashCode();
    }

    /**
     * Prints the immutable value {@code GetAuthorizationUrlResponse} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @DoNotLog
    public String toString() {
        return "GetAuthorizationUrlResponse{" + "url: " + url + "}";
    }

    /**
     * Construct a new immutable {@code GetAuthorizationUrlResponse} instance.
     * @param url The value for the {@code url} attribute
     * @return An immutable GetAuthorizationUrlResponse instance
     */
    public static GetAuthorizationUrlResponse of(@DoNotLog String url) {
        return builder().url(url).build();
    }

    private static void validateFields(String url) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, url, "url");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                "Some required fields have not been set",
                SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<String>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link GetAuthorizationUrlResponse GetAuthorizationUrlResponse}.
     * @return A new GetAuthorizationUrlResponse builder
     */
    public static GetAuthorizationUrlResponse.Builder builder() {
        return new GetAuthorizationUrlResponse.Builder();
    }

    /**
     * Builds instances of type {@link GetAuthorizationUrlResponse GetAuthorizationUrlResponse}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        @DoNotLog
        private String url;

        private Builder() {
            super();
        }

        /**
         * Fill a builder with attribute values from the provided {@code GetAuthorizationUrlResponse} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public GetAuthorizationUrlResponse.Builder from(GetAuthorizationUrlResponse instance) {
            checkNotBuilt();
            url(instance.getUrl());
            return this;
        }

        /**
         * Initializes the value for the {@link GetAuthorizationUrlResponse#getUrl() url} attribute.
         * @param url The value for url
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("url")
        public GetAuthorizationUrlResponse.Builder url(@Nonnull @DoNotLog String url) {
            checkNotBuilt();
            // An empty string passes this check; only null is refused.
            this.url = Preconditions.checkNotNull(url, "url cannot be null");
            return this;
        }

        /**
         * Builds a new {@link GetAuthorizationUrlResponse GetAuthorizationUrlResponse}.
         * @return An immutable instance of GetAuthorizationUrlResponse
         * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public GetAuthorizationUrlResponse build() {
            checkNotBuilt();
            // Marked before the constructor, so if url was never set the builder is still used up
            // after the exception.
            _buildInvoked = true;
            return new GetAuthorizationUrlResponse(url);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
