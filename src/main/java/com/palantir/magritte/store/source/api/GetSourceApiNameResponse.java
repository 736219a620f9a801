/*
 * Holds an optional source API name as an immutable value that Jackson builds through the nested
 * single-use builder and writes out through the getter. Both the static factory and
 * deserialization go through Builder, whose setters refuse null and whose build passes the value
 * to the private constructor for one more validation. Equality and hash code depend only on the
 * wrapped Optional, so two responses that both have no name are equal.
 */
package com.palantir.magritte.store.source.api;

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

/**
 * Response type for fetching a source's API name; the API name is optional.
 */
@Unsafe
@JsonDeserialize(builder = GetSourceApiNameResponse.Builder.class)
@SuppressWarnings({"CheckReturnValue", "checkstyle:FinalClass"})
public final class GetSourceApiNameResponse {
    // Never null after construction; an absent name is Optional.empty() rather than null.
    private final Optional<SourceApiName> apiName;

    private GetSourceApiNameResponse(Optional<SourceApiName> apiName) {
        validateFields(apiName);
        this.apiName = apiName;
    }

    @JsonProperty("apiName")
    public Optional<SourceApiName> getApiName() {
        return apiName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GetSourceApiNameResponse && equalTo((GetSourceApiNameResponse) other));
    }

    private boolean equalTo(GetSourceApiNameResponse other) {
        return apiName.equals(other.apiName);
    }

    @Override
    public int hashCode() {
        return apiName.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetSourceApiNameResponse{" + "apiName: " + apiName + "}";
    }

    // Always produces a present name; call builder().build() with no setters to get an empty one.
    // A null argument fails inside Optional.of with a NullPointerException before the builder's
    // own check runs.
    public static GetSourceApiNameResponse of(SourceApiName apiName) {
        return builder().apiName(Optional.of(apiName)).build();
    }

    // Collects the names of null fields and throws one exception listing them. Only apiName is
    // checked here, and the builder never holds null for it, since it starts empty and both
    // setters reject null.
    private static void validateFields(Optional<SourceApiName> apiName) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, apiName, "apiName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    // Grows the missing-field list lazily: prev stays null until the first null value, so the
    // all-present case allocates nothing. Returning the list lets calls chain across fields.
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
         * Defaults to empty, so a JSON body without apiName still builds.
         */
        private Optional<SourceApiName> apiName = Optional.empty();

        /**
         * Set by build; after that every setter and build itself fail the state check, which makes
         * each builder single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(GetSourceApiNameResponse other) {
            checkNotBuilt();
            apiName(other.getApiName());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter for a JSON null, which keeps the empty default
         * instead of failing the null check.
         */
        @JsonSetter(
                value = "apiName",
                nulls = Nulls.SKIP)
        public Builder apiName(@Nonnull Optional<SourceApiName> apiName) {
            checkNotBuilt();
            this.apiName = Preconditions.checkNotNull(apiName, "apiName cannot be null");
            return this;
        }

        /**
         * Wraps a present name; calling either overload replaces any earlier value.
         */
        public Builder apiName(@Nonnull SourceApiName apiName) {
            checkNotBuilt();
            this.apiName = Optional.of(Preconditions.checkNotNull(apiName, "apiName cannot be null"));
            return this;
        }

        @CheckReturnValue
        public GetSourceApiNameResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new GetSourceApiNameResponse(apiName);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
