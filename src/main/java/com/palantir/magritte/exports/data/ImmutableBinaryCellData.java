package com.palantir.magritte.exports.data;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link BinaryCellData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableBinaryCellData.builder()}.
 */
@Generated(from = "BinaryCellData", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
public final class ImmutableBinaryCellData implements BinaryCellData {
  private final byte[] bytes;

  private ImmutableBinaryCellData(byte[] bytes) {
    this.bytes = bytes;
  }

  /**
   * @return A cloned {@code bytes} array
   */
  @Override
  public byte[] bytes() {
    return bytes.clone();
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BinaryCellData#bytes() bytes} attribute.
   * The passed array is cloned.
   * @param elements The non-null value for the {@code bytes} attribute elements
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBinaryCellData withBytes(byte... elements) {
    byte[] newValue = elements.clone();
    return new ImmutableBinaryCellData(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBinaryCellData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBinaryCellData
        && equalTo(0, (ImmutableBinaryCellData) another);
  }

  private boolean equalTo(int synthetic, ImmutableBinaryCellData another) {
    return Arrays.equals(bytes, another.bytes);
  }

  /**
   * Computes a hash code from attributes: {@code bytes}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Arrays.hashCode(bytes);
    return h;
  }

  /**
   * Prints the immutable value {@code BinaryCellData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("BinaryCellData")
        .omitNullValues()
        .add("bytes", Arrays.toString(bytes))
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link BinaryCellData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BinaryCellData instance
   */
  public static ImmutableBinaryCellData copyOf(BinaryCellData instance) {
    if (instance instanceof ImmutableBinaryCellData) {
      return (ImmutableBinaryCellData) instance;
    }
    return ImmutableBinaryCellData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBinaryCellData ImmutableBinaryCellData}.
   * <pre>
   * ImmutableBinaryCellData.builder()
   *    .bytes(byte[]) // required {@link BinaryCellData#bytes() bytes}
   *    .build();
   * </pre>
   * @return A new ImmutableBinaryCellData builder
   */
  public static ImmutableBinaryCellData.Builder builder() {
    return new ImmutableBinaryCellData.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBinaryCellData ImmutableBinaryCellData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BinaryCellData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_BYTES = 0x1L;
    private long initBits = 0x1L;

    private @Nullable byte[] bytes;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BinaryCellData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(BinaryCellData instance) {
      Objects.requireNonNull(instance, "instance");
      bytes(instance.bytes());
      return this;
    }

    /**
     * Initializes the value for the {@link BinaryCellData#bytes() bytes} attribute.
     * @param bytes The elements for bytes
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder bytes(byte... bytes) {
      this.bytes = bytes.clone();
      initBits &= ~INIT_BIT_BYTES;
      return this;
    }

    /**
     * Builds a new {@link ImmutableBinaryCellData ImmutableBinaryCellData}.
     * @return An immutable instance of BinaryCellData
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableBinaryCellData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableBinaryCellData(bytes);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_BYTES) != 0) attributes.add("bytes");
      return "Cannot build BinaryCellData, some of required attributes are not set " + attributes;
    }
  }
}
