/*
 * Holds an immutable request of three Optional values (a name string, a StreamingExtractConfig and
 * a set of profile strings) and builds it through the nested Builder, which Jackson also uses to
 * read JSON. Each Builder setter first refuses to run after build() and then stores a non-null
 * Optional. build() marks the builder spent and passes the three Optionals to the private
 * constructor, which checks that none is null. equals and hashCode cover all three fields, and the
 * hash is cached after its first computation.
 */
package com.palantir.magritte.streaming.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = UpdateStreamingExtractRequest.Builder.class)
public final class UpdateStreamingExtractRequest {
    /**
     * Never null once constructed; an empty Optional passes validation, so the name may be absent.
     */
    private final Optional<String> streamingExtractName;

    private final Optional<StreamingExtractConfig> streamingExtractConfig;

    private final Optional<Set<String>> sparkProfiles;

    private UpdateStreamingExtractRequest(
            Optional<String> streamingExtractName,
            Optional<StreamingExtractConfig> streamingExtractConfig,
            Optional<Set<String>> sparkProfiles) {
        // Runs before any field is assigned, so a null argument throws
        // SafeIllegalArgumentException and no instance is created.
        validateFields(streamingExtractName, streamingExtractConfig, sparkProfiles);
        this.streamingExtractName = streamingExtractName;
        this.streamingExtractConfig = streamingExtractConfig;
        this.sparkProfiles = sparkProfiles;
    }

    @JsonProperty("streamingExtractName")
    @Unsafe
    public Optional<String> getStreamingExtractName() {
        return streamingExtractName;
    }

    @JsonProperty("streamingExtractConfig")
    public Optional<StreamingExtractConfig> getStreamingExtractConfig() {
        return streamingExtractConfig;
    }

    @JsonProperty("sparkProfiles")
    @Safe
    public Optional<Set<String>> getSparkProfiles() {
        return sparkProfiles;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other || (other instanceof UpdateStreamingExtractRequest && equalTo((UpdateStreamingExtractRequest) other));
    }

