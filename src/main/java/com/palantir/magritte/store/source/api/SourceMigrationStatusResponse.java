package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable, log-safe response giving the total source count and the set of source IDs not in
 * Compass.
 */
@Safe
@JsonDeserialize(builder = SourceMigrationStatusResponse.Builder.class)
public final class SourceMigrationStatusResponse {
    private final SafeLong totalSources;
    private final Set<SourceId> sourcesNotInCompass;
    /**
     * Lazily cached hash, 0 meaning not yet computed.
     */
    private int memoizedHashCode;

    private SourceMigrationStatusResponse(SafeLong totalSources, Set<SourceId> sourcesNotInCompass) {
        validateFields(totalSources, sourcesNotInCompass);
        this.totalSources = totalSources;
        // Wrapped read-only so callers cannot mutate the set; the wrapper views the builder's set
        // rather than copying it.
        this.sourcesNotInCompass = Collections.unmodifiableSet(sourcesNotInCompass);
    }

    @JsonProperty(value = "totalSources")
    @Safe
    public SafeLong getTotalSources() {
        return totalSources;
    }

    @JsonProperty(value = "sourcesNotInCompass")
    public Set<SourceId> getSourcesNotInCompass() {
        return sourcesNotInCompass;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SourceMigrationStatusResponse
                        && equalTo((SourceMigrationStatusResponse) other));
    }

    private boolean equalTo(SourceMigrationStatusResponse other) {
        // Differing cached hashes let equals return false early.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return totalSources.equals(other.totalSources)
                && sourcesNotInCompass.equals(other.sourcesNotInCompass);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // The set's hash is the sum of its element hashes, so element order does not affect
            // the result.
            h = 1;
            h = h * 31 + totalSources.hashCode();
            h = h * 31 + sourcesNotInCompass.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code SourceMigrationStatusResponse} with attribute values.
     */
    @Override
    @Safe
    public String toString() {
        return "SourceMigrationStatusResponse{"
                + "totalSources: " + totalSources
                + ", sourcesNotInCompass: " + sourcesNotInCompass
                + "}";
    }

    /**
     * Creates a builder for {@link SourceMigrationStatusResponse SourceMigrationStatusResponse}.
     * @return A new SourceMigrationStatusResponse builder
     */
    public static SourceMigrationStatusResponse.Builder builder() {
        return new SourceMigrationStatusResponse.Builder();
    }

    /**
     * Creates a {@link SourceMigrationStatusResponse} from the given values.
     */
    public static SourceMigrationStatusResponse of(@Safe SafeLong totalSources, Set<SourceId> sourcesNotInCompass) {
        return builder()
                .totalSources(totalSources)
                .sourcesNotInCompass(sourcesNotInCompass)
                .build();
    }

    /**
     * sourcesNotInCompass starts as an empty set in the builder, so in practice only totalSources
     * can be reported missing.
     */
    private static void validateFields(SafeLong totalSources, Set<SourceId> sourcesNotInCompass) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, totalSources, "totalSources");
        missingFields = addFieldIfMissing(missingFields, sourcesNotInCompass, "sourcesNotInCompass");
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
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Builds instances of type {@link SourceMigrationStatusResponse SourceMigrationStatusResponse}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private @Safe SafeLong totalSources;
        /**
         * Starts empty, so omitting the field yields an empty set and a missing-field error is
         * never raised for it.
         */
        private Set<SourceId> sourcesNotInCompass = ConjureCollections.newSet();
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code SourceMigrationStatusResponse} instance.
         * Attribute values will be replaced with those from the given instance.
         * @param other The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(SourceMigrationStatusResponse other) {
            checkNotBuilt();
            totalSources(other.getTotalSources());
            sourcesNotInCompass(other.getSourcesNotInCompass());
            return this;
        }

        @JsonSetter("totalSources")
        public Builder totalSources(@Nonnull @Safe SafeLong totalSources) {
            checkNotBuilt();
            this.totalSources = Preconditions.checkNotNull(totalSources, "totalSources cannot be null");
            return this;
        }

        /**
         * Replaces the sourcesNotInCompass set with the given elements.
         * @param sourcesNotInCompass the new elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "sourcesNotInCompass", nulls = Nulls.SKIP)
        public Builder sourcesNotInCompass(
                @Nonnull Iterable<SourceId> sourcesNotInCompass) {
            checkNotBuilt();
            this.sourcesNotInCompass = ConjureCollections
                    .newSet(Preconditions.checkNotNull(sourcesNotInCompass, "sourcesNotInCompass cannot be null"));
            return this;
        }

        /**
         * Adds elements to the sourcesNotInCompass set.
         * @param sourcesNotInCompass elements to be added
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder addAllSourcesNotInCompass(@Nonnull Iterable<SourceId> sourcesNotInCompass) {
            checkNotBuilt();
            // Adds to the existing set; duplicate IDs collapse because it is a set.
            ConjureCollections.addAll(
                    this.sourcesNotInCompass,
                    Preconditions.checkNotNull(sourcesNotInCompass, "sourcesNotInCompass cannot be null"));
            return this;
        }

        /**
         * Adds an element to the sourcesNotInCompass set.
         * @param sourcesNotInCompass element to be added
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder sourcesNotInCompass(SourceId sourcesNotInCompass) {
            checkNotBuilt();
            // Single add has no null check, unlike the other setters.
            this.sourcesNotInCompass.add(sourcesNotInCompass);
            return this;
        }

        /**
         * Builds a new {@link SourceMigrationStatusResponse SourceMigrationStatusResponse}.
         * @return An immutable instance of SourceMigrationStatusResponse
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public SourceMigrationStatusResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            // The built instance wraps this builder's set, which is why the builder is locked
            // after build.
            return new SourceMigrationStatusResponse(totalSources, sourcesNotInCompass);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
