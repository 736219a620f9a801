package com.palantir.magritte.bootvisor.contents.maven;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link MavenFileMetadata}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableMavenFileMetadata.builder()}.
 */
@Generated(from = "MavenFileMetadata", generator = "Immutables")
@SuppressWarnings({"all", "unused"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableMavenFileMetadata implements MavenFileMetadata {
  private final @Nullable String checksum;

  private ImmutableMavenFileMetadata(Optional<String> checksum) {
    this.checksum = checksum.orElse(null);
  }

  private ImmutableMavenFileMetadata(ImmutableMavenFileMetadata original, @Nullable String checksum) {
    this.checksum = checksum;
  }

  /**
   * @return The value of the {@code checksum} attribute
   */
  @JsonProperty("checksum")
  @Override
  public Optional<String> checksum() {
    return Optional.ofNullable(checksum);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MavenFileMetadata#checksum() checksum} attribute.
   * A value strict shallow equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for checksum
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMavenFileMetadata withChecksum(String value) {
    String newValue = Objects.requireNonNull(value, "checksum");
    if (Objects.equals(this.checksum, newValue)) return this;
    return new ImmutableMavenFileMetadata(this, newValue);
  }

  /**
   * Copy the current immutable object by using the given optional value
   * for the {@link MavenFileMetadata#checksum() checksum} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for checksum
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMavenFileMetadata withChecksum(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.checksum, value)) return this;
    return new ImmutableMavenFileMetadata(this, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMavenFileMetadata} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMavenFileMetadata
        && equalTo(0, (ImmutableMavenFileMetadata) another);
  }

  private boolean equalTo(int synthetic, ImmutableMavenFileMetadata another) {
    return Objects.equals(checksum, another.checksum);
  }

  /**
   * Computes a hash code from attributes: {@code checksum}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(checksum);
    return h;
  }

  /**
   * Prints the immutable value {@code MavenFileMetadata} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("MavenFileMetadata")
        .omitNullValues()
        .add("checksum", checksum)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "MavenFileMetadata", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements MavenFileMetadata {
    @Nullable Optional<String> checksum = Optional.empty();
    @JsonProperty("checksum")
    public void setChecksum(Optional<String> checksum) {
      this.checksum = checksum;
    }
    @Override
    public Optional<String> checksum() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMavenFileMetadata fromJson(Json json) {
    Builder builder = ImmutableMavenFileMetadata.builder();
    if (json.checksum != null) {
      builder.checksum(json.checksum);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MavenFileMetadata} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MavenFileMetadata instance
   */
  public static ImmutableMavenFileMetadata copyOf(MavenFileMetadata instance) {
    if (instance instanceof ImmutableMavenFileMetadata) {
      return (ImmutableMavenFileMetadata) instance;
    }
    return ImmutableMavenFileMetadata.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMavenFileMetadata ImmutableMavenFileMetadata}.
   * <pre>
   * ImmutableMavenFileMetadata.builder()
   *    .checksum(String) // optional {@link MavenFileMetadata#checksum() checksum}
   *    .build();
   * </pre>
   * @return A new ImmutableMavenFileMetadata builder
   */
  public static ImmutableMavenFileMetadata.Builder builder() {
    return new ImmutableMavenFileMetadata.Builder();
  }

  /** @see ImmutableMavenFileMetadata */
  public static ImmutableMavenFileMetadata of(Optional<String> checksum) {
    return new ImmutableMavenFileMetadata(checksum);
  }

  /**
   * Builds instances of type {@link ImmutableMavenFileMetadata ImmutableMavenFileMetadata}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MavenFileMetadata", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String checksum;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MavenFileMetadata} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(MavenFileMetadata instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<String> checksumOptional = instance.checksum();
      if (checksumOptional.isPresent()) {
        checksum(checksumOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link MavenFileMetadata#checksum() checksum} attribute.
     * @param checksum The value for checksum 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder checksum(String checksum) {
      this.checksum = Objects.requireNonNull(checksum, "checksum");
      return this;
    }

    /**
     * Initializes the optional value {@link MavenFileMetadata#checksum() checksum} to the specified value in an optional.
     * @param checksum The optional value for checksum
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("checksum")
    @CanIgnoreReturnValue 
    public final Builder checksum(Optional<String> checksum) {
      this.checksum = checksum.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableMavenFileMetadata ImmutableMavenFileMetadata}.
     * @return An immutable instance of MavenFileMetadata
     */
    public ImmutableMavenFileMetadata build() {
      return new ImmutableMavenFileMetadata(null, checksum);
    }
  }
}
