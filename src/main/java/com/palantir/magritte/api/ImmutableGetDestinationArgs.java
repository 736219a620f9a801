package com.palantir.magritte.api;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.config.AgentDestinationConfig;
import com.palantir.magritte.config.ProxyConfiguration;
import com.palantir.magritte.extract.OutputOptions;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.security.SecurityConfig;
import com.palantir.magritte.task.ServiceFactory;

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

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "TargetedDestinationDefinition.GetDestinationArgs", generator = "Immutables")
@Immutable
public final class ImmutableGetDestinationArgs implements TargetedDestinationDefinition.GetDestinationArgs {
  private final @Nullable SecurityConfig securityConfig;
  private final @Nullable ProxyConfiguration proxyConfiguration;
  private final @Nullable AgentDestinationConfig agentDestinationConfig;
  private final Metrics metrics;
  private final OutputOptions outputOptions;
  private final ServiceFactory serviceFactory;
  private final int cacheRequestBatchSize;

  private ImmutableGetDestinationArgs(ImmutableGetDestinationArgs.Builder builder) {
    this.securityConfig = builder.securityConfig;
    this.proxyConfiguration = builder.proxyConfiguration;
    this.agentDestinationConfig = builder.agentDestinationConfig;
    this.metrics = builder.metrics;
    this.outputOptions = builder.outputOptions;
    this.serviceFactory = builder.serviceFactory;
    this.cacheRequestBatchSize = builder.cacheRequestBatchSizeIsSet()
        ? builder.cacheRequestBatchSize
        : TargetedDestinationDefinition.GetDestinationArgs.super.cacheRequestBatchSize();
  }

  private ImmutableGetDestinationArgs(
      @Nullable SecurityConfig securityConfig,
      @Nullable ProxyConfiguration proxyConfiguration,
      @Nullable AgentDestinationConfig agentDestinationConfig,
      Metrics metrics,
      OutputOptions outputOptions,
      ServiceFactory serviceFactory,
      int cacheRequestBatchSize) {
    this.securityConfig = securityConfig;
    this.proxyConfiguration = proxyConfiguration;
    this.agentDestinationConfig = agentDestinationConfig;
    this.metrics = metrics;
    this.outputOptions = outputOptions;
    this.serviceFactory = serviceFactory;
    this.cacheRequestBatchSize = cacheRequestBatchSize;
  }

  /**
   * @return The value of the {@code securityConfig} attribute
   */
  @Override
  public Optional<SecurityConfig> securityConfig() {
    return Optional.ofNullable(securityConfig);
  }

  /**
   * @return The value of the {@code proxyConfiguration} attribute
   */
  @Override
  public Optional<ProxyConfiguration> proxyConfiguration() {
    return Optional.ofNullable(proxyConfiguration);
  }

  /**
   * @return The value of the {@code agentDestinationConfig} attribute
   */
  @Override
  public Optional<AgentDestinationConfig> agentDestinationConfig() {
    return Optional.ofNullable(agentDestinationConfig);
  }

  /**
   * @return The value of the {@code metrics} attribute
   */
  @Override
  public Metrics metrics() {
    return metrics;
  }

  /**
   * @return The value of the {@code outputOptions} attribute
   */
  @Override
  public OutputOptions outputOptions() {
    return outputOptions;
  }

  /**
   * @return The value of the {@code serviceFactory} attribute
   */
  @Override
  public ServiceFactory serviceFactory() {
    return serviceFactory;
  }

