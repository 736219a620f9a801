/*
 * Wraps an optional one-time access key and secret pair as a request. Objects come only from
 * Builder, used directly, through of, or by Jackson through the Builder setters. The pair defaults
 * to empty, so calling build with no setters gives a request without a pair. Equality and hashing
 * delegate to the single Optional, and the hash is not cached.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.foundry.credential.api.OneTimeAccessKeyAndSecretPair;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = GetSourceConnectionParametersForJobsRequest.Builder.class)
public final class GetSourceConnectionParametersForJobsRequest {

    private final Optional<OneTimeAccessKeyAndSecretPair> oneTimeAccessKeyAndSecretPair;

    private GetSourceConnectionParametersForJobsRequest(
            Optional<OneTimeAccessKeyAndSecretPair> oneTimeAccessKeyAndSecretPair) {
        // The builder's field starts as Optional.empty() and both setters refuse null, so the
        // value arriving here from build is non-null. The check reports
        // oneTimeAccessKeyAndSecretPair as missing only when it is null.
        validateFields(oneTimeAccessKeyAndSecretPair);
        this.oneTimeAccessKeyAndSecretPair = oneTimeAccessKeyAndSecretPair;
    }

    /** One-time access key and secret pair. */
    @JsonProperty("oneTimeAccessKeyAndSecretPair")
    public Optional<OneTimeAccessKeyAndSecretPair> getOneTimeAccessKeyAndSecretPair() {
        return oneTimeAccessKeyAndSecretPair;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetSourceConnectionParametersForJobsRequest
                        && equalTo((GetSourceConnectionParametersForJobsRequest) other));
    }

    private boolean equalTo(GetSourceConnectionParametersForJobsRequest other) {
        // Compares through Optional.equals, so two empty requests are equal, and two present ones
        // are equal when the pairs' own equals says so.
        return oneTimeAccessKeyAndSecretPair.equals(other.oneTimeAccessKeyAndSecretPair);
    }

    @Override
    public int hashCode() {
        // Optional.hashCode gives 0 when the Optional is empty and otherwise the pair's own hash.
        return oneTimeAccessKeyAndSecretPair.hashCode();
    }

    @DoNotLog
    @Override
    public String toString() {
        // Prints the pair through its own toString. The DoNotLog markers flag this output as not
        // for logs.
        return "GetSourceConnectionParametersForJobsRequest{" + "oneTimeAccessKeyAndSecretPair: "
                + oneTimeAccessKeyAndSecretPair + "}";
    }

    /**
     * Optional.of throws NullPointerException on a null pair. Use the builder for a request with
     * an empty pair.
     */
    public static GetSourceConnectionParametersForJobsRequest of(
            OneTimeAccessKeyAndSecretPair oneTimeAccessKeyAndSecretPair) {
        return builder()
                .oneTimeAccessKeyAndSecretPair(Optional.of(oneTimeAccessKeyAndSecretPair))
                .build();
    }

    private static void validateFields(Optional<OneTimeAccessKeyAndSecretPair> oneTimeAccessKeyAndSecretPair) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, oneTimeAccessKeyAndSecretPair, "oneTimeAccessKeyAndSecretPair");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is allocated only when the field is null and is sized for the single field checked.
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

        /**
         * The empty default means a builder that never sets the pair still builds.
         */
        private Optional<OneTimeAccessKeyAndSecretPair> oneTimeAccessKeyAndSecretPair = Optional.empty();

        private Builder() {}

        public Builder from(GetSourceConnectionParametersForJobsRequest other) {
            _checkNotBuilt();
            // Copies the Optional as it is, so an empty source gives an empty copy.
            oneTimeAccessKeyAndSecretPair(other.getOneTimeAccessKeyAndSecretPair());
            return this;
        }

        @JsonSetter(
                value = "oneTimeAccessKeyAndSecretPair",
                nulls = Nulls.SKIP)
        public Builder oneTimeAccessKeyAndSecretPair(
                @Nonnull Optional<OneTimeAccessKeyAndSecretPair> oneTimeAccessKeyAndSecretPair) {
            _checkNotBuilt();
            // Jackson uses this setter. Nulls.SKIP keeps the empty default on a JSON null, while a
            // direct null argument throws.
            this.oneTimeAccessKeyAndSecretPair = Preconditions.checkNotNull(
                    oneTimeAccessKeyAndSecretPair, "oneTimeAccessKeyAndSecretPair cannot be null");
            return this;
        }

        /** One-time access key and secret pair. */
        public Builder oneTimeAccessKeyAndSecretPair(@Nonnull OneTimeAccessKeyAndSecretPair oneTimeAccessKeyAndSecretPair) {
            _checkNotBuilt();
            // Wraps a non-null pair in an Optional and throws on a null argument.
            this.oneTimeAccessKeyAndSecretPair = Optional.of(Preconditions.checkNotNull(
                    oneTimeAccessKeyAndSecretPair, "oneTimeAccessKeyAndSecretPair cannot be null"));
            return this;
        }

        @CheckReturnValue
        public GetSourceConnectionParametersForJobsRequest build() {
            _checkNotBuilt();
            // Marks the builder as used before building, so any later setter or build call throws.
            _buildInvoked = true;
            return new GetSourceConnectionParametersForJobsRequest(oneTimeAccessKeyAndSecretPair);
        }

        boolean _buildInvoked;

        private void _checkNotBuilt() {
            // Throws once build has run, which makes each builder single-use.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
