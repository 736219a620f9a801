/*
 * Holds the discovered object types and link types as two read-only maps keyed by their ids, and
 * is created only through its Builder, either directly or from JSON. Builder setters fill two
 * insertion-ordered maps. They can replace a whole map, merge another map into it, or add one
 * entry. build() then checks that both fields are present and wraps the maps in read-only views.
 * The hash code is cached after its first computation. equals uses the cached values to reject
 * unequal instances early before comparing the maps.
 */
package com.palantir.magritte.ontologysync.api;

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
import com.palantir.magritte.source.datamodel.api.DiscoveredLinkType;
import com.palantir.magritte.source.datamodel.api.DiscoveredLinkTypeId;
import com.palantir.magritte.source.datamodel.api.DiscoveredObjectType;
import com.palantir.magritte.source.datamodel.api.DiscoveredObjectTypeId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents the object types and link types discovered for an ontology.
 *
 * The {@code objectTypes} field holds the discovered object types, keyed by their identifiers.
 *
 * The {@code linkTypes} field holds the discovered link types, keyed by their identifiers.
 */
@Unsafe
@JsonDeserialize(
        builder = DiscoveredOntology.Builder.class)
public final class DiscoveredOntology {
    /**
     * Read-only view over the map the builder filled; the builder rejects further changes once
     * build() has run, so the view stays fixed.
     */
    private final Map<DiscoveredObjectTypeId, DiscoveredObjectType> objectTypes;

    private final Map<DiscoveredLinkTypeId, DiscoveredLinkType> linkTypes;

    private DiscoveredOntology(
            Map<DiscoveredObjectTypeId, DiscoveredObjectType> objectTypes,
            Map<DiscoveredLinkTypeId, DiscoveredLinkType> linkTypes) {
        // Runs before the fields are assigned, so an instance with a null map is never created;
        // the error names every missing field at once.
        validateFields(objectTypes, linkTypes);
        this.objectTypes = Collections.unmodifiableMap(objectTypes);
        this.linkTypes = Collections.unmodifiableMap(linkTypes);
    }

    @JsonProperty("objectTypes")
    public Map<DiscoveredObjectTypeId, DiscoveredObjectType> getObjectTypes() {
        return objectTypes;
    }

    @JsonProperty("linkTypes")
    public Map<DiscoveredLinkTypeId, DiscoveredLinkType> getLinkTypes() {
        return linkTypes;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DiscoveredOntology && equalTo((DiscoveredOntology) other));
    }

    private boolean equalTo(DiscoveredOntology other) {
        // When both hashes are already cached and differ, the maps cannot be equal, so the map
        // comparison is skipped; a cached value of 0 means "not computed" and disables the
        // shortcut.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return objectTypes.equals(other.objectTypes)
                && linkTypes.equals(other.linkTypes);
    }

    /**
     * 0 means not yet computed; if the real hash is 0, it is simply recomputed on each call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Worked example: two empty maps each hash to 0, so hash = 31 * (31 * 1 + 0) + 0 =
            // 961.
            hash = 31 * hash + objectTypes.hashCode();
            hash = 31 * hash + linkTypes.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "DiscoveredOntology{"
                + "objectTypes: " + objectTypes
                + ", linkTypes: " + linkTypes
                + '}';
    }

    /**
     * Goes through the builder, so both maps are copied and null-checked exactly as with explicit
     * builder calls.
     */
    public static DiscoveredOntology of(
            Map<DiscoveredObjectTypeId, DiscoveredObjectType> objectTypes,
            Map<DiscoveredLinkTypeId, DiscoveredLinkType> linkTypes) {
        return builder()
                .objectTypes(objectTypes)
                .linkTypes(linkTypes)
                .build();
    }

    private static void validateFields(
            Map<DiscoveredObjectTypeId, DiscoveredObjectType> objectTypes,
            Map<DiscoveredLinkTypeId, DiscoveredLinkType> linkTypes) {
        // The list is only allocated once a null is found; for example, if both maps are null it
        // becomes ["objectTypes", "linkTypes"].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, objectTypes, "objectTypes");
        missingFields = addFieldIfMissing(missingFields, linkTypes, "linkTypes");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present, so calls can be chained and the result
     * stays null when nothing is missing.
     */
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

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts as an empty map, so omitting objectTypes in JSON or in the builder yields an
         * empty map rather than a validation error.
         */
        private Map<DiscoveredObjectTypeId, DiscoveredObjectType> objectTypes = new LinkedHashMap<>();

        private Map<DiscoveredLinkTypeId, DiscoveredLinkType> linkTypes = new LinkedHashMap<>();

        private Builder() {}

        /**
         * Calls the replacing setters, so any values set earlier are discarded rather than merged.
         */
        public Builder from(DiscoveredOntology other) {
            checkNotBuilt();
            objectTypes(other.getObjectTypes());
            linkTypes(other.getLinkTypes());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the current map untouched instead of reaching the
         * null check below.
         */
        @JsonSetter(
                value = "objectTypes",
                nulls = Nulls.SKIP)
        public Builder objectTypes(@Nonnull Map<DiscoveredObjectTypeId, DiscoveredObjectType> objectTypes) {
            checkNotBuilt();
            // Copies into a fresh map, so later changes to the caller's map do not leak into the
            // builder.
            this.objectTypes = new LinkedHashMap<DiscoveredObjectTypeId, DiscoveredObjectType>(
                    Preconditions.checkNotNull(objectTypes, "objectTypes cannot be null"));
            return this;
        }

        /**
         * Merges into the existing map; for a key present in both, the incoming value overwrites
         * the existing one.
         */
        public Builder putAllObjectTypes(@Nonnull Map<DiscoveredObjectTypeId, DiscoveredObjectType> objectTypes) {
            checkNotBuilt();
            this.objectTypes.putAll(Preconditions.checkNotNull(objectTypes, "objectTypes cannot be null"));
            return this;
        }

        /**
         * Adds or overwrites one entry; a repeated key keeps its first insertion position but
         * takes the new value.
         */
        public Builder objectTypes(DiscoveredObjectTypeId key, DiscoveredObjectType value) {
            checkNotBuilt();
            this.objectTypes.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "linkTypes",
                nulls = Nulls.SKIP)
        public Builder linkTypes(@Nonnull Map<DiscoveredLinkTypeId, DiscoveredLinkType> linkTypes) {
            checkNotBuilt();
            this.linkTypes = new LinkedHashMap<DiscoveredLinkTypeId, DiscoveredLinkType>(
                    Preconditions.checkNotNull(linkTypes, "linkTypes cannot be null"));
            return this;
        }

        public Builder putAllLinkTypes(@Nonnull Map<DiscoveredLinkTypeId, DiscoveredLinkType> linkTypes) {
            checkNotBuilt();
            this.linkTypes.putAll(Preconditions.checkNotNull(linkTypes, "linkTypes cannot be null"));
            return this;
        }

        public Builder linkTypes(DiscoveredLinkTypeId key, DiscoveredLinkType value) {
            checkNotBuilt();
            this.linkTypes.put(key, value);
            return this;
        }

        @CheckReturnValue
        public DiscoveredOntology build() {
            // The flag is set before construction, so even if validation throws, this builder
            // rejects any further calls.
            checkNotBuilt();
            this._buildInvoked = true;
            return new DiscoveredOntology(
                    this.objectTypes,
                    this.linkTypes);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Guards every mutator and build() so a built instance's maps, which are views over these
         * builder maps, cannot change.
         */
        boolean _buildInvoked;
    }
}