  /**
   * @return The value of the {@code cacheRequestBatchSize} attribute
   */
  @Override
  public int cacheRequestBatchSize() {
    return cacheRequestBatchSize;
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link TargetedDestinationDefinition.GetDestinationArgs#securityConfig() securityConfig} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for securityConfig
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetDestinationArgs withSecurityConfig(SecurityConfig value) {
    SecurityConfig newValue = Objects.requireNonNull(value, "securityConfig");
    if (this.securityConfig == newValue) return this;
    return new ImmutableGetDestinationArgs(
        newValue,
        this.proxyConfiguration,
        this.agentDestinationConfig,
        this.metrics,
        this.outputOptions,
        this.serviceFactory,
        this.cacheRequestBatchSize);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TargetedDestinationDefinition.GetDestinationArgs#securityConfig() securityConfig} attribute.
   * A shallow reference equality check is used on the inner nullable value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for securityConfig
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetDestinationArgs withSecurityConfig(Optional<? extends SecurityConfig> optional) {
    SecurityConfig value = optional.orElse(null);
    if (this.securityConfig == value) return this;
    return new ImmutableGetDestinationArgs(
        value,
        this.proxyConfiguration,
        this.agentDestinationConfig,
        this.metrics,
        this.outputOptions,
        this.serviceFactory,
        this.cacheRequestBatchSize);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link TargetedDestinationDefinition.GetDestinationArgs#proxyConfiguration() proxyConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for proxyConfiguration
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetDestinationArgs withProxyConfiguration(ProxyConfiguration value) {
    ProxyConfiguration newValue = Objects.requireNonNull(value, "proxyConfiguration");
    if (this.proxyConfiguration == newValue) return this;
    return new ImmutableGetDestinationArgs(
        this.securityConfig,
        newValue,
        this.agentDestinationConfig,
        this.metrics,
        this.outputOptions,
        this.serviceFactory,
        this.cacheRequestBatchSize);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TargetedDestinationDefinition.GetDestinationArgs#proxyConfiguration() proxyConfiguration} attribute.
   * A shallow reference equality check is used on the inner nullable value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for proxyConfiguration
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetDestinationArgs withProxyConfiguration(Optional<? extends ProxyConfiguration> optional) {
    ProxyConfiguration value = optional.orElse(null);
    if (this.proxyConfiguration == value) return this;
    return new ImmutableGetDestinationArgs(
        this.securityConfig,
        value,
        this.agentDestinationConfig,
        this.metrics,
        this.outputOptions,
        this.serviceFactory,
        this.cacheRequestBatchSize);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link TargetedDestinationDefinition.GetDestinationArgs#agentDestinationConfig() agentDestinationConfig} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for agentDestinationConfig
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetDestinationArgs withAgentDestinationConfig(AgentDestinationConfig value) {
    AgentDestinationConfig newValue = Objects.requireNonNull(value, "agentDestinationConfig");
    if (this.agentDestinationConfig == newValue) return this;
    return new ImmutableGetDestinationArgs(
        this.securityConfig,
        this.proxyConfiguration,
        newValue,
        this.metrics,
        this.outputOptions,
        this.serviceFactory,
        this.cacheRequestBatchSize);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TargetedDestinationDefinition.GetDestinationArgs#agentDestinationConfig() agentDestinationConfig} attribute.
   * A shallow reference equality check is used on the inner nullable value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for agentDestinationConfig
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGetDestinationArgs withAgentDestinationConfig(Optional<? extends AgentDestinationConfig> optional) {
    AgentDestinationConfig value = optional.orElse(null);
    if (this.agentDestinationConfig == value) return this;
    return new ImmutableGetDestinationArgs(
        this.securityConfig,
        this.proxyConfiguration,
        value,
        this.metrics,
        this.outputOptions,
        this.serviceFactory,
        this.cacheRequestBatchSize);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TargetedDestinationDefinition.GetDestinationArgs#metrics() metrics} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for metrics
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetDestinationArgs withMetrics(Metrics value) {
    if (this.metrics == value) return this;
    Metrics newValue = Objects.requireNonNull(value, "metrics");
    return new ImmutableGetDestinationArgs(
        this.securityConfig,
        this.proxyConfiguration,
        this.agentDestinationConfig,
        newValue,
        this.outputOptions,
        this.serviceFactory,
        this.cacheRequestBatchSize);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TargetedDestinationDefinition.GetDestinationArgs#outputOptions() outputOptions} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for outputOptions
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetDestinationArgs withOutputOptions(OutputOptions value) {
    if (this.outputOptions == value) return this;
    OutputOptions newValue = Objects.requireNonNull(value, "outputOptions");
    return new ImmutableGetDestinationArgs(
        this.securityConfig,
        this.proxyConfiguration,
        this.agentDestinationConfig,
        this.metrics,
        newValue,
        this.serviceFactory,
        this.cacheRequestBatchSize);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TargetedDestinationDefinition.GetDestinationArgs#serviceFactory() serviceFactory} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for serviceFactory
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetDestinationArgs withServiceFactory(ServiceFactory value) {
    if (this.serviceFactory == value) return this;
    ServiceFactory newValue = Objects.requireNonNull(value, "serviceFactory");
    return new ImmutableGetDestinationArgs(
        this.securityConfig,
        this.proxyConfiguration,
        this.agentDestinationConfig,
        this.metrics,
        this.outputOptions,
        newValue,
        this.cacheRequestBatchSize);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TargetedDestinationDefinition.GetDestinationArgs#cacheRequestBatchSize() cacheRequestBatchSize} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cacheRequestBatchSize
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGetDestinationArgs withCacheRequestBatchSize(int value) {
    if (this.cacheRequestBatchSize == value) return this;
    return new ImmutableGetDestinationArgs(
        this.securityConfig,
        this.proxyConfiguration,
        this.agentDestinationConfig,
        this.metrics,
        this.outputOptions,
        this.serviceFactory,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableGetDestinationArgs} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGetDestinationArgs
        && equalTo(0, (ImmutableGetDestinationArgs) another);
  }

  private boolean equalTo(int synthetic, ImmutableGetDestinationArgs another) {
    return Objects.equals(securityConfig, another.securityConfig)
        && Objects.equals(proxyConfiguration, another.proxyConfiguration)
        && Objects.equals(agentDestinationConfig, another.agentDestinationConfig)
        && metrics.equals(another.metrics)
        && outputOptions.equals(another.outputOptions)
        && serviceFactory.equals(another.serviceFactory)
        && cacheRequestBatchSize == another.cacheRequestBatchSize;
  }

  /**
   * Computes a hash code from attributes: {@code securityConfig}, {@code proxyConfiguration}, {@code agentDestinationConfig}, {@code metrics}, {@code outputOptions}, {@code serviceFactory}, {@code cacheRequestBatchSize}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(securityConfig);
    h += (h << 5) + Objects.hashCode(proxyConfiguration);
    h += (h << 5) + Objects.hashCode(agentDestinationConfig);
    h += (h << 5) + metrics.hashCode();
    h += (h << 5) + outputOptions.hashCode();
    h += (h << 5) + serviceFactory.hashCode();
    h += (h << 5) + cacheRequestBatchSize;
    return h;
  }

  /**
   * Prints the immutable value {@code GetDestinationArgs} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("GetDestinationArgs")
        .omitNullValues()
        .add("securityConfig", securityConfig)
        .add("proxyConfiguration", proxyConfiguration)
        .add("agentDestinationConfig", agentDestinationConfig)
        .add("metrics", metrics)
        .add("outputOptions", outputOptions)
        .add("serviceFactory", serviceFactory)
        .add("cacheRequestBatchSize", cacheRequestBatchSize)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link TargetedDestinationDefinition.GetDestinationArgs} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GetDestinationArgs instance
   */
  public static ImmutableGetDestinationArgs copyOf(TargetedDestinationDefinition.GetDestinationArgs instance) {
    if (instance instanceof ImmutableGetDestinationArgs) {
      return (ImmutableGetDestinationArgs) instance;
    }
    return new TargetedDestinationDefinition.GetDestinationArgs.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableGetDestinationArgs ImmutableGetDestinationArgs}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TargetedDestinationDefinition.GetDestinationArgs", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_METRICS = 0x1L;
    private static final long INIT_BIT_OUTPUT_OPTIONS = 0x2L;
    private static final long INIT_BIT_SERVICE_FACTORY = 0x4L;
    private static final long OPT_BIT_CACHE_REQUEST_BATCH_SIZE = 0x1L;
    private long initBits = 0x7L;
    private long optBits;

    private @Nullable SecurityConfig securityConfig;
    private @Nullable ProxyConfiguration proxyConfiguration;
    private @Nullable AgentDestinationConfig agentDestinationConfig;
    private @Nullable Metrics metrics;
    private @Nullable OutputOptions outputOptions;
    private @Nullable ServiceFactory serviceFactory;
    private int cacheRequestBatchSize;

    /**
     * Creates a builder for {@link ImmutableGetDestinationArgs ImmutableGetDestinationArgs} instances.
     * Only the subclass {@code TargetedDestinationDefinition.GetDestinationArgs.Builder} may be instantiated.
     * <pre>
     * new TargetedDestinationDefinition.GetDestinationArgs.Builder()
     *    .securityConfig(com.palantir.magritte.security.SecurityConfig) // optional {@link TargetedDestinationDefinition.GetDestinationArgs#securityConfig() securityConfig}
     *    .proxyConfiguration(com.palantir.magritte.config.ProxyConfiguration) // optional {@link TargetedDestinationDefinition.GetDestinationArgs#proxyConfiguration() proxyConfiguration}
     *    .agentDestinationConfig(com.palantir.magritte.config.AgentDestinationConfig) // optional {@link TargetedDestinationDefinition.GetDestinationArgs#agentDestinationConfig() agentDestinationConfig}
     *    .metrics(com.palantir.magritte.metrics.Metrics) // required {@link TargetedDestinationDefinition.GetDestinationArgs#metrics() metrics}
     *    .outputOptions(com.palantir.magritte.extract.OutputOptions) // required {@link TargetedDestinationDefinition.GetDestinationArgs#outputOptions() outputOptions}
     *    .serviceFactory(com.palantir.magritte.task.ServiceFactory) // required {@link TargetedDestinationDefinition.GetDestinationArgs#serviceFactory() serviceFactory}
     *    .cacheRequestBatchSize(int) // optional {@link TargetedDestinationDefinition.GetDestinationArgs#cacheRequestBatchSize() cacheRequestBatchSize}
     *    .build();
     * </pre>
     */
    public Builder() {
      if (!(this instanceof TargetedDestinationDefinition.GetDestinationArgs.Builder)) {
        throw new UnsupportedOperationException("Use: new TargetedDestinationDefinition.GetDestinationArgs.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code GetDestinationArgs} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TargetedDestinationDefinition.GetDestinationArgs.Builder from(TargetedDestinationDefinition.GetDestinationArgs instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<SecurityConfig> securityConfigOptional = instance.securityConfig();
      if (securityConfigOptional.isPresent()) {
        securityConfig(securityConfigOptional);
      }
      Optional<ProxyConfiguration> proxyConfigurationOptional = instance.proxyConfiguration();
      if (proxyConfigurationOptional.isPresent()) {
        proxyConfiguration(proxyConfigurationOptional);
      }
      Optional<AgentDestinationConfig> agentDestinationConfigOptional = instance.agentDestinationConfig();
      if (agentDestinationConfigOptional.isPresent()) {
        agentDestinationConfig(agentDestinationConfigOptional);
      }
      metrics(instance.metrics());
      outputOptions(instance.outputOptions());
      serviceFactory(instance.serviceFactory());
      cacheRequestBatchSize(instance.cacheRequestBatchSize());
      return (TargetedDestinationDefinition.GetDestinationArgs.Builder) this;
    }

    /**
     * Initializes the value for the optional {@link TargetedDestinationDefinition.GetDestinationArgs#securityConfig() securityConfig} attribute.
     * @param securityConfig The value for securityConfig 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TargetedDestinationDefinition.GetDestinationArgs.Builder securityConfig(SecurityConfig securityConfig) {
      this.securityConfig = Objects.requireNonNull(securityConfig, "securityConfig");
      return (TargetedDestinationDefinition.GetDestinationArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link TargetedDestinationDefinition.GetDestinationArgs#securityConfig() securityConfig} to securityConfig.
     * @param securityConfig The value for securityConfig
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TargetedDestinationDefinition.GetDestinationArgs.Builder securityConfig(Optional<? extends SecurityConfig> securityConfig) {
      this.securityConfig = securityConfig.orElse(null);
      return (TargetedDestinationDefinition.GetDestinationArgs.Builder) this;
    }

    /**
     * Initializes the value for the optional {@link TargetedDestinationDefinition.GetDestinationArgs#proxyConfiguration() proxyConfiguration} attribute.
     * @param proxyConfiguration The value for proxyConfiguration 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TargetedDestinationDefinition.GetDestinationArgs.Builder proxyConfiguration(ProxyConfiguration proxyConfiguration) {
      this.proxyConfiguration = Objects.requireNonNull(proxyConfiguration, "proxyConfiguration");
      return (TargetedDestinationDefinition.GetDestinationArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link TargetedDestinationDefinition.GetDestinationArgs#proxyConfiguration() proxyConfiguration} to proxyConfiguration.
     * @param proxyConfiguration The value for proxyConfiguration
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TargetedDestinationDefinition.GetDestinationArgs.Builder proxyConfiguration(Optional<? extends ProxyConfiguration> proxyConfiguration) {
      this.proxyConfiguration = proxyConfiguration.orElse(null);
      return (TargetedDestinationDefinition.GetDestinationArgs.Builder) this;
    }

    /**
     * Initializes the value for the optional {@link TargetedDestinationDefinition.GetDestinationArgs#agentDestinationConfig() agentDestinationConfig} attribute.
     * @param agentDestinationConfig The value for agentDestinationConfig 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TargetedDestinationDefinition.GetDestinationArgs.Builder agentDestinationConfig(AgentDestinationConfig agentDestinationConfig) {
      this.agentDestinationConfig = Objects.requireNonNull(agentDestinationConfig, "agentDestinationConfig");
      return (TargetedDestinationDefinition.GetDestinationArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link TargetedDestinationDefinition.GetDestinationArgs#agentDestinationConfig() agentDestinationConfig} to agentDestinationConfig.
     * @param agentDestinationConfig The value for agentDestinationConfig
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TargetedDestinationDefinition.GetDestinationArgs.Builder agentDestinationConfig(Optional<? extends AgentDestinationConfig> agentDestinationConfig) {
      this.agentDestinationConfig = agentDestinationConfig.orElse(null);
      return (TargetedDestinationDefinition.GetDestinationArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link TargetedDestinationDefinition.GetDestinationArgs#metrics() metrics} attribute.
     * @param metrics The value for metrics 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TargetedDestinationDefinition.GetDestinationArgs.Builder metrics(Metrics metrics) {
      this.metrics = Objects.requireNonNull(metrics, "metrics");
      initBits &= ~INIT_BIT_METRICS;
      return (TargetedDestinationDefinition.GetDestinationArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link TargetedDestinationDefinition.GetDestinationArgs#outputOptions() outputOptions} attribute.
     * @param outputOptions The value for outputOptions 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TargetedDestinationDefinition.GetDestinationArgs.Builder outputOptions(OutputOptions outputOptions) {
      this.outputOptions = Objects.requireNonNull(outputOptions, "outputOptions");
      initBits &= ~INIT_BIT_OUTPUT_OPTIONS;
      return (TargetedDestinationDefinition.GetDestinationArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link TargetedDestinationDefinition.GetDestinationArgs#serviceFactory() serviceFactory} attribute.
     * @param serviceFactory The value for serviceFactory 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TargetedDestinationDefinition.GetDestinationArgs.Builder serviceFactory(ServiceFactory serviceFactory) {
      this.serviceFactory = Objects.requireNonNull(serviceFactory, "serviceFactory");
      initBits &= ~INIT_BIT_SERVICE_FACTORY;
      return (TargetedDestinationDefinition.GetDestinationArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link TargetedDestinationDefinition.GetDestinationArgs#cacheRequestBatchSize() cacheRequestBatchSize} attribute.
     * If this is never called on a builder instance, the attribute will be initialized to its default value.
     * @param cacheRequestBatchSize The value for cacheRequestBatchSize 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TargetedDestinationDefinition.GetDestinationArgs.Builder cacheRequestBatchSize(int cacheRequestBatchSize) {
      this.cacheRequestBatchSize = cacheRequestBatchSize;
      optBits |= OPT_BIT_CACHE_REQUEST_BATCH_SIZE;
      return (TargetedDestinationDefinition.GetDestinationArgs.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableGetDestinationArgs ImmutableGetDestinationArgs}.
     * @return An immutable instance of GetDestinationArgs
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableGetDestinationArgs build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableGetDestinationArgs(this);
    }

    private boolean cacheRequestBatchSizeIsSet() {
      return (optBits & OPT_BIT_CACHE_REQUEST_BATCH_SIZE) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_METRICS) != 0) attributes.add("metrics");
      if ((initBits & INIT_BIT_OUTPUT_OPTIONS) != 0) attributes.add("outputOptions");
      if ((initBits & INIT_BIT_SERVICE_FACTORY) != 0) attributes.add("serviceFactory");
      return "Cannot build GetDestinationArgs, some of required attributes are not set " + attributes;
    }
  }
}
