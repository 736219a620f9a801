/*
 * Wraps the error reported when data model discovery fails, as a single required field. It is
 * built through the same builder-and-validate pattern as the other response types. build() rejects
 * a missing error with an exception naming the field. Equality and hashing delegate to the wrapped
 * error, and nothing is cached.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.source.datamodel.api.DataModelDiscoveryError;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data model discovery encountered an error.
 */
@JsonDeserialize(
        builder = DiscoveredOntologyErrorResponse.Builder.class)
public final class DiscoveredOntologyErrorResponse {
    private final DataModelDiscoveryError discoveryError;

    /**
     * Reached only through Builder.build(); a builder whose error was never set fails here.
     */
    private DiscoveredOntologyErrorResponse(DataModelDiscoveryError discoveryError) {
        validateFields(discoveryError);
        this.discoveryError = discoveryError;
    }

    @JsonProperty("discoveryError")
    public DataModelDiscoveryError getDiscoveryError() {
        return discoveryError;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DiscoveredOntologyErrorResponse
                        && equalTo((DiscoveredOntologyErrorResponse) other));
    }

    private boolean equalTo(DiscoveredOntologyErrorResponse other) {
        // A single field needs no cached-hash shortcut, so this compares the wrapped errors
        // directly.
        return discoveryError.equals(other.discoveryError);
    }

    @Override
    public int hashCode() {
        // Equal wrappers hash alike because both equals and hashCode depend only on the wrapped
        // error.
        return discoveryError.hashCode();
    }

    @Override
    public String toString() {
        return "DiscoveredOntologyErrorResponse{"
                + "discoveryError: " + discoveryError
                + '}';
    }

    /**
     * Delegates to the builder, so a null argument fails in the setter's null check.
     */
    public static DiscoveredOntologyErrorResponse of(DataModelDiscoveryError discoveryError) {
        return builder()
                .discoveryError(discoveryError)
                .build();
    }

    private static void validateFields(DataModelDiscoveryError discoveryError) {
        List<String> missingFields = null;
        // With one field, the missing list is either null or exactly ["discoveryError"].
        missingFields = addFieldIfMissing(missingFields, discoveryError, "discoveryError");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 1 matches the single field that can be missing.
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
        private DataModelDiscoveryError discoveryError;

        private Builder() {}

        /**
         * Copies the error through the setter and fails if build() has already run.
         */
        public Builder from(DiscoveredOntologyErrorResponse other) {
            checkNotBuilt();
            discoveryError(other.getDiscoveryError());
            return this;
        }

        @JsonSetter("discoveryError")
        public Builder discoveryError(@Nonnull DataModelDiscoveryError discoveryError) {
            checkNotBuilt();
            this.discoveryError = Preconditions.checkNotNull(discoveryError, "discoveryError cannot be null");
            return this;
        }

        @CheckReturnValue
        public DiscoveredOntologyErrorResponse build() {
            // Marks the builder as used before constructing, so a failed build also blocks reuse.
            checkNotBuilt();
            this._buildInvoked = true;
            return new DiscoveredOntologyErrorResponse(this.discoveryError);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
