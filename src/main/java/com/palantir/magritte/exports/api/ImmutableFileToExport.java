package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.InputStream;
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

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "FileToExport", generator = "Immutables")
@Immutable
public final class ImmutableFileToExport implements FileToExport {
  private final InputStream content;
  private final Path path;

  private ImmutableFileToExport(InputStream content, Path path) {
    this.content = content;
    this.path = path;
  }

  /**
   * @return The value of the {@code content} attribute
   */
  @JsonProperty("content")
  @Override
  public InputStream content() {
    return content;
  }

  /**
   * @return The value of the {@code path} attribute
   */
  @JsonProperty("path")
  @Override
  public Path path() {
    return path;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileToExport#content() content} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for content
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileToExport withContent(InputStream value) {
    if (this.content == value) return this;
    InputStream newValue = Objects.requireNonNull(value, "content");
    return new ImmutableFileToExport(newValue, this.path);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileToExport#path() path} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileToExport withPath(Path value) {
    if (this.path == value) return this;
    Path newValue = Objects.requireNonNull(value, "path");
    return new ImmutableFileToExport(this.content, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFileToExport} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFileToExport
        && equalTo(0, (ImmutableFileToExport) another);
  }

  private boolean equalTo(int synthetic, ImmutableFileToExport another) {
    return content.equals(another.content)
        && path.equals(another.path);
  }

  /**
   * Computes a hash code from attributes: {@code content}, {@code path}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + content.hashCode();
    h += (h << 5) + path.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FileToExport} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FileToExport")
        .omitNullValues()
        .add("content", content)
        .add("path", path)
        .toString();
  }

  /**
   * Holder that collects attribute values while reading the JSON form of {@code FileToExport}.
   * @deprecated Do not use this type, for use by JSON serialization only
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @org.immutables.value.Generated(from = "FileToExport", generator = "Immutables")
  static final class Json implements FileToExport {
    @Nullable InputStream content;
    @Nullable Path path;
    @JsonProperty("content")
    public void setContent(InputStream content) {
      this.content = content;
    }
    @JsonProperty("path")
    public void setPath(Path path) {
      this.path = path;
    }
    @Override
    public InputStream content() { throw new UnsupportedOperationException(); }
    @Override
    public Path path() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this constructor, for use by JSON serialization only
   * Construct a new immutable {@code FileToExport} instance.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableFileToExport fromJson(Json json) {
    Builder builder = ImmutableFileToExport.builder();
    if (json.content != null) {
      builder.content(json.content);
    }
    if (json.path != null) {
      builder.path(json.path);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link FileToExport} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FileToExport instance
   */
  public static ImmutableFileToExport copyOf(FileToExport instance) {
    if (instance instanceof ImmutableFileToExport) {
      return (ImmutableFileToExport) instance;
    }
    return ImmutableFileToExport.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFileToExport ImmutableFileToExport}.
   * <pre>
   * ImmutableFileToExport.builder()
   *    .content(java.io.InputStream) // required {@link FileToExport#content() content}
   *    .path(java.nio.file.Path) // required {@link FileToExport#path() path}
   *    .build();
   * </pre>
   * @return A new ImmutableFileToExport builder
   */
  public static ImmutableFileToExport.Builder builder() {
    return new ImmutableFileToExport.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFileToExport ImmutableFileToExport}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FileToExport", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_CONTENT = 0x1L;
    private static final long INIT_BIT_PATH = 0x2L;
    private long initBits = 0x3L;

    private @Nullable InputStream content;
    private @Nullable Path path;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FileToExport} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FileToExport instance) {
      Objects.requireNonNull(instance, "instance");
      content(instance.content());
      path(instance.path());
      return this;
    }

    /**
     * Initializes the value for the {@link FileToExport#content() content} attribute.
     * @param content The value for content 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("content")
    @CanIgnoreReturnValue 
    public final Builder content(InputStream content) {
      this.content = Objects.requireNonNull(content, "content");
      initBits &= ~INIT_BIT_CONTENT;
      return this;
    }

    /**
     * Initializes the value for the {@link FileToExport#path() path} attribute.
     * @param path The value for path 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("path")
    @CanIgnoreReturnValue 
    public final Builder path(Path path) {
      this.path = Objects.requireNonNull(path, "path");
      initBits &= ~INIT_BIT_PATH;
      return this;
    }

    /**
     * Builds a new {@link ImmutableFileToExport ImmutableFileToExport}.
     * @return An immutable instance of FileToExport
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFileToExport build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFileToExport(content, path);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CONTENT) != 0) attributes.add("content");
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      return "Cannot build FileToExport, some of required attributes are not set " + attributes;
    }
  }
}
