/*
 * Holds an immutable set of Maven coordinates, read from JSON through Builder, which Jackson
 * drives because of the class-level deserialize annotation and which the static of factory also
 * uses. The builder gathers coordinates into a mutable set. build() hands that set to the private
 * constructor, which rejects a null set and wraps it read-only. After build() the builder refuses
 * every further call, so the wrapped set cannot change through it. Equality and hashing rest on
 * the set alone, and the hash is cached after first use.
 */
package com.palantir.magritte.coordinator.maven.artifacts;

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
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PutFoundryProvidedMavenArtifactsRequest.Builder.class)
public final class PutFoundryProvidedMavenArtifactsRequest {
    private final Set<MavenCoordinate> mavenCoordinates;

    /**
     * Cached hash where 0 means not yet computed, so a set whose hash really is 0 is rehashed on
     * every call.
     */
    private int memoizedHashCode;

    private PutFoundryProvidedMavenArtifactsRequest(Set<MavenCoordinate> mavenCoordinates) {
        validateFields(mavenCoordinates);
        // The read-only wrapper still reads through to the builder's set, which is why Builder
        // blocks every mutation once build() has run.
        this.mavenCoordinates = Collections.unmodifiableSet(mavenCoordinates);
    }

    @JsonProperty("mavenCoordinates")
    public Set<MavenCoordinate> getMavenCoordinates() {
        return mavenCoordinates;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof PutFoundryProvidedMavenArtifactsRequest
                && equalTo((PutFoundryProvidedMavenArtifactsRequest) other);
    }

    private boolean equalTo(PutFoundryProvidedMavenArtifactsRequest other) {
        // Only when both hashes are already cached and differ can the objects be declared unequal
        // without comparing the sets; a 0 on either side falls through to the full comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return mavenCoordinates.equals(other.mavenCoordinates);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = mavenCoordinates.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PutFoundryProvidedMavenArtifactsRequest{" + "mavenCoordinates: " + mavenCoordinates + "}";
    }

    public static PutFoundryProvidedMavenArtifactsRequest of(Set<MavenCoordinate> mavenCoordinates) {
        return builder().mavenCoordinates(mavenCoordinates).build();
    }

    private static void validateFields(Set<MavenCoordinate> mavenCoordinates) {
        // Stays null until a missing field is found, so the usual path allocates nothing.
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

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build(). Every mutator and build() itself check it, so one builder yields at most
         * one object.
         */
        boolean _buildInvoked;

        /**
         * Starts empty, so a request with no coordinates given, or with a JSON null skipped by the
         * setter below, builds with an empty set rather than failing validation.
         */
        private Set<MavenCoordinate> mavenCoordinates = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(PutFoundryProvidedMavenArtifactsRequest other) {
            checkNotBuilt();
            mavenCoordinates(other.getMavenCoordinates());
            return this;
        }

        @JsonSetter(value = "mavenCoordinates", nulls = Nulls.SKIP)
        public Builder mavenCoordinates(@Nonnull Iterable<? extends MavenCoordinate> mavenCoordinates) {
            checkNotBuilt();
            this.mavenCoordinates = ConjureCollections.newSet(
                    Preconditions.checkNotNull(mavenCoordinates, "mavenCoordinates cannot be null"));
            return this;
        }

        public Builder addAllMavenCoordinates(@Nonnull Iterable<? extends MavenCoordinate> mavenCoordinates) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.mavenCoordinates, Preconditions.checkNotNull(mavenCoordinates, "mavenCoordinates cannot be null"));
            return this;
        }

        /**
         * Adds one coordinate to the set already held; because it is a set, a duplicate leaves it
         * unchanged.
         */
        public Builder mavenCoordinates(MavenCoordinate mavenCoordinates) {
            checkNotBuilt();
            this.mavenCoordinates.add(mavenCoordinates);
            return this;
        }

        @CheckReturnValue
        public PutFoundryProvidedMavenArtifactsRequest build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new PutFoundryProvidedMavenArtifactsRequest(this.mavenCoordinates);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
