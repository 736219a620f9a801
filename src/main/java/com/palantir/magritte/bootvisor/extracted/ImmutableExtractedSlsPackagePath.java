package com.palantir.magritte.bootvisor.extracted;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.MavenCoordinates;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "ExtractedSlsPackagePath", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableExtractedSlsPackagePath implements ExtractedSlsPackagePath {
  private final MavenCoordinates coordinates;
  private final Path directory;

  private ImmutableExtractedSlsPackagePath(MavenCoordinates coordinates, Path directory) {
    this.coordinates = coordinates;
    this.directory = directory;
  }

  /**
   * @return The value of the {@code coordinates} attribute
   */
  @JsonProperty("coordinates")
  @Override
  public MavenCoordinates coordinates() {
    return coordinates;
  }

  /**
   * @return The value of the {@code directory} attribute
   */
  @JsonProperty("directory")
  @Override
  public Path directory() {
    return directory;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExtractedSlsPackagePath#coordinates() coordinates} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for coordinates
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExtractedSlsPackagePath withCoordinates(MavenCoordinates value) {
    if (this.coordinates == value) return this;
    MavenCoordinates newValue = Objects.requireNonNull(value, "coordinates");
    return new ImmutableExtractedSlsPackagePath(newValue, this.directory);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExtractedSlsPackagePath#directory() directory} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for directory
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExtractedSlsPackagePath withDirectory(Path value) {
    if (this.directory == value) return this;
    Path newValue = Objects.requireNonNull(value, "directory");
    return new ImmutableExtractedSlsPackagePath(this.coordinates, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableExtractedSlsPackagePath} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableExtractedSlsPackagePath
        && equalTo(0, (ImmutableExtractedSlsPackagePath) another);
  }

  private boolean equalTo(@SuppressWarnings("unused") int synthetic, ImmutableExtractedSlsPackagePath another) {
    return coordinates.equals(another.coordinates)
        && directory.equals(another.directory);
  }

  /**
   * Computes a hash code from attributes: {@code coordinates}, {@code directory}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + coordinates.hashCode();
    h += (h << 5) + directory.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ExtractedSlsPackagePath} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ExtractedSlsPackagePath")
        .omitNullValues()
        .add("coordinates", coordinates)
        .add("directory", directory)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ExtractedSlsPackagePath", generator = "Immutables")
  static final class Json implements ExtractedSlsPackagePath {
    @Nullable MavenCoordinates coordinates;
    @Nullable Path directory;
    @JsonProperty("coordinates")
    public void setCoordinates(MavenCoordinates coordinates) {
      this.coordinates = coordinates;
    }
    @JsonProperty("directory")
    public void setDirectory(Path directory) {
      this.directory = directory;
    }
    @Override
    public MavenCoordinates coordinates() { throw new UnsupportedOperationException(); }
    @Override
    public Path directory() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableExtractedSlsPackagePath fromJson(Json json) {
    Builder builder = ImmutableExtractedSlsPackagePath.builder();
    if (json.coordinates != null) {
      builder.coordinates(json.coordinates);
    }
    if (json.directory != null) {
      builder.directory(json.directory);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ExtractedSlsPackagePath} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ExtractedSlsPackagePath instance
   */
  public static ImmutableExtractedSlsPackagePath copyOf(ExtractedSlsPackagePath instance) {
    if (instance instanceof ImmutableExtractedSlsPackagePath) {
      return (ImmutableExtractedSlsPackagePath) instance;
    }
    return ImmutableExtractedSlsPackagePath.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableExtractedSlsPackagePath ImmutableExtractedSlsPackagePath}.
   * <pre>
   * ImmutableExtractedSlsPackagePath.builder()
   *    .coordinates(com.palantir.magritte.bootvisor.MavenCoordinates) // required {@link ExtractedSlsPackagePath#coordinates() coordinates}
   *    .directory(java.nio.file.Path) // required {@link ExtractedSlsPackagePath#directory() directory}
   *    .build();
   * </pre>
   * @return A new ImmutableExtractedSlsPackagePath builder
   */
  public static ImmutableExtractedSlsPackagePath.Builder builder() {
    return new ImmutableExtractedSlsPackagePath.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableExtractedSlsPackagePath ImmutableExtractedSlsPackagePath}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ExtractedSlsPackagePath", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_COORDINATES = 0x1L;
    private static final long INIT_BIT_DIRECTORY = 0x2L;
    private long initBits = 0x3L;

    private @Nullable MavenCoordinates coordinates;
    private @Nullable Path directory;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExtractedSlsPackagePath} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ExtractedSlsPackagePath instance) {
      Objects.requireNonNull(instance, "instance");
      coordinates(instance.coordinates());
      directory(instance.directory());
      return this;
    }

    /**
     * Initializes the value for the {@link ExtractedSlsPackagePath#coordinates() coordinates} attribute.
     * @param coordinates The value for coordinates 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("coordinates")
    @CanIgnoreReturnValue 
    public final Builder coordinates(MavenCoordinates coordinates) {
      this.coordinates = Objects.requireNonNull(coordinates, "coordinates");
      initBits &= ~INIT_BIT_COORDINATES;
      return this;
    }

    /**
     * Initializes the value for the {@link ExtractedSlsPackagePath#directory() directory} attribute.
     * @param directory The value for directory 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("directory")
    @CanIgnoreReturnValue 
    public final Builder directory(Path directory) {
      this.directory = Objects.requireNonNull(directory, "directory");
      initBits &= ~INIT_BIT_DIRECTORY;
      return this;
    }

    /**
     * Builds a new {@link ImmutableExtractedSlsPackagePath ImmutableExtractedSlsPackagePath}.
     * @return An immutable instance of ExtractedSlsPackagePath
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableExtractedSlsPackagePath build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableExtractedSlsPackagePath(coordinates, directory);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_COORDINATES) != 0) attributes.add("coordinates");
      if ((initBits & INIT_BIT_DIRECTORY) != 0) attributes.add("directory");
      return "Cannot build ExtractedSlsPackagePath, some of required attributes are not set " + attributes;
    }
  }
}
