/*
 * Holds one required URL string as an immutable value, which Jackson reads through its Builder and
 * code creates with of() or builder(). Null is rejected twice: in the setter for an explicit null,
 * and in the constructor for a value never set. One Builder yields one instance, and after build()
 * any further setter, from() or build() call throws. equals and hashCode depend only on the
 * string.
 */
package com.palantir.magritte.source.cdata.explore;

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
@JsonDeserialize(
    builder = ExploreGetAuthorizationUrlResponse.Builder.class)
public final class ExploreGetAuthorizationUrlResponse {
    private final String url;

    private ExploreGetAuthorizationUrlResponse(String url) {
        // Fails with a SafeIllegalArgumentException that names "url" when the builder never
        // received one, for example when the JSON has no "url" key.
        validateFields(url);
        this.url = url;
    }

    @JsonProperty("url")
    @DoNotLog
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ExploreGetAuthorizationUrlResponse
                        && equalTo((ExploreGetAuthorizationUrlResponse) other));
    }

    private boolean equalTo(ExploreGetAuthorizationUrlResponse other) {
        // Exact, case-sensitive string comparison, with no URL normalization, so two spellings of
        // the same address are not equal.
        return url.equals(other.url);
    }

    @Override
    public int hashCode() {
        // Uses the string's own hash, so equal values hash alike.
        return url.hashCode();
    }

    @Override
    @DoNotLog
    public String toString() {
        return "ExploreGetAuthorizationUrlResponse{" + "url: " + url + "}";
    }

    public static ExploreGetAuthorizationUrlResponse of(@DoNotLog String url) {
        return builder().url(url).build();
    }

    private static void validateFields(String url) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, url, "url");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only once something is missing, and otherwise hands back prev, which
     * stays null when all fields are present.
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
        boolean _buildInvoked;

        @DoNotLog
        private String url;

        private Builder() {
        
        }

        /**
         * Copies through the setter, so the not-built guard and null check still run.
         */
        public Builder from(ExploreGetAuthorizationUrlResponse other) {
            checkNotBuilt();
            url(other.getUrl());
            return this;
        }

        @JsonSetter("url")
        public Builder url(@Nonnull @DoNotLog String url) {
            checkNotBuilt();
            this.url = Preconditions.checkNotNull(url, "url cannot be null");
            return this;
        }

        @CheckReturnValue
        public ExploreGetAuthorizationUrlResponse build() {
            checkNotBuilt();
            // Flagged before validation, so a failed build leaves this builder unusable.
            _buildInvoked = true;
            return new ExploreGetAuthorizationUrlResponse(url);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
