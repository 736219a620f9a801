package com.palantir.magritte.oidc.api;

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
@JsonDeserialize(builder = OidcRuntime.Builder.class)
public final class OidcRuntime {
    private final AudienceName audience;

    private final IssuerName issuer;

    private int memoizedHashCode;

    private OidcRuntime(AudienceName audience, IssuerName issuer) {
        validateFields(audience, issuer);
        this.audience = audience;
        this.issuer = issuer;
    }

    /**
     * Name of the audience to which the ID token will be issued. Relevant for families OIDC_JWT and OIDC_OAUTH2_TOKEN2. The name has to conform to the {@link AnyString} scheme.
     */
    @JsonProperty("audience")
    public AudienceName getAudience() {
        return audience;
    }

    /**
     * Name of the issuer from which the subject tokens will be accepted and the ID tokens will be produced. The name has to conform to the {@link AnyString} scheme. Its content depends on the type of the trust relationship.
     */
    @JsonProperty("issuer")
    public IssuerName getIssuer() {
        return issuer;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof OidcRuntime && equalTo((OidcRuntime) other));
    }

    private boolean equalTo(OidcRuntime other) {
        // Skips the field comparison only when both cached hashes exist and differ; equal hashes
        // still need the full check.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return audience.equals(other.audience) && issuer.equals(other.issuer);
    }

    @Override
    public int hashCode() {
        // A computed hash of zero is never cached and is recomputed each call; results stay
        // correct.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Standard 31-multiplier mix; swapping the two lines changes every hash but not
            // equality.
            hash = 31 * hash + audience.hashCode();
            hash = 31 * hash + issuer.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "OidcRuntime{audience: " + audience + ", issuer: " + issuer + "}";
    }

    public static OidcRuntime of(AudienceName audience, IssuerName issuer) {
        return builder()
                .audience(audience)
                .issuer(issuer)
                .build();
    }

    private static void validateFields(AudienceName audience, IssuerName issuer) {
        List<String> missingFields = null;
        // Checks both fields before throwing so one error lists all missing names, for example
        // [audience, issuer].
        missingFields = addFieldIfMissing(missingFields, audience, "audience");
        missingFields = addFieldIfMissing(missingFields, issuer, "issuer");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity two covers the worst case of both fields missing.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private AudienceName audience;

        private IssuerName issuer;

        private Builder() {
        }

        public Builder from(OidcRuntime other) {
            // Copies both fields through the null-checked setters, so a half-built source cannot
            // pass nulls across.
            checkNotBuilt();
            audience(other.getAudience());
            issuer(other.getIssuer());
            return this;
        }

        /**
         * Name of the audience to which the ID token will be issued. Relevant for families OIDC_JWT and OIDC_OAUTH2_TOKEN2. The name has to conform to the {@link AnyString} scheme.
         */
        @JsonSetter("audience")
        public Builder audience(@Nonnull AudienceName audience) {
            checkNotBuilt();
            this.audience = Preconditions.checkNotNull(audience, "audience cannot be null");
            return this;
        }

        /**
         * Name of the issuer from which the subject tokens will be accepted and the ID tokens will be produced. The name has to conform to the {@link AnyString} scheme. Its content depends on the type of the trust relationship.
         */
        @JsonSetter("issuer")
        public Builder issuer(@Nonnull IssuerName issuer) {
            checkNotBuilt();
            this.issuer = Preconditions.checkNotNull(issuer, "issuer cannot be null");
            return this;
        }

        @CheckReturnValue
        public OidcRuntime build() {
            checkNotBuilt();
            // Marking before construction means a failed build cannot be retried on the same
            // builder.
            this._buildInvoked = true;
            return new OidcRuntime(
                    audience,
                    issuer);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
