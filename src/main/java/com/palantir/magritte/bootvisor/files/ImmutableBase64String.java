package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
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
 * An immutable implementation of {@link Base64String}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableBase64String.builder()}.
 */
@Generated(from = "Base64String", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableBase64String extends Base64String {
  private final String string;

  private ImmutableBase64String(String string) {
    this.string = Objects.requireNonNull(string, "string");
  }

  private ImmutableBase64String(ImmutableBase64String original, String string) {
    this.string = string;
  }

  /**
   * @return The value of the {@code string} attribute
   */
  @JsonProperty("string")
  @Override
  protected String string() {
    return string;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Base64String#string() string} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for string
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBase64String withString(String value) {
    String newValue = Objects.requireNonNull(value, "string");
    if (this.string.equals(newValue)) return this;
    return validate(new ImmutableBase64String(this, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBase64String} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBase64String
        && equalTo(0, (ImmutableBase64String) another);
  }

  private boolean equalTo(int synthetic, ImmutableBase64String another) {
    return string.equals(another.string);
  }

  /**
   * Computes a hash code from attributes: {@code string}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + string.hashCode();
    return h;
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Base64String", generator = "Immutables")
  static final class Json extends Base64String {
    @Nullable String string;
    @JsonProperty("string")
    public void setString(String string) {
      this.string = string;
    }
    @Override
    protected String string() { throw new UnsupportedOperationException(); }
  }
  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableBase64String fromJson(Json json) {
    ImmutableBase64String.Builder builder = ImmutableBase64String.builder();
    if (json.string != null) {
      builder.string(json.string);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code Base64String} instance.
   * @param string The value for the {@code string} attribute
   * @return An immutable Base64String instance
   */
  public static ImmutableBase64String of(String string) {
    return validate(new ImmutableBase64String(string));
  }

  private static ImmutableBase64String validate(ImmutableBase64String instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link Base64String} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Base64String instance
   */
  public static ImmutableBase64String copyOf(Base64String instance) {
    if (instance instanceof ImmutableBase64String) {
      return (ImmutableBase64String) instance;
    }
    return ImmutableBase64String.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBase64String ImmutableBase64String}.
   * <pre>
   * ImmutableBase64String.builder()
   *    .string(String) // required {@link Base64String#string() string}
   *    .build();
   * </pre>
   * @return A new ImmutableBase64String builder
   */
  public static ImmutableBase64String.Builder builder() {
    return new ImmutableBase64String.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBase64String ImmutableBase64String}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Base64String", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_STRING = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String string;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Base64String} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Base64String instance) {
      Objects.requireNonNull(instance, "instance");
      string(instance.string());
      return this;
    }

    /**
     * Initializes the value for the {@link Base64String#string() string} attribute.
     * @param string The value for string 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder string(String string) {
      this.string = Objects.requireNonNull(string, "string");
      initBits &= ~INIT_BIT_STRING;
      return this;
    }

    /**
     * Builds a new {@link ImmutableBase64String ImmutableBase64String}.
     * @return An immutable instance of Base64String
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableBase64String build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableBase64String.validate(new ImmutableBase64String(null, string));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_STRING) != 0) attributes.add("string");
      return "Cannot build Base64String, some of required attributes are not set " + attributes;
    }
  }
}
