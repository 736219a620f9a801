/*
 * Wraps an optional DeployedOntologyState as an immutable response value. Instances are made
 * through a single-use Builder, which Jackson also uses to deserialize them. The builder defaults
 * the field to Optional.empty(), so a response built or deserialized without a state carries an
 * empty Optional rather than null. Unlike the per-type state classes, equality and hashing
 * delegate straight to the Optional, with no cached hash.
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
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = DeployedOntologyStateResponse.Builder.class)
public final class DeployedOntologyStateResponse {
    private final Optional<DeployedOntologyState> deployedOntologyState;

    private DeployedOntologyStateResponse(
            Optional<DeployedOntologyState> deployedOntologyState) {
        // The builder default is empty and both setters reject null, so on the builder path this
        // check finds nothing missing.
        validateFields(deployedOntologyState);
        this.deployedOntologyState = deployedOntologyState;
    }

    @JsonProperty("deployedOntologyState")
    public Optional<DeployedOntologyState> getDeployedOntologyState() {
        return deployedOntologyState;
    }



    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DeployedOntologyStateResponse && equalTo((DeployedOntologyStateResponse) other));
    }

    private boolean equalTo(DeployedOntologyStateResponse other) {
        return deployedOntologyState.equals(other.deployedOntologyState);
    }

    @Override
    public int hashCode() {
        // An empty Optional hashes to 0; a present one hashes to the wrapped state's hash, which
        // DeployedOntologyState caches itself.
        return deployedOntologyState.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "DeployedOntologyStateResponse{"
                + "deployedOntologyState: " + deployedOntologyState
                + "}";
    }

    /**
     * Optional.of throws NullPointerException for a null state, so a response from this factory
     * always holds a present value.
     */
    public static DeployedOntologyStateResponse of(DeployedOntologyState deployedOntologyState) {
            return builder()
                    .deployedOntologyState(Optional.of(deployedOntologyState))
                    .build();
    }

    private static void validateFields(
            Optional<DeployedOntologyState> deployedOntologyState) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, deployedOntologyState, "deployedOntologyState");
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
                // Capacity 1 matches the single field that can be reported.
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
        /**
         * Stays empty when the JSON property is absent or null, because the Optional setter uses
         * Nulls.SKIP.
         */
        private Optional<DeployedOntologyState> deployedOntologyState = Optional.empty();
        /**
         * Set once by build; every later setter, from or build call then fails in checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {
        }

        public Builder from(DeployedOntologyStateResponse other) {
            checkNotBuilt();
            // Passes the source's Optional through the Optional overload, so a source with an
            // empty state yields an empty copy.
            deployedOntologyState(other.getDeployedOntologyState());
            return this;
        }

        /**
         * <p>
         * Initializes the value for the {@link DeployedOntologyStateResponse#getDeployedOntologyState() deployedOntologyState} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link DeployedOntologyStateResponse#getDeployedOntologyState() deployedOntologyState}.</em>
         */
        @JsonSetter(value = "deployedOntologyState", nulls = Nulls.SKIP)
        public Builder deployedOntologyState(@Nonnull Optional<DeployedOntologyState> deployedOntologyState) {
            // The null check covers direct callers; JSON nulls are already skipped by the
            // annotation.
            checkNotBuilt();
            this.deployedOntologyState =
                    Preconditions.checkNotNull(deployedOntologyState, "deployedOntologyState cannot be null");
            return this;
        }

        /**
         * <p>
         * Initializes the optional value {@link DeployedOntologyStateResponse#getDeployedOntologyState() deployedOntologyState} to deployedOntologyState.
         * <p>
         * The underlying {@link java.util.Optional Optional} of the {@code deployedOntologyState} attribute must be {@code present}
         * @return {@code this} builder for chained invocation
         */
        public Builder deployedOntologyState(@Nonnull DeployedOntologyState deployedOntologyState) {
            // Wraps a non-null state in Optional.of, so this overload can only produce a present
            // value.
            checkNotBuilt();
            this.deployedOntologyState =
                    Optional.of(Preconditions.checkNotNull(deployedOntologyState, "deployedOntologyState cannot be null"));
            return this;
        }

        @CheckReturnValue
        public DeployedOntologyStateResponse build() {
            checkNotBuilt();
            // Marked before construction, so even a build whose validation throws consumes the
            // builder.
            _buildInvoked = true;
            return new DeployedOntologyStateResponse(
                    deployedOntologyState);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
