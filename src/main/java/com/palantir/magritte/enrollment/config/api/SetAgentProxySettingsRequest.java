/*
 * Carries a single required enrollmentRid as an immutable value that Jackson reads and writes
 * under that property name. Values come from Builder, whether built directly, through of, or by
 * Jackson via the builder. The private constructor rejects a missing rid with an exception that
 * lists the missing field. Equality and hashing delegate to the rid.
 */
package com.palantir.magritte.enrollment.config.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = SetAgentProxySettingsRequest.Builder.class)
public final class SetAgentProxySettingsRequest {
    private final EnrollmentRid enrollmentRid;

    private SetAgentProxySettingsRequest(EnrollmentRid enrollmentRid) {
        // This field has no default, so a Builder whose enrollmentRid setter was never called
        // reaches here with null and throws SafeIllegalArgumentException naming enrollmentRid.
        validateFields(enrollmentRid);
        this.enrollmentRid = enrollmentRid;
    }

    @JsonProperty(value = "enrollmentRid")
    public EnrollmentRid getEnrollmentRid() {
        return enrollmentRid;
    }

    @Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other || (other instanceof SetAgentProxySettingsRequest && equalTo((SetAgentProxySettingsRequest) other));
    }

    private boolean equalTo(SetAgentProxySettingsRequest other) {
        return enrollmentRid.equals(other.enrollmentRid);
    }

    @Override
    public int hashCode() {
        // Recomputed on each call rather than cached; equal rids give equal hashes, which keeps it
        // consistent with equalTo.
        return enrollmentRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "SetAgentProxySettingsRequest{"
                + "enrollmentRid: " + enrollmentRid
                + "}";
    }

    public static SetAgentProxySettingsRequest of(EnrollmentRid enrollmentRid) {
        return builder()
                .enrollmentRid(enrollmentRid)
                .build();
    }

    private static void validateFields(EnrollmentRid enrollmentRid) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, enrollmentRid, "enrollmentRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    @Nullable
    private static List<String> addFieldIfMissing(@Nullable List<String> prev,
            java.lang.Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the one field that can be missing; the list is created only when that
                // field is null.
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
         * Null until set. build does not check it itself and leaves that to the constructor's
         * validation.
         */
        private EnrollmentRid enrollmentRid;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(SetAgentProxySettingsRequest other) {
            checkNotBuilt();
            enrollmentRid(other.getEnrollmentRid());
            return this;
        }

        /**
         * This setter has no nulls setting, so an explicit JSON null for enrollmentRid is passed
         * here and fails checkNotNull, rejecting the request during deserialization.
         */
        @JsonSetter("enrollmentRid")
        public Builder enrollmentRid(@Nonnull EnrollmentRid enrollmentRid) {
            checkNotBuilt();
            this.enrollmentRid = Preconditions.checkNotNull(enrollmentRid, "enrollmentRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public SetAgentProxySettingsRequest build() {
            checkNotBuilt();
            // Marked before construction, so even if validation then throws, this builder cannot
            // be reused.
            _buildInvoked = true;
            return new SetAgentProxySettingsRequest(enrollmentRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
