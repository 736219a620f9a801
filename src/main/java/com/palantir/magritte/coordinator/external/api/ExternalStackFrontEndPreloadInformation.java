/*
 * Carries three required boolean flags as an immutable value, built either through of() with all
 * three at once or through a single-use Builder that Jackson also uses for deserialization. A
 * primitive boolean cannot be null, so the Builder tracks separately whether each setter has been
 * called, and build() refuses to produce an object unless all three were set. Equality and hashing
 * compare the three flags, and the hash is cached after first use.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = ExternalStackFrontEndPreloadInformation.Builder.class)
public final class ExternalStackFrontEndPreloadInformation {
    private final boolean enabledAsSource;

    private final boolean enabledAsDestination;

    private final boolean canCreateExternalStacks;

    /**
     * Cached hash, 0 meaning not yet computed; hashCode() fills it lazily and equalTo reads it to
     * reject objects whose cached hashes differ.
     */
    private int memoizedHashCode;

    /**
     * Does no validation of its own; the check that every flag was supplied lives in
     * Builder.build().
     */
    private ExternalStackFrontEndPreloadInformation(boolean enabledAsSource, boolean enabledAsDestination, boolean canCreateExternalStacks) {
        this.enabledAsSource = enabledAsSource;
        this.enabledAsDestination = enabledAsDestination;
        this.canCreateExternalStacks = canCreateExternalStacks;
    }

    @JsonProperty(value = "enabledAsSource")
    @Safe
    public boolean getEnabledAsSource() {
        return enabledAsSource;
    }

    @JsonProperty(value = "enabledAsDestination")
    @Safe
    public boolean getEnabledAsDestination() {
        return enabledAsDestination;
    }

    @JsonProperty(value = "canCreateExternalStacks")
    @Safe
    public boolean getCanCreateExternalStacks() {
        return canCreateExternalStacks;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ExternalStackFrontEndPreloadInformation && equalTo((ExternalStackFrontEndPreloadInformation) other));
    }

    private boolean equalTo(ExternalStackFrontEndPreloadInformation other) {
        // Rejects early only when both hashes are cached and differ; otherwise the three flags
        // decide.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return enabledAsSource == other.enabledAsSource
                && enabledAsDestination == other.enabledAsDestination
                && canCreateExternalStacks == other.canCreateExternalStacks;
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            // Boolean.hashCode gives 1231 for true and 1237 for false, so with all three flags
            // false h goes 1, 1268, 40545, 1258132.
            h = 31 * h + Boolean.hashCode(enabledAsSource);
            h = 31 * h + Boolean.hashCode(enabledAsDestination);
            h = 31 * h + Boolean.hashCode(canCreateExternalStacks);
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "ExternalStackFrontEndPreloadInformation{"
                + "enabledAsSource: " + enabledAsSource
                + ", enabledAsDestination: " + enabledAsDestination
                + ", canCreateExternalStacks: " + canCreateExternalStacks
                + "}";
    }

    /**
     * Sets all three flags, so the build() inside never fails for missing fields.
     */
    public static ExternalStackFrontEndPreloadInformation of(@Safe boolean enabledAsSource, @Safe boolean enabledAsDestination, @Safe boolean canCreateExternalStacks) {
        return builder()
                .enabledAsSource(enabledAsSource)
                .enabledAsDestination(enabledAsDestination)
                .canCreateExternalStacks(canCreateExternalStacks)
                .build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private boolean enabledAsSource;

        @Safe
        private boolean enabledAsDestination;

        @Safe
        private boolean canCreateExternalStacks;

        /**
         * Checked by every setter, from() and build(), which makes the builder single-use.
         */
        boolean _buildInvoked;

        /**
         * Records whether each setter has been called; needed because the boolean fields default
         * to false, which would otherwise look the same as an explicit false.
         */
        private boolean _enabledAsSourceInitialized = false;
        private boolean _enabledAsDestinationInitialized = false;
        private boolean _canCreateExternalStacksInitialized = false;

        private Builder() {}

        /**
         * Copies all three flags, which also marks each one as initialized.
         */
        public Builder from(ExternalStackFrontEndPreloadInformation other) {
            checkNotBuilt();
            enabledAsSource(other.getEnabledAsSource());
            enabledAsDestination(other.getEnabledAsDestination());
            canCreateExternalStacks(other.getCanCreateExternalStacks());
            return this;
        }

        /**
         * For JSON input, a property absent from the document never reaches this setter, so its
         * flag stays uninitialized and build() fails naming it.
         */
        @JsonSetter(value = "enabledAsSource")
        public Builder enabledAsSource(@Safe boolean enabledAsSource) {
            checkNotBuilt();
            this.enabledAsSource = enabledAsSource;
            _enabledAsSourceInitialized = true;
            return this;
        }

        @JsonSetter(value = "enabledAsDestination")
        public Builder enabledAsDestination(@Safe boolean enabledAsDestination) {
            checkNotBuilt();
            this.enabledAsDestination = enabledAsDestination;
            _enabledAsDestinationInitialized = true;
            return this;
        }

        @JsonSetter(value = "canCreateExternalStacks")
        public Builder canCreateExternalStacks(@Safe boolean canCreateExternalStacks) {
            checkNotBuilt();
            this.canCreateExternalStacks = canCreateExternalStacks;
            _canCreateExternalStacksInitialized = true;
            return this;
        }

        /**
         * Throws one exception listing every flag whose setter was never called, e.g.
         * [enabledAsDestination, canCreateExternalStacks] when only enabledAsSource was set.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _enabledAsSourceInitialized, "enabledAsSource");
            missingFields = addFieldIfMissing(missingFields, _enabledAsDestinationInitialized, "enabledAsDestination");
            missingFields = addFieldIfMissing(missingFields, _canCreateExternalStacksInitialized, "canCreateExternalStacks");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set",
                        SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Builds the list lazily, keyed on the initialized flag instead of a null check; returns
         * null when nothing is missing.
         */
        private static @Nullable List<String> addFieldIfMissing(@Nullable List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(3);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public ExternalStackFrontEndPreloadInformation build() {
            checkNotBuilt();
            // Marked built before validation, so a build() that throws for an unset flag still
            // leaves this builder unusable.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new ExternalStackFrontEndPreloadInformation(enabledAsSource, enabledAsDestination, canCreateExternalStacks);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
