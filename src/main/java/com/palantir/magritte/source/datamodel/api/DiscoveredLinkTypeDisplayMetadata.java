package com.palantir.magritte.source.datamodel.api;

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

/**
 * Metadata about this link type for display in a UI.
 */
@Unsafe
@JsonDeserialize(builder = DiscoveredLinkTypeDisplayMetadata.Builder.class)
public final class DiscoveredLinkTypeDisplayMetadata {

    /**
     * The display name of this link.
     */
    @Unsafe
    private final String displayName;

    /**
     * The plural display name of this link.
     */
    @Unsafe
    private final Optional<String> pluralDisplayName;

    /**
     * pluralDisplayName defaults to Optional.empty() in the builder, so only displayName can
     * really be missing when built through the builder.
     */
    private DiscoveredLinkTypeDisplayMetadata(
            String displayName,
            Optional<String> pluralDisplayName) {
        validateFields(displayName, pluralDisplayName);

        this.displayName = displayName;
        this.pluralDisplayName = pluralDisplayName;
    }

    @JsonProperty("displayName")
    @Unsafe
    public String getDisplayName() {
        return displayName;
    }

    @JsonProperty("pluralDisplayName")
    @Unsafe
    public Optional<String> getPluralDisplayName() {
        return pluralDisplayName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof DiscoveredLinkTypeDisplayMetadata && equalTo((DiscoveredLinkTypeDisplayMetadata) other);
    }

    private boolean equalTo(DiscoveredLinkTypeDisplayMetadata other) {
        // Skips the field comparison when both cached hashes are known and differ; equal hashes
        // still compare every field.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return displayName.equals(other.displayName)
                && pluralDisplayName.equals(other.pluralDisplayName);
    }

    /**
     * Zero is the sentinel for "not computed"; a true hash of zero is recomputed each time but
     * still correct.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        // Reads the cache into a local once, so a thread that sees a partly written cache still
        // returns a consistent value.
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            h = h * 31 + displayName.hashCode();
            h = h * 31 + pluralDisplayName.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @SuppressWarnings("checkstyle:redundantmodifier")
    @Override
    @Unsafe
    public String toString() {
        return "DiscoveredLinkTypeDisplayMetadata{displayName: " + displayName + ", pluralDisplayName: " + pluralDisplayName + "}";
    }

    /**
     * Takes the plural name as a plain string, so it cannot create an instance with an empty
     * plural name; use the builder for that.
     */
    public static DiscoveredLinkTypeDisplayMetadata of(@Unsafe String displayName, @Unsafe String pluralDisplayName) {
        return builder()
                .displayName(displayName)
                .pluralDisplayName(Optional.of(pluralDisplayName))
                .build();
    }

    private static void validateFields(
            String displayName,
            Optional<String> pluralDisplayName) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, displayName, "displayName");
        // Normally never missing, because the builder starts with Optional.empty() and rejects
        // null in both setters.
        missingFields = addFieldIfMissing(missingFields, pluralDisplayName, "pluralDisplayName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev,
            Object fieldValue,
            String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

        /**
         * Creates a builder for {@link DiscoveredLinkTypeDisplayMetadata DiscoveredLinkTypeDisplayMetadata}.
         * @return A new builder.
         */
    public static Builder builder() {
        return new Builder();
    }

        /**
         * Builder for {@link DiscoveredLinkTypeDisplayMetadata DiscoveredLinkTypeDisplayMetadata}.
         */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Unsafe
        private String displayName;
        /**
         * Empty by default so the JSON field may be omitted.
         */
        private Optional<@Unsafe String> pluralDisplayName = Optional.empty();
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code DiscoveredLinkTypeDisplayMetadata} instance.
         * @param other The instance from which to copy values
         * @return This builder for use in a chained invocation
         */
        public Builder from(DiscoveredLinkTypeDisplayMetadata other) {
            checkNotBuilt();
            displayName(other.getDisplayName());
            pluralDisplayName(other.getPluralDisplayName());
            return this;
        }

        /**
         * Initializes the value for the {@link DiscoveredLinkTypeDisplayMetadata#getDisplayName() displayName} attribute.
         * @param displayName The value for displayName 
         * @return This {@code Builder} object
         */
        @JsonSetter("displayName")
        public Builder displayName(@Nonnull @Unsafe String displayName) {
            checkNotBuilt();
            this.displayName = Preconditions.checkNotNull(displayName, "displayName cannot be null");
            return this;
        }

        /**
         * Initializes the optional value  to pluralDisplayName.
         * @param pluralDisplayName The value for pluralDisplayName
         * @return This {@code Builder} object
         */
        @JsonSetter(value = "pluralDisplayName", nulls = Nulls.SKIP)
        public Builder pluralDisplayName(@Nonnull Optional<@Unsafe String> pluralDisplayName) {
            checkNotBuilt();
            this.pluralDisplayName = Preconditions.checkNotNull(
                    pluralDisplayName,
                    "pluralDisplayName cannot be null");
            return this;
        }

        /**
         * Initializes the optional value  to pluralDisplayName.
         * @param pluralDisplayName The value for pluralDisplayName
         * @return This {@code Builder} object
         */
        public Builder pluralDisplayName(@Nonnull @Unsafe String pluralDisplayName) {
            checkNotBuilt();
            this.pluralDisplayName = Optional.of(Preconditions.checkNotNull(
                    pluralDisplayName,
                    "pluralDisplayName cannot be null"));
            return this;
        }

        /**
         * Builds a new {@link DiscoveredLinkTypeDisplayMetadata DiscoveredLinkTypeDisplayMetadata}.
         * @return An immutable instance of DiscoveredLinkTypeDisplayMetadata
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public DiscoveredLinkTypeDisplayMetadata build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new DiscoveredLinkTypeDisplayMetadata(
                    displayName,
                    pluralDisplayName);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
