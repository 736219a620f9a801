package com.palantir.magritte.credential.encryption;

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

@Generated(
    from = "EncryptedValue",
    generator = "Immutables"
)
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableEncryptedValue extends EncryptedValue {
  private final String encryptedValue;

  private ImmutableEncryptedValue(String encryptedValue) {
    this.encryptedValue = encryptedValue;
  }

  @Override
  public String encryptedValue() {
    return encryptedValue;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EncryptedValue#encryptedValue() encryptedValue} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for encryptedValue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEncryptedValue withEncryptedValue(String value) {
    String newValue = Objects.requireNonNull(value, "encryptedValue");
    if (this.encryptedValue.equals(newValue)) {
      return this;
    }
    return validate(new ImmutableEncryptedValue(newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEncryptedValue} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEncryptedValue
        && equalTo(0, (ImmutableEncryptedValue) another);
  }

  private boolean equalTo(int synthetic, ImmutableEncryptedValue another) {
    return encryptedValue.equals(another.encryptedValue);
  }

  /**
   * Computes a hash code from attributes: {@code encryptedValue}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + encryptedValue.hashCode();
    return h;
  }

  private static ImmutableEncryptedValue validate(ImmutableEncryptedValue instance) {
    instance.checkEncryptedValueIsValid();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link EncryptedValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EncryptedValue instance
   */
  public static ImmutableEncryptedValue copyOf(EncryptedValue instance) {
    if (instance instanceof ImmutableEncryptedValue) {
      return (ImmutableEncryptedValue) instance;
    }
    return ImmutableEncryptedValue.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableEncryptedValue ImmutableEncryptedValue}.
   * 
   * <pre>
   * ImmutableEncryptedValue.builder()
   *    .encryptedValue(String) // required {@link EncryptedValue#encryptedValue() encryptedValue}
   *    .build();
   * </pre>
   * @return A new ImmutableEncryptedValue builder
   */
  public static ImmutableEncryptedValue.Builder builder() {
    return new ImmutableEncryptedValue.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEncryptedValue ImmutableEncryptedValue}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "EncryptedValue",
      generator = "Immutables"
  )
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ENCRYPTED_VALUE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String encryptedValue;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EncryptedValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(EncryptedValue instance) {
      Objects.requireNonNull(instance, "instance");
      encryptedValue(instance.encryptedValue());
      return this;
    }

    /**
     * Initializes the value for the {@link EncryptedValue#encryptedValue() encryptedValue} attribute.
     * @param encryptedValue The value for encryptedValue 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder encryptedValue(String encryptedValue) {
      this.encryptedValue = Objects.requireNonNull(encryptedValue, "encryptedValue");
      initBits &= ~INIT_BIT_ENCRYPTED_VALUE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableEncryptedValue ImmutableEncryptedValue}.
     * @return An immutable instance of EncryptedValue
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableEncryptedValue build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableEncryptedValue.validate(new ImmutableEncryptedValue(encryptedValue));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ENCRYPTED_VALUE) != 0) attributes.add("encryptedValue");
      return "Cannot build EncryptedValue, some of required attributes are not set " + attributes;
    }
  }
}
