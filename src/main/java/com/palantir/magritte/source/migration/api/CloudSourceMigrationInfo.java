/*
 * Carries one required flag saying whether a cloud-migrated source can be reverted to an agent, as
 * an immutable value that Jackson reads through the nested builder and writes through the
 * annotated getter. Callers use of() or a builder: set the flag, or copy it with from(), then call
 * build() once. build() rejects a builder that never received the flag, so JSON lacking the
 * property fails instead of defaulting to false. equals, hashCode and toString depend only on that
 * flag.
 */
package com.palantir.magritte.source.migration.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = CloudSourceMigrationInfo.Builder.class)
public final class CloudSourceMigrationInfo {
    private final boolean isRevertibleToAgent;

    private CloudSourceMigrationInfo(boolean isRevertibleToAgent) {
        this.isRevertibleToAgent = isRevertibleToAgent;
    }

    @JsonProperty("isRevertibleToAgent")
    @Safe
    public boolean getIsRevertibleToAgent() {
        return isRevertibleToAgent;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof CloudSourceMigrationInfo && equalTo((CloudSourceMigrationInfo) other);
    }

    private boolean equalTo(CloudSourceMigrationInfo other) {
        return isRevertibleToAgent == other.isRevertibleToAgent;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(isRevertibleToAgent);
    }

    @Override
    @Safe
    public String toString() {
        return "CloudSourceMigrationInfo{isRevertibleToAgent: " + isRevertibleToAgent + "}";
    }

    public static CloudSourceMigrationInfo of(@Safe boolean isRevertibleToAgent) {
        return builder().isRevertibleToAgent(isRevertibleToAgent).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored, so a payload with extra fields still deserializes into
     * this builder.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build() and checked by every setter, from() and build() itself, which makes each
         * builder single-use.
         */
        boolean _buildInvoked;
        @Safe
        private boolean isRevertibleToAgent;
        /**
         * Stays false until the setter runs, which is how build() tells an explicit false apart
         * from a value never supplied.
         */
        private boolean _isRevertibleToAgentInitialized = false;

        private Builder() {}

        public Builder from(CloudSourceMigrationInfo other) {
            checkNotBuilt();
            isRevertibleToAgent(other.getIsRevertibleToAgent());
            return this;
        }

        @JsonSetter("isRevertibleToAgent")
        public Builder isRevertibleToAgent(@Safe boolean isRevertibleToAgent) {
            checkNotBuilt();
            this.isRevertibleToAgent = isRevertibleToAgent;
            _isRevertibleToAgentInitialized = true;
            return this;
        }

        // Primitive fields cannot be null, so track explicitly whether they were set
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _isRevertibleToAgentInitialized, "isRevertibleToAgent");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set",
                        new Arg[]{SafeArg.of("missingFields", missingFields)});
            }
        }

        /**
         * Allocates the list only on the first missing field and otherwise returns prev unchanged,
         * so a null result means every required field was set.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public CloudSourceMigrationInfo build() {
            checkNotBuilt();
            // The flag is set before validation, so a build() that fails for a missing field still
            // leaves the builder unusable; a second attempt fails the state check instead of
            // reporting the missing field again.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new CloudSourceMigrationInfo(isRevertibleToAgent);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
