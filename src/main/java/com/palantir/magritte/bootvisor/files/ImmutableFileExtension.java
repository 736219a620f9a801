package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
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

/**
 * Immutable implementation of {@link FileExtension}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFileExtension.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableFileExtension.of()}.
 */
@Generated(from = "FileExtension", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableFileExtension implements FileExtension {
  private final String extension;

  private ImmutableFileExtension(String extension) {
    this.extension = Objects.requireNonNull(extension, "extension");
  }

  private ImmutableFileExtension(ImmutableFileExtension original, String extension) {
    this.extension = extension;
  }

  /**
   * @return The value of the {@code extension} attribute
   */
  @JsonProperty("extension")
  @JsonValue
  @Override
  public String extension() {
    return extension;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileExtension#extension() extension} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for extension
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileExtension withExtension(String value) {
    String newValue = Objects.requireNonNull(value, "extension");
    if (this.extension.equals(newValue)) return this;
    return new ImmutableFileExtension(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFileExtension} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFileExtension
        && equalTo(0, (ImmutableFileExtension) another);
  }

  private boolean equalTo(int synthetic, ImmutableFileExtension another) {
    return extension.equals(another.extension);
  }

  /**
   * Computes a hash code from attributes: {@code extension}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + extension.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FileExtension} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "FileExtension{"
        + "extension=" + extension
        + "}";
  }

  /**
   * @deprecated Do not use this constructor. This method is used
   * by the Jackson parser and should be replaced with a public method marked by @JsonCreator
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableFileExtension fromJson(String jsonValue) {
    Builder builder = builder();
    builder.extension(jsonValue);
    return builder.build();
  }

  /**
   * Construct a new immutable {@code FileExtension} instance. This is
   * equivalent to calling the {@link #builder()} and setting each
   * attribute value and then running {@link ImmutableFileExtension.Builder#build()} on the builder.
   * This static factory method is an alternative you can use that can be
   * normally easier for one-liners.
   * @param extension The value for the {@code extension} attribute
   * @return An immutable FileExtension instance
   */
  public static ImmutableFileExtension of(String extension) {
    return new ImmutableFileExtension(extension);
  }

  /**
   * Creates an immutable copy of a {@link FileExtension} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FileExtension instance
   */
  public static ImmutableFileExtension copyOf(FileExtension instance) {
    if (instance instanceof ImmutableFileExtension) {
      return (ImmutableFileExtension) instance;
    }
    return ImmutableFileExtension.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFileExtension ImmutableFileExtension}.
   * <pre>
   * ImmutableFileExtension.builder()
   *    .extension(String) // required {@link FileExtension#extension() extension}
   *    .build();
   * </pre>
   * @return A new ImmutableFileExtension builder
   */
  public static ImmutableFileExtension.Builder builder() {
    return new ImmutableFileExtension.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFileExtension ImmutableFileExtension}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FileExtension", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_EXTENSION = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String extension;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FileExtension} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FileExtension instance) {
      Objects.requireNonNull(instance, "instance");
      extension(instance.extension());
      return this;
    }

    /**
     * Initializes the value for the {@link FileExtension#extension() extension} attribute.
     * @param extension The value for extension 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder extension(String extension) {
      this.extension = Objects.requireNonNull(extension, "extension");
      initBits &= ~INIT_BIT_EXTENSION;
      return this;
    }

    /**
     * Builds a new {@link ImmutableFileExtension ImmutableFileExtension}.
     * @return An immutable instance of FileExtension
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFileExtension build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFileExtension(null, extension);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EXTENSION) != 0) attributes.add("extension");
      return "Cannot build FileExtension, some of required attributes are not set " + attributes;
    }
  }
}
