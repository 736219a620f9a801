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
import com.palantir.magritte.source.datamodel.api.DiscoveredLinkTypeId;
import com.palantir.magritte.source.datamodel.api.DiscoveredObjectTypeId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable value mapping discovered object and link type ids to their deployed state; both maps
 * are required but may be empty.
 */
@Unsafe
@JsonDeserialize(builder = DeployedOntologyState.Builder.class)
public final class DeployedOntologyState {
    private final Map<DiscoveredObjectTypeId, DeployedObjectTypeState> objectTypes;
    private final Map<DiscoveredLinkTypeId, DeployedLinkTypeState> linkTypes;

    private int memoizedHashCode;

    private DeployedOntologyState(
            Map<DiscoveredObjectTypeId, DeployedObjectTypeState> objectTypes,
            Map<DiscoveredLinkTypeId, DeployedLinkTypeState> linkTypes) {
        validateFields(objectTypes, linkTypes);
        // The wrapper is read-only but backed by the builder's map; that map cannot be reached
        // afterwards, because build leaves the builder unusable.
        this.objectTypes = Collections.unmodifiableMap(objectTypes);
        this.linkTypes = Collections.unmodifiableMap(linkTypes);
    }


    @JsonProperty("objectTypes")
    public Map<DiscoveredObjectTypeId, DeployedObjectTypeState> getObjectTypes() {
        return objectTypes;
    }

    @JsonProperty("linkTypes")
    public Map<DiscoveredLinkTypeId, DeployedLinkTypeState> getLinkTypes() {
        return linkTypes;
    }



    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DeployedOntologyState && equalTo((DeployedOntologyState) other));
    }

    private boolean equalTo(DeployedOntologyState other) {
        // Differing cached hashes prove inequality and skip comparing the maps; map equality
        // ignores entry order.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return objectTypes.equals(other.objectTypes)
                && linkTypes.equals(other.linkTypes);
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        // Map hashes sum entry hashes, so the result is independent of insertion order; with two
        // empty maps the hash is 31 * (31 * 1 + 0) + 0 = 961.
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + objectTypes.hashCode();
            hash = 31 * hash + linkTypes.hashCode();
            result = hash;
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "DeployedOntologyState{"
                + "objectTypes: " + objectTypes
                + ", linkTypes: " + linkTypes
                + "}";
    }

    /**
     * The given maps are copied into the builder, so later changes to them do not reach the built
     * instance.
     */
    public static DeployedOntologyState of(Map<DiscoveredObjectTypeId, DeployedObjectTypeState> objectTypes, Map<DiscoveredLinkTypeId, DeployedLinkTypeState> linkTypes) {
            return builder()
                    .objectTypes(objectTypes)
                    .linkTypes(linkTypes)
                    .build();
    }

    private static void validateFields(
            Map<DiscoveredObjectTypeId, DeployedObjectTypeState> objectTypes,
            Map<DiscoveredLinkTypeId, DeployedLinkTypeState> linkTypes) {
        List<String> missingFields = null;
        // Both maps start empty in the builder and every setter rejects null, so this check fails
        // only if a null map is passed to the constructor.
        missingFields = addFieldIfMissing(missingFields, objectTypes, "objectTypes");
        missingFields = addFieldIfMissing(missingFields, linkTypes, "linkTypes");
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

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * LinkedHashMap keeps insertion order, so iteration and toString follow the order in which
         * entries were put.
         */
        private Map<DiscoveredObjectTypeId, DeployedObjectTypeState> objectTypes = new LinkedHashMap<>();
        private Map<DiscoveredLinkTypeId, DeployedLinkTypeState> linkTypes = new LinkedHashMap<>();
        boolean _buildInvoked;

        private Builder() {
        }

        public Builder from(DeployedOntologyState other) {
            checkNotBuilt();
            objectTypes(other.getObjectTypes());
            linkTypes(other.getLinkTypes());
            return this;
        }

        /**
         * <p>
         * Initializes the value for the {@link DeployedOntologyState#getObjectTypes() objectTypes} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link DeployedOntologyState#getObjectTypes() objectTypes}.</em>
         */
        @JsonSetter(value = "objectTypes", nulls = Nulls.SKIP)
        public Builder objectTypes(@Nonnull Map<DiscoveredObjectTypeId, DeployedObjectTypeState> objectTypes) {
            checkNotBuilt();
            this.objectTypes = new LinkedHashMap<>(Preconditions.checkNotNull(objectTypes, "objectTypes cannot be null"));
            return this;
        }

        /**
         * Put all mappings from the specified map as entries to {@link DeployedOntologyState#getObjectTypes() objectTypes} map.
         * @param objectTypes The entries that will be added to the objectTypes map.
         * @return {@code this} builder for chained invocation
         */
        public Builder putAllObjectTypes(@Nonnull Map<DiscoveredObjectTypeId, DeployedObjectTypeState> objectTypes) {
            checkNotBuilt();
            // Merges into the current entries; a duplicate key takes the value from the argument.
            this.objectTypes.putAll(Preconditions.checkNotNull(objectTypes, "objectTypes cannot be null"));
            return this;
        }

        /**
         * Put a single mapping from {@code key} to {@code value} as an entry to {@link DeployedOntologyState#getObjectTypes() objectTypes} map.
         * @param key The key in the entry that will be added to the objectTypes map.
         * @param value The associated value in the entry that will be added to the objectTypes map.
         * @return {@code this} builder for chained invocation
         */
        public Builder objectTypes(DiscoveredObjectTypeId key, DeployedObjectTypeState value) {
            // Key and value are not null-checked; a repeated key overwrites the earlier value.
            checkNotBuilt();
            this.objectTypes.put(key, value);
            return this;
        }

        /**
         * <p>
         * Initializes the value for the {@link DeployedOntologyState#getLinkTypes() linkTypes} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link DeployedOntologyState#getLinkTypes() linkTypes}.</em>
         */
        @JsonSetter(value = "linkTypes", nulls = Nulls.SKIP)
        public Builder linkTypes(@Nonnull Map<DiscoveredLinkTypeId, DeployedLinkTypeState> linkTypes) {
            checkNotBuilt();
            this.linkTypes = new LinkedHashMap<>(Preconditions.checkNotNull(linkTypes, "linkTypes cannot be null"));
            return this;
        }

        /**
         * Put all mappings from the specified map as entries to {@link DeployedOntologyState#getLinkTypes() linkTypes} map.
         * @param linkTypes The entries that will be added to the linkTypes map.
         * @return {@code this} builder for chained invocation
         */
        public Builder putAllLinkTypes(@Nonnull Map<DiscoveredLinkTypeId, DeployedLinkTypeState> linkTypes) {
            checkNotBuilt();
            this.linkTypes.putAll(Preconditions.checkNotNull(linkTypes, "linkTypes cannot be null"));
            return this;
        }

        /**
         * Put a single mapping from {@code key} to {@code value} as an entry to {@link DeployedOntologyState#getLinkTypes() linkTypes} map.
         * @param key The key in the entry that will be added to the linkTypes map.
         * @param value The associated value in the entry that will be added to the linkTypes map.
         * @return {@code this} builder for chained invocation
         */
        public Builder linkTypes(DiscoveredLinkTypeId key, DeployedLinkTypeState value) {
            // A repeated key overwrites the earlier value; nulls are stored as given.
            checkNotBuilt();
            this.linkTypes.put(key, value);
            return this;
        }

        @CheckReturnValue
        public DeployedOntologyState build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new DeployedOntologyState(
                    objectTypes,
                    linkTypes);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
