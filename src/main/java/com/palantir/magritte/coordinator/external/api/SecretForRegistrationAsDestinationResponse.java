/*
 * Holds an immutable response made of a stack RID, a one-time sharing secret and a source service
 * configuration. Callers build it through of() or the nested Builder, and Jackson reads JSON
 * through the same Builder. Every path ends in Builder.build(), which passes the builder's fields
 * to the private constructor, where validateFields rejects any that were never set. Builder
 * setters refuse nulls, and every builder method refuses to run after build(), so each builder
 * yields at most one instance. equals and hashCode cover all three fields and share a lazily
 * cached hash.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = SecretForRegistrationAsDestinationResponse.Builder.class)
public final class SecretForRegistrationAsDestinationResponse {
    /**
     * Once construction succeeds, all three fields are non-null because validateFields runs before
     * assignment; equals, hashCode and toString dereference them without checks.
     */
    private final StackRid stackRid;

    private final OneTimeSharingSecret secret;

    private final SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration;

    /**
     * Private, so only Builder.build() reaches it; a field left unset on the builder arrives here
     * as null and is reported by validateFields.
     */
    private SecretForRegistrationAsDestinationResponse(
            StackRid stackRid,
            OneTimeSharingSecret secret,
            SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration) {
        validateFields(stackRid, secret, sourceMagritteCoordinatorServiceConfiguration);
        this.stackRid = stackRid;
        this.secret = secret;
        this.sourceMagritteCoordinatorServiceConfiguration = sourceMagritteCoordinatorServiceConfiguration;
    }

    @JsonProperty(value = "stackRid")
    public StackRid getStackRid() {
        return stackRid;
    }

    @JsonProperty(value = "secret")
    public OneTimeSharingSecret getSecret() {
        return secret;
    }

    @JsonProperty(value = "sourceMagritteCoordinatorServiceConfiguration")
    public SourceServiceConfiguration getSourceMagritteCoordinatorServiceConfiguration() {
        return sourceMagritteCoordinatorServiceConfiguration;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (other instanceof SecretForRegistrationAsDestinationResponse
                        && equalTo((SecretForRegistrationAsDestinationResponse) other));
    }

    /**
     * If both hashes are already cached and differ, the objects cannot be equal, so the
     * field-by-field comparison is skipped; otherwise all three fields must match.
     */
    private boolean equalTo(SecretForRegistrationAsDestinationResponse other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return stackRid.equals(other.stackRid)
                && secret.equals(other.secret)
                && sourceMagritteCoordinatorServiceConfiguration.equals(
                        other.sourceMagritteCoordinatorServiceConfiguration);
    }

    /**
     * Zero means the hash has not been computed yet; an instance whose real hash is 0 recomputes
     * it on every call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Standard 31-multiplier fold in field order; with field hashes 1, 2 and 3 it gives
            // 31*1+1=32, then 31*32+2=994, then 31*994+3=30817.
            int hash = 1;
            hash = 31 * hash + stackRid.hashCode();
            hash = 31 * hash + secret.hashCode();
            hash = 31 * hash + sourceMagritteCoordinatorServiceConfiguration.hashCode();

            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "SecretForRegistrationAsDestinationResponse{"
                + "stackRid: "
                + stackRid
                + ", "
                + "secret: "
                + secret
                + ", "
                + "sourceMagritteCoordinatorServiceConfiguration: "
                + sourceMagritteCoordinatorServiceConfiguration
                + "}";
    }

    /**
     * Routed through the builder, so a null argument fails in the matching setter's null check
     * before validateFields is reached.
     */
    public static SecretForRegistrationAsDestinationResponse of(
            StackRid stackRid,
            OneTimeSharingSecret secret,
            SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration) {
        return builder()
                .stackRid(stackRid)
                .secret(secret)
                .sourceMagritteCoordinatorServiceConfiguration(sourceMagritteCoordinatorServiceConfiguration)
                .build();
    }

    /**
     * Checks every field before throwing, so one exception names all gaps; for example
     * builder().secret(s).build() reports missingFields [stackRid,
     * sourceMagritteCoordinatorServiceConfiguration].
     */
    private static void validateFields(
            StackRid stackRid,
            OneTimeSharingSecret secret,
            SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, stackRid, "stackRid");
        missingFields = addFieldIfMissing(missingFields, secret, "secret");
        missingFields = addFieldIfMissing(
                missingFields,
                sourceMagritteCoordinatorServiceConfiguration,
                "sourceMagritteCoordinatorServiceConfiguration");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only on the first missing field and otherwise returns prev unchanged, so
     * a fully set object allocates nothing; the capacity 3 matches the number of fields checked.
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

    /**
     * Jackson creates objects through this builder; unknown JSON properties are dropped, while a
     * property given as JSON null reaches the setter and fails its null check.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private StackRid stackRid;

        private OneTimeSharingSecret secret;

        private SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration;

        private Builder() {}

        /**
         * Copies through the public setters, so the same built and null checks apply; the source's
         * values are non-null, so only the built check can fail here.
         */
        public Builder from(SecretForRegistrationAsDestinationResponse other) {
            checkNotBuilt();
            stackRid(other.getStackRid());
            secret(other.getSecret());
            sourceMagritteCoordinatorServiceConfiguration(other.getSourceMagritteCoordinatorServiceConfiguration());
            return this;
        }

        @JsonSetter(value = "stackRid")
        public Builder stackRid(@Nonnull StackRid stackRid) {
            checkNotBuilt();
            this.stackRid = Preconditions.checkNotNull(stackRid, "stackRid cannot be null");
            return this;
        }

        @JsonSetter(value = "secret")
        public Builder secret(@Nonnull OneTimeSharingSecret secret) {
            checkNotBuilt();
            this.secret = Preconditions.checkNotNull(secret, "secret cannot be null");
            return this;
        }

        @JsonSetter(value = "sourceMagritteCoordinatorServiceConfiguration")
        public Builder sourceMagritteCoordinatorServiceConfiguration(
                @Nonnull SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration) {
            checkNotBuilt();
            this.sourceMagritteCoordinatorServiceConfiguration = Preconditions.checkNotNull(
                    sourceMagritteCoordinatorServiceConfiguration,
                    "sourceMagritteCoordinatorServiceConfiguration cannot be null");
            return this;
        }

        @CheckReturnValue
        public SecretForRegistrationAsDestinationResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new SecretForRegistrationAsDestinationResponse(
                    stackRid, secret, sourceMagritteCoordinatorServiceConfiguration);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Starts false and turns true only in build(); checkNotBuilt reads it.
         */
        boolean _buildInvoked;
    }
}
