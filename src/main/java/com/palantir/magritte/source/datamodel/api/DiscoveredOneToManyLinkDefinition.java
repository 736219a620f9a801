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

/**
 * This class holds all the info on a source-discovered one-to-many link type.
 */
@Unsafe
@JsonDeserialize(builder = DiscoveredOneToManyLinkDefinition.Builder.class)
public final class DiscoveredOneToManyLinkDefinition {
    private final OneToManyLinkCardinalityHint cardinalityHint;
    private final DiscoveredLinkTypeMetadata manyToOneLinkMetadata;
    private final DiscoveredObjectTypeId objectTypeIdManySide;
    private final DiscoveredObjectTypeId objectTypeIdOneSide;
    private final DiscoveredLinkTypeMetadata oneToManyLinkMetadata;
    private final Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> oneSidePrimaryKeyToManySidePropertyMapping;

    private int memoizedHashCode;

    /**
     * Reached only through Builder.build(). It throws SafeIllegalArgumentException if any required
     * field is null, before any field is assigned.
     */
    private DiscoveredOneToManyLinkDefinition(
            OneToManyLinkCardinalityHint cardinalityHint,
            DiscoveredLinkTypeMetadata manyToOneLinkMetadata,
            DiscoveredObjectTypeId objectTypeIdManySide,
            DiscoveredObjectTypeId objectTypeIdOneSide,
            DiscoveredLinkTypeMetadata oneToManyLinkMetadata,
            Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> oneSidePrimaryKeyToManySidePropertyMapping) {
        validateFields(
                cardinalityHint,
                manyToOneLinkMetadata,
                objectTypeIdManySide,
                objectTypeIdOneSide,
                oneToManyLinkMetadata,
                oneSidePrimaryKeyToManySidePropertyMapping);
        this.cardinalityHint = cardinalityHint;
        this.manyToOneLinkMetadata = manyToOneLinkMetadata;
        this.objectTypeIdManySide = objectTypeIdManySide;
        this.objectTypeIdOneSide = objectTypeIdOneSide;
        this.oneToManyLinkMetadata = oneToManyLinkMetadata;
        // The constructor never copies the map itself, so this read-only view only stays stable
        // because the builder has already copied the map. build() marks the builder as used, so
        // the builder's map can no longer be changed through it after this point.
        this.oneSidePrimaryKeyToManySidePropertyMapping = Collections.unmodifiableMap(oneSidePrimaryKeyToManySidePropertyMapping);
    }

    /**
     * @return
     * A hint about the estimated cardinality of the one-to-many link.
     */
    @JsonProperty("cardinalityHint")
    public OneToManyLinkCardinalityHint getCardinalityHint() {
        return cardinalityHint;
    }

    /**
     * @return
     * The metadata for the reverse, many-to-one link type.
     */
    @JsonProperty("manyToOneLinkMetadata")
    public DiscoveredLinkTypeMetadata getManyToOneLinkMetadata() {
        return manyToOneLinkMetadata;
    }

    /**
     * @return
     * The source-discovered object type ID on the many side
     */
    @JsonProperty("objectTypeIdManySide")
    public DiscoveredObjectTypeId getObjectTypeIdManySide() {
        return objectTypeIdManySide;
    }

    /**
     * @return
     * The source-discovered object type ID on the one side
     */
    @JsonProperty("objectTypeIdOneSide")
    public DiscoveredObjectTypeId getObjectTypeIdOneSide() {
        return objectTypeIdOneSide;
    }

    /**
     * @return
     * The metadata for the one-to-many link type.
     */
    @JsonProperty("oneToManyLinkMetadata")
    public DiscoveredLinkTypeMetadata getOneToManyLinkMetadata() {
        return oneToManyLinkMetadata;
    }

