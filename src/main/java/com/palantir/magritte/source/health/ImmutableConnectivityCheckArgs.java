package com.palantir.magritte.source.health;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.config.Config;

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
 * Immutable implementation of {@link ConnectivityCheckArgs}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new ConnectivityCheckArgs.Builder()}.
 */
@Generated(from = "ConnectivityCheckArgs", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableConnectivityCheckArgs implements ConnectivityCheckArgs {
  private final Config config;

  private ImmutableConnectivityCheckArgs(Config config) {
    this.config = config;
  }

  /**
   * @return The value of the {@code config} attribute
   */
  @JsonProperty("config")
  @Override
  public Config config() {
    return config;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ConnectivityCheckArgs#config() config} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for config
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableConnectivityCheckArgs withConfig(Config value) {
    if (this.config == value) return this;
    Config newValue = Objects.requireNonNull(value, "config");
    return new ImmutableConnectivityCheckArgs(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableConnectivityCheckArgs} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableConnectivityCheckArgs
        && equalTo(0, (ImmutableConnectivityCheckArgs) another);
  }

  private boolean equalTo(int synthetic, ImmutableConnectivityCheckArgs another) {
    return config.equals(another.config);
  }

  /**
   * Computes a hash code from attributes: {@code config}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + config.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ConnectivityCheckArgs} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ConnectivityCheckArgs")
        .omitNullValues()
        .add("config", config)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "ConnectivityCheckArgs", generator = "Immutables")
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class Json implements ConnectivityCheckArgs {
    @Nullable Config config;
    @JsonProperty("config")
    public void setConfig(Config config) {
      this.config = config;
    }
    @Override
    public Config config() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableConnectivityCheckArgs fromJson(Json json) {
    ConnectivityCheckArgs.Builder builder = new ConnectivityCheckArgs.Builder();
    if (json.config != null) {
      builder.config(json.config);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ConnectivityCheckArgs} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ConnectivityCheckArgs instance
   */
  public static ImmutableConnectivityCheckArgs copyOf(ConnectivityCheckArgs instance) {
    if (instance instanceof ImmutableConnectivityCheckArgs) {
      return (ImmutableConnectivityCheckArgs) instance;
    }
    return new ConnectivityCheckArgs.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableConnectivityCheckArgs ImmutableConnectivityCheckArgs}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ConnectivityCheckArgs", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_CONFIG = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Config config;

    /**
     * Creates a builder for {@link ImmutableConnectivityCheckArgs ImmutableConnectivityCheckArgs} instances.
     */
    public Builder() {
      if (!(this instanceof ConnectivityCheckArgs.Builder)) throw new UnsupportedOperationException("Use: new ConnectivityCheckArgs.Builder()");
    }

    /**
     * Fill a builder with attribute values from the provided {@code ConnectivityCheckArgs} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ConnectivityCheckArgs.Builder from(ConnectivityCheckArgs instance) {
      Objects.requireNonNull(instance, "instance");
      config(instance.config());
      return (ConnectivityCheckArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link ConnectivityCheckArgs#config() config} attribute.
     * @param config The value for config 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("config")
    @CanIgnoreReturnValue 
    public final ConnectivityCheckArgs.Builder config(Config config) {
      this.config = Objects.requireNonNull(config, "config");
      initBits &= ~INIT_BIT_CONFIG;
      return (ConnectivityCheckArgs.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableConnectivityCheckArgs ImmutableConnectivityCheckArgs}.
     * @return An immutable instance of ConnectivityCheckArgs
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableConnectivityCheckArgs build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableConnectivityCheckArgs(config);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CONFIG) != 0) attributes.add("config");
      return "Cannot build ConnectivityCheckArgs, some of required attributes are not set " + attributes;
    }
  }
}
