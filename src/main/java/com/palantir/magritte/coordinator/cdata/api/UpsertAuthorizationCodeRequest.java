/*
 * Holds one required authorization code as an immutable request value that Jackson reads and
 * writes under the JSON property authorizationCode. Both deserialization and the static factory
 * fill the nested builder. Its build call passes the code to the private constructor, which
 * rejects a missing value. Equality, hashing and the text form all delegate to the wrapped code.
 */
package com.palantir.magritte.coordinator.cdata.api;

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
@JsonDeserialize(builder = UpsertAuthorizationCodeRequest.Builder.class)
public final class UpsertAuthorizationCodeRequest {
    /**
     * Never null once constructed, because validation runs before assignment; equals and hashCode
     * dereference it without a check for that reason.
     */
    private final AuthorizationCode authorizationCode;

    private UpsertAuthorizationCodeRequest(AuthorizationCode authorizationCode) {
        validateFields(authorizationCode);
        this.authorizationCode = authorizationCode;
    }

    @JsonProperty("authorizationCode")
    public AuthorizationCode getAuthorizationCode() {
        return authorizationCode;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other
                || (other instanceof UpsertAuthorizationCodeRequest
                        && equalTo((UpsertAuthorizationCodeRequest) other));
    }

    private boolean equalTo(UpsertAuthorizationCodeRequest other) {
        return authorizationCode.equals(other.authorizationCode);
    }

    @java.lang.Override
    public int hashCode() {
        return authorizationCode.hashCode();
    }

    @java.lang.Override
    @DoNotLog
    public java.lang.String toString() {
        return "UpsertAuthorizationCodeRequest" + "{authorizationCode: " + authorizationCode + "}";
    }

    public static UpsertAuthorizationCodeRequest of(AuthorizationCode authorizationCode) {
        return builder().authorizationCode(authorizationCode).build();
    }

    /**
     * A builder whose setter never ran, as when the JSON lacks the property, ends here and throws
     * with missingFields holding just authorizationCode.
     */
    private static void validateFields(AuthorizationCode authorizationCode) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, authorizationCode, "authorizationCode");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list only on the first absent value, so a null return means nothing is missing.
     * With prev null and a non-null value, null comes back unchanged.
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
         * Stays null until the setter runs; an explicit JSON null reaches the setter and fails its
         * null check.
         */
        private AuthorizationCode authorizationCode;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(UpsertAuthorizationCodeRequest other) {
            checkNotBuilt();
            authorizationCode(other.getAuthorizationCode());
            return this;
        }

        @JsonSetter("authorizationCode")
        public Builder authorizationCode(@Nonnull AuthorizationCode authorizationCode) {
            checkNotBuilt();
            this.authorizationCode = Preconditions.checkNotNull(authorizationCode, "authorizationCode cannot be null");
            return this;
        }

        @CheckReturnValue
        public UpsertAuthorizationCodeRequest build() {
            checkNotBuilt();
            // Flagged before the constructor runs, so even a build that fails validation leaves
            // this builder unusable and a retry fails the state check.
            _buildInvoked = true;
            return new UpsertAuthorizationCodeRequest(authorizationCode);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
