package com.palantir.magritte.transforms.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@Generated(from = "TransformsUploadConfiguration", generator = "Immutables")
@Immutable
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings({"all", "Immutable"})
public final class ImmutableTransformsUploadConfiguration implements TransformsUploadConfiguration {
  private final int uploadParallelism;

  private ImmutableTransformsUploadConfiguration(ImmutableTransformsUploadConfiguration.Builder builder) {
    this.uploadParallelism = builder.uploadParallelismIsSet()
        ? builder.uploadParallelism
        : TransformsUploadConfiguration.super.uploadParallelism();
  }

  private ImmutableTransformsUploadConfiguration(int uploadParallelism) {
    this.uploadParallelism = uploadParallelism;
  }

  /**
   * @return The value of the {@code uploadParallelism} attribute
   */
  @JsonProperty("upload-parallelism-per-extract")
  @Override
  public int uploadParallelism() {
    return uploadParallelism;
  }

  /**
   * Copy the current immutable object by setting a <i>new</i> value for the {@link TransformsUploadConfiguration#uploadParallelism() uploadParallelism} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for uploadParallelism
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTransformsUploadConfiguration withUploadParallelism(int value) {
    if (this.uploadParallelism == value) return this;
    return new ImmutableTransformsUploadConfiguration(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTransformsUploadConfiguration} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTransformsUploadConfiguration
        && equalTo(0, (ImmutableTransformsUploadConfiguration) another);
  }

  private boolean equalTo(int synthetic, ImmutableTransformsUploadConfiguration another) {
    return uploadParallelism == another.uploadParallelism;
  }

  /**
   * Computes a hash code from attributes: {@code uploadParallelism}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + uploadParallelism;
    return h;
  }

  /**
   * Prints the immutable value {@code TransformsUploadConfiguration} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TransformsUploadConfiguration")
        .omitNullValues()
        .add("uploadParallelism", uploadParallelism)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @SuppressWarnings("Immutable")
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "TransformsUploadConfiguration", generator = "Immutables")
  static final class Json implements TransformsUploadConfiguration {
    int uploadParallelism;
    boolean uploadParallelismIsSet;
    @JsonProperty("upload-parallelism-per-extract")
    public void setUploadParallelism(int uploadParallelism) {
      this.uploadParallelism = uploadParallelism;
      this.uploadParallelismIsSet = true;
    }
    @Override
    public int uploadParallelism() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTransformsUploadConfiguration fromJson(Json json) {
    TransformsUploadConfiguration.Builder builder = new TransformsUploadConfiguration.Builder();
    if (json.uploadParallelismIsSet) {
      builder.uploadParallelism(json.uploadParallelism);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link TransformsUploadConfiguration} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TransformsUploadConfiguration instance
   */
  public static ImmutableTransformsUploadConfiguration copyOf(TransformsUploadConfiguration instance) {
    if (instance instanceof ImmutableTransformsUploadConfiguration) {
      return (ImmutableTransformsUploadConfiguration) instance;
    }
    return new TransformsUploadConfiguration.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableTransformsUploadConfiguration ImmutableTransformsUploadConfiguration}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TransformsUploadConfiguration", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long OPT_BIT_UPLOAD_PARALLELISM = 0x1L;
    private long optBits;

    private int uploadParallelism;

    /**
     * Only usable through the subclass {@code new TransformsUploadConfiguration.Builder()};
     * any other instantiation throws {@link UnsupportedOperationException}.
     */
    public Builder() {
      if (!(this instanceof TransformsUploadConfiguration.Builder)) {
        throw new UnsupportedOperationException("Use: new TransformsUploadConfiguration.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code TransformsUploadConfiguration} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TransformsUploadConfiguration.Builder from(TransformsUploadConfiguration instance) {
      Objects.requireNonNull(instance, "instance");
      uploadParallelism(instance.uploadParallelism());
      return (TransformsUploadConfiguration.Builder) this;
    }

    /**
     * Initializes the value for the {@link TransformsUploadConfiguration#uploadParallelism() uploadParallelism} attribute.
     * @param uploadParallelism The value for uploadParallelism 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("upload-parallelism-per-extract")
    @CanIgnoreReturnValue 
    public final TransformsUploadConfiguration.Builder uploadParallelism(int uploadParallelism) {
      this.uploadParallelism = uploadParallelism;
      optBits |= OPT_BIT_UPLOAD_PARALLELISM;
      return (TransformsUploadConfiguration.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableTransformsUploadConfiguration ImmutableTransformsUploadConfiguration}.
     * @return An immutable instance of TransformsUploadConfiguration
     */
    public ImmutableTransformsUploadConfiguration build() {
      return new ImmutableTransformsUploadConfiguration(this);
    }

    private boolean uploadParallelismIsSet() {
      return (optBits & OPT_BIT_UPLOAD_PARALLELISM) != 0;
    }
  }
}
