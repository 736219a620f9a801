package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <p> Contains additional information about a table and its structure.
 */
@Unsafe
@JsonDeserialize(builder = TableMetadata.Builder.class)
public final class TableMetadata {
  private final Optional<@Safe String> type;
  private final TableLocator locator;
  private final @Unsafe String qualifiedName;

  private TableMetadata(
      Optional<@Safe String> type,
      TableLocator locator,
      @Unsafe String qualifiedName) {
    // Runs before assignment, so a null locator or qualifiedName throws and no instance is built.
    // An unset type arrives as Optional.empty(), not null, and passes.
    validateFields(type, locator, qualifiedName);
    this.type = type;
    this.locator = locator;
    this.qualifiedName = qualifiedName;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty("type")
  @Safe
  public Optional<@Safe String> getType() {
    return this.type;
  }

  @JsonProperty("locator")
  public TableLocator getLocator() {
    return this.locator;
  }

  /**
   * @return The value of the {@code qualifiedName} attribute
   */
  @JsonProperty("qualifiedName")
  public @Unsafe String getQualifiedName() {
    return this.qualifiedName;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) return true;
    return other instanceof TableMetadata
        && equalTo((TableMetadata) other);
  }

  private boolean equalTo(TableMetadata other) {
    // Hash codes that are both cached and differ prove inequality without comparing fields; zero
    // means "not computed", so it is never trusted as a mismatch.
    if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) return false;
    return type.equals(other.type)
        && locator.equals(other.locator)
        && qualifiedName.equals(other.qualifiedName);
  }

  private int memoizedHashCode;

  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    // Zero marks "not cached", so a value whose hash really is zero is recomputed each call; it is
    // correct, only slower.
    if (h == 0) {
      h = 1;
      h = 31 * h + type.hashCode();
      // Delegates to TableLocator's memoized hash, so hashing a metadata value also fills the
      // locator's cache.
      h = 31 * h + locator.hashCode();
      h = 31 * h + qualifiedName.hashCode();
      return memoizedHashCode = h;
    }
    return h;
  }

  /**
   * Prints the immutable value {@code TableMetadata}.
   * @return A string representation of the value
   */
  @Override
  @Unsafe
  public String toString() {
    return "TableMetadata{"
        + "type: " + type
        + ", locator: " + locator
        + ", qualifiedName: " + qualifiedName
        + "}";
  }

  /**
   * Construct a new immutable {@code TableMetadata} instance.
   * @param type The value for the {@code type} attribute
   * @param locator The value for the {@code locator} attribute
   * @param qualifiedName The value for the {@code qualifiedName} attribute
   * @return An immutable TableMetadata instance
   */
  public static TableMetadata of(@Safe String type, TableLocator locator, @Unsafe String qualifiedName) {
    // Optional.of throws on a null type; use the builder without calling type(...) to get an
    // absent type.
    return builder()
        .type(Optional.of(type))
        .locator(locator)
        .qualifiedName(qualifiedName)
        .build();
  }

  /**
   * Reports every null field at once, e.g. ["locator", "qualifiedName"], so a caller fixes them
   * all in one pass.
   */
  private static void validateFields(
      Optional<@Safe String> type, TableLocator locator, @Unsafe String qualifiedName) {
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, type, "type");
    missingFields = addFieldIfMissing(missingFields, locator, "locator");
    missingFields = addFieldIfMissing(missingFields, qualifiedName, "qualifiedName");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException("Some required fields have not been set",
          SafeArg.of("missingFields", missingFields));
    }
  }

  /**
   * Allocates the list lazily on the first missing field; with no missing fields it returns null,
   * which validateFields treats as success.
   */
  private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
    List<String> missingFields = prev;
    if (fieldValue == null) {
      missingFields = prev == null ? new ArrayList<String>(3) : prev;
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  /**
   * Creates a builder for {@link TableMetadata TableMetadata}.
   * @return A new TableMetadata builder
   */
  public static TableMetadata.Builder builder() {
    return new TableMetadata.Builder();
  }

  /**
   * Builds instances of type {@link TableMetadata TableMetadata}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @JsonIgnoreProperties(
      ignoreUnknown = true)
  public static final class Builder {
    boolean _buildInvoked;
    private Optional<@Safe String> type = Optional.empty();
    private TableLocator locator;
    private @Unsafe String qualifiedName;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TableMetadata} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public TableMetadata.Builder from(TableMetadata instance) {
      checkNotBuilt();
      type(instance.getType());
      locator(instance.getLocator());
      qualifiedName(instance.getQualifiedName());
      return this;
    }

    /**
     * Initializes the optional value {@link TableMetadata#getType() type} to type.
     * @param type The value for type
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter(
        value = "type",
        nulls = Nulls.SKIP)
    public TableMetadata.Builder type(@Nonnull Optional<@Safe String> type) {
      checkNotBuilt();
      Preconditions.checkNotNull(type, "type cannot be null");
      this.type = type;
      return this;
    }

    /**
     * Sets or replaces the value for the optional {@link TableMetadata#getType() type}.
     * @param type The value for type
     * @return {@code this} builder for use in a chained invocation
     */
    public TableMetadata.Builder type(@Nonnull @Safe String type) {
      checkNotBuilt();
      Preconditions.checkNotNull(type, "type cannot be null");
      this.type = Optional.of(type);
      return this;
    }

    /**
     * Initializes the value for the {@link TableMetadata#getLocator() locator} attribute.
     * @param locator The value for locator 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("locator")
    public TableMetadata.Builder locator(@Nonnull TableLocator locator) {
      checkNotBuilt();
      Preconditions.checkNotNull(locator, "locator cannot be null");
      this.locator = locator;
      return this;
    }

    /**
     * Initializes the value for the {@link TableMetadata#getQualifiedName() qualifiedName} attribute.
     * @param qualifiedName The value for qualifiedName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("qualifiedName")
    public TableMetadata.Builder qualifiedName(@Nonnull @Unsafe String qualifiedName) {
      checkNotBuilt();
      Preconditions.checkNotNull(qualifiedName, "qualifiedName cannot be null");
      this.qualifiedName = qualifiedName;
      return this;
    }

    /**
     * Builds a new {@link TableMetadata TableMetadata}.
     * @return An immutable instance of TableMetadata
     * @throws IllegalArgumentException if any required attributes are missing
     * @throws IllegalStateException if build has already been called
     */
    @CheckReturnValue
    public TableMetadata build() {
      checkNotBuilt();
      _buildInvoked = true;
      // The locator is stored by reference; since TableLocator is immutable, sharing it between
      // instances is harmless.
      return new TableMetadata(type, locator, qualifiedName);
    }

    // A builder may only be used until build() has been called once.
    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
