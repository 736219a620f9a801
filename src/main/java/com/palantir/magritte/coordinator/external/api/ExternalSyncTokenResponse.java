/*
 * Holds an optional ExternalSyncToken as an immutable response, marked @DoNotLog. An absent token
 * is modeled as Optional.empty(), never null. The Builder defaults jobToken to empty, Jackson
 * skips JSON nulls for it, and both setters reject null. On the Builder path, therefore,
 * validateFields in the private constructor always finds a non-null Optional. Equality and
 * hashCode delegate to the Optional, which compares and hashes the contained token.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = ExternalSyncTokenResponse.Builder.class)
@DoNotLog
public final class ExternalSyncTokenResponse {
    private final Optional<ExternalSyncToken> jobToken;

    private ExternalSyncTokenResponse(Optional<ExternalSyncToken> jobToken) {
        validateFields(jobToken);
        this.jobToken = jobToken;
    }

    @JsonProperty("jobToken")
    public Optional<ExternalSyncToken> getJobToken() {
        return jobToken;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ExternalSyncTokenResponse && equalTo((ExternalSyncTokenResponse) other));
    }

    private boolean equalTo(ExternalSyncTokenResponse other) {
        return jobToken.equals(other.jobToken);
    }

    @Override
    public int hashCode() {
        return jobToken.hashCode();
    }

    @Override
    @DoNotLog
    public String toString() {
        // Includes the Optional's string form, which contains the token when one is present; that
        // is why the method is @DoNotLog.
        return "ExternalSyncTokenResponse{" + "jobToken: " + jobToken + "}";
    }

    /**
     * Builds a response with a present token; Optional.of throws on null before the Builder sees
     * the value. For an empty response, use builder().build().
     */
    public static ExternalSyncTokenResponse of(ExternalSyncToken jobToken) {
        return builder()
                .jobToken(Optional.of(jobToken))
                .build();
    }

    private static void validateFields(Optional<ExternalSyncToken> jobToken) {
        List<String> missingFields = null;
        // On the Builder path this never adds an entry, because the Builder field never holds
        // null.
        missingFields = addFieldIfMissing(missingFields, jobToken, "jobToken");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * With the empty default, JSON that omits jobToken, or sends it as null, yields an empty
         * response instead of failing validation.
         */
        private Optional<ExternalSyncToken> jobToken = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ExternalSyncTokenResponse other) {
            checkNotBuilt();
            jobToken(other.getJobToken());
            return this;
        }

        /**
         * With Nulls.SKIP, Jackson does not call this setter for a JSON null, so the empty default
         * stays in place.
         */
        @JsonSetter(value = "jobToken", nulls = Nulls.SKIP)
        public Builder jobToken(@Nonnull Optional<ExternalSyncToken> jobToken) {
            checkNotBuilt();
            this.jobToken = Preconditions.checkNotNull(jobToken, "jobToken cannot be null");
            return this;
        }

        /**
         * Overload for callers that hold a token directly; it checks for null and then wraps the
         * token in Optional.of.
         */
        public Builder jobToken(@Nonnull ExternalSyncToken jobToken) {
            checkNotBuilt();
            this.jobToken = Optional.of(Preconditions.checkNotNull(jobToken, "jobToken cannot be null"));
            return this;
        }

        @CheckReturnValue
        public ExternalSyncTokenResponse build() {
            checkNotBuilt();
            // Set before construction, so this Builder cannot build a second response.
            _buildInvoked = true;
            return new ExternalSyncTokenResponse(jobToken);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