    private boolean equalTo(UpdateStreamingExtractRequest other) {
        // A cached hash of 0 means not yet computed, so this shortcut applies only when both sides
        // have computed hashes; unequal hashes prove the objects differ, and the field comparison
        // below is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode
                != other.memoizedHashCode) { return false; }
        return streamingExtractName.equals(other.streamingExtractName) && streamingExtractConfig.equals(
                other.streamingExtractConfig) && sparkProfiles.equals(other.sparkProfiles);
    }

    /**
     * Filled lazily by hashCode, with 0 meaning not yet computed; the fields are final, so the
     * cached value stays valid. If the real hash is 0, it is recomputed on every call.
     */
    private int memoizedHashCode;

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Standard 31-multiplier fold over the three field hashes: with field hashes 1, 2 and
            // 3 the result is 31*1+1 = 32, then 32*31+2 = 994, then 994*31+3 = 30817.
            result = 1;
            result = 31 * result + streamingExtractName.hashCode();
            result = 31 * result + streamingExtractConfig.hashCode();
            result = 31 * result + sparkProfiles.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    @Unsafe
    public String toString() {
        return "UpdateStreamingExtractRequest{streamingExtractName: " + streamingExtractName + ", streamingExtractConfig: " + streamingExtractConfig + ", sparkProfiles: " + sparkProfiles + "}";
    }

    public static UpdateStreamingExtractRequest of(
            @Unsafe String streamingExtractName,
            StreamingExtractConfig streamingExtractConfig,
            @Safe Set<String> sparkProfiles) {
        // Optional.of throws NullPointerException for a null argument, so this shortcut needs all
        // three values; use builder() to leave any of them empty.
        return builder().streamingExtractName(Optional.of(streamingExtractName)).streamingExtractConfig(Optional.of(
                streamingExtractConfig)).sparkProfiles(Optional.of(sparkProfiles)).build();
    }

    private static void validateFields(
            Optional<String> streamingExtractName,
            Optional<StreamingExtractConfig> streamingExtractConfig,
            Optional<Set<String>> sparkProfiles) {
        // Stays null until the first missing field is found, so the all-present path allocates no
        // list. The exception lists every null field at once, for example [streamingExtractName,
        // sparkProfiles] when those two are null.
        List<java.lang.String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, streamingExtractName, "streamingExtractName");
        missingFields = addFieldIfMissing(missingFields, streamingExtractConfig, "streamingExtractConfig");
        missingFields = addFieldIfMissing(missingFields, sparkProfiles, "sparkProfiles");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<java.lang.String> addFieldIfMissing(
            List<java.lang.String>prev, java.lang.Object fieldValue, java.lang.String fieldName) {
        List<java.lang.String> missingFields = prev;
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
     * Unknown JSON properties are skipped instead of failing deserialization, so payloads with
     * extra fields still build.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Each field starts as Optional.empty(), so a property that is omitted from JSON or never
         * set leaves that value empty rather than null.
         */
        private Optional<@Unsafe String> streamingExtractName = Optional.empty();

        private Optional<StreamingExtractConfig> streamingExtractConfig = Optional.empty();

        private Optional<Set<@Safe String>> sparkProfiles = Optional.empty();

        /**
         * Set by the first build(); after that every setter, from() and build() itself throw
         * through checkNotBuilt, so one builder yields at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {

        }

        /**
         * Fill a builder with attribute values from the provided {@code UpdateStreamingExtractRequest} instance. 
         * Regular attribute values will be replaced with those from the given instance.
         */
        public Builder from(UpdateStreamingExtractRequest other) {
            // Delegates to the Optional setters, so it overwrites all three values, including with
            // empty ones, and fails the same way on a spent builder.
            checkNotBuilt();
            streamingExtractName(other.getStreamingExtractName());
            streamingExtractConfig(other.getStreamingExtractConfig());
            sparkProfiles(other.getSparkProfiles());
            return this;
        }

        /**
         * Initializes the value for the {@code streamingExtractName} attribute.
         */
        @JsonSetter(
                value = "streamingExtractName",
                nulls = Nulls.SKIP
        )
        public Builder streamingExtractName(@Nonnull Optional<@Unsafe String> streamingExtractName) {
            // Nulls.SKIP makes Jackson skip this setter for a JSON null, which leaves the default
            // empty Optional; a direct call with null still throws from checkNotNull.
            checkNotBuilt();
            this.streamingExtractName = Preconditions.checkNotNull(streamingExtractName, "streamingExtractName cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@code streamingExtractName} attribute.
         */
        public Builder streamingExtractName(@Nonnull @Unsafe String streamingExtractName) {
            checkNotBuilt();
            this.streamingExtractName = Optional.of(Preconditions.checkNotNull(streamingExtractName, "streamingExtractName cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "streamingExtractConfig",
                nulls = Nulls.SKIP
        )
        public Builder streamingExtractConfig(@Nonnull Optional<StreamingExtractConfig> streamingExtractConfig) {
            checkNotBuilt();
            this.streamingExtractConfig = Preconditions.checkNotNull(streamingExtractConfig, "streamingExtractConfig cannot be null");
            return this;
        }

        public Builder streamingExtractConfig(@Nonnull StreamingExtractConfig streamingExtractConfig) {
            checkNotBuilt();
            this.streamingExtractConfig = Optional.of(Preconditions.checkNotNull(streamingExtractConfig, "streamingExtractConfig cannot be null"));
            return this;
        }

        /**
         * Initializes the value for the {@code sparkProfiles} attribute.
         */
        @JsonSetter(
                value = "sparkProfiles",
                nulls = Nulls.SKIP
        )
        public Builder sparkProfiles(@Nonnull Optional<? extends Set<@Safe String>> sparkProfiles) {
            checkNotBuilt();
            // The identity map only retypes Optional<? extends Set<String>> as
            // Optional<Set<String>>; the wrapped set and its emptiness are unchanged.
            this.sparkProfiles = Preconditions.checkNotNull(sparkProfiles, "sparkProfiles cannot be null").map(Function.identity());
            return this;
        }

        /**
         * Initializes the value for the {@code sparkProfiles} attribute.
         */
        public Builder sparkProfiles(@Nonnull Set<@Safe String> sparkProfiles) {
            checkNotBuilt();
            this.sparkProfiles = Optional.of(Preconditions.checkNotNull(sparkProfiles, "sparkProfiles cannot be null"));
            return this;
        }

        /**
         * Builds a new {@link UpdateStreamingExtractRequest UpdateStreamingExtractRequest}.
         * @return An immutable instance of UpdateStreamingExtractRequest
         */
        @CheckReturnValue
        public UpdateStreamingExtractRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so even if construction throws, this
            // builder cannot be reused.
            _buildInvoked = true;
            return new UpdateStreamingExtractRequest(streamingExtractName, streamingExtractConfig, sparkProfiles);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
