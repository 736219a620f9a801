/*
 * Carries an immutable set of Maven coordinates that make up a driver-coordinates response, and
 * Jackson deserializes it through the nested builder. Coordinates collect in the builder's mutable
 * set until build, which hands that set to the private constructor for a null check and a
 * read-only wrapper. The set alone decides equality, hashing and the string form, and the hash is
 * computed lazily and cached. Each builder builds at most once; later mutator or build calls throw
 * an illegal-state error.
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

@JsonDeserialize(builder = GetDriverCoordinatesResponse.Builder.class)
public final class GetDriverCoordinatesResponse {
    private final Set<MavenCoordinate> driverMavenCoordinates;
    
    /**
     * Cached hash, where zero stands for not computed; a true hash of zero is therefore recomputed
     * on each call.
     */
    private int memoizedHashCode;
    
    private GetDriverCoordinatesResponse(Set<MavenCoordinate> driverMavenCoordinates) {
        validateFields(driverMavenCoordinates);
        // Collections.unmodifiableSet wraps without copying, so the set stays fixed only because
        // the builder refuses changes once build has run.
        this.driverMavenCoordinates = Collections.unmodifiableSet(driverMavenCoordinates);
    }
    
    @JsonProperty("driverMavenCoordinates")
    public Set<MavenCoordinate> getDriverMavenCoordinates() {
        return driverMavenCoordinates;
    }
    
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetDriverCoordinatesResponse && equalTo((GetDriverCoordinatesResponse) other));
    }
    
    private boolean equalTo(GetDriverCoordinatesResponse other) {
        // A cheap rejection: if both sides have cached hashes that differ, the sets cannot be
        // equal, so the full comparison is skipped.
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
        return "GetDriverCoordinatesResponse{driverMavenCoordinates: " + driverMavenCoordinates + "}";
    }
    
    /**
     * Builds through the builder, so the argument goes through ConjureCollections.newSet instead
     * of being kept directly.
     */
    public static GetDriverCoordinatesResponse of(Set<MavenCoordinate> driverMavenCoordinates) {
        return builder()
                .driverMavenCoordinates(driverMavenCoordinates)
                .build();
    }
    
    private static void validateFields(Set<MavenCoordinate> driverMavenCoordinates) {
        List<String> missingFields = null;
        // Null until a missing field is found; a non-null list after this call means at least one
        // required field was absent.
        missingFields = addFieldIfMissing(missingFields, driverMavenCoordinates, "driverMavenCoordinates");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }
    
    /**
     * Allocates the list only on the first missing field and appends the name; a non-null value
     * returns prev unchanged, even when prev is null.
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
         * Defaults to an empty set, so a response with no coordinates builds without error.
         */
        private Set<MavenCoordinate> driverMavenCoordinates = ConjureCollections.newSet();
        
        /**
         * Guard flag shared by every mutator and build through checkNotBuilt; once true, this
         * builder rejects all further calls.
         */
        boolean _buildInvoked;
        
        private Builder() {}
        
        /**
         * Overwrites coordinates already added to this builder with those of the other response
         * instead of merging them.
         */
        public Builder from(GetDriverCoordinatesResponse other) {
            checkNotBuilt();
            driverMavenCoordinates(other.getDriverMavenCoordinates());
            return this;
        }
        
        /**
         * With Nulls.SKIP, an explicit JSON null leaves the existing set untouched rather than
         * replacing it.
         */
        @JsonSetter(value = "driverMavenCoordinates", nulls = Nulls.SKIP)
        public Builder driverMavenCoordinates(@Nonnull Iterable<? extends MavenCoordinate> driverMavenCoordinates) {
            checkNotBuilt();
            this.driverMavenCoordinates = ConjureCollections.newSet(Preconditions.checkNotNull(
                    driverMavenCoordinates, "driverMavenCoordinates cannot be null"));
            return this;
        }
        
        /**
         * Adds to the current set instead of replacing it, unlike the setter above that takes an
         * Iterable.
         */
        public Builder addAllDriverMavenCoordinates(@Nonnull Iterable<? extends MavenCoordinate> driverMavenCoordinates) {
            checkNotBuilt();
            ConjureCollections.addAll(this.driverMavenCoordinates, Preconditions.checkNotNull(
                    driverMavenCoordinates, "driverMavenCoordinates cannot be null"));
            return this;
        }
        
        /**
         * Appends a single coordinate; one equal to an existing entry leaves the set unchanged.
         */
        public Builder driverMavenCoordinates(MavenCoordinate driverMavenCoordinates) {
            checkNotBuilt();
            this.driverMavenCoordinates.add(driverMavenCoordinates);
            return this;
        }
        
        @CheckReturnValue
        public GetDriverCoordinatesResponse build() {
            checkNotBuilt();
            // Flag set before the constructor runs, so a failed validation still leaves this
            // builder spent.
            _buildInvoked = true;
            return new GetDriverCoordinatesResponse(driverMavenCoordinates);
        }
        
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
