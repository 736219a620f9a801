/*
 * Holds one discovered object type as an immutable value: its id, display metadata, ordered
 * property types, set of primary-key property ids and title property id. Values are made through
 * Builder, either by hand or by Jackson, which feeds JSON fields into the @JsonSetter methods and
 * then calls build. build hands the builder's fields to the private constructor, which rejects
 * every unset required field in one exception and then wraps the collections read-only. A builder
 * builds at most once; equals and hashCode cover all five fields and share one cached hash.
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = DiscoveredObjectType.Builder.class)
public final class DiscoveredObjectType {
    private final DiscoveredObjectTypeId objectTypeId;

    private final DiscoveredObjectTypeDisplayMetadata displayMetadata;

    private final List<DiscoveredPropertyType> propertyTypes;

    private final Set<DiscoveredPropertyTypeId> primaryKeys;

    private final DiscoveredPropertyTypeId titlePropertyType;

    /**
     * Cached result of hashCode, where 0 means not yet computed, so an object whose hash really is
     * 0 is recomputed on every call; threads racing here all store the same value.
     */
    private int memoizedHashCode;

    private DiscoveredObjectType(
            DiscoveredObjectTypeId objectTypeId,
            DiscoveredObjectTypeDisplayMetadata displayMetadata,
            List<DiscoveredPropertyType> propertyTypes,
            Set<DiscoveredPropertyTypeId> primaryKeys,
            DiscoveredPropertyTypeId titlePropertyType) {
        // Validation runs before any field is assigned, so a failed build yields no object at all;
        // because the builder's setters reject null, only fields never set can arrive here as
        // null.
        validateFields(objectTypeId, displayMetadata, propertyTypes, primaryKeys, titlePropertyType);
        this.objectTypeId = objectTypeId;
        this.displayMetadata = displayMetadata;
        this.propertyTypes = ConjureCollections.unmodifiableList(propertyTypes);
        // The set is wrapped as a read-only view over the builder's own set rather than copied, so
        // the builder's build-once guard is what keeps later builder calls from changing this
        // object.
        this.primaryKeys = Collections.unmodifiableSet(primaryKeys);
        this.titlePropertyType = titlePropertyType;
    }

    @JsonProperty("objectTypeId")
    public DiscoveredObjectTypeId getObjectTypeId() {
        return objectTypeId;
    }

    @JsonProperty("displayMetadata")
    public DiscoveredObjectTypeDisplayMetadata getDisplayMetadata() {
        return displayMetadata;
    }

    @JsonProperty("propertyTypes")
    public List<DiscoveredPropertyType> getPropertyTypes() {
        return propertyTypes;
    }

    @JsonProperty("primaryKeys")
    public Set<DiscoveredPropertyTypeId> getPrimaryKeys() {
        return primaryKeys;
    }

    @JsonProperty("titlePropertyType")
    public DiscoveredPropertyTypeId getTitlePropertyType() {
        return titlePropertyType;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DiscoveredObjectType && equalTo((DiscoveredObjectType) other));
    }

    /**
     * When both hashes are already cached and differ, the objects cannot be equal, since equal
     * objects give equal hashes; otherwise every field is compared, where order matters for
     * propertyTypes as a list but not for primaryKeys as a set.
     */
    private boolean equalTo(DiscoveredObjectType other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return objectTypeId.equals(other.objectTypeId)
                && displayMetadata.equals(other.displayMetadata)
                && propertyTypes.equals(other.propertyTypes)
                && primaryKeys.equals(other.primaryKeys)
                && titlePropertyType.equals(other.titlePropertyType);
    }

    @Override
    public int hashCode() {
        // Folds the five field hashes as 31 * hash + next from a start of 1, giving 31^5 + 31^4*a
        // + 31^3*b + 31^2*c + 31*d + e for field hashes a to e with int overflow wrapping; all
        // five hashing to 0 would give 28629151.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash =31 * hash + objectTypeId.hashCode();
            hash = 31 * hash + displayMetadata.hashCode();
            hash = 31 * hash + propertyTypes.hashCode();
            hash = 31 * hash + primaryKeys.hashCode();
            hash = 31 * hash + titlePropertyType.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "DiscoveredObjectType{"
                + "objectTypeId: " + objectTypeId
                + ", displayMetadata: " + displayMetadata
                + ", propertyTypes: " + propertyTypes
                + ", primaryKeys: " + primaryKeys
                + ", titlePropertyType: " + titlePropertyType
                + "}";
    }

    private static void validateFields(
            DiscoveredObjectTypeId objectTypeId,
            DiscoveredObjectTypeDisplayMetadata displayMetadata,
            List<DiscoveredPropertyType> propertyTypes,
            Set<DiscoveredPropertyTypeId> primaryKeys,
            DiscoveredPropertyTypeId titlePropertyType) {
        // Every missing field is collected before throwing, so one exception names them all, e.g.
        // [objectTypeId, titlePropertyType] when neither was set.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, objectTypeId, "objectTypeId");
        missingFields = addFieldIfMissing(missingFields, displayMetadata, "displayMetadata");
        missingFields = addFieldIfMissing(missingFields, propertyTypes, "propertyTypes");
        missingFields = addFieldIfMissing(missingFields, primaryKeys, "primaryKeys");
        missingFields = addFieldIfMissing(missingFields, titlePropertyType, "titlePropertyType");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is allocated lazily on the first null value, with room for all five fields; when
     * nothing is missing, null comes back and nothing is allocated.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON keys are ignored rather than failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private DiscoveredObjectTypeId objectTypeId;

        private DiscoveredObjectTypeDisplayMetadata displayMetadata;

        /**
         * Both collections start empty, so they are never missing at build time; a JSON null for
         * them is skipped and keeps this empty default.
         */
        private List<DiscoveredPropertyType> propertyTypes = ConjureCollections.newList();

        private Set<DiscoveredPropertyTypeId> primaryKeys = ConjureCollections.newSet();

        private DiscoveredPropertyTypeId titlePropertyType;

        /**
         * Set by build and checked by every mutator, so each builder produces at most one object
         * and cannot alter the set that object wraps.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies each field through the regular setters, so the collections here are replaced by
         * other's, not appended to.
         */
        public Builder from(DiscoveredObjectType other) {
            checkNotBuilt();
            objectTypeId(other.getObjectTypeId());
            displayMetadata(other.getDisplayMetadata());
            propertyTypes(other.getPropertyTypes());
            primaryKeys(other.getPrimaryKeys());
            titlePropertyType(other.getTitlePropertyType());
            return this;
        }

        @JsonSetter("objectTypeId")
        public Builder objectTypeId(@Nonnull DiscoveredObjectTypeId objectTypeId) {
            checkNotBuilt();
            this.objectTypeId = Preconditions.checkNotNull(objectTypeId, "objectTypeId cannot be null");
            return this;
        }

        @JsonSetter("displayMetadata")
        public Builder displayMetadata(@Nonnull DiscoveredObjectTypeDisplayMetadata displayMetadata) {
            checkNotBuilt();
            this.displayMetadata = Preconditions.checkNotNull(displayMetadata, "displayMetadata cannot be null");
            return this;
        }

        @JsonSetter(
                value = "propertyTypes",
                nulls = Nulls.SKIP)
        public Builder propertyTypes(@Nonnull Iterable<DiscoveredPropertyType> propertyTypes) {
            checkNotBuilt();
            // Replaces anything added earlier with a new list of the given elements.
            this.propertyTypes = ConjureCollections.newList(
                    Preconditions.checkNotNull(propertyTypes, "propertyTypes cannot be null"));
            return this;
        }

        public Builder addAllPropertyTypes(@Nonnull Iterable<DiscoveredPropertyType> propertyTypes) {
            checkNotBuilt();
            // Appends to the current list, keeping earlier elements, unlike
            // propertyTypes(Iterable).
            ConjureCollections.addAll(
                    this.propertyTypes, Preconditions.checkNotNull(propertyTypes, "propertyTypes cannot be null"));
            return this;
        }

        public Builder propertyTypes(DiscoveredPropertyType propertyTypes) {
            checkNotBuilt();
            // Appends one element; a duplicate is kept as a second entry in the list.
            this.propertyTypes.add(propertyTypes);
            return this;
        }

        @JsonSetter(
                value = "primaryKeys",
                nulls = Nulls.SKIP)
        public Builder primaryKeys(@Nonnull Iterable<? extends DiscoveredPropertyTypeId> primaryKeys) {
            checkNotBuilt();
            // Replaces earlier ids; duplicates among the given ids collapse into one entry, since
            // the target is a set.
            this.primaryKeys = ConjureCollections.newSet(
                    Preconditions.checkNotNull(primaryKeys, "primaryKeys cannot be null"));
            return this;
        }

        public Builder addAllPrimaryKeys(@Nonnull Iterable<? extends DiscoveredPropertyTypeId> primaryKeys) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.primaryKeys, Preconditions.checkNotNull(primaryKeys, "primaryKeys cannot be null"));
            return this;
        }

        public Builder primaryKeys(DiscoveredPropertyTypeId primaryKeys) {
            checkNotBuilt();
            // Adds one id; an id already present leaves the set unchanged.
            this.primaryKeys.add(primaryKeys);
            return this;
        }

        @JsonSetter("titlePropertyType")
        public Builder titlePropertyType(@Nonnull DiscoveredPropertyTypeId titlePropertyType) {
            checkNotBuilt();
            this.titlePropertyType = Preconditions.checkNotNull(
                    titlePropertyType, "titlePropertyType cannot be null");
            return this;
        }

        @CheckReturnValue
        public DiscoveredObjectType build() {
            checkNotBuilt();
            // Flagged before the constructor runs, so even a build that then fails validation
            // leaves this builder unusable.
            _buildInvoked = true;
            return new DiscoveredObjectType(
                    objectTypeId, displayMetadata, propertyTypes, primaryKeys, titlePropertyType);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
