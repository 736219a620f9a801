package com.palantir.magritte.webhooks.sdk;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.config.ProxyConfiguration;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.task.ServiceFactory;
import com.palantir.magritte.webhooks.api.WebhookExecutionArgs;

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

/**
 * Immutable implementation of {@link WebhookTaskArgs}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new WebhookTaskArgs.Builder()}.
 */
@CheckReturnValue
@Generated(from = "WebhookTaskArgs", generator = "Immutables")
@SuppressWarnings({"all", "PMD", "PMDAllCount", "PMDAvoidDeeplyNestedIfStmts", "PMDAvoidInstantiatingObjectsInLoops", "PMDExcessiveMethodLength", "PMDExcessivePublicCount", "PMDLocalVariableNames", "PMDSimplifyBooleanAssertion", "PMDUseDiamondOperator"})
@Immutable
@ParametersAreNonnullByDefault
public final class ImmutableWebhookTaskArgs
    implements WebhookTaskArgs {
  private final WebhookExecutionArgs webhookExecutionArgs;
  private final Config agentConfiguration;
  private final @Nullable ProxyConfiguration proxyConfiguration;
  private final ServiceFactory serviceFactory;
  private final Metrics metrics;

  private ImmutableWebhookTaskArgs(
      WebhookExecutionArgs webhookExecutionArgs,
      Config agentConfiguration,
      @Nullable ProxyConfiguration proxyConfiguration,
      ServiceFactory serviceFactory,
      Metrics metrics) {
    this.webhookExecutionArgs = webhookExecutionArgs;
    this.agentConfiguration = agentConfiguration;
    this.proxyConfiguration = proxyConfiguration;
    this.serviceFactory = serviceFactory;
    this.metrics = metrics;
  }

  @Override
  public WebhookExecutionArgs webhookExecutionArgs() {
    return webhookExecutionArgs;
  }

  @Override
  public Config agentConfiguration() {
    return agentConfiguration;
  }

  /**
   * @return The value of the {@code proxyConfiguration} attribute
   */
  @Override
  public Optional<ProxyConfiguration> proxyConfiguration() {
    return Optional.ofNullable(proxyConfiguration);
  }

  @Override
  public ServiceFactory serviceFactory() {
    return serviceFactory;
  }

  @Override
  public Metrics metrics() {
    return metrics;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebhookTaskArgs#webhookExecutionArgs() webhookExecutionArgs} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for webhookExecutionArgs
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebhookTaskArgs withWebhookExecutionArgs(WebhookExecutionArgs value) {
    if (this.webhookExecutionArgs == value) return this;
    WebhookExecutionArgs newValue = Objects.requireNonNull(value, "webhookExecutionArgs");
    return new ImmutableWebhookTaskArgs(
        newValue,
        this.agentConfiguration,
        this.proxyConfiguration,
        this.serviceFactory,
        this.metrics);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebhookTaskArgs#agentConfiguration() agentConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for agentConfiguration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebhookTaskArgs withAgentConfiguration(Config value) {
    if (this.agentConfiguration == value) return this;
    Config newValue = Objects.requireNonNull(value, "agentConfiguration");
    return new ImmutableWebhookTaskArgs(
        this.webhookExecutionArgs,
        newValue,
        this.proxyConfiguration,
        this.serviceFactory,
        this.metrics);
  }

  /**
   * Copy the current immutable object by replacing the {@link WebhookTaskArgs#proxyConfiguration() proxyConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new non-null value for proxyConfiguration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebhookTaskArgs withProxyConfiguration(ProxyConfiguration value) {
    ProxyConfiguration newValue = Objects.requireNonNull(value, "proxyConfiguration");
    if (this.proxyConfiguration == newValue) return this;
    return new ImmutableWebhookTaskArgs(
        this.webhookExecutionArgs,
        this.agentConfiguration,
        newValue,
        this.serviceFactory,
        this.metrics);
  }

  /**
   * Copy the current immutable object by replacing the {@link WebhookTaskArgs#proxyConfiguration() proxyConfiguration} attribute.
   * A shallow reference equality check on the inner value is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for proxyConfiguration
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWebhookTaskArgs withProxyConfiguration(Optional<? extends ProxyConfiguration> optional) {
    ProxyConfiguration value = optional.orElse(null);
    if (this.proxyConfiguration == value) return this;
    return new ImmutableWebhookTaskArgs(
        this.webhookExecutionArgs,
        this.agentConfiguration,
        value,
        this.serviceFactory,
        this.metrics);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebhookTaskArgs#serviceFactory() serviceFactory} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for serviceFactory
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebhookTaskArgs withServiceFactory(ServiceFactory value) {
    if (this.serviceFactory == value) return this;
    ServiceFactory newValue = Objects.requireNonNull(value, "serviceFactory");
    return new ImmutableWebhookTaskArgs(
        this.webhookExecutionArgs,
        this.agentConfiguration,
        this.proxyConfiguration,
        newValue,
        this.metrics);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebhookTaskArgs#metrics() metrics} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for metrics
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebhookTaskArgs withMetrics(Metrics value) {
    if (this.metrics == value) return this;
    Metrics newValue = Objects.requireNonNull(value, "metrics");
    return new ImmutableWebhookTaskArgs(
        this.webhookExecutionArgs,
        this.agentConfiguration,
        this.proxyConfiguration,
        this.serviceFactory,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableWebhookTaskArgs} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableWebhookTaskArgs
        && equalTo(0, (ImmutableWebhookTaskArgs) another);
  }

  private boolean equalTo(int synthetic, ImmutableWebhookTaskArgs another) {
    return webhookExecutionArgs.equals(another.webhookExecutionArgs)
        && agentConfiguration.equals(another.agentConfiguration)
        && Objects.equals(proxyConfiguration, another.proxyConfiguration)
        && serviceFactory.equals(another.serviceFactory)
        && metrics.equals(another.metrics);
  }

  /**
   * Computes a hash code from attributes: {@code webhookExecutionArgs}, {@code agentConfiguration}, {@code proxyConfiguration}, {@code serviceFactory}, {@code metrics}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + webhookExecutionArgs.hashCode();
    h += (h << 5) + agentConfiguration.hashCode();
    h += (h << 5) + Objects.hashCode(proxyConfiguration);
    h += (h << 5) + serviceFactory.hashCode();
    h += (h << 5) + metrics.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code WebhookTaskArgs} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("WebhookTaskArgs")
        .omitNullValues()
        .add("webhookExecutionArgs", webhookExecutionArgs)
        .add("agentConfiguration", agentConfiguration)
        .add("proxyConfiguration", proxyConfiguration)
        .add("serviceFactory", serviceFactory)
        .add("metrics", metrics)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link WebhookTaskArgs} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable WebhookTaskArgs instance
   */
  public static ImmutableWebhookTaskArgs copyOf(WebhookTaskArgs instance) {
    if (instance instanceof ImmutableWebhookTaskArgs) {
      return (ImmutableWebhookTaskArgs) instance;
    }
    return new WebhookTaskArgs.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableWebhookTaskArgs ImmutableWebhookTaskArgs}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "WebhookTaskArgs", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_WEBHOOK_EXECUTION_ARGS = 0x1L;
    private static final long INIT_BIT_AGENT_CONFIGURATION = 0x2L;
    private static final long INIT_BIT_SERVICE_FACTORY = 0x4L;
    private static final long INIT_BIT_METRICS = 0x8L;
    private long initBits = 0xfL;

    private @Nullable WebhookExecutionArgs webhookExecutionArgs;
    private @Nullable Config agentConfiguration;
    private @Nullable ProxyConfiguration proxyConfiguration;
    private @Nullable ServiceFactory serviceFactory;
    private @Nullable Metrics metrics;

    /**
     * Creates a builder for {@link ImmutableWebhookTaskArgs ImmutableWebhookTaskArgs} instances.
     * <pre>
     * {@code new WebhookTaskArgs.Builder()}
     * </pre>
     */
    public Builder() {
      if (!(this instanceof WebhookTaskArgs.Builder)) {
        throw new UnsupportedOperationException("Use: new WebhookTaskArgs.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code WebhookTaskArgs} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final WebhookTaskArgs.Builder from(WebhookTaskArgs instance) {
      Objects.requireNonNull(instance, "instance");
      webhookExecutionArgs(instance.webhookExecutionArgs());
      agentConfiguration(instance.agentConfiguration());
      Optional<ProxyConfiguration> proxyConfigurationOptional = instance.proxyConfiguration();
      if (proxyConfigurationOptional.isPresent()) {
        proxyConfiguration(proxyConfigurationOptional);
      }
      serviceFactory(instance.serviceFactory());
      metrics(instance.metrics());
      return (WebhookTaskArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link WebhookTaskArgs#webhookExecutionArgs() webhookExecutionArgs} attribute.
     * @param webhookExecutionArgs The value for webhookExecutionArgs 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final WebhookTaskArgs.Builder webhookExecutionArgs(WebhookExecutionArgs webhookExecutionArgs) {
      this.webhookExecutionArgs = Objects.requireNonNull(webhookExecutionArgs, "webhookExecutionArgs");
      initBits &= ~INIT_BIT_WEBHOOK_EXECUTION_ARGS;
      return (WebhookTaskArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link WebhookTaskArgs#agentConfiguration() agentConfiguration} attribute.
     * @param agentConfiguration The value for agentConfiguration 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final WebhookTaskArgs.Builder agentConfiguration(Config agentConfiguration) {
      this.agentConfiguration = Objects.requireNonNull(agentConfiguration, "agentConfiguration");
      initBits &= ~INIT_BIT_AGENT_CONFIGURATION;
      return (WebhookTaskArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link WebhookTaskArgs#proxyConfiguration() proxyConfiguration} attribute.
     * @param proxyConfiguration The non-null value for proxyConfiguration
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final WebhookTaskArgs.Builder proxyConfiguration(ProxyConfiguration proxyConfiguration) {
      this.proxyConfiguration = Objects.requireNonNull(proxyConfiguration, "proxyConfiguration");
      return (WebhookTaskArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link WebhookTaskArgs#proxyConfiguration() proxyConfiguration} to proxyConfiguration.
     * @param proxyConfiguration The value for proxyConfiguration
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final WebhookTaskArgs.Builder proxyConfiguration(Optional<? extends ProxyConfiguration> proxyConfiguration) {
      this.proxyConfiguration = proxyConfiguration.orElse(null);
      return (WebhookTaskArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link WebhookTaskArgs#serviceFactory() serviceFactory} attribute.
     * @param serviceFactory The value for serviceFactory 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final WebhookTaskArgs.Builder serviceFactory(ServiceFactory serviceFactory) {
      this.serviceFactory = Objects.requireNonNull(serviceFactory, "serviceFactory");
      initBits &= ~INIT_BIT_SERVICE_FACTORY;
      return (WebhookTaskArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link WebhookTaskArgs#metrics() metrics} attribute.
     * @param metrics The value for metrics 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final WebhookTaskArgs.Builder metrics(Metrics metrics) {
      this.metrics = Objects.requireNonNull(metrics, "metrics");
      initBits &= ~INIT_BIT_METRICS;
      return (WebhookTaskArgs.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableWebhookTaskArgs ImmutableWebhookTaskArgs}.
     * @return An immutable instance of WebhookTaskArgs
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableWebhookTaskArgs build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableWebhookTaskArgs(
          webhookExecutionArgs,
          agentConfiguration,
          proxyConfiguration,
          serviceFactory,
          metrics);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_WEBHOOK_EXECUTION_ARGS) != 0) attributes.add("webhookExecutionArgs");
      if ((initBits & INIT_BIT_AGENT_CONFIGURATION) != 0) attributes.add("agentConfiguration");
      if ((initBits & INIT_BIT_SERVICE_FACTORY) != 0) attributes.add("serviceFactory");
      if ((initBits & INIT_BIT_METRICS) != 0) attributes.add("metrics");
      return "Cannot build WebhookTaskArgs, some of required attributes are not set " + attributes;
    }
  }
}
