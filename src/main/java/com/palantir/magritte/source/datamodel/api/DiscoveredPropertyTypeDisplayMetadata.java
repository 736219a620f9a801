/*
 * Holds a required display name and an optional description for a property. Values are set on the
 * nested Builder, directly or by Jackson, and build() passes them to the private constructor,
 * which rejects a null display name. The description defaults to an empty Optional, so it is never
 * missing when built through the Builder. Equality and the cached hash cover both fields.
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
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = DiscoveredPropertyTypeDisplayMetadata.Builder.class)
public final class DiscoveredPropertyTypeDisplayMetadata {
   private final Optional<String> description;
   private final String displayName;
   /**
    * Zero marks the hash as not yet computed.
    */
   private int memoizedHashCode;

   private DiscoveredPropertyTypeDisplayMetadata(Optional<String> description, String displayName) {
      // description is null-checked too, but the builder always holds an Optional. So only an
      // unset displayName fails here, giving missingFields [displayName].
      validateFields(description, displayName);
      this.description = description;
      this.displayName = displayName;
   }

   @JsonProperty("description")
   @Unsafe
   public Optional<String> getDescription() {
      return description;
   }

   @JsonProperty("displayName")
   @Unsafe
   public String getDisplayName() {
      return displayName;
   }

   public boolean equals(@Nullable Object other) {
      return this == other
            || other instanceof DiscoveredPropertyTypeDisplayMetadata && this.equalTo((DiscoveredPropertyTypeDisplayMetadata)other);
   }

   private boolean equalTo(DiscoveredPropertyTypeDisplayMetadata other) {
      // A mismatch between two computed caches proves inequality; otherwise both fields are
      // compared.
      if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
         return false;
      } else {
         // An empty description equals only another empty one, so "no description" and an
         // empty-string description are different values.
         return this.description.equals(other.description) && this.displayName.equals(other.displayName);
      }
   }

   public int hashCode() {
      int result = this.memoizedHashCode;
      if (result == 0) {
         int hash = 1;
         // An empty Optional hashes to 0. So with no description and displayName "a" (hash 97),
         // the result is 31 * 31 + 97 = 1058.
         hash = 31 * hash + this.description.hashCode();
         hash = 31 * hash + this.displayName.hashCode();
         result = hash;
         this.memoizedHashCode = hash;
      }

      return result;
   }

   @Unsafe
   public String toString() {
      return "DiscoveredPropertyTypeDisplayMetadata{description: "
            + this.description
            + ", displayName: "
            + this.displayName
            + "}";
   }

   public static DiscoveredPropertyTypeDisplayMetadata of(@Unsafe String description, @Unsafe String displayName) {
      // Optional.of throws a NullPointerException for a null description, so this shortcut needs
      // both values; leaving the description out requires the builder.
      return builder().description(Optional.of(description)).displayName(displayName).build();
   }

   private static void validateFields(Optional<String> description, String displayName) {
      List<String> missingFields = null;
      missingFields = addFieldIfMissing(missingFields, description, "description");
      missingFields = addFieldIfMissing(missingFields, displayName, "displayName");
      if (missingFields != null) {
         throw new SafeIllegalArgumentException("Some required fields have not been set", new Arg[]{SafeArg.of("missingFields", missingFields)});
      }
   }

   private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
      List<String> missingFields = prev;
      if (fieldValue == null) {
         if (prev == null) {
            // Capacity 2 matches the number of fields.
            missingFields = new ArrayList<>(2);
         }

         missingFields.add(fieldName);
      }

      return missingFields;
   }

   public static DiscoveredPropertyTypeDisplayMetadata.Builder builder() {
      return new DiscoveredPropertyTypeDisplayMetadata.Builder();
   }

   @JsonIgnoreProperties(
      ignoreUnknown = true
   )
   public static final class Builder {
      /**
       * Starts as Optional.empty(), so an unset description is valid.
       */
      private Optional<@Unsafe String> description;
      @Unsafe
      private String displayName;
      boolean _buildInvoked;

      private Builder() {
         this.description = Optional.empty();
      }

      /**
       * Copies both values, keeping the source's description whether it is present or empty.
       */
      public DiscoveredPropertyTypeDisplayMetadata.Builder from(DiscoveredPropertyTypeDisplayMetadata other) {
         this.checkNotBuilt();
         this.description(other.getDescription());
         this.displayName(other.getDisplayName());
         return this;
      }

      /**
       * With Nulls.SKIP, a JSON null description keeps the empty default.
       */
      @JsonSetter(
         value = "description",
         nulls = Nulls.SKIP
      )
      public DiscoveredPropertyTypeDisplayMetadata.Builder description(@Nonnull Optional<@Unsafe String> description) {
         this.checkNotBuilt();
         this.description = Preconditions.checkNotNull(description, "description cannot be null");
         return this;
      }

      /**
       * This plain-string overload wraps the value. A null string fails the null check instead of
       * producing an empty Optional.
       */
      public DiscoveredPropertyTypeDisplayMetadata.Builder description(@Nonnull @Unsafe String description) {
         this.checkNotBuilt();
         this.description = Optional.of(Preconditions.checkNotNull(description, "description cannot be null"));
         return this;
      }

      /**
       * Without Nulls.SKIP, a JSON null displayName reaches this setter and throws.
       */
      @JsonSetter("displayName")
      public DiscoveredPropertyTypeDisplayMetadata.Builder displayName(@Nonnull @Unsafe String displayName) {
         this.checkNotBuilt();
         this.displayName = Preconditions.checkNotNull(displayName, "displayName cannot be null");
         return this;
      }

      @CheckReturnValue
      public DiscoveredPropertyTypeDisplayMetadata build() {
         this.checkNotBuilt();
         // Locked before construction, so a failed build still blocks reuse of this builder.
         this._buildInvoked = true;
         return new DiscoveredPropertyTypeDisplayMetadata(this.description, this.displayName);
      }

      private void checkNotBuilt() {
         Preconditions.checkState(!this._buildInvoked, "Build has already been called");
      }
   }
}
