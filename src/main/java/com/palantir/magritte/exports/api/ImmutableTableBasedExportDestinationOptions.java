package com.palantir.magritte.exports.api;

import com.google.common.base.MoreObjects;
import com.google.common.primitives.Booleans;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "TableBasedExportDestinationOptions", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.proxy.Processor")
@Immutable
@CheckReturnValue
public final class ImmutableTableBasedExportDestinationOptions
    implements TableBasedExportDestinationOptions {
  private final boolean truncateTable;

  private ImmutableTableBasedExportDestinationOptions(boolean truncateTable) {
    this.truncateTable = truncateTable;
  }

  @Override
  public boolean truncateTable() {
    return truncateTable;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TableBasedExportDestinationOptions#truncateTable() truncateTable} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for truncateTable
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTableBasedExportDestinationOptions withTruncateTable(boolean value) {
    if (this.truncateTable == value) return this;
    return new ImmutableTableBasedExportDestinationOptions(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTableBasedExportDestinationOptions} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTableBasedExportDestinationOptions
        && equalTo(0, (ImmutableTableBasedExportDestinationOptions) another);
  }

  private boolean equalTo(int synthetic,
      ImmutableTableBasedExportDestinationOptions another) {
    return truncateTable == another.truncateTable;
  }

  /**
   * Computes a hash code from attributes: {@code truncateTable}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Booleans.hashCode(truncateTable);
    return h;
  }

  /**
   * Prints the immutable value {@code TableBasedExportDestinationOptions} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TableBasedExportDestinationOptions")
        .omitNullValues()
        .add("truncateTable", truncateTable)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link TableBasedExportDestinationOptions} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TableBasedExportDestinationOptions instance
   */
  public static ImmutableTableBasedExportDestinationOptions copyOf(TableBasedExportDestinationOptions instance) {
    if (instance instanceof ImmutableTableBasedExportDestinationOptions) {
      return (ImmutableTableBasedExportDestinationOptions) instance;
    }
    return ImmutableTableBasedExportDestinationOptions.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTableBasedExportDestinationOptions ImmutableTableBasedExportDestinationOptions}.
   * <pre>
   * ImmutableTableBasedExportDestinationOptions.builder()
   *    .truncateTable(boolean) // required {@link TableBasedExportDestinationOptions#truncateTable() truncateTable}
   *    .build();
   * </pre>
   * @return A new ImmutableTableBasedExportDestinationOptions builder
   */
  public static ImmutableTableBasedExportDestinationOptions.Builder builder() {
    return new ImmutableTableBasedExportDestinationOptions.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTableBasedExportDestinationOptions ImmutableTableBasedExportDestinationOptions}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TableBasedExportDestinationOptions", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_TRUNCATE_TABLE = 0x1L;
    private long initBits = 0x1L;

    private boolean truncateTable;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TableBasedExportDestinationOptions} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(TableBasedExportDestinationOptions instance) {
      Objects.requireNonNull(instance, "instance");
      truncateTable(instance.truncateTable());
      return this;
    }

    /**
     * Initializes the value for the {@link TableBasedExportDestinationOptions#truncateTable() truncateTable} attribute.
     * @param truncateTable The value for truncateTable 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder truncateTable(boolean truncateTable) {
      this.truncateTable = truncateTable;
      initBits &= ~INIT_BIT_TRUNCATE_TABLE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTableBasedExportDestinationOptions ImmutableTableBasedExportDestinationOptions}.
     * @return An immutable instance of TableBasedExportDestinationOptions
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTableBasedExportDestinationOptions build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTableBasedExportDestinationOptions(truncateTable);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TRUNCATE_TABLE) != 0) attributes.add("truncateTable");
      return "Cannot build TableBasedExportDestinationOptions, some of required attributes are not set " + attributes;
    }
  }
}
