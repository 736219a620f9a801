/*
 * Immutable JSON value holding the single Oauth2 client rid that a source uses. The nested Builder
 * sets the rid and rejects null. Build passes it to the private constructor, which fails if the
 * rid was never set. Equality and hash code delegate directly to the rid, with no caching.
 */
package com.palantir.magritte.store.source.v2.api;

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
@JsonDeserialize(builder = Oauth2.Builder.class)
public final class Oauth2 {
    /**
     * Required field; the constructor guarantees it is non-null, and equalTo and hashCode rely on
     * that.
     */
    private final Oauth2ClientRid oauth2ClientRid;

    private Oauth2(Oauth2ClientRid oauth2ClientRid) {
        validateFields(oauth2ClientRid);
        this.oauth2ClientRid = oauth2ClientRid;
    }

    /**Oauth2 client used by the source.*/
    @JsonProperty("oauth2ClientRid")
    public Oauth2ClientRid getOauth2ClientRid() {
        return oauth2ClientRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof Oauth2 && equalTo((Oauth2) other));
    }

    private boolean equalTo(Oauth2 other) {
        // Needs no null check because validateFields rejected a null rid at construction.
        return oauth2ClientRid.equals(other.oauth2ClientRid);
    }

    @Override
    public int hashCode() {
        return oauth2ClientRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "Oauth2{"
                + "oauth2ClientRid: " + oauth2ClientRid
                + "}";
    }

    /**
     * Goes through the builder, so the same null check applies as for JSON input.
     */
    public static Oauth2 of(Oauth2ClientRid oauth2ClientRid) {
        return builder().oauth2ClientRid(oauth2ClientRid).build();
    }

    private static void validateFields(Oauth2ClientRid oauth2ClientRid) {
        List<String> missingFields = null;
        // The builder's rid starts null, so calling build without setting it throws an exception
        // that lists oauth2ClientRid as missing.
        missingFields = addFieldIfMissing(missingFields, oauth2ClientRid, "oauth2ClientRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts null, unlike the collection fields in the other builders, so a JSON object
         * lacking this key fails in build.
         */
        private Oauth2ClientRid oauth2ClientRid;

        private Builder() {}

        public Builder from(Oauth2 other) {
            checkNotBuilt();
            oauth2ClientRid(other.getOauth2ClientRid());
            return this;
        }

        /**Oauth2 client used by the source.*/
        @JsonSetter("oauth2ClientRid")
        public Builder oauth2ClientRid(@Nonnull Oauth2ClientRid oauth2ClientRid) {
            checkNotBuilt();
            // The JsonSetter has no nulls setting, so an explicit JSON null reaches this check and
            // fails deserialization.
            this.oauth2ClientRid =
                    Preconditions.checkNotNull(oauth2ClientRid, "oauth2ClientRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public Oauth2 build() {
            checkNotBuilt();
            // The flag is set before construction, so a build that throws on a missing rid still
            // leaves this builder unusable.
            _buildInvoked = true;
            return new Oauth2(oauth2ClientRid);
        }

        /**
         * Package-private single-use flag, checked by every mutator and by build.
         */
        boolean _buildInvoked;

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
