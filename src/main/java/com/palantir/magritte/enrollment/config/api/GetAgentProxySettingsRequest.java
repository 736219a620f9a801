/*
 * An immutable request holding one required EnrollmentRid, built through the nested Builder, which
 * Jackson also uses to read JSON. The only field is an object, so no initialization flags are
 * needed: the setter rejects null and the constructor rejects a never-set field. As a result,
 * of(), copying and deserialization either produce a non-null enrollmentRid or throw. Equality,
 * hashing and toString delegate to the EnrollmentRid.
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
@JsonDeserialize(
        builder = GetAgentProxySettingsRequest.Builder.class)
public final class GetAgentProxySettingsRequest {
    private final EnrollmentRid enrollmentRid;

    private GetAgentProxySettingsRequest(
            EnrollmentRid enrollmentRid) {
        // Runs on every construction, so a builder whose setter was never called fails here with
        // missingFields [enrollmentRid].
        validateFields(enrollmentRid);
        this.enrollmentRid = enrollmentRid;
    }

    @JsonProperty("enrollmentRid")
    public EnrollmentRid getEnrollmentRid() {
        return enrollmentRid;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other || (other instanceof GetAgentProxySettingsRequest && equalTo((GetAgentProxySettingsRequest) other));
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    private boolean equalTo(GetAgentProxySettingsRequest other) {
        // No null check is needed because the constructor guarantees enrollmentRid is set.
        return enrollmentRid.equals(other.enrollmentRid);
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    public int hashCode() {
        // The hash is the id's own hash, consistent with equals comparing only that field, and it
        // is not cached.
        return enrollmentRid.hashCode();
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    @Safe
    public String toString() {
        return "GetAgentProxySettingsRequest{enrollmentRid: " + enrollmentRid + "}";
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    public static GetAgentProxySettingsRequest of(EnrollmentRid enrollmentRid) {
        return builder()
                .enrollmentRid(enrollmentRid)
                .build();
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    private static void validateFields(EnrollmentRid enrollmentRid) {
        List<String> missingFields = null;
        // Collects the names of null fields. With one field, a null list means the request is
        // complete.
        missingFields = addFieldIfMissing(missingFields, enrollmentRid, "enrollmentRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, java.lang.String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private EnrollmentRid enrollmentRid;

        private Builder() {
        }

        @java.lang.SuppressWarnings("checkstyle:all")
        public Builder from(GetAgentProxySettingsRequest other) {
            // Copying an existing request always supplies a non-null id, but it still fails if
            // this builder has already built.
            checkNotBuilt();
            enrollmentRid(other.getEnrollmentRid());
            return this;
        }

        @JsonSetter("enrollmentRid")
        @java.lang.SuppressWarnings("checkstyle:all")
        public Builder enrollmentRid(@Nonnull EnrollmentRid enrollmentRid) {
            checkNotBuilt();
            // Null fails immediately with the given message instead of waiting for build().
            this.enrollmentRid = Preconditions.checkNotNull(enrollmentRid, "enrollmentRid cannot be null");
            return this;
        }

        @CheckReturnValue
        @java.lang.SuppressWarnings("checkstyle:all")
        public GetAgentProxySettingsRequest build() {
            checkNotBuilt();
            // Set before construction, so even a build that throws for a missing id leaves the
            // builder unusable. No primitive check is needed here.
            _buildInvoked = true;
            return new GetAgentProxySettingsRequest(enrollmentRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
