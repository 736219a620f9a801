/*
 * Holds an optional OIDC issuer name as an immutable value, read and written as a JSON object
 * through the nested Builder. An absent issuer is an empty Optional, not null: the builder starts
 * empty, JSON null is skipped, and both setters reject null, so a built instance always holds a
 * non-null Optional. Equality and hashing delegate to that Optional, and the class and its
 * toString are marked Unsafe for logging.
 */
package com.palantir.magritte.coordinator.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.oidc.api.IssuerName;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = OidcMetadata.Builder.class)
public final class OidcMetadata {
    private final Optional<IssuerName> issuer;

    private OidcMetadata(Optional<IssuerName> issuer) {
        validateFields(issuer);
        this.issuer = issuer;
    }

    @JsonProperty("issuer")
    public Optional<IssuerName> getIssuer() {
        return this.issuer;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof OidcMetadata && equalTo((OidcMetadata) other));
    }

    private boolean equalTo(OidcMetadata other) {
        // Two empty issuers are equal, and a present issuer equals another only if the wrapped
        // names are equal.
        return this.issuer.equals(other.issuer);
    }

    @Override
    public int hashCode() {
        return this.issuer.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "OidcMetadata{issuer: " + issuer + '}';
    }

    /**
     * Always produces a present issuer; an empty one comes from building without setting issuer.
     */
    public static OidcMetadata of(IssuerName issuer) {
        return OidcMetadata.builder().issuer(Optional.of(issuer)).build();
    }

    private static void validateFields(Optional<IssuerName> issuer) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, issuer, "issuer");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    /**
     * Capacity 1 matches the single field; the list is created only when the issuer is null.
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
        boolean _buildInvoked;

        /**
         * Starts as empty, so building without any issuer call gives an empty issuer rather than a
         * missing-field error.
         */
        private Optional<IssuerName> issuer = Optional.empty();

        private Builder() {}

        public Builder from(OidcMetadata other) {
            checkNotBuilt();
            issuer(other.getIssuer());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null leaves the current value, so {"issuer": null} and a missing
         * property both give an empty issuer.
         */
        @JsonSetter(value = "issuer", nulls = Nulls.SKIP)
        public Builder issuer(@Nonnull Optional<IssuerName> issuer) {
            checkNotBuilt();
            this.issuer = Preconditions.checkNotNull(issuer, "issuer cannot be null");
            return this;
        }

        /**
         * Overload that wraps a plain name in Optional.of after the null check, so it always sets
         * a present issuer.
         */
        public Builder issuer(@Nonnull IssuerName issuer) {
            checkNotBuilt();
            this.issuer = Optional.of(Preconditions.checkNotNull(issuer, "issuer cannot be null"));
            return this;
        }

        @CheckReturnValue
        public OidcMetadata build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new OidcMetadata(issuer);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
