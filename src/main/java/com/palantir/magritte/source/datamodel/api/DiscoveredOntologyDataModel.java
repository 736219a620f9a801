/*
 * Holds a fixed snapshot of four keyed maps: object types and link types by their ids, and one
 * sync config per object type id and per link type id. Values are gathered in the nested Builder,
 * either by hand or by Jackson, which the class annotation points at for deserialization. build()
 * hands the builder's maps to the private constructor, which checks that none is null and wraps
 * each in an unmodifiable view. Equality and hashing cover all four maps, and the hash is cached
 * after its first use. Once build() runs, the builder refuses every further call, so the wrapped
 * maps cannot change underneath the model.
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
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
@JsonDeserialize(builder = DiscoveredOntologyDataModel.Builder.class)
public final class DiscoveredOntologyDataModel {
   /**
    * Keeps the builder's LinkedHashMap insertion order, but behind a read-only view, so callers of
    * the getter cannot add or remove entries.
    */
   private final Map<DiscoveredObjectTypeId, DiscoveredObjectType> objectTypes;
   private final Map<DiscoveredLinkTypeId, DiscoveredLinkType> linkTypes;
   private final Map<DiscoveredObjectTypeId, DatasourceSyncConfig> objectDatasourceSyncConfigs;
   private final Map<DiscoveredLinkTypeId, DatasourceSyncConfig> linkDatasourceSyncConfigs;
   /**
    * Cache for hashCode(). Zero means no hash has been computed yet; if the real hash is zero, it
    * is simply recomputed on every call.
    */
   private int memoizedHashCode;

   private DiscoveredOntologyDataModel(
         Map<DiscoveredObjectTypeId, DiscoveredObjectType> objectTypes,
         Map<DiscoveredLinkTypeId, DiscoveredLinkType> linkTypes,
         Map<DiscoveredObjectTypeId, DatasourceSyncConfig> objectDatasourceSyncConfigs,
         Map<DiscoveredLinkTypeId, DatasourceSyncConfig> linkDatasourceSyncConfigs) {
      // Validation runs before wrapping, so a null map fails here with the names of every missing
      // map rather than later with a bare null pointer.
      validateFields(objectTypes, linkTypes, objectDatasourceSyncConfigs, linkDatasourceSyncConfigs);
      // unmodifiableMap wraps without copying. The model stays fixed only because build() has
      // already locked the builder that owns the underlying map.
      this.objectTypes = Collections.unmodifiableMap(objectTypes);
      this.linkTypes = Collections.unmodifiableMap(linkTypes);
      this.objectDatasourceSyncConfigs = Collections.unmodifiableMap(objectDatasourceSyncConfigs);
      this.linkDatasourceSyncConfigs = Collections.unmodifiableMap(linkDatasourceSyncConfigs);
   }

   /**
    * Jackson serializes through these annotated getters, using the same property names that the
    * builder's setters accept.
    */
   @JsonProperty("objectTypes")
   public Map<DiscoveredObjectTypeId, DiscoveredObjectType> getObjectTypes() {
      return objectTypes;
   }

   @JsonProperty("linkTypes")
   public Map<DiscoveredLinkTypeId, DiscoveredLinkType> getLinkTypes() {
      return linkTypes;
   }

   @JsonProperty("objectDatasourceSyncConfigs")
   public Map<DiscoveredObjectTypeId, DatasourceSyncConfig> getObjectDatasourceSyncConfigs() {
      return objectDatasourceSyncConfigs;
   }

   @JsonProperty("linkDatasourceSyncConfigs")
   public Map<DiscoveredLinkTypeId, DatasourceSyncConfig> getLinkDatasourceSyncConfigs() {
      return linkDatasourceSyncConfigs;
   }

   public boolean equals(@Nullable Object other) {
      return this == other || other instanceof DiscoveredOntologyDataModel && this.equalTo((DiscoveredOntologyDataModel)other);
   }

   private boolean equalTo(DiscoveredOntologyDataModel other) {
      // Two computed caches that differ prove the objects differ, which skips the map comparisons.
      // If either cache is still zero, nothing can be concluded and the full comparison runs.
      if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
         return false;
      } else {
         // Map equality ignores entry order, so two models built with the same entries in a
         // different order are equal.
         return this.objectTypes.equals(other.objectTypes)
               && this.linkTypes.equals(other.linkTypes)
               && this.objectDatasourceSyncConfigs.equals(other.objectDatasourceSyncConfigs)
               && this.linkDatasourceSyncConfigs.equals(other.linkDatasourceSyncConfigs);
      }
   }

   public int hashCode() {
      int result = this.memoizedHashCode;
      if (result == 0) {
         int hash = 1;
         // Folds the four map hashes with the multiplier 31. With all four maps empty, each map
         // hash is 0, so the running value goes 31, 961, 29791 and ends at 923521.
         hash = 31 * hash + this.objectTypes.hashCode();
         hash = 31 * hash + this.linkTypes.hashCode();
         hash = 31 * hash + this.objectDatasourceSyncConfigs.hashCode();
         hash = 31 * hash + this.linkDatasourceSyncConfigs.hashCode();
         result = hash;
         this.memoizedHashCode = hash;
      }

      return result;
   }

   /**
    * Prints every map in full, and is marked unsafe for logging because the contents are not known
    * to be safe.
    */
   @Unsafe
   public String toString() {
      return "DiscoveredOntologyDataModel{objectTypes: "
            + this.objectTypes
            + ", linkTypes: "
            + this.linkTypes
            + ", objectDatasourceSyncConfigs: "
            + this.objectDatasourceSyncConfigs
            + ", linkDatasourceSyncConfigs: "
            + this.linkDatasourceSyncConfigs
            + "}";
   }

   private static void validateFields(
         Map<DiscoveredObjectTypeId, DiscoveredObjectType> objectTypes,
         Map<DiscoveredLinkTypeId, DiscoveredLinkType> linkTypes,
         Map<DiscoveredObjectTypeId, DatasourceSyncConfig> objectDatasourceSyncConfigs,
         Map<DiscoveredLinkTypeId, DatasourceSyncConfig> linkDatasourceSyncConfigs) {
      // Stays null while nothing is missing, so the common case allocates no list.
      List<String> missingFields = null;
      missingFields = addFieldIfMissing(missingFields, objectTypes, "objectTypes");
      missingFields = addFieldIfMissing(missingFields, linkTypes, "linkTypes");
      missingFields = addFieldIfMissing(missingFields, objectDatasourceSyncConfigs, "objectDatasourceSyncConfigs");
      missingFields = addFieldIfMissing(missingFields, linkDatasourceSyncConfigs, "linkDatasourceSyncConfigs");
      if (missingFields != null) {
         // One exception lists every null field at once; for example, if linkTypes and
         // linkDatasourceSyncConfigs were null, missingFields is [linkTypes,
         // linkDatasourceSyncConfigs].
         throw new SafeIllegalArgumentException("Some required fields have not been set", new Arg[]{SafeArg.of("missingFields", missingFields)});
      }
   }

   private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
      List<String> missingFields = prev;
      if (fieldValue == null) {
         if (prev == null) {
            // Created only at the first missing field; capacity 4 matches the number of fields
            // that can be missing.
            missingFields = new ArrayList<>(4);
         }

         missingFields.add(fieldName);
      }

      return missingFields;
   }

   /**
    * The builder starts with four empty maps, so a model built with no setter calls has empty
    * maps, not missing ones.
    */
   public static DiscoveredOntologyDataModel.Builder builder() {
      return new DiscoveredOntologyDataModel.Builder();
   }

   /**
    * Unknown JSON properties are dropped rather than failing deserialization.
    */
   @JsonIgnoreProperties(
      ignoreUnknown = true
   )
   public static final class Builder {
      private Map<DiscoveredObjectTypeId, DiscoveredObjectType> objectTypes;
      private Map<DiscoveredLinkTypeId, DiscoveredLinkType> linkTypes;
      private Map<DiscoveredObjectTypeId, DatasourceSyncConfig> objectDatasourceSyncConfigs;
      private Map<DiscoveredLinkTypeId, DatasourceSyncConfig> linkDatasourceSyncConfigs;
      /**
       * Set by build(). After that, checkNotBuilt() rejects every later call, including a second
       * build().
       */
      boolean _buildInvoked;

      private Builder() {
         this.objectTypes = new LinkedHashMap<>();
         this.linkTypes = new LinkedHashMap<>();
         this.objectDatasourceSyncConfigs = new LinkedHashMap<>();
         this.linkDatasourceSyncConfigs = new LinkedHashMap<>();
      }

      /**
       * Goes through the replacing setters, so each map is copied into a new LinkedHashMap and
       * edits to this builder never reach the source model's maps.
       */
      public DiscoveredOntologyDataModel.Builder from(DiscoveredOntologyDataModel other) {
         this.checkNotBuilt();
         this.objectTypes(other.getObjectTypes());
         this.linkTypes(other.getLinkTypes());
         this.objectDatasourceSyncConfigs(other.getObjectDatasourceSyncConfigs());
         this.linkDatasourceSyncConfigs(other.getLinkDatasourceSyncConfigs());
         return this;
      }

      /**
       * With Nulls.SKIP, a JSON null leaves the current map in place (empty by default) instead of
       * reaching the null check below. The replace, merge and single-entry rules shown for object
       * types apply in the same way to link types and to both sync-config maps.
       */
      @JsonSetter(
         value = "objectTypes",
         nulls = Nulls.SKIP
      )
      public DiscoveredOntologyDataModel.Builder objectTypes(@Nonnull Map<DiscoveredObjectTypeId, DiscoveredObjectType> objectTypes) {
         this.checkNotBuilt();
         // Replaces the whole map with a copy, discarding any entries added earlier.
         this.objectTypes = new LinkedHashMap<>(Preconditions.checkNotNull(objectTypes, "objectTypes cannot be null"));
         return this;
      }

      public DiscoveredOntologyDataModel.Builder putAllObjectTypes(
            @Nonnull Map<DiscoveredObjectTypeId, DiscoveredObjectType> objectTypes) {
         this.checkNotBuilt();
         // Merges into the current map; for a key already present, the incoming value wins.
         this.objectTypes.putAll(Preconditions.checkNotNull(objectTypes, "objectTypes cannot be null"));
         return this;
      }

      public DiscoveredOntologyDataModel.Builder objectTypes(DiscoveredObjectTypeId key, DiscoveredObjectType value) {
         this.checkNotBuilt();
         // Adds or overwrites one entry. The key and value are not null-checked, so nulls are
         // stored as given.
         this.objectTypes.put(key, value);
         return this;
      }

      @JsonSetter(
         value = "linkTypes",
         nulls = Nulls.SKIP
      )
      public DiscoveredOntologyDataModel.Builder linkTypes(@Nonnull Map<DiscoveredLinkTypeId, DiscoveredLinkType> linkTypes) {
         this.checkNotBuilt();
         this.linkTypes = new LinkedHashMap<>(Preconditions.checkNotNull(linkTypes, "linkTypes cannot be null"));
         return this;
      }

      public DiscoveredOntologyDataModel.Builder putAllLinkTypes(
            @Nonnull Map<DiscoveredLinkTypeId, DiscoveredLinkType> linkTypes) {
         this.checkNotBuilt();
         this.linkTypes.putAll(Preconditions.checkNotNull(linkTypes, "linkTypes cannot be null"));
         return this;
      }

      public DiscoveredOntologyDataModel.Builder linkTypes(DiscoveredLinkTypeId key, DiscoveredLinkType value) {
         this.checkNotBuilt();
         this.linkTypes.put(key, value);
         return this;
      }

      @JsonSetter(
         value = "objectDatasourceSyncConfigs",
         nulls = Nulls.SKIP
      )
      public DiscoveredOntologyDataModel.Builder objectDatasourceSyncConfigs(
            @Nonnull Map<DiscoveredObjectTypeId, DatasourceSyncConfig> objectDatasourceSyncConfigs) {
         this.checkNotBuilt();
         this.objectDatasourceSyncConfigs = new LinkedHashMap<>(
               Preconditions.checkNotNull(objectDatasourceSyncConfigs, "objectDatasourceSyncConfigs cannot be null")
         );
         return this;
      }

      public DiscoveredOntologyDataModel.Builder putAllObjectDatasourceSyncConfigs(
            @Nonnull Map<DiscoveredObjectTypeId, DatasourceSyncConfig> objectDatasourceSyncConfigs) {
         this.checkNotBuilt();
         this.objectDatasourceSyncConfigs
               .putAll(Preconditions.checkNotNull(objectDatasourceSyncConfigs, "objectDatasourceSyncConfigs cannot be null"));
         return this;
      }

      public DiscoveredOntologyDataModel.Builder objectDatasourceSyncConfigs(
            DiscoveredObjectTypeId key, DatasourceSyncConfig value) {
         this.checkNotBuilt();
         this.objectDatasourceSyncConfigs.put(key, value);
         return this;
      }

      @JsonSetter(
         value = "linkDatasourceSyncConfigs",
         nulls = Nulls.SKIP
      )
      public DiscoveredOntologyDataModel.Builder linkDatasourceSyncConfigs(
            @Nonnull Map<DiscoveredLinkTypeId, DatasourceSyncConfig> linkDatasourceSyncConfigs) {
         this.checkNotBuilt();
         this.linkDatasourceSyncConfigs = new LinkedHashMap<>(
               Preconditions.checkNotNull(linkDatasourceSyncConfigs, "linkDatasourceSyncConfigs cannot be null")
         );
         return this;
      }

      public DiscoveredOntologyDataModel.Builder putAllLinkDatasourceSyncConfigs(
            @Nonnull Map<DiscoveredLinkTypeId, DatasourceSyncConfig> linkDatasourceSyncConfigs) {
         this.checkNotBuilt();
         this.linkDatasourceSyncConfigs
               .putAll(Preconditions.checkNotNull(linkDatasourceSyncConfigs, "linkDatasourceSyncConfigs cannot be null"));
         return this;
      }

      public DiscoveredOntologyDataModel.Builder linkDatasourceSyncConfigs(
            DiscoveredLinkTypeId key, DatasourceSyncConfig value) {
         this.checkNotBuilt();
         this.linkDatasourceSyncConfigs.put(key, value);
         return this;
      }

      @CheckReturnValue
      public DiscoveredOntologyDataModel build() {
         this.checkNotBuilt();
         // The flag is set before the constructor runs, so even if validation throws, this builder
         // stays locked and a new one is needed.
         this._buildInvoked = true;
         // The model wraps these very maps, which is why the builder must stay locked from this
         // point on.
         return new DiscoveredOntologyDataModel(
               this.objectTypes,
               this.linkTypes,
               this.objectDatasourceSyncConfigs,
               this.linkDatasourceSyncConfigs
         );
      }

      private void checkNotBuilt() {
         // Throws an illegal-state exception once build() has run.
         Preconditions.checkState(!this._buildInvoked, "Build has already been called");
      }
   }
}
