package com.palantir.magritte.credential.encryption;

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

@Generated(from = "KeyWithAlgorithm", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableKeyWithAlgorithm extends KeyWithAlgorithm {
  private final String algorithm;
  private final byte[] key;

  private ImmutableKeyWithAlgorithm(String algorithm, byte[] key) {
    this.algorithm = algorithm;
    this.key = key;
  }

  @Override
  public String getAlgorithm() {
    return algorithm;
  }

  @Override
  public byte[] getKey() {
    return key.clone();
  }

  /**
   * Copy the current immutable object by setting a value for the {@link KeyWithAlgorithm#getAlgorithm() algorithm} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for algorithm
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableKeyWithAlgorithm withAlgorithm(String value) {
    String newValue = Objects.requireNonNull(value, "algorithm");
    if (this.algorithm.equals(newValue)) return this;
    return new ImmutableKeyWithAlgorithm(newValue, this.key);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link KeyWithAlgorithm#getKey() key} attribute.
   * The elements array is copied.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableKeyWithAlgorithm withKey(byte... elements) {
    byte[] newValue = elements.clone();
    return new ImmutableKeyWithAlgorithm(this.algorithm, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableKeyWithAlgorithm
        && equalTo(0, (ImmutableKeyWithAlgorithm) another);
  }

  private boolean equalTo(int synthetic, ImmutableKeyWithAlgorithm another) {
    return algorithm.equals(another.algorithm)
        && Arrays.equals(key, another.key);
  }

  /**
   * Computes a hash code from attributes: {@code algorithm}, {@code key}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + algorithm.hashCode();
    h += (h << 5) + Arrays.hashCode(key);
    return h;
  }

  /**
   * Creates an immutable copy of a {@link KeyWithAlgorithm} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable KeyWithAlgorithm instance
   */
  public static ImmutableKeyWithAlgorithm copyOf(KeyWithAlgorithm instance) {
    if (instance instanceof ImmutableKeyWithAlgorithm) {
      return (ImmutableKeyWithAlgorithm) instance;
    }
    return ImmutableKeyWithAlgorithm.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableKeyWithAlgorithm ImmutableKeyWithAlgorithm}.
   * <pre>
   * ImmutableKeyWithAlgorithm.builder()
   *    .algorithm(String) // required {@link KeyWithAlgorithm#getAlgorithm() algorithm}
   *    .key(byte[]) // required {@link KeyWithAlgorithm#getKey() key}
   *    .build();
   * </pre>
   * @return A new ImmutableKeyWithAlgorithm builder
   */
  public static ImmutableKeyWithAlgorithm.Builder builder() {
    return new ImmutableKeyWithAlgorithm.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableKeyWithAlgorithm ImmutableKeyWithAlgorithm}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "KeyWithAlgorithm", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ALGORITHM = 0x1L;
    private static final long INIT_BIT_KEY = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String algorithm;
    private @Nullable byte[] key;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code KeyWithAlgorithm} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(KeyWithAlgorithm instance) {
      Objects.requireNonNull(instance, "instance");
      algorithm(instance.getAlgorithm());
      key(instance.getKey());
      return this;
    }

    /**
     * Initializes the value for the {@link KeyWithAlgorithm#getAlgorithm() algorithm} attribute.
     * @param algorithm The value for algorithm 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder algorithm(String algorithm) {
      this.algorithm = Objects.requireNonNull(algorithm, "algorithm");
      initBits &= ~INIT_BIT_ALGORITHM;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link KeyWithAlgorithm#getKey() key} for the key array.
     * Elements array is copied.
     * @param key The elements to set
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder key(byte... key) {
      this.key = key.clone();
      initBits &= ~INIT_BIT_KEY;
      return this;
    }

    /**
     * Builds a new {@link ImmutableKeyWithAlgorithm ImmutableKeyWithAlgorithm}.
     * @return An immutable instance of KeyWithAlgorithm
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableKeyWithAlgorithm build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableKeyWithAlgorithm(algorithm, key);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ALGORITHM) != 0) attributes.add("algorithm");
      if ((initBits & INIT_BIT_KEY) != 0) attributes.add("key");
      return "Cannot build KeyWithAlgorithm, some of required attributes are not set " + attributes;
    }
  }
}
