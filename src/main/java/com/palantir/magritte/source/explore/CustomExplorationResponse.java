/*
 * Carries one required JSON value of any type as an exploration response, created only by a
 * builder that is single-use and also serves as Jackson's deserialization target. Null is refused
 * twice, by the setter and again by the constructor's field check, so getResponse() never returns
 * null. Equals, hashCode and toString each delegate to that one value.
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
 * Represents a custom response for exploration.
 * Includes a `response` object that can contain any JSON serializable object.
 * */
@Unsafe
@JsonDeserialize(
        builder = CustomExplorationResponse.Builder.class)
public final class CustomExplorationResponse {
    private final Object response;

    /**
     * Validation sees null only when build() ran without response() having been called; it then
     * throws with missingFields ["response"].
     */
    private CustomExplorationResponse(Object response) {
        CustomExplorationResponse.validateFields(response);
        this.response = response;
    }

    @JsonProperty("response")
    @Unsafe
    public Object getResponse() {
        return response;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CustomExplorationResponse && equalTo((CustomExplorationResponse) other));
    }

    private boolean equalTo(CustomExplorationResponse other) {
        return response.equals(other.response);
    }

    @Override
    public int hashCode() {
        // Matches equals: instances holding equal values share the value's hash.
        return response.hashCode();
    }

    /**
     * Prints the object along with the unsafe arguments contained therein.
     */
    @Override
    @Unsafe
    public String toString() {
        // Embeds the value's own toString output directly.
        return "CustomExplorationResponse{"
                + "response: "
                + response
                + "}";
    }

    /**
     * Equivalent to builder().response(value).build(); a null value throws from the setter.
     */
    public static CustomExplorationResponse of(@Unsafe Object response) {
        return builder().response(response).build();
    }

    private static void validateFields(Object response) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, response, "response");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list lazily and returns the caller's list unchanged when the value is present,
     * so validation can chain calls and test for null at the end.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        @Unsafe
        private Object response;

        private Builder() {}

        /**
         * Takes the other instance's value reference as-is; a later response() call replaces it.
         */
        public Builder from(CustomExplorationResponse other) {
            checkNotBuilt();
            response(other.getResponse());
            return this;
        }

        /**
         * Because of the explicit property name, a JSON "response" member arrives here during
         * deserialization.
         */
        @JsonSetter("response")
        public Builder response(@Nonnull @Unsafe Object response) {
            checkNotBuilt();
            this.response = Preconditions.checkNotNull(response, "response cannot be null");
            return this;
        }

        @CheckReturnValue
        public CustomExplorationResponse build() {
            checkNotBuilt();
            // Flipped before the constructor runs, so any second build() fails with "Build has
            // already been called", whether or not the first one succeeded.
            this._buildInvoked = true;
            return new CustomExplorationResponse(response);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
