/*
 * Describes an HTTP connection as an immutable value made of a required URL and an optional auth.
 * Objects come from a single-use Builder that Jackson also drives from JSON. They can also come
 * from the of factory, which always sets auth. Setters reject null, and the constructor reports a
 * missing field. Equality and hashing use both fields with a cached hash, and the DoNotLog marker
 * covers the type and its toString.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = HttpConnectionConfig.Builder.class)
public final class HttpConnectionConfig {
    private final HttpUrl url;

    /**
     * Never null once built: the builder defaults it to Optional.empty(), and its setters reject
     * null.
     */
    private final Optional<Auth> auth;

    private HttpConnectionConfig(
            HttpUrl url,
            Optional<Auth> auth) {
        // Only url can actually be missing here, since auth starts as Optional.empty(); an unset
        // url gives a SafeIllegalArgumentException listing ["url"].
        validateFields(url, auth);
        this.url = url;
        this.auth = auth;
    }

    @JsonProperty(value = "url")
    public HttpUrl getUrl() {
        return url;
    }

    @JsonProperty(value = "auth")
    public Optional<Auth> getAuth() {
        return auth;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof HttpConnectionConfig && equalTo((HttpConnectionConfig) other));
    }

    private boolean equalTo(HttpConnectionConfig other) {
        // Returns false early only when both hashes are cached and differ; zero means not yet
        // computed.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return url.equals(other.url)
                && auth.equals(other.auth);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // The fold from 1 gives 961 + 31*hash(url) + hash(auth), wrapping on int overflow.
            // With no auth, Optional.empty() adds 0, so the hash is 961 + 31*hash(url).
            hash = 31 * hash + url.hashCode();
            hash = 31 * hash + auth.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "HttpConnectionConfig{url: " + url + ", auth: " + auth + "}";
    }

    /**
     * Takes a plain Auth and wraps it, so it cannot express an absent auth; for that, use
     * builder() without calling auth. Optional.of throws NullPointerException for a null auth
     * before the builder is reached.
     */
    public static HttpConnectionConfig of(
            HttpUrl url,
            Auth auth) {
        return builder()
                .url(url)
                .auth(Optional.of(auth))
                .build();
    }

    private static void validateFields(
            HttpUrl url,
            Optional<Auth> auth) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, url, "url");
        missingFields = addFieldIfMissing(missingFields, auth, "auth");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    @Nullable
    private static List<String> addFieldIfMissing(@Nullable List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    private int memoizedHashCode;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        private HttpUrl url;

        private Optional<Auth> auth = Optional.empty();

        private Builder() {}

        /**
         * Works through the setters, overwriting any url or auth already set on this builder.
         */
        public Builder from(HttpConnectionConfig other) {
            checkNotBuilt();
            url(other.getUrl());
            auth(other.getAuth());
            return this;
        }

        @JsonSetter(value = "url")
        public Builder url(@Nonnull HttpUrl url) {
            checkNotBuilt();
            this.url = Preconditions.checkNotNull(url, "url cannot be null");
            return this;
        }

        /**
         * A JSON null or an absent auth leaves Optional.empty() in place instead of reaching this
         * setter.
         */
        @JsonSetter(value = "auth", nulls = Nulls.SKIP)
        public Builder auth(@Nonnull Optional<Auth> auth) {
            checkNotBuilt();
            this.auth = Preconditions.checkNotNull(auth, "auth cannot be null");
            return this;
        }

        /**
         * Wraps a present value; null is rejected rather than becoming an empty Optional.
         */
        public Builder auth(@Nonnull Auth auth) {
            checkNotBuilt();
            this.auth = Optional.of(Preconditions.checkNotNull(auth, "auth cannot be null"));
            return this;
        }

        @CheckReturnValue
        public HttpConnectionConfig build() {
            checkNotBuilt();
            // Set before construction, so the builder is spent even if validation then fails.
            _buildInvoked = true;
            return new HttpConnectionConfig(
                    url,
                    auth);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
