/*
 * Immutable value type holding an extract's name, description and configuration, created only
 * through a single-use Builder that Jackson also uses to deserialize JSON. The Builder's setters
 * reject nulls as they are called. build() then passes the fields to the private constructor,
 * which reports every unset field in one exception. equals and hashCode cover all three fields,
 * and the hash is cached after first use so it can serve as a quick mismatch test.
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

/**
 * Jackson creates instances through the Builder below, so JSON input passes the same null checks
 * and required-field validation as Java callers.
 */
@Unsafe
@JsonDeserialize(builder = TemplatedExtract.Builder.class)
public final class TemplatedExtract {
    private final TemplatedExtractName name;
    private final TemplatedExtractDescription description;
    private final TemplatedExtractConfig templatedExtractConfig;
    /**
     * Caches hashCode; zero means not computed yet, so a real hash of zero is recomputed on every
     * call.
     */
    private int memoizedHashCode;

    private TemplatedExtract(
            TemplatedExtractName name,
            TemplatedExtractDescription description,
            TemplatedExtractConfig templatedExtractConfig) {
        // Validation runs before any assignment, and build() is the only caller, so no instance
        // exists with a null field.
        validateFields(name, description, templatedExtractConfig);
        this.name = name;
        this.description = description;
        this.templatedExtractConfig = templatedExtractConfig;
    }

    /**
     * The readable name of the extract.
     */
    @JsonProperty("name")
    public TemplatedExtractName getName() {
        return name;
    }

    /**
     * A description of the extract that a human could understand.
     */
    @JsonProperty("description")
    public TemplatedExtractDescription getDescription() {
        return description;
    }

    /**
     * The configuration to use to setup the source adapter and where to publish the output.
     */
    @JsonProperty("templatedExtractConfig")
    public TemplatedExtractConfig getTemplatedExtractConfig() {
        return templatedExtractConfig;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof TemplatedExtract && equalTo((TemplatedExtract) other);
    }

    private boolean equalTo(TemplatedExtract other) {
        // If both hashes are cached and differ, the objects cannot be equal and the field
        // comparison is skipped; if either is still zero the test proves nothing and falls
        // through.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.name.equals(other.name)
                && this.description.equals(other.description)
                && this.templatedExtractConfig.equals(other.templatedExtractConfig);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Gives ((31 + a) * 31 + b) * 31 + c = 29791 + 961a + 31b + c; with field hashes 1, 2
            // and 3 that is 29791 + 961 + 62 + 3 = 30817. Overflow wraps silently.
            int hash = 1;
            hash *= 31;
            hash += name.hashCode();
            hash *= 31;
            hash += description.hashCode();
            hash *= 31;
            hash += templatedExtractConfig.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Embeds every field's own toString, so the result is marked @Unsafe like the class.
        return "TemplatedExtract{"
                + "name: " + name
                + ", description: " + description
                + ", templatedExtractConfig: " + templatedExtractConfig
                + "}";
    }

    /**
     * Goes through the builder, so a null argument fails at that setter's null check before
     * validateFields runs.
     */
    public static TemplatedExtract of(
            TemplatedExtractName name,
            TemplatedExtractDescription description,
            TemplatedExtractConfig templatedExtractConfig) {
        return builder()
                .name(name)
                .description(description)
                .templatedExtractConfig(templatedExtractConfig)
                .build();
    }

    private static void validateFields(
            TemplatedExtractName name,
            TemplatedExtractDescription description,
            TemplatedExtractConfig templatedExtractConfig) {
        // The list stays null unless a field is missing, so the all-present path allocates
        // nothing; with name and templatedExtractConfig null it becomes ["name",
        // "templatedExtractConfig"], in field order.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, templatedExtractConfig, "templatedExtractConfig");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged for a non-null value, otherwise appends fieldName, creating the list
     * on first use.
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
     * Unknown JSON properties are ignored rather than failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private TemplatedExtractName name;
        private TemplatedExtractDescription description;
        private TemplatedExtractConfig templatedExtractConfig;
        /**
         * Set by build(); afterwards every setter and build() itself fail in checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so their null checks apply, and later setter calls
         * can override single fields.
         */
        public Builder from(TemplatedExtract other) {
            checkNotBuilt();
            name(other.getName());
            description(other.getDescription());
            templatedExtractConfig(other.getTemplatedExtractConfig());
            return this;
        }

        /**
         * The readable name of the extract.
         */
        @JsonSetter(
                value = "name")
        public Builder name(@Nonnull TemplatedExtractName name) {
            checkNotBuilt();
            // An explicit JSON null reaches this setter too, because it does not skip nulls, and
            // is rejected here.
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        /**
         * A description of the extract that a human could understand.
         */
        @JsonSetter(
                value = "description")
        public Builder description(@Nonnull TemplatedExtractDescription description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        /*
         * The configuration to use to setup the source adapter and where to publish the
         * output.
         */
        @JsonSetter(
                value = "templatedExtractConfig")
        public Builder templatedExtractConfig(@Nonnull TemplatedExtractConfig templatedExtractConfig) {
            checkNotBuilt();
            this.templatedExtractConfig =
                    Preconditions.checkNotNull(templatedExtractConfig, "templatedExtractConfig cannot be null");
            return this;
        }

        @CheckReturnValue
        public TemplatedExtract build() {
            checkNotBuilt();
            // The flag is set before the constructor validates, so a build that fails on missing
            // fields still leaves this builder unusable.
            _buildInvoked = true;
            return new TemplatedExtract(name, description, templatedExtractConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
