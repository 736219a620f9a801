/*
 * Holds one required state string as an immutable value, which Jackson reads through its Builder
 * and code creates with of() or builder(). The setter rejects null at once, and the constructor
 * rejects a state that was never set, so a built instance always has a non-null state. A Builder
 * yields one instance, and after build() the setter, from() and build() throw. Equality and
 * hashing depend on the string alone.
 */
package com.palantir.magritte.source.cdata.explore;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
    builder = ExploreGetAuthorizationUrlRequest.Builder.class)
public final class ExploreGetAuthorizationUrlRequest {
    private final String state;

    private ExploreGetAuthorizationUrlRequest(String state) {
        // Needed for a builder whose setter never ran, such as a JSON body with no "state" key; an
        // explicit null has already failed in the setter.
        validateFields(state);
        this.state = state;
    }

    @JsonProperty("state")
    @Unsafe
    public String getState() {
        return state;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ExploreGetAuthorizationUrlRequest
                        && equalTo((ExploreGetAuthorizationUrlRequest) other));
    }

    private boolean equalTo(ExploreGetAuthorizationUrlRequest other) {
        // Plain String.equals is case-sensitive, so "abc" and "ABC" are different requests.
        return state.equals(other.state);
    }

    @Override
    public int hashCode() {
        return state.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "ExploreGetAuthorizationUrlRequest{" + "state: " + state + "}";
    }

    public static ExploreGetAuthorizationUrlRequest of(@Unsafe String state) {
        return builder().state(state).build();
    }

    private static void validateFields(String state) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, state, "state");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present and creates the list only on the first
     * missing field, so null means nothing is missing.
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
     * Unknown JSON keys are skipped, so only "state" affects the result.
     */
    @JsonIgnoreProperties(
        ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        @Unsafe
        private String state;

        private Builder() {
        
        }

        public Builder from(ExploreGetAuthorizationUrlRequest other) {
            checkNotBuilt();
            state(other.getState());
            return this;
        }

        @JsonSetter("state")
        public Builder state(@Nonnull @Unsafe String state) {
            checkNotBuilt();
            this.state = Preconditions.checkNotNull(state, "state cannot be null");
            return this;
        }

        @CheckReturnValue
        public ExploreGetAuthorizationUrlRequest build() {
            checkNotBuilt();
            // Set before construction, so a build that fails validation still spends this builder.
            _buildInvoked = true;
            return new ExploreGetAuthorizationUrlRequest(state);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
