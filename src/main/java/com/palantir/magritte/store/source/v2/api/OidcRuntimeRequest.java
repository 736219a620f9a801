/*
 * Immutable value holding one required audience name, exchanged as a JSON object with an
 * "audience" property. Jackson and callers both create it through the nested single-use Builder.
 * The Builder's setter rejects null, and build() hands whatever was set to the private
 * constructor. There validateFields rejects a missing audience. of() is a shortcut over the same
 * path.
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

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = OidcRuntimeRequest.Builder.class)
@Unsafe
public final class OidcRuntimeRequest {
    private final AudienceName audience;

    private OidcRuntimeRequest(AudienceName audience) {
        // Needed because a builder whose audience setter was never called passes null here; for
        // example builder().build() throws with missingFields ["audience"].
        OidcRuntimeRequest.validateFields(audience);
        this.audience = audience;
    }

    @JsonProperty("audience")
    public AudienceName getAudience() {
        return audience;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof OidcRuntimeRequest && equalTo((OidcRuntimeRequest) other));
    }

    private boolean equalTo(OidcRuntimeRequest other) {
        return audience.equals(other.audience);
    }

    @Override
    public int hashCode() {
        return audience.hashCode();
    }

    @Unsafe
    @Override
    public String toString() {
        return "OidcRuntimeRequest{" + "audience: " + audience + "}";
    }

    public static OidcRuntimeRequest of(AudienceName audience) {
        return builder().audience(audience).build();
    }

    private static void validateFields(AudienceName audience) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, audience, "audience");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list lazily, so nothing is allocated when every field is present; a null result
     * from the chain means nothing is missing.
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
        private AudienceName audience;

        /**
         * Set by the first build(); every setter and build() check it first, so a builder makes at
         * most one instance and rejects any change afterwards.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(OidcRuntimeRequest instance) {
            checkNotBuilt();
            audience(instance.getAudience());
            return this;
        }

        @JsonSetter("audience")
        public Builder audience(@Nonnull AudienceName audience) {
            checkNotBuilt();
            this.audience = Preconditions.checkNotNull(audience, "audience cannot be null");
            return this;
        }

        @CheckReturnValue
        public OidcRuntimeRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new OidcRuntimeRequest(audience);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
