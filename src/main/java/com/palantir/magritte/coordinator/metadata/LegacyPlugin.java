package com.palantir.magritte.coordinator.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.Plugin;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable pair of a plugin and the hash of its file; both parts are required and non-null.
 */
@com.palantir.logsafe.Safe
@JsonDeserialize(builder = LegacyPlugin.Builder.class)
public final class LegacyPlugin {
    private final Plugin name;
    private final String fileHash;

    /**
     * Zero is the marker for "not computed"; a real hash of zero is simply recomputed each time.
     */
    private int memoizedHashCode;

    private LegacyPlugin(Plugin name, String fileHash) {
        validateFields(name, fileHash);
        this.name = name;
        this.fileHash = fileHash;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("name")
    public Plugin getName() {
        return name;
    }
    @com.fasterxml.jackson.annotation.JsonProperty("fileHash")
    @com.palantir.logsafe.Safe
    public String getFileHash() {
        return fileHash;
    }
    /**
     * This instance is equal to all instances of {@code LegacyPlugin} that have equal attribute values.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof LegacyPlugin && equalTo((LegacyPlugin) other);
    }

    /**
     * A difference between two computed hashes proves inequality; equal hashes still need the
     * field comparison.
     */
    private boolean equalTo(LegacyPlugin other) {
        // hashCode comparison is an optimization trick, and can be omitted
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return name.equals(other.name) && fileHash.equals(other.fileHash);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            // Example: from 1, the result is 31 * (31 + name hash) + fileHash hash, so swapping
            // the two field values changes it.
            result = 31 * result + name.hashCode();
            result = 31 * result + fileHash.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code LegacyPlugin} with attribute values.
     */
    @Override
    @com.palantir.logsafe.Safe
    public String toString() {
        return "LegacyPlugin{name: " + name + ", fileHash: " + fileHash + "}";
    }

    /**
     * Shorthand for a builder with both fields set; it throws on a null argument just like the
     * setters do.
     */
    public static LegacyPlugin of(Plugin name, @com.palantir.logsafe.Safe String fileHash) {
        return builder().name(name).fileHash(fileHash).build();
    }

    /**
     * Ensures that the required fields have been set.
     */
    private static void validateFields(Plugin name, String fileHash) {
        // The list is created only when a field turns out to be missing, so a valid build
        // allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, fileHash, "fileHash");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Collect missing field names, lazy initializing provided prev list.
     * @param prev existing list of field names or null
     * @param fieldValue value to check for presence
     * @param fieldName field name to add if value is missing
     * @return initialized list of property names if fieldValue is missing
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity two is enough for both fields missing at once.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link LegacyPlugin LegacyPlugin}.
     *
     * @return A new LegacyPlugin builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link LegacyPlugin LegacyPlugin}. Initialize attributes and then invoke the {@link #build()} method to create an immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection, but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Plugin name;
        @Safe
        private String fileHash;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code LegacyPlugin} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(LegacyPlugin instance) {
            // Refuses to refill a builder that has already built, keeping the single-use rule.
            checkNotBuilt();
            name(instance.getName());
            fileHash(instance.getFileHash());
            return this;
        }

        /**
         * Initializes the value for the {@link LegacyPlugin#getName() name} attribute.
         * @param name The value for name
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("name")
        public Builder name(@Nonnull Plugin name) {
            checkNotBuilt();
            this.name = (Plugin) Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }
        /**
         * Initializes the value for the {@link LegacyPlugin#getFileHash() fileHash} attribute.
         * @param fileHash The value for fileHash
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("fileHash")
        public Builder fileHash(@Nonnull @com.palantir.logsafe.Safe String fileHash) {
            checkNotBuilt();
            this.fileHash = (String) Preconditions.checkNotNull(fileHash, "fileHash cannot be null");
            return this;
        }
        /**
         * Builds a new {@link LegacyPlugin LegacyPlugin}.
         * @return An immutable instance of LegacyPlugin
         * @throws java.lang.IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue

        public LegacyPlugin build() {
            checkNotBuilt();
            // The flag is set before validation, so after a failed build this builder must be
            // thrown away and a new one used.
            _buildInvoked = true;
            return new LegacyPlugin(
                    name,
                    fileHash);
        }

        /**
         * Checked by every mutator and by build(), so one builder produces at most one instance.
         */
        boolean _buildInvoked;

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }

    }
}
