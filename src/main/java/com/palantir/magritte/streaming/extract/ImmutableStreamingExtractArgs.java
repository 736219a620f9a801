package com.palantir.magritte.streaming.extract;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.security.SecurityConfig;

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
 * Immutable implementation of {@link StreamingExtractArgs}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableStreamingExtractArgs.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
@CheckReturnValue
@Generated(from = "StreamingExtractArgs", generator = "Immutables")
@Immutable
public final class ImmutableStreamingExtractArgs implements StreamingExtractArgs {
  private final SecurityConfig securityConfig;
  private final Metrics metrics;
  private final int parallelism;

  private ImmutableStreamingExtractArgs(
      SecurityConfig securityConfig,
      Metrics metrics,
      int parallelism) {
    this.securityConfig = securityConfig;
    this.metrics = metrics;
    this.parallelism = parallelism;
  }

  /**
   * Security config
   */
  @JsonProperty("securityConfig")
  @Override
  public SecurityConfig securityConfig() {
    return securityConfig;
  }

  @JsonProperty("metrics")
  @Override
  public Metrics metrics() {
    return metrics;
  }

  /**
   * The number of extract tasks per connector.
   */
  @JsonProperty("parallelism")
  @Override
  public int parallelism() {
    return parallelism;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StreamingExtractArgs#securityConfig() securityConfig} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for securityConfig
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStreamingExtractArgs withSecurityConfig(SecurityConfig value) {
    if (this.securityConfig == value) return this;
    SecurityConfig newValue = Objects.requireNonNull(value, "securityConfig");
    return new ImmutableStreamingExtractArgs(newValue, this.metrics, this.parallelism);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StreamingExtractArgs#metrics() metrics} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for metrics
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStreamingExtractArgs withMetrics(Metrics value) {
    if (this.metrics == value) return this;
    Metrics newValue = Objects.requireNonNull(value, "metrics");
    return new ImmutableStreamingExtractArgs(this.securityConfig, newValue, this.parallelism);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StreamingExtractArgs#parallelism() parallelism} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for parallelism
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStreamingExtractArgs withParallelism(int value) {
    if (this.parallelism == value) return this;
    return new ImmutableStreamingExtractArgs(this.securityConfig, this.metrics, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableStreamingExtractArgs} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableStreamingExtractArgs
        && equalTo(0, (ImmutableStreamingExtractArgs) another);
  }

  private boolean equalTo(int synthetic, ImmutableStreamingExtractArgs another) {
    return securityConfig.equals(another.securityConfig)
        && metrics.equals(another.metrics)
        && parallelism == another.parallelism;
  }

  /**
   * Computes a hash code from the attribute values.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + securityConfig.hashCode();
    h += (h << 5) + metrics.hashCode();
    h += (h << 5) + parallelism;
    return h;
  }

  /**
   * Prints the immutable value {@code StreamingExtractArgs} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("StreamingExtractArgs")
        .omitNullValues()
        .add("securityConfig", securityConfig)
        .add("metrics", metrics)
        .add("parallelism", parallelism)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "StreamingExtractArgs", generator = "Immutables")
  static final class Json implements StreamingExtractArgs {
    @Nullable SecurityConfig securityConfig;
    @Nullable Metrics metrics;
    int parallelism;
    boolean parallelismIsSet;
    @JsonProperty("securityConfig")
    public void setSecurityConfig(SecurityConfig securityConfig) {
      this.securityConfig = securityConfig;
    }
    @JsonProperty("metrics")
    public void setMetrics(Metrics metrics) {
      this.metrics = metrics;
    }
    @JsonProperty("parallelism")
    public void setParallelism(int parallelism) {
      this.parallelism = parallelism;
      this.parallelismIsSet = true;
    }
    @Override
    public SecurityConfig securityConfig() { throw new UnsupportedOperationException(); }
    @Override
    public Metrics metrics() { throw new UnsupportedOperationException(); }
    @Override
    public int parallelism() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableStreamingExtractArgs fromJson(Json json) {
    Builder builder = ImmutableStreamingExtractArgs.builder();
    if (json.securityConfig != null) {
      builder.securityConfig(json.securityConfig);
    }
    if (json.metrics != null) {
      builder.metrics(json.metrics);
    }
    if (json.parallelismIsSet) {
      builder.parallelism(json.parallelism);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link StreamingExtractArgs} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable StreamingExtractArgs instance
   */
  public static ImmutableStreamingExtractArgs copyOf(StreamingExtractArgs instance) {
    if (instance instanceof ImmutableStreamingExtractArgs) {
      return (ImmutableStreamingExtractArgs) instance;
    }
    return ImmutableStreamingExtractArgs.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableStreamingExtractArgs ImmutableStreamingExtractArgs}.
   * <pre>
   * ImmutableStreamingExtractArgs.builder()
   *    .securityConfig(com.palantir.magritte.security.SecurityConfig) // required {@link StreamingExtractArgs#securityConfig() securityConfig}
   *    .metrics(com.palantir.magritte.metrics.Metrics) // required {@link StreamingExtractArgs#metrics() metrics}
   *    .parallelism(int) // required {@link StreamingExtractArgs#parallelism() parallelism}
   *    .build();
   * </pre>
   * @return A new ImmutableStreamingExtractArgs builder
   */
  public static ImmutableStreamingExtractArgs.Builder builder() {
    return new ImmutableStreamingExtractArgs.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableStreamingExtractArgs ImmutableStreamingExtractArgs}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "StreamingExtractArgs", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_SECURITY_CONFIG = 0x1L;
    private static final long INIT_BIT_METRICS = 0x2L;
    private static final long INIT_BIT_PARALLELISM = 0x4L;
    private long initBits = 0x7L;

    private @Nullable SecurityConfig securityConfig;
    private @Nullable Metrics metrics;
    private int parallelism;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * Is equivalent to calling {@link #securityConfig(SecurityConfig) securityConfig}, {@link #metrics(Metrics) metrics}, and {@link #parallelism(int) parallelism} with values from the instance.
     * If multiple instances are passed to a single builder, values from the latter override
     * corresponding values set by the former.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(StreamingExtractArgs instance) {
      Objects.requireNonNull(instance, "instance");
      securityConfig(instance.securityConfig());
      metrics(instance.metrics());
      parallelism(instance.parallelism());
      return this;
    }

    /**
     * Initializes the value for the {@link StreamingExtractArgs#securityConfig() securityConfig} attribute.
     * @param securityConfig The value for securityConfig 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("securityConfig")
    @CanIgnoreReturnValue
    public final Builder securityConfig(SecurityConfig securityConfig) {
      this.securityConfig = Objects.requireNonNull(securityConfig, "securityConfig");
      initBits &= ~INIT_BIT_SECURITY_CONFIG;
      return this;
    }

    /**
     * Initializes the value for the {@link StreamingExtractArgs#metrics() metrics} attribute.
     * @param metrics The value for metrics 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("metrics")
    @CanIgnoreReturnValue
    public final Builder metrics(Metrics metrics) {
      this.metrics = Objects.requireNonNull(metrics, "metrics");
      initBits &= ~INIT_BIT_METRICS;
      return this;
    }

    /**
     * Initializes the value for the {@link StreamingExtractArgs#parallelism() parallelism} attribute.
     * @param parallelism The value for parallelism 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("parallelism")
    @CanIgnoreReturnValue
    public final Builder parallelism(int parallelism) {
      this.parallelism = parallelism;
      initBits &= ~INIT_BIT_PARALLELISM;
      return this;
    }

    /**
     * Builds a new {@link ImmutableStreamingExtractArgs ImmutableStreamingExtractArgs}.
     * @return An immutable instance of StreamingExtractArgs
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableStreamingExtractArgs build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableStreamingExtractArgs(securityConfig, metrics, parallelism);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_SECURITY_CONFIG) != 0) attributes.add("securityConfig");
      if ((initBits & INIT_BIT_METRICS) != 0) attributes.add("metrics");
      if ((initBits & INIT_BIT_PARALLELISM) != 0) attributes.add("parallelism");
      return "Cannot build StreamingExtractArgs, some of required attributes are not set " + attributes;
    }
  }
}
