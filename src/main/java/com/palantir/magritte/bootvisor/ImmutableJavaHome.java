package com.palantir.magritte.bootvisor;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Booleans;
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
 * Immutable implementation of {@link JavaHome}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableJavaHome.builder()}.
 */
@Generated(from = "JavaHome", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ImmutableJavaHome implements JavaHome {
  private final String get;
  private final transient boolean isEnvironmentVariable;

  private ImmutableJavaHome(String get) {
    this.get = Objects.requireNonNull(get, "get");
    this.isEnvironmentVariable = JavaHome.super.isEnvironmentVariable();
  }

  private ImmutableJavaHome(ImmutableJavaHome original, String get) {
    this.get = get;
    this.isEnvironmentVariable = JavaHome.super.isEnvironmentVariable();
  }

  @JsonProperty("get")
  @Override
  public String get() {
    return get;
  }

  /**
   * @return The computed-once value
   */
  @Override
  @JsonProperty("isEnvironmentVariable")
  public boolean isEnvironmentVariable() {
    return isEnvironmentVariable;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link JavaHome#get() get} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for get
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableJavaHome withGet(String value) {
    String newValue = Objects.requireNonNull(value, "get");
    if (this.get.equals(newValue)) return this;
    return validate(new ImmutableJavaHome(this, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableJavaHome} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableJavaHome
        && equalTo(0, (ImmutableJavaHome) another);
  }

  private boolean equalTo(int synthetic, ImmutableJavaHome another) {
    return get.equals(another.get)
        && isEnvironmentVariable == another.isEnvironmentVariable;
  }

  /**
   * Computes a hash code from attributes: {@code get}, {@code isEnvironmentVariable}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + get.hashCode();
    h += (h << 5) + Booleans.hashCode(isEnvironmentVariable);
    return h;
  }

  /**
   * Prints the immutable value {@code JavaHome} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("JavaHome")
        .omitNullValues()
        .add("get", get)
        .add("isEnvironmentVariable", isEnvironmentVariable)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * Use {@code @JsonDeserialize(as = ImmutableJavaHome.class)} to create immutable instance
   */
  @Deprecated
  @Generated(from = "JavaHome", generator = "Immutables")
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements JavaHome {
    @Nullable String get;
    @JsonProperty("get")
    public void setGet(String get) {
      this.get = get;
    }
    @Override
    public String get() { throw new UnsupportedOperationException(); }
    @JsonIgnore
    @Override
    public boolean isEnvironmentVariable() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableJavaHome fromJson(Json json) {
    ImmutableJavaHome.Builder builder = ImmutableJavaHome.builder();
    if (json.get != null) {
      builder.get(json.get);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code JavaHome} instance.
   * @param get The value for the {@code get} attribute
   * @return An immutable JavaHome instance
   */
  public static ImmutableJavaHome of(String get) {
    return validate(new ImmutableJavaHome(get));
  }

  private static ImmutableJavaHome validate(ImmutableJavaHome instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link JavaHome} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable JavaHome instance
   */
  public static ImmutableJavaHome copyOf(JavaHome instance) {
    if (instance instanceof ImmutableJavaHome) {
      return (ImmutableJavaHome) instance;
    }
    return ImmutableJavaHome.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableJavaHome ImmutableJavaHome}.
   * <pre>
   * ImmutableJavaHome.builder()
   *    .get(String) // required {@link JavaHome#get() get}
   *    .build();
   * </pre>
   * @return A new ImmutableJavaHome builder
   */
  public static ImmutableJavaHome.Builder builder() {
    return new ImmutableJavaHome.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableJavaHome ImmutableJavaHome}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "JavaHome", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_GET = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String get;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code JavaHome} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(JavaHome instance) {
      Objects.requireNonNull(instance, "instance");
      get(instance.get());
      return this;
    }

    /**
     * Initializes the value for the {@link JavaHome#get() get} attribute.
     * @param get The value for get 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("get")
    @CanIgnoreReturnValue 
    public final Builder get(String get) {
      this.get = Objects.requireNonNull(get, "get");
      initBits &= ~INIT_BIT_GET;
      return this;
    }

    /**
     * Returns an immutable instance of {@link ImmutableJavaHome ImmutableJavaHome}.
     * @return An immutable instance of JavaHome
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableJavaHome build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableJavaHome.validate(new ImmutableJavaHome(null, get));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_GET) != 0) attributes.add("get");
      return "Cannot build JavaHome, some of required attributes are not set " + attributes;
    }
  }
}
