package com.palantir.magritte.explorer.jdbc;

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
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <p> Unambigously locates a table within a given namespace.
 */
@Unsafe
@JsonDeserialize(builder = TableLocator.Builder.class)
public final class TableLocator {
  private final Optional<String> catalog;
  private final Optional<String> schema;
  private final String name;

  private TableLocator(
      Optional<String> catalog,
      Optional<String> schema,
      String name) {
    // Runs before any field is assigned, so a null value stops construction and no partly built
    // instance is ever seen.
    validateFields(catalog, schema, name);
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
  }

  @JsonProperty("catalog")
  @Unsafe
  public Optional<String> getCatalog() {
    return this.catalog;
  }

  @JsonProperty("schema")
  @Unsafe
  public Optional<String> getSchema() {
    return this.schema;
  }

  @JsonProperty("name")
  @Unsafe
  public String getName() {
    return this.name;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) return true;
    return other instanceof TableLocator
        && equalTo((TableLocator) other);
  }

  private boolean equalTo(TableLocator other) {
    // Two hash codes that are both already cached and differ prove the values are unequal, so the
    // field comparison is skipped. Zero means "not yet computed", so it is never used as evidence.
    if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) return false;
    return catalog.equals(other.catalog)
        && schema.equals(other.schema)
        && name.equals(other.name);
  }

  private int memoizedHashCode;

  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    // A zero result is recomputed on every call, because zero doubles as the "not cached" marker;
    // the answer is the same either way, only the caching is lost.
    if (h == 0) {
      h = 1;
      h = 31 * h + catalog.hashCode();
      h = 31 * h + schema.hashCode();
      h = 31 * h + name.hashCode();
      // The race is harmless: every thread computes the same value from immutable fields, so a
      // racing write stores an identical int.
      return memoizedHashCode = h;
    }
    return h;
  }

  /**
   * Prints the immutable value {@code TableLocator}.
   * @return A string representation of the value
   */
  @Override
  @Unsafe
  public String toString() {
    return "TableLocator{"
        + "catalog: " + catalog
        + ", schema: " + schema
        + ", name: " + name
        + "}";
  }

  /**
   * Construct a new immutable {@code TableLocator} instance.
   * @param catalog The value for the {@code catalog} attribute
   * @param schema The value for the {@code schema} attribute
   * @param name The value for the {@code name} attribute
   * @return An immutable TableLocator instance
   */
  public static TableLocator of(@Unsafe String catalog, @Unsafe String schema, @Unsafe String name) {
    // Both arguments are wrapped with Optional.of, so this factory throws on a null catalog or
    // schema. To leave one absent, use the builder and skip that setter.
    return builder()
        .catalog(Optional.of(catalog))
        .schema(Optional.of(schema))
        .name(name)
        .build();
  }

  /**
   * Gathers every missing field before throwing, so one error lists all of them, e.g. ["catalog",
   * "name"], and not just the first.
   */
  private static void validateFields(
      Optional<String> catalog, Optional<String> schema, String name) {
    List<String> missingFields = null;
    // Builder optionals start as Optional.empty(), so an absent catalog or schema is not reported
    // here; only a direct null is. In practice "name" is the field this catches.
    missingFields = addFieldIfMissing(missingFields, catalog, "catalog");
    missingFields = addFieldIfMissing(missingFields, schema, "schema");
    missingFields = addFieldIfMissing(missingFields, name, "name");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException("Some required fields have not been set",
          SafeArg.of("missingFields", missingFields));
    }
  }

  /**
   * The list is created only on the first missing field, so the common all-present path allocates
   * nothing and returns null. Capacity 3 matches the number of fields checked.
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
   * Creates a builder for {@link TableLocator TableLocator}.
   * @return A new TableLocator builder
   */
  public static TableLocator.Builder builder() {
    return new TableLocator.Builder();
  }

  /**
   * Builds instances of type {@link TableLocator TableLocator}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @JsonIgnoreProperties(
      ignoreUnknown = true)
  public static final class Builder {
    /**
     * Set by build(); after that every setter and build() itself throw IllegalStateException.
     */
    boolean _buildInvoked;
    private Optional<@Unsafe String> catalog = Optional.empty();
    private Optional<@Unsafe String> schema = Optional.empty();
    private @Unsafe String name;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TableLocator} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public TableLocator.Builder from(TableLocator instance) {
      checkNotBuilt();
      catalog(instance.getCatalog());
      schema(instance.getSchema());
      name(instance.getName());
      return this;
    }

    /**
     * Initializes the optional value {@link TableLocator#getCatalog() catalog} to catalog.
     * @param catalog The value for catalog
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter(
        value = "catalog",
        nulls = Nulls.SKIP)
    public TableLocator.Builder catalog(@Nonnull Optional<@Unsafe String> catalog) {
      checkNotBuilt();
      Preconditions.checkNotNull(catalog, "catalog cannot be null");
      this.catalog = catalog;
      return this;
    }

    /**
     * Sets or replaces the value for the optional {@link TableLocator#getCatalog() catalog}.
     * @param catalog The value for catalog
     * @return {@code this} builder for use in a chained invocation
     */
    public TableLocator.Builder catalog(@Nonnull @Unsafe String catalog) {
      checkNotBuilt();
      Preconditions.checkNotNull(catalog, "catalog cannot be null");
      this.catalog = Optional.of(catalog);
      return this;
    }

    /**
     * Initializes the optional value {@link TableLocator#getSchema() schema} to schema.
     * @param schema The value for schema
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter(
        value = "schema",
        nulls = Nulls.SKIP)
    public TableLocator.Builder schema(@Nonnull Optional<@Unsafe String> schema) {
      checkNotBuilt();
      Preconditions.checkNotNull(schema, "schema cannot be null");
      this.schema = schema;
      return this;
    }

    /**
     * Sets or replaces the value for the optional {@link TableLocator#getSchema() schema}.
     * @param schema The value for schema
     * @return {@code this} builder for use in a chained invocation
     */
    public TableLocator.Builder schema(@Nonnull @Unsafe String schema) {
      checkNotBuilt();
      Preconditions.checkNotNull(schema, "schema cannot be null");
      this.schema = Optional.of(schema);
      return this;
    }

    /**
     * Initializes the value for the {@link TableLocator#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("name")
    public TableLocator.Builder name(@Nonnull @Unsafe String name) {
      checkNotBuilt();
      Preconditions.checkNotNull(name, "name cannot be null");
      this.name = name;
      return this;
    }

    /**
     * Builds a new {@link TableLocator TableLocator}.
     * @return An immutable instance of TableLocator
     * @throws IllegalArgumentException if any required attributes are missing
     * @throws IllegalStateException if build has already been called
     */
    @CheckReturnValue
    public TableLocator build() {
      checkNotBuilt();
      _buildInvoked = true;
      // The builder's Optional fields are handed over as they are, so an unset catalog or schema
      // becomes empty while an unset name fails validation.
      return new TableLocator(catalog, schema, name);
    }

    // A builder may only be used until build() has been called once.
    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
