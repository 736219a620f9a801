/*
 * Holds one required OneTimeAccessKeyAndSecretPair as an immutable value that Jackson reads
 * through the nested Builder and writes through the annotated getter. Every instance comes from
 * Builder.build, which passes the collected pair to the private constructor. The constructor's
 * validation throws if the pair was never set. The builder is single-use: a flag set by build
 * makes any later setter, from or build call fail. Equality, hashing and toString all delegate to
 * the wrapped pair.
 */
package com.palantir.foundry.credential.api;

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
@JsonDeserialize(builder = GenerateOneTimeAccessKeyResponse.Builder.class)
public final class GenerateOneTimeAccessKeyResponse {
    private final OneTimeAccessKeyAndSecretPair oneTimeAccessKeyAndSecretPair;

    private GenerateOneTimeAccessKeyResponse(
            OneTimeAccessKeyAndSecretPair oneTimeAccessKeyAndSecretPair) {
        // The setter already rejects null, so a null here means build ran without setting the
        // pair; validation turns that into an exception naming the field.
        validateFields(oneTimeAccessKeyAndSecretPair);
        this.oneTimeAccessKeyAndSecretPair = oneTimeAccessKeyAndSecretPair;
    }

    @JsonProperty("oneTimeAccessKeyAndSecretPair")
    public OneTimeAccessKeyAndSecretPair getOneTimeAccessKeyAndSecretPair() {
        return oneTimeAccessKeyAndSecretPair;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GenerateOneTimeAccessKeyResponse
                        && equalTo((GenerateOneTimeAccessKeyResponse) other));
    }

    private boolean equalTo(GenerateOneTimeAccessKeyResponse other) {
        return oneTimeAccessKeyAndSecretPair.equals(other.oneTimeAccessKeyAndSecretPair);
    }

    @Override
    public int hashCode() {
        return oneTimeAccessKeyAndSecretPair.hashCode();
    }

    /**
     * The text includes the pair's own toString, which is why this method carries the same
     * do-not-log marker as the class.
     */
    @Override
    @DoNotLog
    public String toString() {
        return "GenerateOneTimeAccessKeyResponse{"
                + "oneTimeAccessKeyAndSecretPair: " + oneTimeAccessKeyAndSecretPair
                + "}";
    }

    /**
     * Same as builder().oneTimeAccessKeyAndSecretPair(x).build(); a null argument fails in the
     * setter before build is reached.
     */
    public static GenerateOneTimeAccessKeyResponse of(
            OneTimeAccessKeyAndSecretPair oneTimeAccessKeyAndSecretPair) {
        return builder()
                .oneTimeAccessKeyAndSecretPair(oneTimeAccessKeyAndSecretPair)
                .build();
    }

    /**
     * The list of missing names is created only on the first miss, so the all-present path
     * allocates nothing. Any collected name raises one SafeIllegalArgumentException carrying the
     * list as a safe argument.
     */
    private static void validateFields(
            OneTimeAccessKeyAndSecretPair oneTimeAccessKeyAndSecretPair) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(
                missingFields,
                oneTimeAccessKeyAndSecretPair,
                "oneTimeAccessKeyAndSecretPair");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present; otherwise appends fieldName, creating the
     * list if prev was null, so callers must keep the returned list.
     */
    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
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
     * Unknown JSON properties are skipped during deserialization instead of failing it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private OneTimeAccessKeyAndSecretPair oneTimeAccessKeyAndSecretPair;

        private Builder() {}

        /**
         * Copies through the checked setter, so the not-built and non-null rules still apply.
         */
        public Builder from(GenerateOneTimeAccessKeyResponse other) {
            checkNotBuilt();
            oneTimeAccessKeyAndSecretPair(other.getOneTimeAccessKeyAndSecretPair());
            return this;
        }

        @JsonSetter("oneTimeAccessKeyAndSecretPair")
        public Builder oneTimeAccessKeyAndSecretPair(
                @Nonnull OneTimeAccessKeyAndSecretPair oneTimeAccessKeyAndSecretPair) {
            checkNotBuilt();
            this.oneTimeAccessKeyAndSecretPair = Preconditions.checkNotNull(
                    oneTimeAccessKeyAndSecretPair,
                    "oneTimeAccessKeyAndSecretPair cannot be null");
            return this;
        }

        @CheckReturnValue
        public GenerateOneTimeAccessKeyResponse build() {
            checkNotBuilt();
            // The flag is set before the constructor validates, so a build that throws still
            // leaves the builder unusable.
            _buildInvoked = true;
            return new GenerateOneTimeAccessKeyResponse(
                    oneTimeAccessKeyAndSecretPair);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Starts false, is set only by build and is read by checkNotBuilt.
         */
        boolean _buildInvoked;
    }
}
