package com.palantir.magritte.metadata.version.v2;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.magritte.metadata.AbortMetadata;
import com.palantir.magritte.metadata.IncrementalStateReducer;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(
        from = "MagritteMetadataV2",
        generator = "Immutables"
)
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableMagritteMetadataV2 extends MagritteMetadataV2 {

  private final ImmutableMap<String, BasicFileMetadata> metadata;
  @Nullable
  private final IncrementalStateReducer incrementalMetadata;
  @Nullable
  private final AbortMetadata abortMetadata;

  private ImmutableMagritteMetadataV2(
      ImmutableMap<String, BasicFileMetadata> metadata,
      @Nullable IncrementalStateReducer incrementalMetadata,
      @Nullable AbortMetadata abortMetadata) {
    this.metadata = metadata;
    this.incrementalMetadata = incrementalMetadata;
    this.abortMetadata = abortMetadata;
  }

  @JsonProperty("metadata")
  @Override
  protected ImmutableMap<String, BasicFileMetadata> metadata() {
    return metadata;
  }

  @JsonProperty("incrementalMetadata")
  @Override
  public Optional<IncrementalStateReducer> incrementalMetadata() {
    return Optional.ofNullable(incrementalMetadata);
  }

  @JsonProperty("abortMetadata")
  @Override
  public Optional<AbortMetadata> abortMetadata() {
    return Optional.ofNullable(abortMetadata);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MagritteMetadataV2#metadata() metadata} map.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries that will be used to replace the {@code metadata} map, a defensive copy is made to ensure immutability
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableMagritteMetadataV2 withMetadata(Map<String, ? extends BasicFileMetadata> entries) {
    if (this.metadata == entries) return this;
    ImmutableMap<String, BasicFileMetadata> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableMagritteMetadataV2(newValue, this.incrementalMetadata, this.abortMetadata);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MagritteMetadataV2#incrementalMetadata() incrementalMetadata} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for incrementalMetadata
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableMagritteMetadataV2 withIncrementalMetadata(IncrementalStateReducer value) {
    IncrementalStateReducer newValue = Objects.requireNonNull(value, "incrementalMetadata");
    if (this.incrementalMetadata == newValue) return this;
    return new ImmutableMagritteMetadataV2(this.metadata, newValue, this.abortMetadata);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link MagritteMetadataV2#incrementalMetadata() incrementalMetadata} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for incrementalMetadata
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableMagritteMetadataV2 withIncrementalMetadata(Optional<? extends IncrementalStateReducer> optional) {
    IncrementalStateReducer value = optional.orElse(null);
    if (this.incrementalMetadata == value) return this;
    return new ImmutableMagritteMetadataV2(this.metadata, value, this.abortMetadata);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MagritteMetadataV2#abortMetadata() abortMetadata} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for abortMetadata
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableMagritteMetadataV2 withAbortMetadata(AbortMetadata value) {
    AbortMetadata newValue = Objects.requireNonNull(value, "abortMetadata");
    if (this.abortMetadata == newValue) return this;
    return new ImmutableMagritteMetadataV2(this.metadata, this.incrementalMetadata, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link MagritteMetadataV2#abortMetadata() abortMetadata} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for abortMetadata
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableMagritteMetadataV2 withAbortMetadata(Optional<? extends AbortMetadata> optional) {
    AbortMetadata value = optional.orElse(null);
    if (this.abortMetadata == value) return this;
    return new ImmutableMagritteMetadataV2(this.metadata, this.incrementalMetadata, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMagritteMetadataV2
        && equalTo(0, (ImmutableMagritteMetadataV2) another);
  }

  private boolean equalTo(int synthetic, ImmutableMagritteMetadataV2 another) {
    return metadata.equals(another.metadata)
        && Objects.equals(incrementalMetadata, another.incrementalMetadata)
        && Objects.equals(abortMetadata, another.abortMetadata);
  }

  /**
   * Computes a hash code from attributes: {@code metadata}, {@code incrementalMetadata}, {@code abortMetadata}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + metadata.hashCode();
    h += (h << 5) + Objects.hashCode(incrementalMetadata);
    h += (h << 5) + Objects.hashCode(abortMetadata);
    return h;
  }

  /**
   * Prints the immutable value {@code MagritteMetadataV2} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("MagritteMetadataV2")
        .omitNullValues()
        .add("metadata", metadata)
        .add("incrementalMetadata", incrementalMetadata)
        .add("abortMetadata", abortMetadata)
        .toString();
  }

  @Deprecated
  @Generated(
      from = "MagritteMetadataV2",
      generator = "Immutables"
  )
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends MagritteMetadataV2 {
    @Nullable
    Map<String, BasicFileMetadata> metadata = ImmutableMap.of();
    @Nullable
    Optional<IncrementalStateReducer> incrementalMetadata = Optional.empty();
    @Nullable
    Optional<AbortMetadata> abortMetadata = Optional.empty();

    @JsonProperty("metadata")
    public void setMetadata(Map<String, BasicFileMetadata> metadata) {
      this.metadata = metadata;
    }

    @JsonProperty("incrementalMetadata")
    public void setIncrementalMetadata(Optional<IncrementalStateReducer> incrementalMetadata) {
      this.incrementalMetadata = incrementalMetadata;
    }

    @JsonProperty("abortMetadata")
    public void setAbortMetadata(Optional<AbortMetadata> abortMetadata) {
      this.abortMetadata = abortMetadata;
    }

    @Override
    protected Map<String, BasicFileMetadata> metadata() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<IncrementalStateReducer> incrementalMetadata() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<AbortMetadata> abortMetadata() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMagritteMetadataV2 fromJson(Json json) {
    Builder builder = builder();
    if (json.metadata != null) {
      builder.putAllMetadata(json.metadata);
    }
    if (json.incrementalMetadata != null) {
      builder.incrementalMetadata(json.incrementalMetadata);
    }
    if (json.abortMetadata != null) {
      builder.abortMetadata(json.abortMetadata);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MagritteMetadataV2} value.
   * @param instance The instance to copy
   * @return A copied immutable MagritteMetadataV2 instance
   */
  public static ImmutableMagritteMetadataV2 copyOf(MagritteMetadataV2 instance) {
    if (instance instanceof ImmutableMagritteMetadataV2) {
      return (ImmutableMagritteMetadataV2) instance;
    }
    return builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMagritteMetadataV2 ImmutableMagritteMetadataV2}.
   * <pre>
   * ImmutableMagritteMetadataV2.builder()
   *    .putMetadata|metadata(String =&gt; BasicFileMetadata) // {@link MagritteMetadataV2#metadata() metadata} mappings
   *    .incrementalMetadata(com.palantir.magritte.metadata.IncrementalStateReducer) // optional {@link MagritteMetadataV2#incrementalMetadata() incrementalMetadata}
   *    .abortMetadata(com.palantir.magritte.metadata.AbortMetadata) // optional {@link MagritteMetadataV2#abortMetadata() abortMetadata}
   *    .build();
   * </pre>
   * @return A new ImmutableMagritteMetadataV2 builder
   */
  public static ImmutableMagritteMetadataV2.Builder builder() {
    return new ImmutableMagritteMetadataV2.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMagritteMetadataV2 ImmutableMagritteMetadataV2}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "MagritteMetadataV2",
      generator = "Immutables"
  )
  @NotThreadSafe
  public static final class Builder {
    private ImmutableMap.Builder<String, BasicFileMetadata> metadata = ImmutableMap.builder();
    @Nullable
    private IncrementalStateReducer incrementalMetadata;
    @Nullable
    private AbortMetadata abortMetadata;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MagritteMetadataV2} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @SuppressWarnings("unchecked")
    public final Builder from(MagritteMetadataV2 instance) {
      Objects.requireNonNull(instance, "instance");
      putAllMetadata(instance.metadata());
      Optional<IncrementalStateReducer> incrementalMetadataOptional = instance.incrementalMetadata();
      if (incrementalMetadataOptional.isPresent()) {
        incrementalMetadata(incrementalMetadataOptional);
      }
      Optional<AbortMetadata> abortMetadataOptional = instance.abortMetadata();
      if (abortMetadataOptional.isPresent()) {
        abortMetadata(abortMetadataOptional);
      }
      return this;
    }

    /**
     * Put one entry to the {@link MagritteMetadataV2#metadata() metadata} map.
     * @param key The key in the metadata map
     * @param value The associated value in the metadata map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putMetadata(String key, BasicFileMetadata value) {
      this.metadata.put(key, value);
      return this;
    }

    /**
     * Put one entry to the {@link MagritteMetadataV2#metadata() metadata} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putMetadata(Map.Entry<String, ? extends BasicFileMetadata> entry) {
      this.metadata.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link MagritteMetadataV2#metadata() metadata} map. Nulls are not permitted
     * @param entries The entries that will be added to the metadata map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("metadata")
    @CanIgnoreReturnValue 
    public final Builder metadata(Map<String, ? extends BasicFileMetadata> entries) {
      this.metadata = ImmutableMap.builder();
      return putAllMetadata(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link MagritteMetadataV2#metadata() metadata} map. Nulls are not permitted
     * @param entries The entries that will be added to the metadata map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putAllMetadata(Map<String, ? extends BasicFileMetadata> entries) {
      this.metadata.putAll(entries);
      return this;
    }

    /**
     * Initializes the value for the {@link MagritteMetadataV2#incrementalMetadata() incrementalMetadata} attribute.
     * @param incrementalMetadata The value for incrementalMetadata 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder incrementalMetadata(IncrementalStateReducer incrementalMetadata) {
      this.incrementalMetadata = Objects.requireNonNull(incrementalMetadata, "incrementalMetadata");
      return this;
    }

    /**
     * Initializes the optional value {@link MagritteMetadataV2#incrementalMetadata() incrementalMetadata} to incrementalMetadata.
     * @param incrementalMetadata The value for incrementalMetadata
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("incrementalMetadata")
    @CanIgnoreReturnValue 
    public final Builder incrementalMetadata(Optional<? extends IncrementalStateReducer> incrementalMetadata) {
      this.incrementalMetadata = incrementalMetadata.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link MagritteMetadataV2#abortMetadata() abortMetadata} attribute.
     * @param abortMetadata The value for abortMetadata 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder abortMetadata(AbortMetadata abortMetadata) {
      this.abortMetadata = Objects.requireNonNull(abortMetadata, "abortMetadata");
      return this;
    }

    /**
     * Initializes the optional value {@link MagritteMetadataV2#abortMetadata() abortMetadata} to abortMetadata.
     * @param abortMetadata The value for abortMetadata
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("abortMetadata")
    @CanIgnoreReturnValue 
    public final Builder abortMetadata(Optional<? extends AbortMetadata> abortMetadata) {
      this.abortMetadata = abortMetadata.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableMagritteMetadataV2 ImmutableMagritteMetadataV2}.
     * @return An immutable instance of MagritteMetadataV2
     */
    public ImmutableMagritteMetadataV2 build() {
      return new ImmutableMagritteMetadataV2(metadata.build(), incrementalMetadata, abortMetadata);
    }
  }
}
