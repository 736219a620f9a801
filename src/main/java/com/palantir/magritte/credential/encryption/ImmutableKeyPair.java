package com.palantir.magritte.credential.encryption;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(
    from = "KeyPair",
    generator = "Immutables"
)
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableKeyPair extends KeyPair {
  private final KeyWithAlgorithm publicKey;
  private final @Nullable KeyWithAlgorithm privateKey;

  private ImmutableKeyPair(
      KeyWithAlgorithm publicKey,
      @Nullable KeyWithAlgorithm privateKey) {
    this.publicKey = publicKey;
    this.privateKey = privateKey;
  }

  /**
   * @return The value of the {@code publicKey} attribute
   */
  @Override
  public KeyWithAlgorithm publicKey() {
    return publicKey;
  }

  /**
   * @return The value of the {@code privateKey} attribute
   */
  @Override
  public Optional<KeyWithAlgorithm> privateKey() {
    return Optional.ofNullable(privateKey);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link KeyPair#publicKey() publicKey} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for publicKey
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableKeyPair withPublicKey(KeyWithAlgorithm value) {
    if (this.publicKey == value) return this;
    KeyWithAlgorithm newValue = Objects.requireNonNull(value, "publicKey");
    return new ImmutableKeyPair(newValue, this.privateKey);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link KeyPair#privateKey() privateKey} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for privateKey
   * @return A modified copy of {@code this} object
   */
  public final ImmutableKeyPair withPrivateKey(KeyWithAlgorithm value) {
    KeyWithAlgorithm newValue = Objects.requireNonNull(value, "privateKey");
    if (this.privateKey == newValue) return this;
    return new ImmutableKeyPair(this.publicKey, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link KeyPair#privateKey() privateKey} attribute.
   * @param optional A value for privateKey
   * @return A modified copy of {@code this} object
   */
  public final ImmutableKeyPair withPrivateKey(Optional<? extends KeyWithAlgorithm> optional) {
    KeyWithAlgorithm value = optional.orElse(null);
    if (this.privateKey == value) return this;
    return new ImmutableKeyPair(this.publicKey, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableKeyPair} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableKeyPair
        && equalTo(0, (ImmutableKeyPair) another);
  }

  private boolean equalTo(int synthetic, ImmutableKeyPair another) {
    return publicKey.equals(another.publicKey)
        && Objects.equals(privateKey, another.privateKey);
  }

  /**
   * Computes a hash code from attributes: {@code publicKey}, {@code privateKey}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + publicKey.hashCode();
    h += (h << 5) + Objects.hashCode(privateKey);
    return h;
  }

  /**
   * Prints the immutable value {@code KeyPair} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("KeyPair")
        .omitNullValues()
        .add("publicKey", publicKey)
        .add("privateKey", privateKey)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link KeyPair} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable KeyPair instance
   */
  public static ImmutableKeyPair copyOf(KeyPair instance) {
    if (instance instanceof ImmutableKeyPair) {
      return (ImmutableKeyPair) instance;
    }
    return ImmutableKeyPair.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableKeyPair ImmutableKeyPair}.
   * <pre>
   * ImmutableKeyPair.builder()
   *    .publicKey(com.palantir.magritte.credential.encryption.KeyWithAlgorithm) // required {@link KeyPair#publicKey() publicKey}
   *    .privateKey(com.palantir.magritte.credential.encryption.KeyWithAlgorithm) // optional {@link KeyPair#privateKey() privateKey}
   *    .build();
   * </pre>
   * @return A new ImmutableKeyPair builder
   */
  public static ImmutableKeyPair.Builder builder() {
    return new ImmutableKeyPair.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableKeyPair ImmutableKeyPair}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "KeyPair",
      generator = "Immutables"
  )
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PUBLIC_KEY = 0x1L;
    private long initBits = 0x1L;

    private @Nullable KeyWithAlgorithm publicKey;
    private @Nullable KeyWithAlgorithm privateKey;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code KeyPair} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(KeyPair instance) {
      Objects.requireNonNull(instance, "instance");
      publicKey(instance.publicKey());
      Optional<KeyWithAlgorithm> privateKeyOptional = instance.privateKey();
      if (privateKeyOptional.isPresent()) {
        privateKey(privateKeyOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link KeyPair#publicKey() publicKey} attribute.
     * @param publicKey The value for publicKey 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder publicKey(KeyWithAlgorithm publicKey) {
      this.publicKey = Objects.requireNonNull(publicKey, "publicKey");
      initBits &= ~INIT_BIT_PUBLIC_KEY;
      return this;
    }

    /**
     * Initializes the value for the {@link KeyPair#privateKey() privateKey} attribute.
     * @param privateKey The value for privateKey
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder privateKey(KeyWithAlgorithm privateKey) {
      this.privateKey = Objects.requireNonNull(privateKey, "privateKey");
      return this;
    }

    /**
     * Initializes the optional value {@link KeyPair#privateKey() privateKey} to privateKey.
     * @param privateKey The value for privateKey
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder privateKey(Optional<? extends KeyWithAlgorithm> privateKey) {
      this.privateKey = privateKey.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableKeyPair ImmutableKeyPair}.
     * @return An immutable instance of KeyPair
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableKeyPair build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableKeyPair(publicKey, privateKey);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PUBLIC_KEY) != 0) attributes.add("publicKey");
      return "Cannot build KeyPair, some of required attributes are not set " + attributes;
    }
  }
}
