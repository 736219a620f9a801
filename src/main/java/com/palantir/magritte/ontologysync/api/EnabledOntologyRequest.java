/*
 * Immutable JSON value holding one optional EnabledOntology, built only through its nested
 * Builder, which Jackson also uses when reading JSON. A builder starts with an empty Optional, its
 * setters replace that value, and build() passes it to the private constructor, which checks for a
 * missing field before storing it. Each builder is single-use: after build(), any later setter,
 * from() or build() call fails its state check. Equality, the hash code and the string form all
 * derive from the one field.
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

@JsonDeserialize(builder = EnabledOntologyRequest.Builder.class)
public final class EnabledOntologyRequest {
    /**
     * Holds Optional.empty rather than null when no ontology was given.
     */
    private final Optional<EnabledOntology> enabledOntology;

    private EnabledOntologyRequest(
            Optional<EnabledOntology> enabledOntology) {
        // An empty Optional passes this check; only a null reference is reported as missing.
        validateFields(enabledOntology);
        this.enabledOntology = enabledOntology;
    }

    @JsonProperty("enabledOntology")
    public Optional<EnabledOntology> getEnabledOntology() {
        return enabledOntology;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof EnabledOntologyRequest && equalTo((EnabledOntologyRequest) other));
    }

    private boolean equalTo(EnabledOntologyRequest other) {
        return enabledOntology.equals(other.enabledOntology);
    }

    @Override
    public int hashCode() {
        return enabledOntology.hashCode();
    }

    @Override
    public String toString() {
        // With no ontology this prints EnabledOntologyRequest{enabledOntology: Optional.empty}.
        return "EnabledOntologyRequest{" + "enabledOntology: " + enabledOntology + "}";
    }

    public static EnabledOntologyRequest of(EnabledOntology enabledOntology) {
        return builder()
                .enabledOntology(Optional.of(enabledOntology))
                .build();
    }

    private static void validateFields(
            Optional<EnabledOntology> enabledOntology) {
        // Stays null unless something is missing, so the normal path allocates no list.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, enabledOntology, "enabledOntology");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev untouched for a non-null value; otherwise appends the name, creating a one-slot
     * list on first use.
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
     * Lets Jackson skip unrecognized JSON properties instead of failing the read.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private Optional<EnabledOntology> enabledOntology = Optional.empty();

        /**
         * Set by build(); after that every call guarded by checkNotBuilt fails with an illegal
         * state error.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(EnabledOntologyRequest other) {
            checkNotBuilt();
            enabledOntology(other.getEnabledOntology());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson leave the field at its current value, empty by default, when
         * the JSON has null here.
         */
        @JsonSetter(value = "enabledOntology", nulls = Nulls.SKIP)
        public Builder enabledOntology(@Nonnull Optional<EnabledOntology> enabledOntology) {
            checkNotBuilt();
            this.enabledOntology = Preconditions.checkNotNull(enabledOntology, "enabledOntology cannot be null");
            return this;
        }

        /**
         * Overload that wraps a non-null ontology, so the field becomes present.
         */
        public Builder enabledOntology(@Nonnull EnabledOntology enabledOntology) {
            checkNotBuilt();
            this.enabledOntology = Optional.of(Preconditions.checkNotNull(enabledOntology, "enabledOntology cannot be null"));
            return this;
        }

        @CheckReturnValue
        public EnabledOntologyRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new EnabledOntologyRequest(enabledOntology);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
