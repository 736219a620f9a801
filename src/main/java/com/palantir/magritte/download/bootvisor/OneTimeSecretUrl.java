/*
 * Wraps one URL string as an immutable value, marked Unsafe for logsafe, that Jackson deserializes
 * through the nested builder while ignoring unknown properties. Construction always goes through
 * Builder.build, whether from of, direct builder use or JSON. build hands the stored url to the
 * private constructor, which fails if it was never set. equals and hashCode compare only the url
 * string.
 */
package com.palantir.magritte.download.bootvisor;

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
@JsonDeserialize(
        builder = OneTimeSecretUrl.Builder.class
)
public final class OneTimeSecretUrl {
    private final String url;

    private OneTimeSecretUrl(String url) {
        this.validateFields(url);
        this.url = url;
    }

    /**
     * The Unsafe mark on the accessor and on toString flags the returned text as possibly
     * sensitive to logsafe checks.
     */
    @JsonProperty("url")
    @Unsafe
    public String getUrl() {
        return this.url;
    }

    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof OneTimeSecretUrl && this.equalTo((OneTimeSecretUrl) other);
    }

    private boolean equalTo(OneTimeSecretUrl other) {
        return this.url.equals(other.url);
    }

    public int hashCode() {
        return this.url.hashCode();
    }

    @Unsafe
    public String toString() {
        return "OneTimeSecretUrl{" + "url: " + this.url + "}";
    }

    public static OneTimeSecretUrl of(@Unsafe String url) {
        return builder().url(url).build();
    }

    /**
     * Only null counts as missing, so an empty string passes; for example builder().build() throws
     * SafeIllegalArgumentException with missingFields [url].
     */
    private static void validateFields(String url) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, url, "url");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns the incoming list unchanged when the value is present, and creates a one-slot list
     * only for the first absent field.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList(1);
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
        @Unsafe
        private String url;

        /**
         * Set by build before the constructor runs, so even a build that fails validation leaves
         * the builder unusable for further calls.
         */
        boolean _buildInvoked;


        private Builder() {
        }

        public Builder from(OneTimeSecretUrl other) {
            this.checkNotBuilt();
            this.url(other.getUrl());
            return this;
        }

        /**
         * Jackson calls this for the url property, so a JSON null is rejected here by the non-null
         * check rather than reaching validation.
         */
        @JsonSetter("url")
        public Builder url(@Nonnull @Unsafe String url) {
            this.checkNotBuilt();
            this.url = Preconditions.checkNotNull(url, "url cannot be null");
            return this;
        }

        @CheckReturnValue
        public OneTimeSecretUrl build() {
            this.checkNotBuilt();
            this._buildInvoked = true;
            return new OneTimeSecretUrl(this.url);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
