/*
 * Holds one many-to-many link between two discovered object types: the two type ids, link metadata
 * for each direction and a primary-key property mapping for each side. Callers and Jackson create
 * instances only through the nested Builder. The Builder collects values, and build() may run
 * once. The private constructor then checks that all six values are present and stores the maps as
 * read-only views. Equality compares all six fields, and the hash code is computed on first use
 * and then cached.
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = DiscoveredManyToManyLinkDefinition.Builder.class)
public final class DiscoveredManyToManyLinkDefinition {
    private final DiscoveredLinkTypeMetadata objectTypeAToBLinkMetadata;
    private final DiscoveredLinkTypeMetadata objectTypeBToALinkMetadata;
    private final DiscoveredObjectTypeId objectTypeIdA;
    private final DiscoveredObjectTypeId objectTypeIdB;
    /**
     * Neither map is ever null after construction: the Builder starts each as an empty map and
     * rejects null replacements.
     */
    private final Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> objectTypeAPrimaryKeyPropertyMapping;
    private final Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> objectTypeBPrimaryKeyPropertyMapping;
    /**
     * Zero means not yet computed. The field is not volatile, but each computation gives the same
     * value, so a thread that still sees 0 just computes it again.
     */
    private int memoizedHashCode;

    private DiscoveredManyToManyLinkDefinition(
            DiscoveredLinkTypeMetadata objectTypeAToBLinkMetadata,
            DiscoveredLinkTypeMetadata objectTypeBToALinkMetadata,
            DiscoveredObjectTypeId objectTypeIdA,
            DiscoveredObjectTypeId objectTypeIdB,
            Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> objectTypeAPrimaryKeyPropertyMapping,
            Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> objectTypeBPrimaryKeyPropertyMapping) {
        // Runs before any field is assigned, so a failing check throws before an object with
        // missing values can exist.
        validateFields(
                objectTypeAToBLinkMetadata,
                objectTypeBToALinkMetadata,
                objectTypeIdA,
                objectTypeIdB,
                objectTypeAPrimaryKeyPropertyMapping,
                objectTypeBPrimaryKeyPropertyMapping);
        this.objectTypeAToBLinkMetadata = objectTypeAToBLinkMetadata;
        this.objectTypeBToALinkMetadata = objectTypeBToALinkMetadata;
        this.objectTypeIdA = objectTypeIdA;
        this.objectTypeIdB = objectTypeIdB;
        // Wraps the Builder's map rather than copying it; the Builder cannot change it afterwards
        // because each of its mutators calls checkNotBuilt.
        this.objectTypeAPrimaryKeyPropertyMapping =
                Collections.unmodifiableMap(objectTypeAPrimaryKeyPropertyMapping);
        this.objectTypeBPrimaryKeyPropertyMapping =
                Collections.unmodifiableMap(objectTypeBPrimaryKeyPropertyMapping);
    }

    @JsonProperty(value = "objectTypeAToBLinkMetadata")
    public DiscoveredLinkTypeMetadata getObjectTypeAToBLinkMetadata() {
        return objectTypeAToBLinkMetadata;
    }

    @JsonProperty(value = "objectTypeBToALinkMetadata")
    public DiscoveredLinkTypeMetadata getObjectTypeBToALinkMetadata() {
        return objectTypeBToALinkMetadata;
    }

    @JsonProperty(value = "objectTypeIdA")
    public DiscoveredObjectTypeId getObjectTypeIdA() {
        return objectTypeIdA;
    }

    @JsonProperty(value = "objectTypeIdB")
    public DiscoveredObjectTypeId getObjectTypeIdB() {
        return objectTypeIdB;
    }

    /**
     * Returns the read-only view, so callers that try to put or remove entries get an
     * UnsupportedOperationException.
     */
    @JsonProperty(value = "objectTypeAPrimaryKeyPropertyMapping")
    public Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> getObjectTypeAPrimaryKeyPropertyMapping() {
        return objectTypeAPrimaryKeyPropertyMapping;
    }

    @JsonProperty(value = "objectTypeBPrimaryKeyPropertyMapping")
    public Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> getObjectTypeBPrimaryKeyPropertyMapping() {
        return objectTypeBPrimaryKeyPropertyMapping;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DiscoveredManyToManyLinkDefinition
                        && equalTo((DiscoveredManyToManyLinkDefinition) other));
    }

    private boolean equalTo(DiscoveredManyToManyLinkDefinition other) {
        // Equal objects must have equal hashes, so two different cached non-zero hashes prove
        // inequality without comparing fields; a zero on either side skips this shortcut.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Map equality compares entries only, so two mappings with the same pairs inserted in
        // different orders count as equal.
        return objectTypeAToBLinkMetadata.equals(other.objectTypeAToBLinkMetadata)
                && objectTypeBToALinkMetadata.equals(other.objectTypeBToALinkMetadata)
                && objectTypeIdA.equals(other.objectTypeIdA)
                && objectTypeIdB.equals(other.objectTypeIdB)
                && objectTypeAPrimaryKeyPropertyMapping.equals(other.objectTypeAPrimaryKeyPropertyMapping)
                && objectTypeBPrimaryKeyPropertyMapping.equals(other.objectTypeBPrimaryKeyPropertyMapping);
    }

    @Override
    public int hashCode() {
        // Reads the cached field once into a local, so the value returned is the one checked, even
        // if another thread writes the field meanwhile.
        int result = memoizedHashCode;
        if (result == 0) {
            // Each step multiplies the running hash by 31 and adds the next field's hash. If all
            // six field hashes were 0, the result would be 31^6 = 887503681. Real values wrap
            // around on int overflow, and this is harmless.
            int hash = 1;
            hash = 31 * hash + objectTypeAToBLinkMetadata.hashCode();
            hash = 31 * hash + objectTypeBToALinkMetadata.hashCode();
            hash = 31 * hash + objectTypeIdA.hashCode();
            hash = 31 * hash + objectTypeIdB.hashCode();
            hash = 31 * hash + objectTypeAPrimaryKeyPropertyMapping.hashCode();
            hash = 31 * hash + objectTypeBPrimaryKeyPropertyMapping.hashCode();
            result = hash;
            // A hash that works out to exactly 0 is never treated as cached, so it is recomputed
            // on every call.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "DiscoveredManyToManyLinkDefinition{"
                + "objectTypeAToBLinkMetadata: "
                + objectTypeAToBLinkMetadata
                + ", objectTypeBToALinkMetadata: "
                + objectTypeBToALinkMetadata
                + ", objectTypeIdA: "
                + objectTypeIdA
                + ", objectTypeIdB: "
                + objectTypeIdB
                + ", objectTypeAPrimaryKeyPropertyMapping: "
                + objectTypeAPrimaryKeyPropertyMapping
                + ", objectTypeBPrimaryKeyPropertyMapping: "
                + objectTypeBPrimaryKeyPropertyMapping
                + "}";
    }

    private static void validateFields(
            DiscoveredLinkTypeMetadata objectTypeAToBLinkMetadata,
            DiscoveredLinkTypeMetadata objectTypeBToALinkMetadata,
            DiscoveredObjectTypeId objectTypeIdA,
            DiscoveredObjectTypeId objectTypeIdB,
            Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> objectTypeAPrimaryKeyPropertyMapping,
            Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> objectTypeBPrimaryKeyPropertyMapping) {
        // Stays null until the first missing field, so the common all-present case allocates no
        // list.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, objectTypeAToBLinkMetadata, "objectTypeAToBLinkMetadata");
        missingFields = addFieldIfMissing(missingFields, objectTypeBToALinkMetadata, "objectTypeBToALinkMetadata");
        missingFields = addFieldIfMissing(missingFields, objectTypeIdA, "objectTypeIdA");
        missingFields = addFieldIfMissing(missingFields, objectTypeIdB, "objectTypeIdB");
        missingFields = addFieldIfMissing(
                missingFields, objectTypeAPrimaryKeyPropertyMapping, "objectTypeAPrimaryKeyPropertyMapping");
        missingFields = addFieldIfMissing(
                missingFields, objectTypeBPrimaryKeyPropertyMapping, "objectTypeBPrimaryKeyPropertyMapping");
        if (missingFields != null) {
            // All missing names are reported together, in declaration order. For example, a
            // Builder given neither type id fails with missingFields = [objectTypeIdA,
            // objectTypeIdB].
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The capacity of 6 equals the number of checked fields, so the list never has to
                // grow.
                missingFields = new ArrayList<String>(6);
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
        private DiscoveredLinkTypeMetadata objectTypeAToBLinkMetadata;
        private DiscoveredLinkTypeMetadata objectTypeBToALinkMetadata;
        private DiscoveredObjectTypeId objectTypeIdA;
        private DiscoveredObjectTypeId objectTypeIdB;
        /**
         * LinkedHashMap keeps insertion order, so toString and serialization list entries in the
         * order they were added.
         */
        private Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> objectTypeAPrimaryKeyPropertyMapping =
                new LinkedHashMap<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId>();
        private Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> objectTypeBPrimaryKeyPropertyMapping =
                new LinkedHashMap<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId>();
        /**
         * Set by build() and checked by every mutator; once it is true, the Builder rejects all
         * further calls.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Goes through the public setters, so each map of other is copied into a fresh
         * LinkedHashMap, and any entries added to this Builder before the call are replaced, not
         * merged.
         */
        public Builder from(DiscoveredManyToManyLinkDefinition other) {
            checkNotBuilt();
            objectTypeAToBLinkMetadata(other.getObjectTypeAToBLinkMetadata());
            objectTypeBToALinkMetadata(other.getObjectTypeBToALinkMetadata());
            objectTypeIdA(other.getObjectTypeIdA());
            objectTypeIdB(other.getObjectTypeIdB());
            objectTypeAPrimaryKeyPropertyMapping(other.getObjectTypeAPrimaryKeyPropertyMapping());
            objectTypeBPrimaryKeyPropertyMapping(other.getObjectTypeBPrimaryKeyPropertyMapping());
            return this;
        }

        @JsonSetter(value = "objectTypeAToBLinkMetadata")
        public Builder objectTypeAToBLinkMetadata(@Nonnull DiscoveredLinkTypeMetadata objectTypeAToBLinkMetadata) {
            checkNotBuilt();
            // Rejects null at once with a named message, so a missing value fails here and not
            // later in validateFields.
            this.objectTypeAToBLinkMetadata =
                    Preconditions.checkNotNull(objectTypeAToBLinkMetadata, "objectTypeAToBLinkMetadata cannot be null");
            return this;
        }

        @JsonSetter(value = "objectTypeBToALinkMetadata")
        public Builder objectTypeBToALinkMetadata(@Nonnull DiscoveredLinkTypeMetadata objectTypeBToALinkMetadata) {
            checkNotBuilt();
            this.objectTypeBToALinkMetadata =
                    Preconditions.checkNotNull(objectTypeBToALinkMetadata, "objectTypeBToALinkMetadata cannot be null");
            return this;
        }

        @JsonSetter(value = "objectTypeIdA")
        public Builder objectTypeIdA(@Nonnull DiscoveredObjectTypeId objectTypeIdA) {
            checkNotBuilt();
            this.objectTypeIdA = Preconditions.checkNotNull(objectTypeIdA, "objectTypeIdA cannot be null");
            return this;
        }

        @JsonSetter(value = "objectTypeIdB")
        public Builder objectTypeIdB(@Nonnull DiscoveredObjectTypeId objectTypeIdB) {
            checkNotBuilt();
            this.objectTypeIdB = Preconditions.checkNotNull(objectTypeIdB, "objectTypeIdB cannot be null");
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for this key leaves the empty default map in place instead
         * of calling the setter with null.
         */
        @JsonSetter(value = "objectTypeAPrimaryKeyPropertyMapping", nulls = Nulls.SKIP)
        public Builder objectTypeAPrimaryKeyPropertyMapping(
                @Nonnull Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> objectTypeAPrimaryKeyPropertyMapping) {
            checkNotBuilt();
            // Replaces the whole mapping with a copy of the argument, so later changes to the
            // caller's map do not reach this Builder.
            this.objectTypeAPrimaryKeyPropertyMapping = new LinkedHashMap<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId>(
                    Preconditions.checkNotNull(
                            objectTypeAPrimaryKeyPropertyMapping, "objectTypeAPrimaryKeyPropertyMapping cannot be null"));
            return this;
        }

        /**
         * Merges into the current mapping: keys already present take the argument's values, and
         * other existing entries stay. For example, current {a→x} plus {a→y, b→z} gives {a→y,
         * b→z}.
         */
        public Builder putAllObjectTypeAPrimaryKeyPropertyMapping(
                @Nonnull Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> objectTypeAPrimaryKeyPropertyMapping) {
            checkNotBuilt();
            this.objectTypeAPrimaryKeyPropertyMapping.putAll(Preconditions.checkNotNull(objectTypeAPrimaryKeyPropertyMapping,
                    "objectTypeAPrimaryKeyPropertyMapping cannot be null"));
            return this;
        }

        public Builder objectTypeAPrimaryKeyPropertyMapping(
                DiscoveredPropertyTypeId key, DiscoveredPropertyTypeId value) {
            checkNotBuilt();
            // Adds or overwrites a single entry; a second put for the same key replaces the first
            // value but keeps its original position.
            this.objectTypeAPrimaryKeyPropertyMapping.put(key, value);
            return this;
        }

        @JsonSetter(value = "objectTypeBPrimaryKeyPropertyMapping", nulls = Nulls.SKIP)
        public Builder objectTypeBPrimaryKeyPropertyMapping(
                @Nonnull Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> objectTypeBPrimaryKeyPropertyMapping) {
            checkNotBuilt();
            // Same replacement behaviour as the A-side setter, applied to the B-side mapping.
            this.objectTypeBPrimaryKeyPropertyMapping =
                    new LinkedHashMap<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId>(Preconditions.checkNotNull(
                            objectTypeBPrimaryKeyPropertyMapping, "objectTypeBPrimaryKeyPropertyMapping cannot be null"));
            return this;
        }

        public Builder putAllObjectTypeBPrimaryKeyPropertyMapping(
                @Nonnull Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> objectTypeBPrimaryKeyPropertyMapping) {
            checkNotBuilt();
            // Same merge rule as the A-side putAll: matching keys are overwritten and other
            // existing entries remain.
            this.objectTypeBPrimaryKeyPropertyMapping.putAll(Preconditions.checkNotNull(objectTypeBPrimaryKeyPropertyMapping,
                    "objectTypeBPrimaryKeyPropertyMapping cannot be null"));
            return this;
        }

        public Builder objectTypeBPrimaryKeyPropertyMapping(
                DiscoveredPropertyTypeId key, DiscoveredPropertyTypeId value) {
            checkNotBuilt();
            this.objectTypeBPrimaryKeyPropertyMapping.put(key, value);
            return this;
        }

        @CheckReturnValue
        public DiscoveredManyToManyLinkDefinition build() {
            checkNotBuilt();
            // The flag is set before the constructor validates, so a build() that throws for
            // missing fields still leaves this Builder unusable; start a new Builder to retry.
            _buildInvoked = true;
            return new DiscoveredManyToManyLinkDefinition(
                    objectTypeAToBLinkMetadata,
                    objectTypeBToALinkMetadata,
                    objectTypeIdA,
                    objectTypeIdB,
                    objectTypeAPrimaryKeyPropertyMapping,
                    objectTypeBPrimaryKeyPropertyMapping);
        }

        private void checkNotBuilt() {
            // Throws an illegal-state exception with this message when called after build(), which
            // stops the maps shared with the built object from changing.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
