/*
 * Holds one required boolean flag as an immutable value, which Jackson reads through its Builder
 * and code creates with of() or builder(). A primitive cannot be null, so the Builder records
 * whether the setter ran, and build() rejects a builder whose flag was never set. As a result, a
 * JSON body without "authenticated" fails instead of quietly becoming false. A Builder yields one
 * instance, and after build() the setter, from() and build() all throw.
 */
package com.palantir.magritte.source.cdata.explore;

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
@JsonDeserialize(
    builder = ExploreCheckAuthenticationStatusResponse.Builder.class)
public final class ExploreCheckAuthenticationStatusResponse {
    private final boolean authenticated;

    private ExploreCheckAuthenticationStatusResponse(boolean authenticated) {
        this.authenticated = authenticated;
    }

    @JsonProperty("authenticated")
    @Safe
    public boolean getAuthenticated() {
        return authenticated;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ExploreCheckAuthenticationStatusResponse
                        && equalTo((ExploreCheckAuthenticationStatusResponse) other));
    }

    private boolean equalTo(ExploreCheckAuthenticationStatusResponse other) {
        // Only one field exists, so equality is just the flag; this matches hashCode below.
        return authenticated == other.authenticated;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return Boolean.hashCode(authenticated);
    }

    @Override
    @Safe
    public String toString() {
        return "ExploreCheckAuthenticationStatusResponse{" + "authenticated: " + authenticated + "}";
    }

    public static ExploreCheckAuthenticationStatusResponse of(@Safe boolean authenticated) {
        return builder().authenticated(authenticated).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
        ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        @Safe
        private boolean authenticated;
        /**
         * Tells an explicit false apart from a value never set, because authenticated starts as
         * false in both cases.
         */
        private boolean _authenticatedInitialized = false;

        private Builder() {
        
        }

        /**
         * Copies the flag through the setter, so the copied value counts as initialized.
         */
        public Builder from(ExploreCheckAuthenticationStatusResponse other) {
            checkNotBuilt();
            authenticated(other.getAuthenticated());
            return this;
        }

        @JsonSetter("authenticated")
        public Builder authenticated(@Safe boolean authenticated) {
            checkNotBuilt();
            this.authenticated = authenticated;
            this._authenticatedInitialized = true;
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _authenticatedInitialized, "authenticated");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Returns null while every field is initialized. The list is created only when the first
         * missing field turns up, so an unset flag yields ["authenticated"].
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

        @CheckReturnValue
        public ExploreCheckAuthenticationStatusResponse build() {
            checkNotBuilt();
            // Marked before validation, so a builder that fails the missing-field check cannot be
            // retried, even after its setter is called; start from a new builder.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new ExploreCheckAuthenticationStatusResponse(authenticated);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
