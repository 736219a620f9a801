/*
 * Holds a url string plus two maps, auth header names to values and query parameter names to
 * values, as an immutable value that Jackson reads through the nested Builder and writes through
 * the annotated getters. Values are gathered in the Builder, which copies incoming maps into
 * insertion-ordered LinkedHashMaps. build() hands those maps to the private constructor, which
 * rejects nulls and wraps them read-only. After one build() every builder call fails, so the
 * wrapped maps can no longer change through it. Equality and hashing cover all three fields, and
 * the hash is cached after first use.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = ResolvedHttpConnectionConfig.Builder.class)
@DoNotLog
public final class ResolvedHttpConnectionConfig {
    private final String url;

    private final Map<AuthHeaderName, AuthHeaderValue> authHeaders;

    private final Map<QueryParamName, QueryParamValue> queryParameters;

    /**
     * Cached result of hashCode(); 0 means not yet computed, so a state whose real hash is 0 is
     * recomputed on every call, which yields the same value because all three fields are final.
     */
    private int memoizedHashCode;

    private ResolvedHttpConnectionConfig(
            String url,
            Map<AuthHeaderName, AuthHeaderValue> authHeaders,
            Map<QueryParamName, QueryParamValue> queryParameters) {
        // Runs before assignment so that a null url, the only field the Builder can leave null,
        // aborts construction with the names of all null fields.
        validateFields(url, authHeaders, queryParameters);
        this.url = url;
        // The Builder's own map is wrapped without a copy and stays fixed only because the Builder
        // refuses every call once build() has run; callers that try to modify the returned map get
        // UnsupportedOperationException.
        this.authHeaders = Collections.unmodifiableMap(authHeaders);
        this.queryParameters = Collections.unmodifiableMap(queryParameters);
    }

    @Unsafe
    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("authHeaders")
    public Map<AuthHeaderName, AuthHeaderValue> getAuthHeaders() {
        return authHeaders;
    }

    @JsonProperty("queryParameters")
    public Map<QueryParamName, QueryParamValue> getQueryParameters() {
        return queryParameters;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ResolvedHttpConnectionConfig && equalTo((ResolvedHttpConnectionConfig) other));
    }

    /**
     * The cached-hash shortcut fires only when both sides have computed a nonzero hash that
     * differs; otherwise it falls through to the field comparison, where map equality ignores
     * insertion order, so the same entries added in different orders compare equal.
     */
    private boolean equalTo(ResolvedHttpConnectionConfig other) {
        // differing cached hashes mean the objects cannot be equal
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.url.equals(other.url)
                && this.authHeaders.equals(other.authHeaders)
                && this.queryParameters.equals(other.queryParameters);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds as hash = 31 * hash + field.hashCode(), giving 29791 + 961*url.hashCode() +
            // 31*authHeaders.hashCode() + queryParameters.hashCode() with int wraparound; empty
            // maps hash to 0, so with both empty only 29791 + 961*url.hashCode() remains.
            int hash = 1;
            hash = 31 * hash + this.url.hashCode();
            hash = 31 * hash + this.authHeaders.hashCode();
            hash = 31 * hash + this.queryParameters.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Prints the url and each map through its own toString in insertion order, so the output
        // holds the whole configuration and carries @DoNotLog like the class.
        return "ResolvedHttpConnectionConfig{url: " + url + ", authHeaders: " + authHeaders + ", queryParameters: "
                + queryParameters + "}";
    }

    /**
     * Runs builder().url().authHeaders().queryParameters().build(); a null argument fails in the
     * matching setter's null check, and both maps are copied, so later edits to the caller's maps
     * do not reach the instance.
     */
    public static ResolvedHttpConnectionConfig of(
            @Unsafe String url,
            Map<AuthHeaderName, AuthHeaderValue> authHeaderNameValue,
            Map<QueryParamName, QueryParamValue> queryParameters) {
        return ResolvedHttpConnectionConfig.builder()
                .url(url)
                .authHeaders(authHeaderNameValue)
                .queryParameters(queryParameters)
                .build();
    }

    /**
     * Gathers the name of every null field in declaration order and throws once with the full
     * list, e.g. a null url alone yields missingFields = [url].
     */
    private static void validateFields(
            String url,
            Map<AuthHeaderName, AuthHeaderValue> authHeaders,
            Map<QueryParamName, QueryParamValue> queryParameters) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, url, "url");
        missingFields = addFieldIfMissing(missingFields, authHeaders, "authHeaders");
        missingFields = addFieldIfMissing(missingFields, queryParameters, "queryParameters");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    /**
     * Allocates the list only on the first null field, so the all-present case creates nothing;
     * capacity 3 matches the number of fields checked.
     */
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Unsafe
        private String url;

        /**
         * Starts empty rather than null, so a config built without headers gets an empty map and
         * passes validation; a JSON null for this property is skipped by Nulls.SKIP and also
         * leaves it empty.
         */
        private Map<AuthHeaderName, AuthHeaderValue> authHeaders = new java.util.LinkedHashMap<>();

        private Map<QueryParamName, QueryParamValue> queryParameters = new java.util.LinkedHashMap<>();

        /**
         * Set by build(); once true, checkNotBuilt makes every builder method fail.
         */
        boolean _buildInvoked;

        private Builder() {
            super();
        }

        /**
         * Copies all three fields through the replacing setters, which copy the maps, so this
         * builder does not share maps with other.
         */
        public Builder from(ResolvedHttpConnectionConfig other) {
            checkNotBuilt();
            url(other.getUrl());
            authHeaders(other.getAuthHeaders());
            queryParameters(other.getQueryParameters());
            return this;
        }

        /**
         * There is no Nulls.SKIP here, so a JSON null url reaches the null check and fails, while
         * an absent url leaves the field null until validateFields rejects it in build().
         */
        @JsonSetter("url")
        public Builder url(@Nonnull @Unsafe String url) {
            checkNotBuilt();
            this.url = Preconditions.checkNotNull(url, "url cannot be null");
            return this;
        }

        @JsonSetter(value = "authHeaders", nulls = Nulls.SKIP)
        public Builder authHeaders(@Nonnull Map<AuthHeaderName, AuthHeaderValue> authHeaders) {
            checkNotBuilt();
            // Replaces any earlier map with a copy, so the caller's map is not retained;
            // putAllAuthHeaders merges instead.
            this.authHeaders =
                    new java.util.LinkedHashMap<>(Preconditions.checkNotNull(authHeaders, "authHeaders cannot be null"));
            return this;
        }

        public Builder putAllAuthHeaders(@Nonnull Map<AuthHeaderName, AuthHeaderValue> authHeaders) {
            checkNotBuilt();
            // On a duplicate key the incoming value replaces the earlier one, while the key keeps
            // its original insertion position.
            this.authHeaders.putAll(Preconditions.checkNotNull(authHeaders, "authHeaders cannot be null"));
            return this;
        }

        public Builder authHeaders(AuthHeaderName key, AuthHeaderValue value) {
            checkNotBuilt();
            authHeaders.put(key, value);
            return this;
        }

        @JsonSetter(value = "queryParameters", nulls = Nulls.SKIP)
        public Builder queryParameters(@Nonnull Map<QueryParamName, QueryParamValue> queryParameters) {
            checkNotBuilt();
            this.queryParameters = new java.util.LinkedHashMap<>(
                    Preconditions.checkNotNull(queryParameters, "queryParameters cannot be null"));
            return this;
        }

        public Builder putAllQueryParameters(@Nonnull Map<QueryParamName, QueryParamValue> queryParameters) {
            checkNotBuilt();
            this.queryParameters.putAll(Preconditions.checkNotNull(queryParameters, "queryParameters cannot be null"));
            return this;
        }

        public Builder queryParameters(QueryParamName key, QueryParamValue value) {
            checkNotBuilt();
            queryParameters.put(key, value);
            return this;
        }

        @CheckReturnValue
        public ResolvedHttpConnectionConfig build() {
            checkNotBuilt();
            // The flag is set before construction, so even if the constructor throws for a missing
            // url this builder stays spent and cannot be retried.
            _buildInvoked = true;
            return new ResolvedHttpConnectionConfig(url, authHeaders, queryParameters);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
