/*
 * Immutable JSON value holding an optional OIDC runtime request, created only through its nested
 * Builder, which Jackson also uses for deserialization. Builder setters replace an initially empty
 * Optional. build() hands it to the private constructor, which rejects a null field via
 * validateFields and addFieldIfMissing. equals, hashCode and toString all delegate to the one
 * Optional field. toString and the class are marked @Unsafe, so their output is treated as unsafe
 * for logging. Each builder yields a single instance, enforced by a flag that build() sets and
 * every mutator checks.
 */
package com.palantir.magritte.store.source.api;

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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = UpdatedOidcRuntime.Builder.class)
@Unsafe
public final class UpdatedOidcRuntime {

    /**
     * Non-null after construction; an empty Optional stands for an absent runtime request.
     */
    private final Optional<OidcRuntimeRequest> oidcRuntime;

    private UpdatedOidcRuntime(Optional<OidcRuntimeRequest> oidcRuntime) {
        // Throws before assignment if the field is null, so a constructed instance always holds an
        // Optional.
        validateFields(oidcRuntime);
        this.oidcRuntime = oidcRuntime;
    }

    @JsonProperty("oidcRuntime")
    public Optional<OidcRuntimeRequest> getOidcRuntime() {
        return oidcRuntime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Two instances are equal when their Optionals are equal, including when both are empty.
        return this == other || (other instanceof UpdatedOidcRuntime && equalTo((UpdatedOidcRuntime) other));
    }

    private boolean equalTo(UpdatedOidcRuntime other) {
        return oidcRuntime.equals(other.oidcRuntime);
    }

    @Override
    public int hashCode() {
        return oidcRuntime.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "UpdatedOidcRuntime{" + "oidcRuntime: " + oidcRuntime + "}";
    }

    public static UpdatedOidcRuntime of(OidcRuntimeRequest oidcRuntime) {
        // A null argument makes Optional.of throw before the builder is used.
        return builder().oidcRuntime(Optional.of(oidcRuntime)).build();
    }

    private static void validateFields(Optional<OidcRuntimeRequest> oidcRuntime) {
        // Stays null when nothing is missing, avoiding a list allocation for valid input.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, oidcRuntime, "oidcRuntime");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Adds the name to a lazily created list only for a null value and returns the list for the
     * next call.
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
        /**
         * Flipped by build(); afterwards checkNotBuilt rejects any further setter call or build().
         */
        boolean _buildInvoked;

        /**
         * Empty by default, so omitting the key in JSON yields an instance without a runtime
         * request.
         */
        private Optional<OidcRuntimeRequest> oidcRuntime = Optional.empty();

        private Builder() {}

        public Builder from(UpdatedOidcRuntime other) {
            checkNotBuilt();
            oidcRuntime(other.getOidcRuntime());
            return this;
        }

        /**
         * Nulls.SKIP leaves the empty default in place when JSON carries an explicit null.
         */
        @JsonSetter(
                value = "oidcRuntime",
                nulls = Nulls.SKIP)
        public Builder oidcRuntime(@Nonnull Optional<OidcRuntimeRequest> oidcRuntime) {
            checkNotBuilt();
            this.oidcRuntime = Preconditions.checkNotNull(oidcRuntime, "oidcRuntime cannot be null");
            return this;
        }

        public Builder oidcRuntime(@Nonnull OidcRuntimeRequest oidcRuntime) {
            checkNotBuilt();
            // The null check happens before wrapping, so a null request fails with the named
            // message.
            this.oidcRuntime = Optional.of(Preconditions.checkNotNull(oidcRuntime, "oidcRuntime cannot be null"));
            return this;
        }

        @CheckReturnValue
        public UpdatedOidcRuntime build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new UpdatedOidcRuntime(oidcRuntime);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
