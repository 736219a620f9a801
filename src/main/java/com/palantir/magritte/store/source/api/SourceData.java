/*
 * Holds an immutable grouping of a source config, its description and an optional set of driver
 * Maven coordinates, created only by the nested Builder, reached directly, through of, or by
 * Jackson deserialization. Builder setters refuse nulls; build marks the builder spent and hands
 * the fields to the private constructor, which rejects every still-null field in one exception.
 * Equality and hashing use all three fields, and the hash is cached after its first computation.
 * Builders are single-use: after build, every setter and build throw.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.logsafe.Preconditions;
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
@JsonDeserialize(builder = SourceData.Builder.class)
public final class SourceData {
    private final SourceConfig config;
    private final SourceDescription description;
    private final Optional<Set<MavenCoordinate>> driverCoordinates;
    /**
     * Cached hash; 0 means not yet computed, so a real hash of 0 is recomputed on each call.
     */
    private int memoizedHashCode;

    private SourceData(
            SourceConfig config,
            SourceDescription description,
            Optional<Set<MavenCoordinate>> driverCoordinates) {
        // Config and description are null only if their setters were never called;
        // driverCoordinates starts as Optional.empty and its setters reject null. Example:
        // builder().build() throws with missingFields [config, description].
        validateFields(config, description, driverCoordinates);
        this.config = config;
        this.description = description;
        this.driverCoordinates = driverCoordinates;
    }

    @JsonProperty(value = "config")
    public SourceConfig getConfig() {
        return config;
    }

    @JsonProperty(value = "description")
    public SourceDescription getDescription() {
        return description;
    }

    @JsonProperty(value = "driverCoordinates")
    public Optional<Set<MavenCoordinate>> getDriverCoordinates() {
        return driverCoordinates;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SourceData && equalTo((SourceData) other));
    }

    private boolean equalTo(SourceData other) {
        // Two cached, non-zero, different hashes already prove the objects differ, so the field
        // comparison is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return config.equals(other.config)
                && description.equals(other.description)
                && driverCoordinates.equals(other.driverCoordinates);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Fields combine in the order config, description, driverCoordinates; if config and
            // description both hashed to 0 and coordinates were empty (hash 0), the steps give 31,
            // 961, then 29791.
            h = 1;
            h = h * 31 + config.hashCode();
            h = h * 31 + description.hashCode();
            h = h * 31 + driverCoordinates.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code SourceData} with attribute values.
     */
    @Override
    @Unsafe
    public String toString() {
        // Embeds each field's own toString, so the output carries whatever those types print.
        return "SourceData{"
                + "config: " + config
                + ", description: " + description
                + ", driverCoordinates: " + driverCoordinates
                + "}";
    }

    /**
     * Creates a {@link SourceData} from the given values.
     */
    public static SourceData of(
            SourceConfig config,
            SourceDescription description,
            Set<MavenCoordinate> driverCoordinates) {
        // Optional.of throws NullPointerException for a null set, so this path always stores
        // present coordinates; an empty set is accepted and is not equal to Optional.empty.
        return builder()
                .config(config)
                .description(description)
                .driverCoordinates(Optional.of(driverCoordinates))
                .build();
    }

    private static void validateFields(
            SourceConfig config,
            SourceDescription description,
            Optional<Set<MavenCoordinate>> driverCoordinates) {
        // Checks all three before throwing, so the exception lists every missing field in
        // declaration order.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, config, "config");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, driverCoordinates, "driverCoordinates");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the three fields that can be reported.
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link SourceData SourceData}.
     * @return A new SourceData builder
     */
    public static SourceData.Builder builder() {
        return new SourceData.Builder();
    }

    /**
     * Builds instances of type {@link SourceData SourceData}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private SourceConfig config;
        private SourceDescription description;
        /**
         * Stays Optional.empty unless a setter supplies coordinates, which is what makes them
         * optional.
         */
        private Optional<Set<MavenCoordinate>> driverCoordinates;
        /**
         * Set by build before the constructor validates, so a builder whose build threw cannot be
         * reused.
         */
        boolean _buildInvoked;

        private Builder() {
            driverCoordinates = Optional.empty();
        }

        /**
         * Fill a builder with attribute values from the provided {@code SourceData} instance.
         * Attribute values will be replaced with those from the given instance.
         * @param other The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(SourceData other) {
            // Copies through the setters, so null checks run and earlier values are replaced.
            checkNotBuilt();
            config(other.getConfig());
            description(other.getDescription());
            driverCoordinates(other.getDriverCoordinates());
            return this;
        }

        @JsonSetter("config")
        public Builder config(@Nonnull SourceConfig config) {
            checkNotBuilt();
            this.config = Preconditions.checkNotNull(config, "config cannot be null");
            return this;
        }

        @JsonSetter("description")
        public Builder description(@Nonnull SourceDescription description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null does not call this setter and the current value is kept.
         */
        @JsonSetter(value = "driverCoordinates", nulls = Nulls.SKIP)
        public Builder driverCoordinates(
                @Nonnull Optional<? extends Set<MavenCoordinate>> driverCoordinates) {
            checkNotBuilt();
            // map(Function.identity()) turns Optional<? extends Set<MavenCoordinate>> into
            // Optional<Set<MavenCoordinate>> without a cast; the set inside is the same object
            // that was passed in.
            this.driverCoordinates = Preconditions
                    .checkNotNull(driverCoordinates, "driverCoordinates cannot be null")
                    .map(Function.identity());
            return this;
        }

        /**
         * Wraps a non-null set; this overload cannot reset coordinates to empty.
         */
        public Builder driverCoordinates(@Nonnull Set<MavenCoordinate> driverCoordinates) {
            checkNotBuilt();
            this.driverCoordinates = Optional.of(
                    Preconditions.checkNotNull(driverCoordinates, "driverCoordinates cannot be null"));
            return this;
        }

        /**
         * Builds a new {@link SourceData SourceData}.
         * @return An immutable instance of SourceData
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public SourceData build() {
            // With no primitive fields there is no separate initialization check; all validation
            // happens in the constructor after the builder is marked spent.
            checkNotBuilt();
            _buildInvoked = true;
            return new SourceData(config, description, driverCoordinates);
        }

        private void checkNotBuilt() {
            // Guards every setter, from and build, and fails once build has been called.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
