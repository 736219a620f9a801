/*
 * Describes an issued OIDC token by its audience, issuer and subject as an immutable value, and
 * all three are required. The nested builder gathers the fields, whether singly, through the
 * static factory or from an existing response, and build hands them to the private constructor,
 * which reports every unset field in one exception. The hash code combines the three field hashes
 * and is cached after first use, and equality checks the cached hashes before comparing fields.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.oidc.api.AudienceName;
import com.palantir.magritte.oidc.api.IssuerName;
import com.palantir.magritte.oidc.api.SubjectName;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Information about an OIDC access token, but not the token itself
 */
@Unsafe
@JsonDeserialize(builder = OidcRuntimeResponse.Builder.class)
@SuppressWarnings({"CheckReturnValue", "checkstyle:FinalClass"})
public final class OidcRuntimeResponse {
    private final AudienceName audience;

    private final IssuerName issuer;

    private final SubjectName subject;

    // Zero marks the cache as empty; a combined hash that happens to be 0 is recomputed on every
    // call.
    private int memoizedHashCode;

    private OidcRuntimeResponse(AudienceName audience, IssuerName issuer, SubjectName subject) {
        validateFields(audience, issuer, subject);
        this.audience = audience;
        this.issuer = issuer;
        this.subject = subject;
    }

    /**
     * The intended audience for the token.
     */
    @JsonProperty("audience")
    public AudienceName getAudience() {
        return audience;
    }

    /**
     * The OIDC issuer.
     */
    @JsonProperty("issuer")
    public IssuerName getIssuer() {
        return issuer;
    }

    /**
     * The OIDC subject.
     */
    @JsonProperty("subject")
    public SubjectName getSubject() {
        return subject;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof OidcRuntimeResponse && equalTo((OidcRuntimeResponse) other));
    }

    // A cached mismatch proves inequality, since equal fields give equal hashes. If either side is
    // uncached or the hashes match, all three fields are compared, audience first, and the
    // comparison stops at the first difference.
    private boolean equalTo(OidcRuntimeResponse other) {
        // Different cached hash codes mean the objects cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return audience.equals(other.audience)
                && issuer.equals(other.issuer)
                && subject.equals(other.subject);
    }

    // Combines the field hashes in the fixed order audience, issuer, subject, with multiplier 31
    // and a start value of 1, wrapping on int overflow. Example: field hashes 1, 2 and 3 give
    // 31*1+1=32, then 31*32+2=994, then 31*994+3=30817.
    private int memoizedHashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + audience.hashCode();
            hash = 31 * hash + issuer.hashCode();
            hash = 31 * hash + subject.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return memoizedHashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "OidcRuntimeResponse{" + "audience: " + audience + ", " + "issuer: " + issuer + ", " + "subject: " + subject + "}";
    }

    // Routes through the builder so each argument gets the setter's null check before
    // construction.
    public static OidcRuntimeResponse of(AudienceName audience, IssuerName issuer, SubjectName subject) {
        return builder()
                .audience(audience)
                .issuer(issuer)
                .subject(subject)
                .build();
    }

    // Checks all three fields before throwing, so one exception names every unset field in
    // declaration order. For example, with issuer and subject unset the list is [issuer, subject].
    private static void validateFields(AudienceName audience, IssuerName issuer, SubjectName subject) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, audience, "audience");
        missingFields = addFieldIfMissing(missingFields, issuer, "issuer");
        missingFields = addFieldIfMissing(missingFields, subject, "subject");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    // The initial capacity of 3 matches the number of fields that can be reported.
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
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
         * All three fields start null and stay so until set, and build fails for any left unset.
         */
        private AudienceName audience;

        private IssuerName issuer;

        private SubjectName subject;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all three fields through the public setters, so each value is null-checked and
         * the built check runs before the first copy.
         */
        public Builder from(OidcRuntimeResponse other) {
            checkNotBuilt();
            audience(other.getAudience());
            issuer(other.getIssuer());
            subject(other.getSubject());
            return this;
        }

        /**
         * Each setter overwrites any earlier value for its field and returns the builder for
         * chaining.
         */
        @JsonSetter("audience")
        public Builder audience(@Nonnull AudienceName audience) {
            checkNotBuilt();
            this.audience = Preconditions.checkNotNull(audience, "audience cannot be null");
            return this;
        }

        @JsonSetter("issuer")
        public Builder issuer(@Nonnull IssuerName issuer) {
            checkNotBuilt();
            this.issuer = Preconditions.checkNotNull(issuer, "issuer cannot be null");
            return this;
        }

        @JsonSetter("subject")
        public Builder subject(@Nonnull SubjectName subject) {
            checkNotBuilt();
            this.subject = Preconditions.checkNotNull(subject, "subject cannot be null");
            return this;
        }

        @CheckReturnValue
        public OidcRuntimeResponse build() {
            // The state check comes before the flag is set, so a second build throws instead of
            // returning another response.
            checkNotBuilt();
            _buildInvoked = true;
            return new OidcRuntimeResponse(audience, issuer, subject);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
