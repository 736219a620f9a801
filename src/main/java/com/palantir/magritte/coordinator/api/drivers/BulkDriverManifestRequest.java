/*
 * Holds the list of Maven coordinates for a driver manifest request as an immutable value, built
 * through a one-shot builder that Jackson also uses for deserialization. The builder gathers
 * coordinates into a mutable list, and build passes it to the private constructor, which checks it
 * is present and wraps it as unmodifiable. Equality and hashing depend only on the list, with the
 * hash computed lazily and reused to reject unequal pairs early.
 */
package com.palantir.magritte.coordinator.api.drivers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Request body with the Maven coordinates of the drivers.
 */
@JsonDeserialize(builder = BulkDriverManifestRequest.Builder.class)
public final class BulkDriverManifestRequest {
    private final List<MavenCoordinate> mavenCoordinates;

    /**
     * Zero means not yet computed; a list whose real hash is zero is simply rehashed on each call.
     */
    private int memoizedHashCode;

    private BulkDriverManifestRequest(List<MavenCoordinate> mavenCoordinates) {
        // A null list is reported as the missing field mavenCoordinates; an empty list passes, and
        // the builder starts empty, so a request with no coordinates is valid.
        validateFields(mavenCoordinates);
        this.mavenCoordinates = ConjureCollections.unmodifiableList(mavenCoordinates);
    }

    /**
     * Maven coordinates of the drivers to retrieve.
     */
    @JsonProperty("mavenCoordinates")
    public List<MavenCoordinate> getMavenCoordinates() {
        return mavenCoordinates;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || ((other instanceof BulkDriverManifestRequest)
                        && equalTo((BulkDriverManifestRequest) other));
    }

    private boolean equalTo(BulkDriverManifestRequest other) {
        // When both hashes are already cached and differ the objects cannot be equal, so the list
        // comparison is skipped; an uncached zero on either side falls through to the full check.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return mavenCoordinates.equals(other.mavenCoordinates);
    }

    @Override
    public int hashCode() {
        // The hash is computed on first use and stored; concurrent first calls may each compute
        // it, but they store the same value.
        int result = memoizedHashCode;
        if (result == 0) {
            result = mavenCoordinates.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "BulkDriverManifestRequest{" + "mavenCoordinates: " + mavenCoordinates + "}";
    }

    /**
     * Constructs an instance of {@link BulkDriverManifestRequest}.
     *
     * @param mavenCoordinates Maven coordinates of the drivers to retrieve.
     * @return constructed {@link BulkDriverManifestRequest}
     */
    public static BulkDriverManifestRequest of(List<MavenCoordinate> mavenCoordinates) {
        // Going through the builder means a null argument fails at the builder's null check before
        // the constructor runs.
        return builder().mavenCoordinates(mavenCoordinates).build();
    }

    private static void validateFields(List<MavenCoordinate> mavenCoordinates) {
        // The list is created only when a field is missing, so the common case allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, mavenCoordinates, "mavenCoordinates");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link BulkDriverManifestRequest}.
     *
     *  @return created builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder for {@link BulkDriverManifestRequest}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build; every mutator checks it, so a builder yields at most one instance.
         */
        boolean _buildInvoked;

        private List<MavenCoordinate> mavenCoordinates = ConjureCollections.newList();

        private Builder() {}

        public Builder from(BulkDriverManifestRequest other) {
            checkNotBuilt();
            mavenCoordinates(other.getMavenCoordinates());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the setter uncalled, keeping the empty default list.
         */
        @JsonSetter(value = "mavenCoordinates", nulls = Nulls.SKIP)
        public Builder mavenCoordinates(@Nonnull Iterable<? extends MavenCoordinate> mavenCoordinates) {
            checkNotBuilt();
            // Replaces any coordinates gathered so far with a new list holding the given ones.
            this.mavenCoordinates = ConjureCollections.newList(
                    Preconditions.checkNotNull(mavenCoordinates, "mavenCoordinates cannot be null"));
            return this;
        }

        public Builder addAllMavenCoordinates(@Nonnull Iterable<? extends MavenCoordinate> mavenCoordinates) {
            checkNotBuilt();
            // Appends to the current list instead of replacing it, so earlier calls are kept.
            ConjureCollections.addAll(
                    this.mavenCoordinates,
                    Preconditions.checkNotNull(mavenCoordinates, "mavenCoordinates cannot be null"));
            return this;
        }

        public Builder mavenCoordinates(MavenCoordinate mavenCoordinates) {
            checkNotBuilt();
            this.mavenCoordinates.add(mavenCoordinates);
            return this;
        }

        @CheckReturnValue
        public BulkDriverManifestRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor validates, so the builder is spent even if
            // construction throws.
            _buildInvoked = true;
            return new BulkDriverManifestRequest(mavenCoordinates);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
