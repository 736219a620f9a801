/*
 * Wraps an arbitrary JSON tree as a response payload, created only through a single-use Builder
 * that Jackson also uses for deserialisation. The builder rejects a null payload in the setter and
 * marks itself spent on build. The constructor then re-checks that the payload was set before
 * storing it. Equality, hashing and toString all defer to the JsonNode, so two responses match
 * when their JSON trees do.
 */
package com.palantir.magritte.explorer.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = ExplorationResponse.Builder.class)
public final class ExplorationResponse {

    private final JsonNode response;

    private ExplorationResponse(JsonNode response) {
        // Catches a build() that never set response, since the setter already refuses null; e.g.
        // builder().build() throws, listing "response" as missing.
        validateFields(response);
        this.response = response;
    }

    @JsonProperty("response")
    public JsonNode getResponse() {
        return response;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ExplorationResponse && equalTo((ExplorationResponse) other));
    }

    private boolean equalTo(ExplorationResponse other) {
        return response.equals(other.response);
    }

    @Override
    public int hashCode() {
        return response.hashCode();
    }

    @Override
    public String toString() {
        return "ExplorationResponse{response: " + response + "}";
    }

    /**
     * Shortcut for a one-field build; a null argument fails the setter's null check before build
     * runs.
     */
    public static ExplorationResponse of(JsonNode response) {
        return ExplorationResponse.builder()
                .response(response)
                .build();
    }

    private static void validateFields(JsonNode response) {
        // Starts as null and is only allocated when a field is missing, so the normal path
        // allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, response, "response");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName when fieldValue is null and returns the possibly new list, so callers must
     * reassign the result, as validateFields does.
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
     * During deserialisation Jackson skips unknown JSON properties instead of failing, and binds
     * only "response".
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by the first build(). After that, every setter, from and build itself fail the state
         * check, so a builder yields at most one instance.
         */
        boolean _buildInvoked;
        private JsonNode response;

        private Builder() {}

        /**
         * Takes the payload reference from an existing response, so the next build() produces a
         * response holding that same JsonNode.
         */
        public Builder from(ExplorationResponse other) {
            checkNotBuilt();
            response(other.getResponse());
            return this;
        }

        @JsonSetter("response")
        public Builder response(@Nonnull JsonNode response) {
            checkNotBuilt();
            this.response = Preconditions.checkNotNull(response, "response cannot be null");
            return this;
        }

        @CheckReturnValue
        public ExplorationResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new ExplorationResponse(response);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
