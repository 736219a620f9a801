/*
 * HttpConnectionConfig is an immutable value holding a required HttpUrl and an optional Auth. It
 * is built by a staged builder that Jackson also uses for deserialization. url is the only forced
 * stage: after url() the builder is in its completed stage, where auth may be set any number of
 * times or left as Optional.empty() before build(). The constructor re-checks both fields.
 * Equality and hashing cover both fields, with the hash cached lazily, and serialization leaves
 * auth out when it is empty.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.v2.api.Auth;
import com.palantir.magritte.store.source.v2.api.HttpUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = HttpConnectionConfig.DefaultBuilder.class)
public final class HttpConnectionConfig {
    private final HttpUrl url;

    /**
     * Never null; an absent auth is an empty Optional. The builder starts it at Optional.empty()
     * and rejects null.
     */
    private final Optional<Auth> auth;

    /**
     * Cached hash, where 0 means not computed yet. It is filled on the first hashCode call.
     */
    private int memoizedHashCode;

    private HttpConnectionConfig(@Nonnull HttpUrl url, @Nonnull Optional<Auth> auth) {
        // If JSON lacks url, Jackson still calls build, and this check turns the null url into a
        // SafeIllegalArgumentException listing "url". The auth check cannot fire through the
        // builder, because its auth starts empty and its setters reject null.
        HttpConnectionConfig.validateFields(url, auth);
        this.url = url;
        this.auth = auth;
    }

    @Nonnull
    @JsonProperty("url")
    public HttpUrl getUrl() {
        return this.url;
    }

    @Nonnull
    @JsonProperty("auth")
    @JsonInclude(JsonInclude.Include.NON_ABSENT)
    public Optional<Auth> getAuth() {
        // With NON_ABSENT, an empty Optional drops the auth property from the JSON. Reading that
        // JSON back never calls the auth setter, so the builder's empty default is kept.
        return this.auth;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof HttpConnectionConfig
                        && this.equalTo((HttpConnectionConfig) other));
    }

    private boolean equalTo(HttpConnectionConfig other) {
        // The hash test rejects early only when both sides have a cached nonzero hash and the
        // hashes differ; otherwise url and auth decide.
        return (this.memoizedHashCode == 0
                        || other.memoizedHashCode == 0
                        || this.memoizedHashCode == other.memoizedHashCode)
                && this.url.equals(other.url)
                && this.auth.equals(other.auth);
    }

    @Override
    public int hashCode() {
        // Uses the same 31-based mix as Connection. Example: a url hash of 7 and an empty auth
        // (Optional.empty() hashes to 0) give (31 + 7) * 31 + 0 = 1178. A result of 0 is
        // recomputed on each call.
        int result = this.memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash *= 31;
            hash += this.url.hashCode();
            hash *= 31;
            hash += this.auth.hashCode();
            this.memoizedHashCode = hash;
            result = hash;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        return "HttpConnectionConfig{" + "url: " + this.url + ", " + "auth: " + this.auth + "}";
    }

    public static HttpConnectionConfig of(@Nonnull HttpUrl url, @Nonnull Auth auth) {
        // Always produces a present auth. A config without auth needs builder().url(url).build().
        return builder().url(url).auth(Optional.of(auth)).build();
    }

    private static void validateFields(
            @Nullable HttpUrl url, @Nullable Optional<Auth> auth) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, url, "url");
        missingFields = addFieldIfMissing(missingFields, auth, "auth");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static UrlStageBuilder builder() {
        return new DefaultBuilder();
    }

    /**
     * auth sits in the completed stage rather than in a stage of its own because it is optional;
     * only url must come before build.
     */
    public interface UrlStageBuilder {
        Completed_StageBuilder url(@Nonnull HttpUrl url);

        Builder from(HttpConnectionConfig other);
    }

    public interface Completed_StageBuilder {
        /**
         * Returns an immutable copy of the instance created by this builder.
         *
         * @return the newly constructed instance
         */
        @CheckReturnValue
        HttpConnectionConfig build();

        /**
         * This overload takes an Optional, so a caller can pass Optional.empty() to clear auth.
         * The Auth overload below always stores a present value.
         */
        Completed_StageBuilder auth(@Nonnull Optional<Auth> auth);

        Completed_StageBuilder auth(@Nonnull Auth auth);
    }

    public interface Builder
            extends UrlStageBuilder, Completed_StageBuilder {
        @Override
        Builder url(@Nonnull HttpUrl url);

        @Override
        Builder from(HttpConnectionConfig other);

        /**
         * Returns an immutable copy of the instance created by this builder.
         *
         * @return the newly constructed instance
         */
        @Override
        @CheckReturnValue
        HttpConnectionConfig build();

        @Override
        Builder auth(@Nonnull Optional<Auth> auth);

        @Override
        Builder auth(@Nonnull Auth auth);
    }

    static final class DefaultBuilder implements Builder {
        private HttpUrl url;

        /**
         * Defaults to empty, so a build without auth, or JSON without an auth property, yields
         * Optional.empty() rather than failing validation.
         */
        private Optional<Auth> auth = Optional.empty();

        boolean _buildInvoked;

        private DefaultBuilder() {}

        @Override
        public Builder from(HttpConnectionConfig instance) {
            checkNotBuilt();
            url(instance.getUrl());
            // Copies the Optional as is, so an empty auth stays empty in the copy.
            auth(instance.getAuth());
            return this;
        }

        /**
         * Initializes the value for the {@link HttpConnectionConfig#getUrl() url} attribute.
         *
         * @param url The value for url
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("url")
        @Override
        public Builder url(@Nonnull HttpUrl url) {
            checkNotBuilt();
            this.url = Preconditions.checkNotNull(url, "url cannot be null");
            return this;
        }

        /**
         * Initializes the optional value {@link HttpConnectionConfig#getAuth() auth} to auth.
         *
         * @param auth The value for auth
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "auth", nulls = Nulls.SKIP)
        @Override
        public Builder auth(@Nonnull Optional<Auth> auth) {
            // Because this setter uses Nulls.SKIP, an explicit JSON "auth": null never reaches it.
            // The default stays empty instead of failing checkNotNull.
            checkNotBuilt();
            this.auth = Preconditions.checkNotNull(auth, "auth cannot be null");
            return this;
        }

        /**
         * Sets the optional value {@link HttpConnectionConfig#getAuth() auth} to auth.
         *
         * @param auth The value for auth
         * @return {@code this} builder for use in a chained invocation
         */
        @Override
        public Builder auth(@Nonnull Auth auth) {
            checkNotBuilt();
            // A null Auth is rejected here rather than being turned into an empty Optional.
            this.auth =
                    Optional.of(Preconditions.checkNotNull(auth, "auth cannot be null"));
            return this;
        }

        @CheckReturnValue
        @Override
        public HttpConnectionConfig build() {
            checkNotBuilt();
            // Marks the builder as used before construction. If validation then throws, the
            // builder still cannot be reused.
            _buildInvoked = true;
            return new HttpConnectionConfig(url, auth);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
