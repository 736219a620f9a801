/*
 * Immutable triple of audience, issuer and subject names, all required, exchanged as JSON with one
 * property each. Construction always runs through the single-use Builder: its setters refuse null,
 * and build() passes whatever was set to the private constructor. There validateFields reports
 * every absent field at once. The hash code is computed lazily and cached in memoizedHashCode,
 * which equalTo reads to reject unequal pairs early.
 */
package com.palantir.magritte.store.source.v2.api;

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

@JsonDeserialize(builder = OidcRuntimeResponse.Builder.class)
@Unsafe
public final class OidcRuntimeResponse {
    private final AudienceName audience;
    private final IssuerName issuer;
    private final SubjectName subject;
    /**
     * Zero means not yet computed; a value whose real hash is 0 is recomputed on each call, which
     * costs time but gives the same result.
     */
    private int memoizedHashCode;

    private OidcRuntimeResponse(AudienceName audience, IssuerName issuer, SubjectName subject) {
        OidcRuntimeResponse.validateFields(audience, issuer, subject);
        this.audience = audience;
        this.issuer = issuer;
        this.subject = subject;
    }

    @JsonProperty("audience")
    public AudienceName getAudience() {
        return audience;
    }

    @JsonProperty("issuer")
    public IssuerName getIssuer() {
        return issuer;
    }

    @JsonProperty("subject")
    public SubjectName getSubject() {
        return subject;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof OidcRuntimeResponse && equalTo((OidcRuntimeResponse) other));
    }

    private boolean equalTo(OidcRuntimeResponse other) {
        // Differing cached hash codes mean the values cannot be equal.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Reached when either hash is still uncached or both match; matching hashes do not prove
        // equality, so every field is compared.
        return audience.equals(other.audience) && issuer.equals(other.issuer) && subject.equals(other.subject);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Combines the fields in the fixed order audience, issuer, subject with multiplier 31,
            // wrapping on int overflow; with component hashes 2, 3 and 4 the result is
            // ((1*31+2)*31+3)*31+4 = 31810.
            h = 1;
            h = h * 31 + audience.hashCode();
            h = h * 31 + issuer.hashCode();
            h = h * 31 + subject.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    @Unsafe
    @Override
    public String toString() {
        return "OidcRuntimeResponse{" + "audience: " + audience + ", issuer: " + issuer + ", subject: " + subject + "}";
    }

    /**
     * Each argument goes through its builder setter, so a null argument fails there with a "cannot
     * be null" message before field validation runs.
     */
    public static OidcRuntimeResponse of(AudienceName audience, IssuerName issuer, SubjectName subject) {
        return builder().audience(audience).issuer(issuer).subject(subject).build();
    }

    /**
     * Checks all three fields before throwing, so the error lists every gap; for instance a
     * builder given only an audience fails with missingFields ["issuer", "subject"].
     */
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

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 3 matches the number of fields that can be reported.
                missingFields = new ArrayList<>(3);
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
        private AudienceName audience;
        private IssuerName issuer;
        private SubjectName subject;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Goes through the public setters, so it also fails once build() has run; an instance's
         * fields are never null, so the null checks there always pass.
         */
        public Builder from(OidcRuntimeResponse instance) {
            checkNotBuilt();
            audience(instance.getAudience());
            issuer(instance.getIssuer());
            subject(instance.getSubject());
            return this;
        }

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

        /**
         * Marks that the returned instance must be used; a second call fails in checkNotBuilt
         * instead of producing another instance.
         */
        @CheckReturnValue
        public OidcRuntimeResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new OidcRuntimeResponse(audience, issuer, subject);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
