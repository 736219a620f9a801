package com.palantir.magritte.bootvisor.errors;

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

@Generated(from = "PackagesError.UntrustedJarError", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableUntrustedJarError implements PackagesError.UntrustedJarError {
  private final JarError.JarErrors errors;

  private ImmutableUntrustedJarError(JarError.JarErrors errors) {
    this.errors = Objects.requireNonNull(errors, "errors");
  }

  private ImmutableUntrustedJarError(ImmutableUntrustedJarError original, JarError.JarErrors errors) {
    this.errors = errors;
  }

  /**
   * @return The value of the {@code errors} attribute
   */
  @JsonProperty("errors")
  @Override
  public JarError.JarErrors errors() {
    return errors;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PackagesError.UntrustedJarError#errors() errors} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for errors
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUntrustedJarError withErrors(JarError.JarErrors value) {
    if (this.errors == value) return this;
    JarError.JarErrors newValue = Objects.requireNonNull(value, "errors");
    return new ImmutableUntrustedJarError(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUntrustedJarError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUntrustedJarError
        && equalTo(0, (ImmutableUntrustedJarError) another);
  }

  private boolean equalTo(int synthetic, ImmutableUntrustedJarError another) {
    return errors.equals(another.errors);
  }

  /**
   * Computes a hash code from attributes: {@code errors}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + errors.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code UntrustedJarError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UntrustedJarError{"
        + "errors=" + errors
        + "}";
  }

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PackagesError.UntrustedJarError", generator = "Immutables")
  @Deprecated
  static final class Json implements PackagesError.UntrustedJarError {
    @Nullable JarError.JarErrors errors;
    Json() {
    }
    @JsonProperty("errors")
    public void setErrors(JarError.JarErrors errors) {
      this.errors = errors;
    }
    @Override
    public JarError.JarErrors errors() { throw new UnsupportedOperationException(); } // NOPMD
  }
  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableUntrustedJarError fromJson(Json json) {
    Builder builder = builder();
    if (json.errors != null) {
      builder.errors(json.errors);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code UntrustedJarError} instance.
   * @param errors The value for the {@code errors} attribute
   * @return An immutable UntrustedJarError instance
   */
  public static ImmutableUntrustedJarError of(JarError.JarErrors errors) {
    return new ImmutableUntrustedJarError(errors);
  }

  /**
   * Creates an immutable copy of a {@link PackagesError.UntrustedJarError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UntrustedJarError instance
   */
  public static ImmutableUntrustedJarError copyOf(PackagesError.UntrustedJarError instance) {
    if (instance instanceof ImmutableUntrustedJarError) {
      return (ImmutableUntrustedJarError) instance;
    }
    return ImmutableUntrustedJarError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUntrustedJarError ImmutableUntrustedJarError}.
   * <pre>
   * ImmutableUntrustedJarError.builder()
   *    .errors(com.palantir.magritte.bootvisor.errors.JarError.JarErrors) // required {@link PackagesError.UntrustedJarError#errors() errors}
   *    .build();
   * </pre>
   * @return A new ImmutableUntrustedJarError builder
   */
  public static ImmutableUntrustedJarError.Builder builder() {
    return new ImmutableUntrustedJarError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUntrustedJarError ImmutableUntrustedJarError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PackagesError.UntrustedJarError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ERRORS = 0x1L;
    private long initBits = 0x1L;

    private @Nullable JarError.JarErrors errors;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PackagesError.UntrustedJarError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PackagesError.UntrustedJarError instance) {
      Objects.requireNonNull(instance, "instance");
      errors(instance.errors());
      return this;
    }

    /**
     * Initializes the value for the {@link PackagesError.UntrustedJarError#errors() errors} attribute.
     * @param errors The value for errors 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder errors(JarError.JarErrors errors) {
      this.errors = Objects.requireNonNull(errors, "errors");
      initBits &= ~INIT_BIT_ERRORS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableUntrustedJarError ImmutableUntrustedJarError}.
     * @return An immutable instance of UntrustedJarError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableUntrustedJarError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUntrustedJarError(null, errors);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ERRORS) != 0) attributes.add("errors");
      return "Cannot build UntrustedJarError, some of required attributes are not set " + attributes;
    }
  }
}
