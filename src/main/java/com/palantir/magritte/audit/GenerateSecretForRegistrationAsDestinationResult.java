/*
 * Pairs a required stack resource identifier with a required SourceServiceConfiguration as an
 * immutable value mapped to the JSON keys stackRid and sourceServiceConfiguration. The class is
 * marked @Unsafe and its toString prints the configuration, while only the identifier getter
 * carries @Safe. Values come from of, or from Jackson through the single-use Builder, into the
 * private constructor, where validateFields reports every missing field at once. hashCode caches
 * its result in memoizedHashCode, and equalTo reads that cache to reject unequal pairs early.
 */
package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.coordinator.external.api.SourceServiceConfiguration;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = GenerateSecretForRegistrationAsDestinationResult.Builder.class)
public final class GenerateSecretForRegistrationAsDestinationResult {
    private final ResourceIdentifier stackRid;
    private final SourceServiceConfiguration sourceServiceConfiguration;

    /**
     * Zero means not yet computed. The field is not final because hashCode writes it lazily after
     * construction.
     */
    private int memoizedHashCode;

    private GenerateSecretForRegistrationAsDestinationResult(
            ResourceIdentifier stackRid, SourceServiceConfiguration sourceServiceConfiguration) {
        validateFields(stackRid, sourceServiceConfiguration);
        this.stackRid = stackRid;
        this.sourceServiceConfiguration = sourceServiceConfiguration;
    }

    @JsonProperty("stackRid")
    @Safe
    public ResourceIdentifier getStackRid() {
        return stackRid;
    }

    @JsonProperty("sourceServiceConfiguration")
    public SourceServiceConfiguration getSourceServiceConfiguration() {
        return sourceServiceConfiguration;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GenerateSecretForRegistrationAsDestinationResult
                        && equalTo((GenerateSecretForRegistrationAsDestinationResult) other));
    }

    private boolean equalTo(GenerateSecretForRegistrationAsDestinationResult other) {
        // When both cached hashes are known and differ, the objects are unequal without comparing
        // the configurations. If either hash is still zero, the full comparison below runs.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return stackRid.equals(other.stackRid) && sourceServiceConfiguration.equals(other.sourceServiceConfiguration);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // A hash that really computes to 0 is never cached, so it is recomputed on every call;
        // each call gives the same value.
        if (result == 0) {
            result = 1;
            result = 31 * result + stackRid.hashCode();
            // Example: with field hashes 2 and 3, the result is 31 * (31 * 1 + 2) + 3 = 1026.
            result = 31 * result + sourceServiceConfiguration.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "GenerateSecretForRegistrationAsDestinationResult{stackRid: "
                + stackRid + ", sourceServiceConfiguration: "
                + sourceServiceConfiguration + "}";
    }

    /**
     * Each argument goes through its checked setter, so a null fails there with a null-check error
     * before build runs.
     */
    public static GenerateSecretForRegistrationAsDestinationResult of(
            @Safe ResourceIdentifier stackRid, SourceServiceConfiguration sourceServiceConfiguration) {
        return builder()
                .stackRid(stackRid)
                .sourceServiceConfiguration(sourceServiceConfiguration)
                .build();
    }

    private static void validateFields(
            ResourceIdentifier stackRid, SourceServiceConfiguration sourceServiceConfiguration) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, stackRid, "stackRid");
        // Both checks run before throwing, so if both fields are null the message lists [stackRid,
        // sourceServiceConfiguration] in that order.
        missingFields = addFieldIfMissing(missingFields, sourceServiceConfiguration, "sourceServiceConfiguration");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the number of fields that can be missing.
                missingFields = new ArrayList<>(2);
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
         * Set on the first build; every later setter, from or build call fails its checkState.
         */
        boolean _buildInvoked;

        @Safe
        private ResourceIdentifier stackRid;

        private SourceServiceConfiguration sourceServiceConfiguration;

        private Builder() {}

        /**
         * Copies both fields through the checked setters; the source instance already passed
         * validation, so both values are non-null.
         */
        public Builder from(GenerateSecretForRegistrationAsDestinationResult other) {
            checkNotBuilt();
            stackRid(other.getStackRid());
            sourceServiceConfiguration(other.getSourceServiceConfiguration());
            return this;
        }

        @JsonSetter("stackRid")
        public Builder stackRid(@Nonnull @Safe ResourceIdentifier stackRid) {
            checkNotBuilt();
            this.stackRid = Preconditions.checkNotNull(stackRid, "stackRid cannot be null");
            return this;
        }

        @JsonSetter("sourceServiceConfiguration")
        public Builder sourceServiceConfiguration(@Nonnull SourceServiceConfiguration sourceServiceConfiguration) {
            checkNotBuilt();
            this.sourceServiceConfiguration = Preconditions.checkNotNull(
                    sourceServiceConfiguration, "sourceServiceConfiguration cannot be null");
            return this;
        }

        @CheckReturnValue
        public GenerateSecretForRegistrationAsDestinationResult build() {
            checkNotBuilt();
            _buildInvoked = true;
            // The constructor still validates because Jackson may call build without ever calling
            // a setter, which leaves fields null.
            return new GenerateSecretForRegistrationAsDestinationResult(
                    this.stackRid, this.sourceServiceConfiguration);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
