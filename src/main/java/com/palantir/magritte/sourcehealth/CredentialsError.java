/*
 * Carries one error message for a credentials failure as an immutable value, created through of,
 * the nested Builder, or Jackson using that builder. The builder's error starts null and its
 * setter rejects null. A build with no error call therefore reaches the constructor with null and
 * fails there with missingFields ["error"]. After build, every builder method refuses to run. The
 * message is marked Unsafe, and toString includes it verbatim.
 */
package com.palantir.magritte.sourcehealth;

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
@JsonDeserialize(builder = CredentialsError.Builder.class)
public final class CredentialsError {
    private final String error;

    private CredentialsError(String error) {
        validateFields(error);
        this.error = error;
    }

    @Unsafe
    @JsonProperty("error")
    public String getError() {
        return error;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof CredentialsError && equalTo((CredentialsError) other);
    }

    private boolean equalTo(CredentialsError other) {
        // The constructor guarantees error is non-null, so equals and hashCode delegate straight
        // to String without null guards.
        return error.equals(other.error);
    }

    @Override
    public int hashCode() {
        return error.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "CredentialsError{" + "error: " + error + "}";
    }

    public static CredentialsError of(@Unsafe String error) {
        // of(null) fails in the setter's null check before build is ever reached.
        return builder().error(error).build();
    }

    private static void validateFields(String error) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, error, "error");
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
        @Unsafe
        private String error;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(CredentialsError other) {
            checkNotBuilt();
            error(other.getError());
            return this;
        }

        @JsonSetter("error")
        public Builder error(@Nonnull @Unsafe String error) {
            checkNotBuilt();
            this.error = Preconditions.checkNotNull(error, "error cannot be null");
            return this;
        }

        @CheckReturnValue
        public CredentialsError build() {
            checkNotBuilt();
            // Flagged first, so a failing constructor still leaves the builder refusing further
            // calls.
            _buildInvoked = true;
            return new CredentialsError(error);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
