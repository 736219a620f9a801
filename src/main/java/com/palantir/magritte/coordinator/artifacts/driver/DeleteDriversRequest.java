/*
 * Carries an immutable set of Maven coordinates naming the drivers to delete, built in code or by
 * Jackson through the nested builder. The builder gathers coordinates into a mutable set, and
 * build passes that set to the private constructor, which validates it and wraps it read-only.
 * Equality and hashing depend only on that set, and the hash is cached on first use. A builder can
 * build once; after that, every mutator and build itself fail.
 */
package com.palantir.magritte.coordinator.artifacts.driver;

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

@JsonDeserialize(builder = DeleteDriversRequest.Builder.class)
public final class DeleteDriversRequest {
    private final Set<MavenCoordinate> driverMavenCoordinates;
    
    /**
     * Zero means not yet computed, so a set whose real hash is zero is recomputed on every call.
     */
    private int memoizedHashCode;
    
    private DeleteDriversRequest(Set<MavenCoordinate> driverMavenCoordinates) {
        validateFields(driverMavenCoordinates);
        // The wrapper is a view over the builder's set, not a copy; the builder's one-build guard
        // is what keeps it from changing afterwards.
        this.driverMavenCoordinates = Collections.unmodifiableSet(driverMavenCoordinates);
    }
    
    @JsonProperty("driverMavenCoordinates")
    public Set<MavenCoordinate> getDriverMavenCoordinates() {
        return driverMavenCoordinates;
    }
    
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DeleteDriversRequest && equalTo((DeleteDriversRequest) other));
    }
    
    private boolean equalTo(DeleteDriversRequest other) {
        // Only when both hashes are cached and differ are the objects known to be unequal without
        // comparing the sets.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return driverMavenCoordinates.equals(other.driverMavenCoordinates);
    }
    
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = driverMavenCoordinates.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }
    
    @Override
    public String toString() {
        return "DeleteDriversRequest{driverMavenCoordinates: " + driverMavenCoordinates + "}";
    }
    
    /**
     * Goes through the builder, so the given set is passed to ConjureCollections.newSet rather
     * than stored as given.
     */
    public static DeleteDriversRequest of(Set<MavenCoordinate> driverMavenCoordinates) {
        return builder()
                .driverMavenCoordinates(driverMavenCoordinates)
                .build();
    }
    
    private static void validateFields(Set<MavenCoordinate> driverMavenCoordinates) {
        // The list stays null unless some field is missing, so a valid request allocates nothing
        // here.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, driverMavenCoordinates, "driverMavenCoordinates");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }
    
    /**
     * Creates the list lazily; with prev null and a null value for driverMavenCoordinates, it
     * returns a one-element list holding that name.
     */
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
         * Starts as an empty set, so building without adding coordinates yields a valid, empty
         * request.
         */
        private Set<MavenCoordinate> driverMavenCoordinates = ConjureCollections.newSet();
        
        /**
         * Set by build and checked by every mutator, so the built object's set cannot be changed
         * through this builder.
         */
        boolean _buildInvoked;
        
        private Builder() {}
        
        /**
         * Replaces any coordinates already added rather than merging with them.
         */
        public Builder from(DeleteDriversRequest other) {
            checkNotBuilt();
            driverMavenCoordinates(other.getDriverMavenCoordinates());
            return this;
        }
        
        /**
         * A JSON null for this property is skipped, which leaves the current set (empty by
         * default) in place.
         */
        @JsonSetter(value = "driverMavenCoordinates", nulls = Nulls.SKIP)
        public Builder driverMavenCoordinates(@Nonnull Iterable<? extends MavenCoordinate> driverMavenCoordinates) {
            checkNotBuilt();
            this.driverMavenCoordinates = ConjureCollections.newSet(Preconditions.checkNotNull(
                    driverMavenCoordinates, "driverMavenCoordinates cannot be null"));
            return this;
        }
        
        public Builder addAllDriverMavenCoordinates(@Nonnull Iterable<? extends MavenCoordinate> driverMavenCoordinates) {
            checkNotBuilt();
            ConjureCollections.addAll(this.driverMavenCoordinates, Preconditions.checkNotNull(
                    driverMavenCoordinates, "driverMavenCoordinates cannot be null"));
            return this;
        }
        
        /**
         * Adds one coordinate to the current set; an equal coordinate already present is not
         * stored twice.
         */
        public Builder driverMavenCoordinates(MavenCoordinate driverMavenCoordinates) {
            checkNotBuilt();
            this.driverMavenCoordinates.add(driverMavenCoordinates);
            return this;
        }
        
        @CheckReturnValue
        public DeleteDriversRequest build() {
            checkNotBuilt();
            // Marked before construction, so even if validation throws, this builder cannot be
            // used again.
            _buildInvoked = true;
            return new DeleteDriversRequest(driverMavenCoordinates);
        }
        
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