    /**
     * @return
     * The map from primary key property of one side to source-discovered property of many side.
     */
    @JsonProperty("oneSidePrimaryKeyToManySidePropertyMapping")
    public Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> getOneSidePrimaryKeyToManySidePropertyMapping() {
        return oneSidePrimaryKeyToManySidePropertyMapping;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DiscoveredOneToManyLinkDefinition
                && equalTo((DiscoveredOneToManyLinkDefinition) other));
    }

    private boolean equalTo(DiscoveredOneToManyLinkDefinition other) {
        // Skips the field-by-field comparison only when both hashes are already computed and
        // differ. A zero hash means "not yet computed", so an instance whose fields actually hash
        // to 0 never takes this shortcut. It still compares correctly through the full check
        // below.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return cardinalityHint.equals(other.cardinalityHint)
                && manyToOneLinkMetadata.equals(other.manyToOneLinkMetadata)
                && objectTypeIdManySide.equals(other.objectTypeIdManySide)
                && objectTypeIdOneSide.equals(other.objectTypeIdOneSide)
                && oneToManyLinkMetadata.equals(other.oneToManyLinkMetadata)
                && oneSidePrimaryKeyToManySidePropertyMapping.equals(other.oneSidePrimaryKeyToManySidePropertyMapping);
    }

    @Override
    public int hashCode() {
        // The hash is cached lazily without synchronization. This works because every field is
        // final and hashing is deterministic, so concurrent callers at worst compute the same
        // value twice. If the real hash is 0, it is recomputed on every call.
        int h = memoizedHashCode;
        if (h == 0) {
            // The result starts at 1 and is multiplied by 31 before each field is added.
            // Reordering these lines changes the hash value but does not affect equality.
            h = 1;
            h = h * 31 + cardinalityHint.hashCode();
            h = h * 31 + manyToOneLinkMetadata.hashCode();
            h = h * 31 + objectTypeIdManySide.hashCode();
            h = h * 31 + objectTypeIdOneSide.hashCode();
            h = h * 31 + oneToManyLinkMetadata.hashCode();
            h = h * 31 + oneSidePrimaryKeyToManySidePropertyMapping.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * The output includes every field value, including the mapping, which is why it carries the
     * same Unsafe marking as the class.
     */
    @Unsafe
    @Override
    public String toString() {
        return "DiscoveredOneToManyLinkDefinition{"
                + "cardinalityHint: " + cardinalityHint
                + ", manyToOneLinkMetadata: " + manyToOneLinkMetadata
                + ", objectTypeIdManySide: " + objectTypeIdManySide
                + ", objectTypeIdOneSide: " + objectTypeIdOneSide
                + ", oneToManyLinkMetadata: " + oneToManyLinkMetadata
                + ", oneSidePrimaryKeyToManySidePropertyMapping: " + oneSidePrimaryKeyToManySidePropertyMapping
                + "}";
    }

    private static void validateFields(
            OneToManyLinkCardinalityHint cardinalityHint,
            DiscoveredLinkTypeMetadata manyToOneLinkMetadata,
            DiscoveredObjectTypeId objectTypeIdManySide,
            DiscoveredObjectTypeId objectTypeIdOneSide,
            DiscoveredLinkTypeMetadata oneToManyLinkMetadata,
            Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> oneSidePrimaryKeyToManySidePropertyMapping) {
        // The list stays null until a field is actually missing, so a valid instance allocates
        // nothing here. Every absent field is collected before throwing, so a single error names
        // all of them.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, cardinalityHint, "cardinalityHint");
        missingFields = addFieldIfMissing(missingFields, manyToOneLinkMetadata, "manyToOneLinkMetadata");
        missingFields = addFieldIfMissing(missingFields, objectTypeIdManySide, "objectTypeIdManySide");
        missingFields = addFieldIfMissing(missingFields, objectTypeIdOneSide, "objectTypeIdOneSide");
        missingFields = addFieldIfMissing(missingFields, oneToManyLinkMetadata, "oneToManyLinkMetadata");
        missingFields = addFieldIfMissing(missingFields, oneSidePrimaryKeyToManySidePropertyMapping, "oneSidePrimaryKeyToManySidePropertyMapping");
        // The names of missing fields go in as a SafeArg. The field values themselves are never
        // logged here; only their names are.
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                "Some required fields have not been set",
                SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName to prev when fieldValue is null, creating the list on first use. It
     * returns the possibly new list, so callers must reassign the result.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The capacity of 6 matches the number of fields that are checked, so the list
                // never grows.
                missingFields = new ArrayList<>(6);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link DiscoveredOneToManyLinkDefinition DiscoveredOneToManyLinkDefinition}.
     * @return A new DiscoveredOneToManyLinkDefinition builder
     */
    public static DiscoveredOneToManyLinkDefinition.Builder builder() {
        return new DiscoveredOneToManyLinkDefinition.Builder();
    }

    /**
     * Builds instances of type {@link DiscoveredOneToManyLinkDefinition DiscoveredOneToManyLinkDefinition}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance. A builder can be built only once.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build(). After that, every setter and a second build() fail in checkNotBuilt, so
         * a built instance never shares its map with a builder that can still change it.
         */
        boolean _buildInvoked;

        private OneToManyLinkCardinalityHint cardinalityHint;
        private DiscoveredLinkTypeMetadata manyToOneLinkMetadata;
        private DiscoveredObjectTypeId objectTypeIdManySide;
        private DiscoveredObjectTypeId objectTypeIdOneSide;
        private DiscoveredLinkTypeMetadata oneToManyLinkMetadata;
        /**
         * The map starts out empty rather than null. A definition built without any mapping
         * entries is therefore valid and holds an empty map, and the missing-field check never
         * fires for this field.
         */
        private Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> oneSidePrimaryKeyToManySidePropertyMapping = new LinkedHashMap<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId>();

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@link DiscoveredOneToManyLinkDefinition}
         * instance. Attribute values, including the oneSidePrimaryKeyToManySidePropertyMapping map, will be
         * replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(DiscoveredOneToManyLinkDefinition instance) {
            checkNotBuilt();
            cardinalityHint(instance.getCardinalityHint());
            manyToOneLinkMetadata(instance.getManyToOneLinkMetadata());
            objectTypeIdManySide(instance.getObjectTypeIdManySide());
            objectTypeIdOneSide(instance.getObjectTypeIdOneSide());
            oneToManyLinkMetadata(instance.getOneToManyLinkMetadata());
            oneSidePrimaryKeyToManySidePropertyMapping(instance.getOneSidePrimaryKeyToManySidePropertyMapping());
            return this;
        }

        /**
         * Initializes the value for the {@link DiscoveredOneToManyLinkDefinition#getCardinalityHint() cardinalityHint} attribute.
         * @param cardinalityHint The value for cardinalityHint
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("cardinalityHint")
        public Builder cardinalityHint(@Nonnull OneToManyLinkCardinalityHint cardinalityHint) {
            checkNotBuilt();
            this.cardinalityHint = Preconditions.checkNotNull(cardinalityHint, "cardinalityHint cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link DiscoveredOneToManyLinkDefinition#getManyToOneLinkMetadata() manyToOneLinkMetadata} attribute.
         * @param manyToOneLinkMetadata The value for manyToOneLinkMetadata
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("manyToOneLinkMetadata")
        public Builder manyToOneLinkMetadata(@Nonnull DiscoveredLinkTypeMetadata manyToOneLinkMetadata) {
            checkNotBuilt();
            this.manyToOneLinkMetadata = Preconditions.checkNotNull(manyToOneLinkMetadata, "manyToOneLinkMetadata cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link DiscoveredOneToManyLinkDefinition#getObjectTypeIdManySide() objectTypeIdManySide} attribute.
         * @param objectTypeIdManySide The value for objectTypeIdManySide
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("objectTypeIdManySide")
        public Builder objectTypeIdManySide(@Nonnull DiscoveredObjectTypeId objectTypeIdManySide) {
            checkNotBuilt();
            this.objectTypeIdManySide = Preconditions.checkNotNull(objectTypeIdManySide, "objectTypeIdManySide cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link DiscoveredOneToManyLinkDefinition#getObjectTypeIdOneSide() objectTypeIdOneSide} attribute.
         * @param objectTypeIdOneSide The value for objectTypeIdOneSide
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("objectTypeIdOneSide")
        public Builder objectTypeIdOneSide(@Nonnull DiscoveredObjectTypeId objectTypeIdOneSide) {
            checkNotBuilt();
            this.objectTypeIdOneSide = Preconditions.checkNotNull(objectTypeIdOneSide, "objectTypeIdOneSide cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link DiscoveredOneToManyLinkDefinition#getOneToManyLinkMetadata() oneToManyLinkMetadata} attribute.
         * @param oneToManyLinkMetadata The value for oneToManyLinkMetadata
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("oneToManyLinkMetadata")
        public Builder oneToManyLinkMetadata(@Nonnull DiscoveredLinkTypeMetadata oneToManyLinkMetadata) {
            checkNotBuilt();
            this.oneToManyLinkMetadata = Preconditions.checkNotNull(oneToManyLinkMetadata, "oneToManyLinkMetadata cannot be null");
            return this;
        }

        /**
         * Put one entry to the {@link DiscoveredOneToManyLinkDefinition#getOneSidePrimaryKeyToManySidePropertyMapping() oneSidePrimaryKeyToManySidePropertyMapping} map.
         * @param key The key in the oneSidePrimaryKeyToManySidePropertyMapping map
         * @param value The associated value in the oneSidePrimaryKeyToManySidePropertyMapping map
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder oneSidePrimaryKeyToManySidePropertyMapping(DiscoveredPropertyTypeId key, DiscoveredPropertyTypeId value) {
            checkNotBuilt();
            // Neither the key nor the value is checked for null, and a repeated key overwrites the
            // earlier value. Insertion order is kept through the LinkedHashMap.
            this.oneSidePrimaryKeyToManySidePropertyMapping.put(key, value);
            return this;
        }

        /**
         * Sets or replaces all mappings from the specified map as entries for the {@link DiscoveredOneToManyLinkDefinition#getOneSidePrimaryKeyToManySidePropertyMapping() oneSidePrimaryKeyToManySidePropertyMapping} map.
         * @param oneSidePrimaryKeyToManySidePropertyMapping The map to put into the oneSidePrimaryKeyToManySidePropertyMapping map
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(
            value = "oneSidePrimaryKeyToManySidePropertyMapping",
            nulls = Nulls.SKIP)
        public Builder oneSidePrimaryKeyToManySidePropertyMapping(@Nonnull Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> oneSidePrimaryKeyToManySidePropertyMapping) {
            checkNotBuilt();
            // Copies the argument into a fresh LinkedHashMap, so later changes to the caller's map
            // do not reach the builder or the built instance. The copy also throws away any
            // entries added before this call.
            this.oneSidePrimaryKeyToManySidePropertyMapping = new LinkedHashMap<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId>(
                    Preconditions.checkNotNull(oneSidePrimaryKeyToManySidePropertyMapping, "oneSidePrimaryKeyToManySidePropertyMapping cannot be null"));
            return this;
        }

        /**
         * Put all mappings from the specified map as entries to the {@link DiscoveredOneToManyLinkDefinition#getOneSidePrimaryKeyToManySidePropertyMapping() oneSidePrimaryKeyToManySidePropertyMapping} map.
         * @param oneSidePrimaryKeyToManySidePropertyMapping The map to put into the oneSidePrimaryKeyToManySidePropertyMapping map
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder putAllOneSidePrimaryKeyToManySidePropertyMapping(@Nonnull Map<DiscoveredPropertyTypeId, DiscoveredPropertyTypeId> oneSidePrimaryKeyToManySidePropertyMapping) {
            checkNotBuilt();
            // Merges into the existing entries rather than replacing them. Keys that are already
            // present take the incoming values.
            this.oneSidePrimaryKeyToManySidePropertyMapping.putAll(
                    Preconditions.checkNotNull(oneSidePrimaryKeyToManySidePropertyMapping, "oneSidePrimaryKeyToManySidePropertyMapping cannot be null"));
            return this;
        }

        /**
         * Builds a new {@link DiscoveredOneToManyLinkDefinition DiscoveredOneToManyLinkDefinition}.
         * @return An immutable instance of DiscoveredOneToManyLinkDefinition
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public DiscoveredOneToManyLinkDefinition build() {
            // Checked before the flag is set, so a second build() throws IllegalStateException. If
            // validation in the constructor throws, the flag is already set and the builder cannot
            // be used again.
            checkNotBuilt();
            _buildInvoked = true;
            return new DiscoveredOneToManyLinkDefinition(
                    cardinalityHint,
                    manyToOneLinkMetadata,
                    objectTypeIdManySide,
                    objectTypeIdOneSide,
                    oneToManyLinkMetadata,
                    oneSidePrimaryKeyToManySidePropertyMapping);
        }

        // Rejects any use of the builder after build() has been called.
        private void checkNotBuilt() {
            // Every mutator calls this first, so once build() has been called no setter can change
            // state.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
