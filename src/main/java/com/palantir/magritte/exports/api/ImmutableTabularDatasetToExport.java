package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "TabularDatasetToExport", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.proxy.Processor")
@Immutable
@CheckReturnValue
public final class ImmutableTabularDatasetToExport implements TabularDatasetToExport {
  private final Supplier<Stream<FileToExport>> files;
  private final Supplier<Stream<RowV2>> rows;

  private ImmutableTabularDatasetToExport(
      Supplier<Stream<FileToExport>> files,
      Supplier<Stream<RowV2>> rows) {
    this.files = files;
    this.rows = rows;
  }

  /**
   * @return The value of the {@code files} attribute
   */
  @JsonProperty("files")
  @Override
  public Supplier<Stream<FileToExport>> files() {
    return files;
  }

  /**
   * @return The value of the {@code rows} attribute
   */
  @JsonProperty("rows")
  @Override
  public Supplier<Stream<RowV2>> rows() {
    return rows;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TabularDatasetToExport#files() files} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for files
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTabularDatasetToExport withFiles(Supplier<Stream<FileToExport>> value) {
    if (this.files == value) return this;
    Supplier<Stream<FileToExport>> newValue = Objects.requireNonNull(value, "files");
    return new ImmutableTabularDatasetToExport(newValue, this.rows);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TabularDatasetToExport#rows() rows} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rows
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTabularDatasetToExport withRows(Supplier<Stream<RowV2>> value) {
    if (this.rows == value) return this;
    Supplier<Stream<RowV2>> newValue = Objects.requireNonNull(value, "rows");
    return new ImmutableTabularDatasetToExport(this.files, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTabularDatasetToExport} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTabularDatasetToExport
        && equalTo(0, (ImmutableTabularDatasetToExport) another);
  }

  private boolean equalTo(
      int synthetic,
      ImmutableTabularDatasetToExport another) {
    return files.equals(another.files)
        && rows.equals(another.rows);
  }

  /**
   * Computes a hash code from attributes: {@code files}, {@code rows}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + files.hashCode();
    h += (h << 5) + rows.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TabularDatasetToExport} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TabularDatasetToExport")
        .omitNullValues()
        .add("files", files)
        .add("rows", rows)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "TabularDatasetToExport", generator = "Immutables")
  static final class Json implements TabularDatasetToExport {
    @Nullable Supplier<Stream<FileToExport>> files;
    @Nullable Supplier<Stream<RowV2>> rows;
    @JsonProperty("files")
    public void setFiles(Supplier<Stream<FileToExport>> files) {
      this.files = files;
    }
    @JsonProperty("rows")
    public void setRows(Supplier<Stream<RowV2>> rows) {
      this.rows = rows;
    }
    @Override
    public Supplier<Stream<FileToExport>> files() { throw new UnsupportedOperationException(); }
    @Override
    public Supplier<Stream<RowV2>> rows() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTabularDatasetToExport fromJson(Json json) {
    ImmutableTabularDatasetToExport.Builder builder = ImmutableTabularDatasetToExport.builder();
    if (json.files != null) {
      builder.files(json.files);
    }
    if (json.rows != null) {
      builder.rows(json.rows);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link TabularDatasetToExport} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TabularDatasetToExport instance
   */
  public static ImmutableTabularDatasetToExport copyOf(TabularDatasetToExport instance) {
    if (instance instanceof ImmutableTabularDatasetToExport) {
      return (ImmutableTabularDatasetToExport) instance;
    }
    return ImmutableTabularDatasetToExport.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTabularDatasetToExport ImmutableTabularDatasetToExport}.
   * <pre>
   * ImmutableTabularDatasetToExport.builder()
   *    .files(java.util.function.Supplier&amp;lt;java.util.stream.Stream&amp;lt;com.palantir.magritte.exports.api.FileToExport&amp;gt;&amp;gt;) // required {@link TabularDatasetToExport#files() files}
   *    .rows(java.util.function.Supplier&amp;lt;java.util.stream.Stream&amp;lt;com.palantir.magritte.exports.api.RowV2&amp;gt;&amp;gt;) // required {@link TabularDatasetToExport#rows() rows}
   *    .build();
   * </pre>
   * @return A new ImmutableTabularDatasetToExport builder
   */
  public static ImmutableTabularDatasetToExport.Builder builder() {
    return new ImmutableTabularDatasetToExport.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTabularDatasetToExport ImmutableTabularDatasetToExport}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TabularDatasetToExport", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_FILES = 0x1L;
    private static final long INIT_BIT_ROWS = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Supplier<Stream<FileToExport>> files;
    private @Nullable Supplier<Stream<RowV2>> rows;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TabularDatasetToExport} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(TabularDatasetToExport instance) {
      Objects.requireNonNull(instance, "instance");
      files(instance.files());
      rows(instance.rows());
      return this;
    }

    /**
     * Initializes the value for the {@link TabularDatasetToExport#files() files} attribute.
     * @param files The value for files 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("files")
    public final Builder files(Supplier<Stream<FileToExport>> files) {
      this.files = Objects.requireNonNull(files, "files");
      initBits &= ~INIT_BIT_FILES;
      return this;
    }

    /**
     * Initializes the value for the {@link TabularDatasetToExport#rows() rows} attribute.
     * @param rows The value for rows 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("rows")
    public final Builder rows(Supplier<Stream<RowV2>> rows) {
      this.rows = Objects.requireNonNull(rows, "rows");
      initBits &= ~INIT_BIT_ROWS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTabularDatasetToExport ImmutableTabularDatasetToExport}.
     * @return An immutable instance of TabularDatasetToExport
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTabularDatasetToExport build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTabularDatasetToExport(files, rows);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_FILES) != 0) attributes.add("files");
      if ((initBits & INIT_BIT_ROWS) != 0) attributes.add("rows");
      return "Cannot build TabularDatasetToExport, some of required attributes are not set " + attributes;
    }
  }
}
