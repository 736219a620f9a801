/*
 * Carries one required one-time sharing secret as an immutable request value, marked @DoNotLog and
 * bound by Jackson to the JSON property secret. The static factory and deserialization both go
 * through the nested builder, and its single build call hands the secret to the private
 * constructor for a presence check. Equality, hashing and the text form all delegate to the
 * secret.
 */
package com.palantir.magritte.coordinator.external.api;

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

@DoNotLog
@JsonDeserialize(builder = CompleteExternalStackRegistrationAsDestinationRequest.Builder.class)
public final class CompleteExternalStackRegistrationAsDestinationRequest {
    /**
     * Guaranteed non-null after construction, which lets equalTo and hashCode call it directly.
     */
    private final OneTimeSharingSecret secret;

    private CompleteExternalStackRegistrationAsDestinationRequest(OneTimeSharingSecret secret) {
        // Throws SafeIllegalArgumentException when the builder never received a secret, for
        // instance when the JSON omits the property.
        validateFields(secret);
        this.secret = secret;
    }

    @JsonProperty("secret")
    public OneTimeSharingSecret getSecret() {
        return secret;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other
                || (other instanceof CompleteExternalStackRegistrationAsDestinationRequest
                        && equalTo((CompleteExternalStackRegistrationAsDestinationRequest) other));
    }

    private boolean equalTo(CompleteExternalStackRegistrationAsDestinationRequest other) {
        return secret.equals(other.secret);
    }

    @java.lang.Override
    public int hashCode() {
        return secret.hashCode();
    }

    @java.lang.Override
    @DoNotLog
    public java.lang.String toString() {
        // The text form embeds the secret's own toString, and the method carries @DoNotLog.
        return "CompleteExternalStackRegistrationAsDestinationRequest" + "{secret: " + secret + "}";
    }

    public static CompleteExternalStackRegistrationAsDestinationRequest of(OneTimeSharingSecret secret) {
        return builder().secret(secret).build();
    }

    private static void validateFields(OneTimeSharingSecret secret) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, secret, "secret");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev untouched for a present value; for an absent one it adds fieldName, creating a
     * one-slot list if prev was null, so validation throws only when the result is non-null.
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Null until set; an explicit JSON null calls the setter, whose null check fails before
         * build is reached.
         */
        private OneTimeSharingSecret secret;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies the other request's secret through the checked setter, and a later secret call
         * overwrites it.
         */
        public Builder from(CompleteExternalStackRegistrationAsDestinationRequest other) {
            checkNotBuilt();
            secret(other.getSecret());
            return this;
        }

        @JsonSetter("secret")
        public Builder secret(@Nonnull OneTimeSharingSecret secret) {
            checkNotBuilt();
            this.secret = Preconditions.checkNotNull(secret, "secret cannot be null");
            return this;
        }

        @CheckReturnValue
        public CompleteExternalStackRegistrationAsDestinationRequest build() {
            checkNotBuilt();
            // Marked first, so one builder yields at most one request, and even a failed build
            // cannot be retried.
            _buildInvoked = true;
            return new CompleteExternalStackRegistrationAsDestinationRequest(secret);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
