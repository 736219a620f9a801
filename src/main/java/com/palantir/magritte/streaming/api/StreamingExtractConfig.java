package com.palantir.magritte.streaming.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable value built only through Builder; both fields are non-null once constructed, and the
 * options field may be an empty Optional but never null.
 */
@JsonDeserialize(builder = StreamingExtractConfig.Builder.class)
public final class StreamingExtractConfig {
    private final Optional<StreamingExtractOptions> streamingExtractOptions;
    private final StreamingSourceAdapter streamingSourceAdapter;
    // Hash code computation fields.
    private int memoizedHashCode;

    private StreamingExtractConfig(
            Optional<StreamingExtractOptions> streamingExtractOptions,
            StreamingSourceAdapter streamingSourceAdapter) {
        // Validation runs before assignment so a half-built instance is never produced; a null
        // here means the builder was never given a value.
        validateFields(streamingExtractOptions, streamingSourceAdapter);
        this.streamingExtractOptions = streamingExtractOptions;
        this.streamingSourceAdapter = streamingSourceAdapter;
    }

    /**
    * @return The value of the {@code streamingExtractOptions} attribute
    */
    @JsonProperty("streamingExtractOptions")
    public Optional<StreamingExtractOptions> getStreamingExtractOptions() {
        return streamingExtractOptions;
    }

    /**
    * @return The value of the {@code streamingSourceAdapter} attribute
    */
    @JsonProperty("streamingSourceAdapter")
    public StreamingSourceAdapter getStreamingSourceAdapter() {
        return streamingSourceAdapter;
    }

    /**
     * This instance is equal to all instances of {@code StreamingExtractConfig} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof StreamingExtractConfig && equalTo((StreamingExtractConfig) other);
    }

    private boolean equalTo(StreamingExtractConfig other) {
        // Shortcut only: if both sides already cached a hash and the hashes differ, the values
        // cannot be equal. A zero cache means "not yet computed", so it never short-circuits.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return streamingExtractOptions.equals(other.streamingExtractOptions)
                && streamingSourceAdapter.equals(other.streamingSourceAdapter);
    }

    /**
     * Returns a lazily computed, memoized hash code from the attributes of this {@code StreamingExtractConfig}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Zero marks "not computed". If the real hash happens to be 0, it is recomputed on every
        // call, which is still correct, just not cached.
        int result = memoizedHashCode;
        if (result == 0) {
            // Starts at 1 and folds each field with 31, so field order matters: swapping the two
            // lines changes every hash value.
            result = 1;
            result = 31 * result + streamingExtractOptions.hashCode();
            result = 31 * result + streamingSourceAdapter.hashCode();
            // Unsynchronized write; racing threads compute the same value from immutable fields,
            // so the last write wins harmlessly.
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code StreamingExtractConfig} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "StreamingExtractConfig{"
                + "streamingExtractOptions: " + streamingExtractOptions + ", streamingSourceAdapter: " + streamingSourceAdapter + "}";
    }

    /**
     * Construct a new immutable {@code StreamingExtractConfig} instance.
     * @param streamingExtractOptions The value for the {@code streamingExtractOptions} attribute
     * @param streamingSourceAdapter The value for the {@code streamingSourceAdapter} attribute
     * @return An immutable StreamingExtractConfig instance
     */
    public static StreamingExtractConfig of(
            StreamingExtractOptions streamingExtractOptions,
            StreamingSourceAdapter streamingSourceAdapter) {
        // Wraps in Optional.of, so a null options argument fails with a null-pointer error here
        // rather than producing an empty Optional.
        return builder()
                .streamingExtractOptions(Optional.of(streamingExtractOptions))
                .streamingSourceAdapter(streamingSourceAdapter)
                .build();
    }

    private static void validateFields(
            Optional<StreamingExtractOptions> streamingExtractOptions,
            StreamingSourceAdapter streamingSourceAdapter) {
        // List stays null until the first missing field, so the common all-present path allocates
        // nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, streamingExtractOptions, "streamingExtractOptions");
        missingFields = addFieldIfMissing(missingFields, streamingSourceAdapter, "streamingSourceAdapter");
        if (missingFields != null) {
            // Reports every missing field at once, e.g. ["streamingSourceAdapter"] when only the
            // adapter was unset.
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present; callers must reassign the result because
     * the list may be created here.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<String>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link StreamingExtractConfig StreamingExtractConfig}.
     * @return A new StreamingExtractConfig builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link StreamingExtractConfig StreamingExtractConfig}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Once true, every setter and build throws, so a builder yields at most one instance.
         */
        boolean _buildInvoked;

        /**
         * Defaults to empty so the options may be omitted from JSON or from the builder without
         * failing validation.
         */
        private Optional<StreamingExtractOptions> streamingExtractOptions = Optional.empty();
        private StreamingSourceAdapter streamingSourceAdapter;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code StreamingExtractConfig} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(StreamingExtractConfig instance) {
            checkNotBuilt();
            // Goes through the public setters so null checks and the built-state check still apply
            // to copied values.
            streamingExtractOptions(instance.getStreamingExtractOptions());
            streamingSourceAdapter(instance.getStreamingSourceAdapter());
            return this;
        }

        /**
         * Initializes the value for the {@link StreamingExtractConfig#getStreamingExtractOptions() streamingExtractOptions} attribute.
         * @param streamingExtractOptions The value for streamingExtractOptions 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(
                value = "streamingExtractOptions",
                nulls = Nulls.SKIP)
        public Builder streamingExtractOptions(@Nonnull Optional<StreamingExtractOptions> streamingExtractOptions) {
            checkNotBuilt();
            // With Nulls.SKIP, a JSON null leaves the empty default in place rather than reaching
            // this null check.
            this.streamingExtractOptions = Preconditions.checkNotNull(streamingExtractOptions, "streamingExtractOptions cannot be null");
            return this;
        }

        /**
         * Initializes the optional value {@link StreamingExtractConfig#getStreamingExtractOptions() streamingExtractOptions} to streamingExtractOptions.
         * @param streamingExtractOptions The value for streamingExtractOptions
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder streamingExtractOptions(@Nonnull StreamingExtractOptions streamingExtractOptions) {
            checkNotBuilt();
            // Overload for a bare value; it wraps the value in Optional.of after rejecting null.
            this.streamingExtractOptions = Optional.of(Preconditions.checkNotNull(streamingExtractOptions, "streamingExtractOptions cannot be null"));
            return this;
        }

        /**
         * Initializes the value for the {@link StreamingExtractConfig#getStreamingSourceAdapter() streamingSourceAdapter} attribute.
         * @param streamingSourceAdapter The value for streamingSourceAdapter 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("streamingSourceAdapter")
        public Builder streamingSourceAdapter(@Nonnull StreamingSourceAdapter streamingSourceAdapter) {
            checkNotBuilt();
            // No default exists, so leaving this unset makes build throw listing
            // "streamingSourceAdapter".
            this.streamingSourceAdapter = Preconditions.checkNotNull(streamingSourceAdapter, "streamingSourceAdapter cannot be null");
            return this;
        }

        /**
         * Builds a new {@link StreamingExtractConfig StreamingExtractConfig}.
         * @return An immutable instance of StreamingExtractConfig
         * @throws java.lang.IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public StreamingExtractConfig build() {
            checkNotBuilt();
            // Set before the constructor runs, so a failed validation still consumes the builder
            // and a retry throws the built-state error.
            _buildInvoked = true;
            return new StreamingExtractConfig(
                streamingExtractOptions,
                streamingSourceAdapter);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
