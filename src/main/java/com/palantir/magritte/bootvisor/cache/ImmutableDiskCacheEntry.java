package com.palantir.magritte.bootvisor.cache;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.packages.PackageSignature;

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
 * Immutable implementation of {@link DiskCacheEntry}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableDiskCacheEntry.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "DiskCacheEntry", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableDiskCacheEntry implements DiskCacheEntry {
  private final String path;
  private final PackageSignature signature;

  private ImmutableDiskCacheEntry(String path, PackageSignature signature) {
    this.path = path;
    this.signature = signature;
  }

  /**
   * @return The value of the {@code path} attribute
   */
  @JsonProperty("path")
  @Override
  public String path() {
    return path;
  }

  /**
   * @return The value of the {@code signature} attribute
   */
  @JsonProperty("signature")
  @Override
  public PackageSignature signature() {
    return signature;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DiskCacheEntry#path() path} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for path
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDiskCacheEntry withPath(String value) {
    String newValue = Objects.requireNonNull(value, "path");
    if (this.path.equals(newValue)) return this;
    return new ImmutableDiskCacheEntry(newValue, this.signature);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DiskCacheEntry#signature() signature} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for signature
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDiskCacheEntry withSignature(PackageSignature value) {
    if (this.signature == value) return this;
    PackageSignature newValue = Objects.requireNonNull(value, "signature");
    return new ImmutableDiskCacheEntry(this.path, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDiskCacheEntry} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDiskCacheEntry
        && equalTo(0, (ImmutableDiskCacheEntry) another);
  }

  private boolean equalTo(int synthetic, ImmutableDiskCacheEntry another) {
    return path.equals(another.path)
        && signature.equals(another.signature);
  }

  /**
   * Computes a hash code from attributes: {@code path}, {@code signature}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + path.hashCode();
    h += (h << 5) + signature.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DiskCacheEntry} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DiskCacheEntry{"
        + "path=" + path
        + ", signature=" + signature
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "DiskCacheEntry", generator = "Immutables")
  static final class Json implements DiskCacheEntry {
    @Nullable String path;
    @Nullable PackageSignature signature;
    @JsonProperty("path")
    public void setPath(String path) {
      this.path = path;
    }
    @JsonProperty("signature")
    public void setSignature(PackageSignature signature) {
      this.signature = signature;
    }
    @Override
    public String path() { throw new UnsupportedOperationException(); }
    @Override
    public PackageSignature signature() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of DiskCacheEntry
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDiskCacheEntry fromJson(Json json) {
    ImmutableDiskCacheEntry.Builder builder = ImmutableDiskCacheEntry.builder();
    if (json.path != null) {
      builder.path(json.path);
    }
    if (json.signature != null) {
      builder.signature(json.signature);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DiskCacheEntry} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DiskCacheEntry instance
   */
  public static ImmutableDiskCacheEntry copyOf(DiskCacheEntry instance) {
    if (instance instanceof ImmutableDiskCacheEntry) {
      return (ImmutableDiskCacheEntry) instance;
    }
    return ImmutableDiskCacheEntry.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDiskCacheEntry ImmutableDiskCacheEntry}.
   * <pre>
   * ImmutableDiskCacheEntry.builder()
   *    .path(String) // required {@link DiskCacheEntry#path() path}
   *    .signature(com.palantir.magritte.bootvisor.packages.PackageSignature) // required {@link DiskCacheEntry#signature() signature}
   *    .build();
   * </pre>
   * @return A new ImmutableDiskCacheEntry builder
   */
  public static ImmutableDiskCacheEntry.Builder builder() {
    return new ImmutableDiskCacheEntry.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDiskCacheEntry ImmutableDiskCacheEntry}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DiskCacheEntry", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private static final long INIT_BIT_SIGNATURE = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String path;
    private @Nullable PackageSignature signature;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DiskCacheEntry} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(DiskCacheEntry instance) {
      Objects.requireNonNull(instance, "instance");
      path(instance.path());
      signature(instance.signature());
      return this;
    }

    /**
     * Initializes the value for the {@link DiskCacheEntry#path() path} attribute.
     * @param path The value for path 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("path")
    @CanIgnoreReturnValue 
    public final Builder path(String path) {
      this.path = Objects.requireNonNull(path, "path");
      initBits &= ~INIT_BIT_PATH;
      return this;
    }

    /**
     * Initializes the value for the {@link DiskCacheEntry#signature() signature} attribute.
     * @param signature The value for signature 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("signature")
    @CanIgnoreReturnValue 
    public final Builder signature(PackageSignature signature) {
      this.signature = Objects.requireNonNull(signature, "signature");
      initBits &= ~INIT_BIT_SIGNATURE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableDiskCacheEntry ImmutableDiskCacheEntry}.
     * @return An immutable instance of DiskCacheEntry
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableDiskCacheEntry build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableDiskCacheEntry(path, signature);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      if ((initBits & INIT_BIT_SIGNATURE) != 0) attributes.add("signature");
      return "Cannot build DiskCacheEntry, some of required attributes are not set " + attributes;
    }
  }
}
