/*
 * Immutable request wrapping one optional OIDC runtime request. It is built through the nested
 * Builder or the of() shortcut, and Jackson binds it through that builder. The builder holds an
 * Optional that defaults to empty and null-checks every setter argument. build() hands the value
 * to the private constructor, which validates that it is non-null. After build() every builder
 * call throws, so one builder yields one request; equals and hashCode delegate to the wrapped
 * Optional.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@Unsafe
@JsonDeserialize(builder = PatchOidcRuntimeRequest.Builder.class)
public final class PatchOidcRuntimeRequest {
    /**
     * Empty means no OIDC runtime was supplied; the constructor rejects a null reference itself.
     */
    private final Optional<OidcRuntimeRequest> oidcRuntime;

    private PatchOidcRuntimeRequest(Optional<OidcRuntimeRequest> oidcRuntime) {
        validateFields(oidcRuntime);
        this.oidcRuntime = oidcRuntime;
    }

    @JsonProperty("oidcRuntime")
    public Optional<OidcRuntimeRequest> getOidcRuntime() {
        return oidcRuntime;
    }

    @java.lang.Override
    @SuppressWarnings("checkstyle:CyclomaticComplexity")
    public boolean equals(@javax.annotation.Nullable Object other) {
        return this == other
                || (other instanceof PatchOidcRuntimeRequest && equalTo((PatchOidcRuntimeRequest) other));
    }

    @SuppressWarnings("checkstyle:CyclomaticComplexity")
    private boolean equalTo(PatchOidcRuntimeRequest other) {
        return oidcRuntime.equals(other.oidcRuntime);
    }

    @java.lang.Override
    public int hashCode() {
        // Equal Optionals hash alike, which keeps hashCode consistent with equalTo; an empty value
        // hashes to 0.
        return oidcRuntime.hashCode();
    }

    @Unsafe
    @java.lang.Override
    public String toString() {
        // Includes the wrapped request's string form whole, hence the @Unsafe mark on this method.
        return "PatchOidcRuntimeRequest{" + "oidcRuntime: " + oidcRuntime + "}";
    }

    /**
     * Optional.of rejects null, so of(null) throws a NullPointerException before build() runs.
     */
    public static PatchOidcRuntimeRequest of(OidcRuntimeRequest oidcRuntime) {
        return builder().oidcRuntime(Optional.of(oidcRuntime))
                .build();
    }

    private static void validateFields(Optional<OidcRuntimeRequest> oidcRuntime) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, oidcRuntime, "oidcRuntime");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only on the first missing field, so valid input creates no list.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private Optional<OidcRuntimeRequest> oidcRuntime = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PatchOidcRuntimeRequest other) {
            checkNotBuilt();
            oidcRuntime(other.getOidcRuntime());
            return this;
        }

        /**
         * Nulls.SKIP keeps the empty default when the JSON value is null, instead of failing
         * checkNotNull.
         */
        @JsonSetter(
                value = "oidcRuntime",
                nulls = Nulls.SKIP)
        public Builder oidcRuntime(@javax.annotation.Nonnull Optional<OidcRuntimeRequest> oidcRuntime) {
            checkNotBuilt();
            this.oidcRuntime = Preconditions.checkNotNull(oidcRuntime, "oidcRuntime cannot be null");
            return this;
        }

        public Builder oidcRuntime(@javax.annotation.Nonnull OidcRuntimeRequest oidcRuntime) {
            checkNotBuilt();
            this.oidcRuntime = Optional.of(Preconditions.checkNotNull(oidcRuntime, "oidcRuntime cannot be null"));
            return this;
        }

        @CheckReturnValue
        public PatchOidcRuntimeRequest build() {
            checkNotBuilt();
            // Set before construction, so even a build that fails validation cannot be retried on
            // this builder.
            _buildInvoked = true;
            return new PatchOidcRuntimeRequest(oidcRuntime);
        }

        /**
         * Every mutator and build() call this first, which enforces a single build per builder.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
