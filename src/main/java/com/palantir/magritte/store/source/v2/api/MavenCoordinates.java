/*
 * Immutable value holding two sets of Maven coordinates, user-provided and foundry-provided, which
 * Jackson reads and writes as JSON. Instances come only from the nested Builder: its setters
 * collect each set, and build hands them to the private constructor, which checks them and wraps
 * them in unmodifiable views. Equality compares both sets. The hash code is computed on first use
 * and cached in memoizedHashCode, and equality also uses that cache as a quick mismatch test.
 */
package com.palantir.magritte.store.source.v2.api;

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

@JsonDeserialize(builder = MavenCoordinates.Builder.class)
public final class MavenCoordinates {
    private final Set<MavenCoordinate> userProvided;
    private final Set<MavenCoordinate> foundryProvided;
    /**
     * Zero means "not yet computed", so a pair of sets whose real hash is 0 is simply recomputed
     * on every call.
     */
    private int memoizedHashCode;

    private MavenCoordinates(Set<MavenCoordinate> userProvided, Set<MavenCoordinate> foundryProvided) {
        validateFields(userProvided, foundryProvided);
        // The unmodifiable view wraps the builder's own set rather than a copy; the builder
        // refuses changes after build, so the value stays fixed.
        this.userProvided = Collections.unmodifiableSet(userProvided);
        this.foundryProvided = Collections.unmodifiableSet(foundryProvided);
    }

    @JsonProperty("userProvided")
    public Set<MavenCoordinate> getUserProvided() {
        return userProvided;
    }

    @JsonProperty("foundryProvided")
    public Set<MavenCoordinate> getFoundryProvided() {
        return foundryProvided;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof MavenCoordinates && equalTo((MavenCoordinates) other));
    }

    private boolean equalTo(MavenCoordinates other) {
        // Unequal cached hashes prove the objects differ, so the set comparison is skipped; if
        // either side has not cached a hash yet, the code falls through to the full comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return userProvided.equals(other.userProvided) && foundryProvided.equals(other.foundryProvided);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // This is the usual 31-multiplier combination, giving result = 961 + 31*userHash +
            // foundryHash; with both sets empty (hash 0 each) the result is 961.
            int hash = 1;
            hash = 31 * hash + userProvided.hashCode();
            hash = 31 * hash + foundryProvided.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "MavenCoordinates{"
                + "userProvided: " + userProvided
                + ", foundryProvided: " + foundryProvided
                + "}";
    }

    /**
     * Goes through the builder, so the same null checks and validation apply here as for JSON
     * input.
     */
    public static MavenCoordinates of(Set<MavenCoordinate> userProvided, Set<MavenCoordinate> foundryProvided) {
        return builder().userProvided(userProvided).foundryProvided(foundryProvided).build();
    }

    private static void validateFields(Set<MavenCoordinate> userProvided, Set<MavenCoordinate> foundryProvided) {
        // The list is created only when a field is missing, so null here means every required
        // field was set.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, userProvided, "userProvided");
        missingFields = addFieldIfMissing(missingFields, foundryProvided, "foundryProvided");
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
                // Capacity 2 matches the two fields that could be reported.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Package-private flag; once it is true every mutator and build itself fail, so each
         * builder is single-use.
         */
        boolean _buildInvoked;
        /**
         * Both sets default to empty, so a JSON document that omits either field still builds.
         */
        private Set<MavenCoordinate> userProvided = ConjureCollections.newSet();
        private Set<MavenCoordinate> foundryProvided = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(MavenCoordinates other) {
            checkNotBuilt();
            // Replaces, rather than merges into, any coordinates already set on this builder.
            userProvided(other.getUserProvided());
            foundryProvided(other.getFoundryProvided());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null leaves the current (default empty) set in place instead of
         * reaching the null check.
         */
        @JsonSetter(value = "userProvided", nulls = Nulls.SKIP)
        public Builder userProvided(@Nonnull Iterable<? extends MavenCoordinate> userProvided) {
            checkNotBuilt();
            // Replaces the accumulated set with a new one built from the argument and discards
            // earlier additions; addAllUserProvided merges instead.
            this.userProvided = ConjureCollections.newSet(
                    Preconditions.checkNotNull(userProvided, "userProvided cannot be null"));
            return this;
        }

        public Builder addAllUserProvided(@Nonnull Iterable<? extends MavenCoordinate> userProvided) {
            checkNotBuilt();
            // Adds into the existing set, so coordinates already present collapse under set
            // semantics.
            ConjureCollections.addAll(
                    this.userProvided, Preconditions.checkNotNull(userProvided, "userProvided cannot be null"));
            return this;
        }

        public Builder userProvided(MavenCoordinate userProvided) {
            checkNotBuilt();
            this.userProvided.add(userProvided);
            return this;
        }

        @JsonSetter(value = "foundryProvided", nulls = Nulls.SKIP)
        public Builder foundryProvided(@Nonnull Iterable<? extends MavenCoordinate> foundryProvided) {
            checkNotBuilt();
            this.foundryProvided = ConjureCollections.newSet(
                    Preconditions.checkNotNull(foundryProvided, "foundryProvided cannot be null"));
            return this;
        }

        public Builder addAllFoundryProvided(@Nonnull Iterable<? extends MavenCoordinate> foundryProvided) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.foundryProvided, Preconditions.checkNotNull(foundryProvided, "foundryProvided cannot be null"));
            return this;
        }

        public Builder foundryProvided(MavenCoordinate foundryProvided) {
            checkNotBuilt();
            this.foundryProvided.add(foundryProvided);
            return this;
        }

        @CheckReturnValue
        public MavenCoordinates build() {
            checkNotBuilt();
            // The flag is set before construction, so even if validation throws, this builder
            // cannot be reused.
            _buildInvoked = true;
            return new MavenCoordinates(userProvided, foundryProvided);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
