/*
 * Immutable request body with three required parts, a name, a description and a templated extract
 * config, read and written as JSON by Jackson. Construction runs through a single-use Builder,
 * directly or via of and from, and the private constructor rejects any null field, reporting every
 * missing name at once. Equality and hashing compare all three fields, with the hash cached after
 * first use. The class is marked @Unsafe and toString prints every field, so its text counts as
 * unsafe for logging.
 */
package com.palantir.magritte.marketplace.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = PutTemplatedExtractRequest.Builder.class)
public final class PutTemplatedExtractRequest {
    private final TemplatedExtractName name;

    private final TemplatedExtractDescription description;

    private final TemplatedExtractConfig templatedExtractConfig;

    /**
     * Zero means not yet computed; if the combined hash happens to be zero it is recomputed on
     * each call.
     */
    private int memoizedHashCode;

    private PutTemplatedExtractRequest(
            TemplatedExtractName name,
            TemplatedExtractDescription description,
            TemplatedExtractConfig templatedExtractConfig) {
        validateFields(name, description, templatedExtractConfig);
        this.name = name;
        this.description = description;
        this.templatedExtractConfig = templatedExtractConfig;
    }

    @JsonProperty("name")
    public TemplatedExtractName getName() {
        return name;
    }

    @JsonProperty("description")
    public TemplatedExtractDescription getDescription() {
        return description;
    }

    @JsonProperty("templatedExtractConfig")
    public TemplatedExtractConfig getTemplatedExtractConfig() {
        return templatedExtractConfig;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PutTemplatedExtractRequest && equalTo((PutTemplatedExtractRequest) other));
    }

    private boolean equalTo(PutTemplatedExtractRequest other) {
        // Differing cached hashes prove inequality without comparing fields; if either side has
        // not been hashed yet, the full comparison runs.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return name.equals(other.name)
                && description.equals(other.description)
                && templatedExtractConfig.equals(other.templatedExtractConfig);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Seed 1 and multiplier 31 give 29791 + 961 * h(name) + 31 * h(description) +
            // h(templatedExtractConfig), so field order affects the result.
            hash = 31 * hash + name.hashCode();
            hash = 31 * hash + description.hashCode();
            hash = 31 * hash + templatedExtractConfig.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "PutTemplatedExtractRequest{" + "name: " + name + ", description: " + description + ", templatedExtractConfig: " + templatedExtractConfig + "}";
    }

    /**
     * Shorthand for the builder; a null argument fails in its setter's null check before build()
     * runs.
     */
    public static PutTemplatedExtractRequest of(
            TemplatedExtractName name,
            TemplatedExtractDescription description,
            TemplatedExtractConfig templatedExtractConfig) {
        return builder().name(name).description(description).templatedExtractConfig(templatedExtractConfig).build();
    }

    private static void validateFields(
            TemplatedExtractName name,
            TemplatedExtractDescription description,
            TemplatedExtractConfig templatedExtractConfig) {
        // All three fields are checked before throwing, so one exception names every gap: a
        // builder given only a name fails with missingFields = [description,
        // templatedExtractConfig].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, templatedExtractConfig, "templatedExtractConfig");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the three fields that can be listed.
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
     * Unknown JSON properties are ignored rather than rejected.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * No field here has a default, so each must be set before build() or validation fails.
         */
        private TemplatedExtractName name;

        private TemplatedExtractDescription description;

        private TemplatedExtractConfig templatedExtractConfig;

        /**
         * Set once by build(); any later setter, from or build call then fails the checkState in
         * checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies every field of an existing request so one can be replaced before building; it
         * goes through the setters, so their checks still run.
         */
        public Builder from(PutTemplatedExtractRequest other) {
            checkNotBuilt();
            name(other.getName());
            description(other.getDescription());
            templatedExtractConfig(other.getTemplatedExtractConfig());
            return this;
        }

        @JsonSetter("name")
        public Builder name(@Nonnull TemplatedExtractName name) {
            checkNotBuilt();
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        @JsonSetter("description")
        public Builder description(@Nonnull TemplatedExtractDescription description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        @JsonSetter("templatedExtractConfig")
        public Builder templatedExtractConfig(@Nonnull TemplatedExtractConfig templatedExtractConfig) {
            checkNotBuilt();
            this.templatedExtractConfig = Preconditions.checkNotNull(templatedExtractConfig, "templatedExtractConfig cannot be null");
            return this;
        }

        @CheckReturnValue
        public PutTemplatedExtractRequest build() {
            checkNotBuilt();
            // Marked before construction, so even a build that fails validation leaves the builder
            // unusable.
            _buildInvoked = true;
            return new PutTemplatedExtractRequest(name, description, templatedExtractConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
