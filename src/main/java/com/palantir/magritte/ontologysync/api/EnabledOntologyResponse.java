/*
 * Immutable value carrying one optional EnabledOntology under the JSON property enabledOntology,
 * created through of() or the nested Builder, which Jackson also drives when reading JSON. The
 * builder begins with an empty Optional, its setters overwrite that value, and build() marks the
 * builder used before handing the value to the private constructor. The constructor's check
 * reports only a null field, so a response with an absent ontology is valid. Equality, hashing and
 * the string form all come from that single field.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * When retrieving the enabled ontology configuration, the response contains an optional EnabledOntology entry.
 */
@JsonDeserialize(builder = EnabledOntologyResponse.Builder.class)
public final class EnabledOntologyResponse {
    /**
     * Never null once constructed; empty when no ontology was supplied.
     */
    private final Optional<EnabledOntology> enabledOntology;

    private EnabledOntologyResponse(
            Optional<EnabledOntology> enabledOntology) {
        validateFields(enabledOntology);
        this.enabledOntology = enabledOntology;
    }

    @JsonProperty("enabledOntology")
    public Optional<EnabledOntology> getEnabledOntology() {
        return enabledOntology;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Two responses are equal when their Optionals are equal: both empty, or both holding
        // equal ontologies.
        return this == other
                || (other instanceof EnabledOntologyResponse && equalTo((EnabledOntologyResponse) other));
    }

    private boolean equalTo(EnabledOntologyResponse other) {
        return enabledOntology.equals(other.enabledOntology);
    }

    @Override
    public int hashCode() {
        return enabledOntology.hashCode();
    }

    @Override
    public String toString() {
        // A present value prints in Optional's own form, as in
        // EnabledOntologyResponse{enabledOntology: Optional[...]}.
        return "EnabledOntologyResponse{" + "enabledOntology: " + enabledOntology + "}";
    }

    /**
     * Optional.of throws NullPointerException for null, so this path always produces a present
     * ontology.
     */
    public static EnabledOntologyResponse of(EnabledOntology enabledOntology) {
        return builder()
                .enabledOntology(Optional.of(enabledOntology))
                .build();
    }

    private static void validateFields(
            Optional<EnabledOntology> enabledOntology) {
        List<String> missingFields = null;
        // Missing names are gathered into one list so a single exception reports them together.
        missingFields = addFieldIfMissing(missingFields, enabledOntology, "enabledOntology");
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
     * Unknown JSON properties are ignored during deserialization rather than failing it.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private Optional<EnabledOntology> enabledOntology = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies the source's Optional as is, so an empty source leaves this builder empty.
         */
        public Builder from(EnabledOntologyResponse other) {
            checkNotBuilt();
            enabledOntology(other.getEnabledOntology());
            return this;
        }

        @JsonSetter(value = "enabledOntology", nulls = Nulls.SKIP)
        public Builder enabledOntology(@Nonnull Optional<EnabledOntology> enabledOntology) {
            checkNotBuilt();
            // Rejects a null Optional from Java callers; JSON nulls never reach here because of
            // the SKIP setting.
            this.enabledOntology = Preconditions.checkNotNull(enabledOntology, "enabledOntology cannot be null");
            return this;
        }

        public Builder enabledOntology(@Nonnull EnabledOntology enabledOntology) {
            checkNotBuilt();
            this.enabledOntology = Optional.of(Preconditions.checkNotNull(enabledOntology, "enabledOntology cannot be null"));
            return this;
        }

        @CheckReturnValue
        public EnabledOntologyResponse build() {
            checkNotBuilt();
            // Marked before construction, so a builder whose build() fails validation still cannot
            // be reused.
            _buildInvoked = true;
            return new EnabledOntologyResponse(enabledOntology);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
