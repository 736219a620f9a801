/*
 * Wraps the message of a DNS failure in an immutable value that can be made through of, the nested
 * Builder, or Jackson via that builder. The setter rejects null, and the constructor rejects a
 * build that never set error, reporting missingFields ["error"]. Once build has run, every builder
 * method fails its state check. The message is marked Unsafe and is printed verbatim by toString.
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
@JsonDeserialize(builder = DnsError.Builder.class)
public final class DnsError {
    private final String error;

    private DnsError(String error) {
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
        return this == other || other instanceof DnsError && equalTo((DnsError) other);
    }

    private boolean equalTo(DnsError other) {
        // Non-null after construction, so comparison and hashing go straight to the String
        // methods.
        return error.equals(other.error);
    }

    @Override
    public int hashCode() {
        return error.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "DnsError{" + "error: " + error + "}";
    }

    public static DnsError of(@Unsafe String error) {
        // A null argument is caught by the setter's check, not by the constructor's missing-field
        // validation.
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

        public Builder from(DnsError other) {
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
        public DnsError build() {
            checkNotBuilt();
            // Set ahead of construction so that a thrown exception still blocks any reuse of this
            // builder.
            _buildInvoked = true;
            return new DnsError(error);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
