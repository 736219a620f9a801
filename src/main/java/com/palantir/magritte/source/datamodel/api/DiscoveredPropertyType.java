/*
 * Holds three required values describing one discovered property: its id, its display metadata and
 * its type. Instances come from the nested Builder or the of() shortcut, and Jackson deserializes
 * through the same Builder. build() passes the collected values to the private constructor, which
 * rejects any that are still null. Equality compares all three values, and the hash folds their
 * hashes and is cached after the first call. The builder accepts no calls after build().
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** A DiscoveredPropertyType is a representation of a property of the metadata of some source. */
@Unsafe
@JsonDeserialize(builder = DiscoveredPropertyType.Builder.class)
public final class DiscoveredPropertyType {
   private final DiscoveredPropertyTypeId propertyTypeId;
   private final DiscoveredPropertyTypeDisplayMetadata displayMetadata;
   private final DiscoveredType type;
   /**
    * Zero means no hash has been cached yet; a real hash of zero is simply recomputed each time.
    */
   private int memoizedHashCode;

   private DiscoveredPropertyType(
         DiscoveredPropertyTypeId propertyTypeId,
         DiscoveredPropertyTypeDisplayMetadata displayMetadata,
         DiscoveredType type) {
      // The builder has no defaults, so a field that was never set arrives here as null and fails.
      // For example, a builder given only type throws with missingFields [propertyTypeId,
      // displayMetadata].
      validateFields(propertyTypeId, displayMetadata, type);
      this.propertyTypeId = propertyTypeId;
      this.displayMetadata = displayMetadata;
      this.type = type;
   }

   @JsonProperty("propertyTypeId")
   public DiscoveredPropertyTypeId getPropertyTypeId() {
      return propertyTypeId;
   }

   @JsonProperty("displayMetadata")
   public DiscoveredPropertyTypeDisplayMetadata getDisplayMetadata() {
      return displayMetadata;
   }

   @JsonProperty("type")
   public DiscoveredType getType() {
      return type;
   }

   public boolean equals(@Nullable Object other) {
      return this == other || other instanceof DiscoveredPropertyType && this.equalTo((DiscoveredPropertyType)other);
   }

   private boolean equalTo(DiscoveredPropertyType other) {
      // Differing cached hashes settle inequality without comparing fields; a zero cache on either
      // side forces the full comparison.
      if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
         return false;
      } else {
         return this.propertyTypeId.equals(other.propertyTypeId)
               && this.displayMetadata.equals(other.displayMetadata)
               && this.type.equals(other.type);
      }
   }

   public int hashCode() {
      int result = this.memoizedHashCode;
      if (result == 0) {
         int hash = 1;
         // The hash ends as ((31 + h(id)) * 31 + h(metadata)) * 31 + h(type), using each value's
         // own hashCode.
         hash = 31 * hash + this.propertyTypeId.hashCode();
         hash = 31 * hash + this.displayMetadata.hashCode();
         hash = 31 * hash + this.type.hashCode();
         result = hash;
         this.memoizedHashCode = hash;
      }

      return result;
   }

   /**
    * Marked unsafe for logging because it prints the display metadata and the other values in
    * full.
    */
   @Unsafe
   public String toString() {
      return "DiscoveredPropertyType{propertyTypeId: "
            + this.propertyTypeId
            + ", displayMetadata: "
            + this.displayMetadata
            + ", type: "
            + this.type
            + "}";
   }

   public static DiscoveredPropertyType of(
         DiscoveredPropertyTypeId propertyTypeId,
         DiscoveredPropertyTypeDisplayMetadata displayMetadata,
         DiscoveredType type) {
      // Goes through the builder, so the same null checks apply: a null argument throws from its
      // setter before build() is reached.
      return builder().propertyTypeId(propertyTypeId).displayMetadata(displayMetadata).type(type).build();
   }

   private static void validateFields(
         DiscoveredPropertyTypeId propertyTypeId,
         DiscoveredPropertyTypeDisplayMetadata displayMetadata,
         DiscoveredType type) {
      List<String> missingFields = null;
      missingFields = addFieldIfMissing(missingFields, propertyTypeId, "propertyTypeId");
      missingFields = addFieldIfMissing(missingFields, displayMetadata, "displayMetadata");
      missingFields = addFieldIfMissing(missingFields, type, "type");
      if (missingFields != null) {
         throw new SafeIllegalArgumentException("Some required fields have not been set", new Arg[]{SafeArg.of("missingFields", missingFields)});
      }
   }

   private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
      List<String> missingFields = prev;
      if (fieldValue == null) {
         if (prev == null) {
            // Created lazily at the first null field; capacity 3 matches the field count.
            missingFields = new ArrayList<>(3);
         }

         missingFields.add(fieldName);
      }

      return missingFields;
   }

   public static DiscoveredPropertyType.Builder builder() {
      return new DiscoveredPropertyType.Builder();
   }

   /**
    * Unknown JSON properties are ignored during deserialization.
    */
   @JsonIgnoreProperties(
      ignoreUnknown = true
   )
   public static final class Builder {
      private DiscoveredPropertyTypeId propertyTypeId;
      private DiscoveredPropertyTypeDisplayMetadata displayMetadata;
      private DiscoveredType type;
      boolean _buildInvoked;

      private Builder() {
      }

      /**
       * Copies the three references from another instance; a later setter call replaces one of
       * them without affecting the source.
       */
      public DiscoveredPropertyType.Builder from(DiscoveredPropertyType other) {
         this.checkNotBuilt();
         this.propertyTypeId(other.getPropertyTypeId());
         this.displayMetadata(other.getDisplayMetadata());
         this.type(other.getType());
         return this;
      }

      /**
       * There is no Nulls.SKIP here, so an explicit JSON null is passed to the setter and rejected
       * by the null check. The same holds for the other two setters.
       */
      @JsonSetter("propertyTypeId")
      public DiscoveredPropertyType.Builder propertyTypeId(@Nonnull DiscoveredPropertyTypeId propertyTypeId) {
         this.checkNotBuilt();
         this.propertyTypeId = Preconditions.checkNotNull(propertyTypeId, "propertyTypeId cannot be null");
         return this;
      }

      @JsonSetter("displayMetadata")
      public DiscoveredPropertyType.Builder displayMetadata(@Nonnull DiscoveredPropertyTypeDisplayMetadata displayMetadata) {
         this.checkNotBuilt();
         this.displayMetadata = Preconditions.checkNotNull(displayMetadata, "displayMetadata cannot be null");
         return this;
      }

      @JsonSetter("type")
      public DiscoveredPropertyType.Builder type(@Nonnull DiscoveredType type) {
         this.checkNotBuilt();
         this.type = Preconditions.checkNotNull(type, "type cannot be null");
         return this;
      }

      @CheckReturnValue
      public DiscoveredPropertyType build() {
         this.checkNotBuilt();
         // The flag is set before construction, so a build() that fails validation still locks
         // this builder.
         this._buildInvoked = true;
         return new DiscoveredPropertyType(this.propertyTypeId, this.displayMetadata, this.type);
      }

      private void checkNotBuilt() {
         // After build(), any setter, from() or a second build() throws an illegal-state
         // exception.
         Preconditions.checkState(!this._buildInvoked, "Build has already been called");
      }
   }
}
