package com.palantir.magritte.coordinator.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.extract.api.ExtractVersionNumber;
import com.palantir.magritte.store.source.api.RedactedSourceType;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable value holding a source id, its type, a hashed config string and an optional extract
 * version; all four fields are non-null once constructed.
 */
@com.palantir.logsafe.Safe
@JsonDeserialize(builder = ExtractMetadata.Builder.class)
public final class ExtractMetadata {
    private final SourceId sourceId;
    private final RedactedSourceType sourceType;
    private final String hashedSourceConfig;
    private final Optional<ExtractVersionNumber> extractVersionNumber;

    /**
     * Zero means "not yet computed"; a value whose real hash is zero is recomputed on every call,
     * which stays correct but is slower.
     */
    private int memoizedHashCode;

    private ExtractMetadata(
            SourceId sourceId,
            RedactedSourceType sourceType,
            String hashedSourceConfig,
            Optional<ExtractVersionNumber> extractVersionNumber) {
        // Validation runs before any field is assigned, so a failed build never leaves a partly
        // filled instance behind.
        validateFields(sourceId, sourceType, hashedSourceConfig, extractVersionNumber);
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.hashedSourceConfig = hashedSourceConfig;
        this.extractVersionNumber = extractVersionNumber;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("sourceId")
    public SourceId getSourceId() {
        return sourceId;
    }
    @com.fasterxml.jackson.annotation.JsonProperty("sourceType")
    public RedactedSourceType getSourceType() {
        return sourceType;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("hashedSourceConfig")
    @com.palantir.logsafe.Safe
    public String getHashedSourceConfig() {
        return hashedSourceConfig;
    }
    @com.fasterxml.jackson.annotation.JsonProperty("extractVersionNumber")
    public Optional<ExtractVersionNumber> getExtractVersionNumber() {
        return extractVersionNumber;
    }
    /**
     * This instance is equal to all instances of {@code ExtractMetadata} that have equal attribute values.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof ExtractMetadata && equalTo((ExtractMetadata) other);
    }

    /**
     * Two cached hashes can only rule equality out, never confirm it, so the field comparison
     * below still has to run when they match.
     */
    private boolean equalTo(ExtractMetadata other) {
        // hashCode comparison is an optimization trick, and can be omitted
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // An empty extractVersionNumber equals only another empty one, so instances differing in
        // that field alone are unequal.
        return sourceId.equals(other.sourceId) && sourceType.equals(other.sourceType) && hashedSourceConfig.equals(other.hashedSourceConfig) && extractVersionNumber.equals(other.extractVersionNumber);
    }

    @Override
    public int hashCode() {
        // The memo field is written without synchronization; a racing thread may compute the same
        // hash again, which is harmless because the fields never change.
        int result = memoizedHashCode;
        if (result == 0) {
            // Starting from 1 and multiplying by 31 makes field order matter, so swapping two
            // fields with equal hashes still changes the result.
            result = 1;
            result = 31 * result + sourceId.hashCode();
            result = 31 * result + sourceType.hashCode();
            result = 31 * result + hashedSourceConfig.hashCode();
            result = 31 * result + extractVersionNumber.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code ExtractMetadata} with attribute values.
     */
    @Override
    @com.palantir.logsafe.Safe
    public String toString() {
        return "ExtractMetadata{sourceId: " + sourceId + ", sourceType: " + sourceType + ", hashedSourceConfig: " + hashedSourceConfig + ", extractVersionNumber: " + extractVersionNumber + "}";
    }

    /**
     * Ensures that the required fields have been set.
     */
    private static void validateFields(
            SourceId sourceId,
            RedactedSourceType sourceType,
            String hashedSourceConfig,
            Optional<ExtractVersionNumber> extractVersionNumber) {
        // The list stays null until a field is missing, so the common success path allocates
        // nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceId, "sourceId");
        missingFields = addFieldIfMissing(missingFields, sourceType, "sourceType");
        missingFields = addFieldIfMissing(missingFields, hashedSourceConfig, "hashedSourceConfig");
        // Builders default this field to Optional.empty(), so it is null here only when the
        // private constructor is called directly with null.
        missingFields = addFieldIfMissing(missingFields, extractVersionNumber, "extractVersionNumber");
        if (missingFields != null) {
            // Every missing field is reported in one exception rather than stopping at the first
            // one.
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
                // Capacity four covers the worst case, all four fields missing.
                missingFields = new ArrayList<>(4);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link ExtractMetadata ExtractMetadata}.
     *
     * @return A new ExtractMetadata builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link ExtractMetadata ExtractMetadata}. Initialize attributes and then invoke the {@link #build()} method to create an immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection, but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private SourceId sourceId;
        private RedactedSourceType sourceType;
        @Safe
        private String hashedSourceConfig;
        /**
         * The field is optional, so it starts empty and a builder that never sets it still passes
         * validation.
         */
        private Optional<ExtractVersionNumber> extractVersionNumber = Optional.empty();

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ExtractMetadata} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(ExtractMetadata instance) {
            // Copying from an instance goes through the setters, so it gets the same null checks
            // and the same single-use guard.
            checkNotBuilt();
            sourceId(instance.getSourceId());
            sourceType(instance.getSourceType());
            hashedSourceConfig(instance.getHashedSourceConfig());
            extractVersionNumber(instance.getExtractVersionNumber());
            return this;
        }

        /**
         * Initializes the value for the {@link ExtractMetadata#getSourceId() sourceId} attribute.
         * @param sourceId The value for sourceId
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("sourceId")
        public Builder sourceId(@Nonnull SourceId sourceId) {
            checkNotBuilt();
            this.sourceId = (SourceId) Preconditions.checkNotNull(sourceId, "sourceId cannot be null");
            return this;
        }
        /**
         * Initializes the value for the {@link ExtractMetadata#getSourceType() sourceType} attribute.
         * @param sourceType The value for sourceType
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("sourceType")
        public Builder sourceType(@Nonnull RedactedSourceType sourceType) {
            checkNotBuilt();
            this.sourceType = (RedactedSourceType) Preconditions.checkNotNull(sourceType, "sourceType cannot be null");
            return this;
        }
        /**
         * Initializes the value for the {@link ExtractMetadata#getHashedSourceConfig() hashedSourceConfig} attribute.
         * @param hashedSourceConfig The value for hashedSourceConfig
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("hashedSourceConfig")
        public Builder hashedSourceConfig(@Nonnull @com.palantir.logsafe.Safe String hashedSourceConfig) {
            checkNotBuilt();
            this.hashedSourceConfig = (String) Preconditions.checkNotNull(hashedSourceConfig, "hashedSourceConfig cannot be null");
            return this;
        }
        /**
         * Initializes the optional value {@link ExtractMetadata#getExtractVersionNumber() extractVersionNumber} to extractVersionNumber.
         * @param extractVersionNumber The value for extractVersionNumber
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "extractVersionNumber", nulls = Nulls.SKIP)
        public Builder extractVersionNumber(@Nonnull Optional<ExtractVersionNumber> extractVersionNumber) {
            checkNotBuilt();
            this.extractVersionNumber = (Optional<ExtractVersionNumber>) Preconditions.checkNotNull(extractVersionNumber, "extractVersionNumber cannot be null");
            return this;
        }
        /**
         * Initializes the optional value {@link ExtractMetadata#getExtractVersionNumber() extractVersionNumber} to extractVersionNumber.
         * @param extractVersionNumber The value for extractVersionNumber
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder extractVersionNumber(@Nonnull ExtractVersionNumber extractVersionNumber) {
            checkNotBuilt();
            // This overload wraps a present value; an absent value has to go through the Optional
            // overload.
            this.extractVersionNumber = Optional.of((ExtractVersionNumber) Preconditions.checkNotNull(extractVersionNumber, "extractVersionNumber cannot be null"));
            return this;
        }
        /**
         * Builds a new {@link ExtractMetadata ExtractMetadata}.
         * @return An immutable instance of ExtractMetadata
         * @throws java.lang.IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue

        public ExtractMetadata build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so a build that throws on a missing
            // field still makes this builder unusable.
            _buildInvoked = true;
            return new ExtractMetadata(
                    sourceId,
                    sourceType,
                    hashedSourceConfig,
                    extractVersionNumber);
        }

        /**
         * Package-private and not final; every setter and build() check it, so one builder yields
         * at most one instance.
         */
        boolean _buildInvoked;

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }

    }
}
