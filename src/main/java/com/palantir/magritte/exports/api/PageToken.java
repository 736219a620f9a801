/*
 * Immutable wrapper around one required SafeLong token, used as the page cursor by PageProperties
 * and the history response. It is built only through the Builder, whose setter rejects null; the
 * constructor rejects a build in which the token was never set. equals and hashCode delegate to
 * the token.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PageToken.Builder.class)
@Safe
public final class PageToken {
    private final SafeLong token;

    private PageToken(
            SafeLong token) {
        // The builder's token starts as null and is only ever assigned non-null values, so this
        // catches a build() without a token() call and reports "token" as missing.
        validateFields(token);
        this.token = token;
    }

    @JsonProperty("token")

    @Safe

    public SafeLong getToken() {
        return token;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PageToken && equalTo((PageToken) other));
    }

    private boolean equalTo(PageToken other) {
        return token.equals(other.token);
    }

    @Override
    public int hashCode() {
        // No cached hash here; each call delegates to SafeLong, so equal tokens always give equal
        // hashes.
        return token.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "PageToken{token: " + token + "}";
    }

    public static PageToken of(@Safe SafeLong token) {
        return PageToken.builder().token(token).build();
    }

    private static void validateFields(SafeLong token) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, token, "token");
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

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Set by build; every setter and build check it, so one builder yields at most one token.
         */
        boolean _buildInvoked;

        @Safe
        private SafeLong token;

        private Builder() {
        }

        public Builder from(PageToken other) {
            checkNotBuilt();
            token(other.getToken());
            return this;
        }

        @JsonSetter("token")
        public Builder token(@Nonnull @Safe SafeLong token) {
            checkNotBuilt();
            this.token = Preconditions.checkNotNull(token, "token cannot be null");
            return this;
        }

        @CheckReturnValue
        public PageToken build() {
            checkNotBuilt();
            // With no primitive fields there is no initialization check here. A missing token is
            // reported by the constructor, after the builder is already marked as used.
            this._buildInvoked = true;
            return new PageToken(
                    token);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
