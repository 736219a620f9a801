/*
 * Holds the required audience name for an OIDC token request as an immutable value. The nested
 * builder collects the audience, rejects null and on build passes it to the private constructor,
 * which throws if it was never set. Equality, hash code and string form depend only on the
 * audience.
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

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data required to request an OIDC access token for a given source.
 */
@Unsafe
@JsonDeserialize(builder = OidcRuntimeRequest.Builder.class)
@SuppressWarnings({"CheckReturnValue", "checkstyle:FinalClass"})
public final class OidcRuntimeRequest {
    // Required and never null once constructed.
    private final AudienceName audience;

    private OidcRuntimeRequest(AudienceName audience) {
        validateFields(audience);
        this.audience = audience;
    }

    /**
     * The intended audience for the token.
     */
    @JsonProperty("audience")
    public AudienceName getAudience() {
        return audience;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof OidcRuntimeRequest && equalTo((OidcRuntimeRequest) other));
    }

    // Reached only for another non-null OidcRuntimeRequest, so comparing the audience fields
    // decides equality directly.
    private boolean equalTo(OidcRuntimeRequest other) {
        return audience.equals(other.audience);
    }

    @Override
    public int hashCode() {
        return audience.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "OidcRuntimeRequest{" + "audience: " + audience + "}";
    }

    // Shorthand for building with one audience; a null argument fails the setter's null check.
    public static OidcRuntimeRequest of(AudienceName audience) {
        return builder().audience(audience).build();
    }

    // Throws SafeIllegalArgumentException naming audience when build runs before the audience
    // setter has been called.
    private static void validateFields(AudienceName audience) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, audience, "audience");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    // Allocates the missing-field list only on the first null value and returns it so checks can
    // chain; when the value is present it returns prev unchanged.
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
         * Starts null; a JSON object without an audience key leaves it null, and build then fails
         * validation.
         */
        private AudienceName audience;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies the other request's audience, after first failing if this builder was already
         * built.
         */
        public Builder from(OidcRuntimeRequest other) {
            checkNotBuilt();
            audience(other.getAudience());
            return this;
        }

        /**
         * A second call overwrites the earlier audience; a JSON null reaches here and fails the
         * null check.
         */
        @JsonSetter("audience")
        public Builder audience(@Nonnull AudienceName audience) {
            checkNotBuilt();
            this.audience = Preconditions.checkNotNull(audience, "audience cannot be null");
            return this;
        }

        @CheckReturnValue
        public OidcRuntimeRequest build() {
            checkNotBuilt();
            // Set after the state check, so this call succeeds but any later setter or build on
            // the same builder throws.
            _buildInvoked = true;
            return new OidcRuntimeRequest(audience);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
