package com.palantir.magritte.config.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "DataDirectory", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableDataDirectory extends DataDirectory {
  private final File directory;

  private ImmutableDataDirectory(File directory) {
    this.directory = Objects.requireNonNull(directory, "directory");
  }

  private ImmutableDataDirectory(ImmutableDataDirectory original, File directory) {
    this.directory = directory;
  }

  /**
   * @return The value of the {@code directory} attribute
   */
  @JsonProperty("dataDir")
  @Override
  public File directory() {
    return directory;
  }

  /**
   * Copy the current immutable object with a specified value for attribute {@link DataDirectory#directory() directory}.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for directory
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDataDirectory withDirectory(File value) {
    if (this.directory == value) return this;
    File newValue = Objects.requireNonNull(value, "directory");
    return validate(new ImmutableDataDirectory(this, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDataDirectory} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDataDirectory
        && equalTo(0, (ImmutableDataDirectory) another);
  }

  private boolean equalTo(int synthetic, ImmutableDataDirectory another) {
    return directory.equals(another.directory);
  }

  /**
   * Computes a hash code from attributes: {@code directory}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + directory.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DataDirectory} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("DataDirectory")
        .omitNullValues()
        .add("directory", directory)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "DataDirectory", generator = "Immutables")
  static final class Json extends DataDirectory {
    @Nullable File directory;
    @JsonProperty("dataDir")
    public void setDirectory(File directory) {
      this.directory = directory;
    }

    @Override
    public File directory() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDataDirectory fromJson(Json json) {
    ImmutableDataDirectory.Builder builder = ImmutableDataDirectory.builder();
    if (json.directory != null) {
      builder.directory(json.directory);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code DataDirectory} instance.
   * @param directory The value for the {@code directory} attribute
   * @return An immutable DataDirectory instance
   */
  public static ImmutableDataDirectory of(File directory) {
    return validate(new ImmutableDataDirectory(directory));
  }

  private static ImmutableDataDirectory validate(ImmutableDataDirectory instance) {
    instance.createDirectoryIfNotExists();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link DataDirectory} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DataDirectory instance
   */
  public static ImmutableDataDirectory copyOf(DataDirectory instance) {
    if (instance instanceof ImmutableDataDirectory) {
      return (ImmutableDataDirectory) instance;
    }
    return ImmutableDataDirectory.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDataDirectory ImmutableDataDirectory}.
   * <pre>
   * ImmutableDataDirectory.builder()
   *    .directory(java.io.File) // required {@link DataDirectory#directory() directory}
   *    .build();
   * </pre>
   * @return A new ImmutableDataDirectory builder
   */
  public static ImmutableDataDirectory.Builder builder() {
    return new ImmutableDataDirectory.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDataDirectory ImmutableDataDirectory}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DataDirectory", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_DIRECTORY = 0x1L;
    private long initBits = 0x1L;

    private @Nullable File directory;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DataDirectory} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(DataDirectory instance) {
      Objects.requireNonNull(instance, "instance");
      directory(instance.directory());
      return this;
    }

    /**
     * Initializes the value for the {@link DataDirectory#directory() directory} attribute.
     * @param directory The value for directory 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder directory(File directory) {
      this.directory = Objects.requireNonNull(directory, "directory");
      initBits &= ~INIT_BIT_DIRECTORY;
      return this;
    }

    /**
     * Builds a new {@link ImmutableDataDirectory ImmutableDataDirectory}.
     * @return An immutable instance of DataDirectory
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableDataDirectory build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableDataDirectory.validate(new ImmutableDataDirectory(null, directory));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DIRECTORY) != 0) attributes.add("directory");
      return "Cannot build DataDirectory, some of required attributes are not set " + attributes;
    }
  }
}
