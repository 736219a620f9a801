package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.api.TemporaryFileManager;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.config.ProxyConfiguration;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.store.source.api.SourceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "TaskArgs", generator = "Immutables")
@Immutable
@ParametersAreNonnullByDefault
@CheckReturnValue
public final class ImmutableTaskArgs implements TaskArgs {
  private final Config config;
  private final ImmutableList<String> coordinatorUrls;
  private final @Nullable TaskFoundryUrls customFoundryUrlOverrides;
  private final @Nullable ProxyConfiguration proxyConfiguration;
  private final Consumer<TaskRunning> statusReporter;
  private final ServiceFactory serviceFactory;
  private final TemporaryFileManager temporaryFileManager;
  private final Function<SourceConfig, Source> sourceDeserializer;
  private final Metrics metrics;

  private ImmutableTaskArgs(
      Config config,
      ImmutableList<String> coordinatorUrls,
      @Nullable TaskFoundryUrls customFoundryUrlOverrides,
      @Nullable ProxyConfiguration proxyConfiguration,
      Consumer<TaskRunning> statusReporter,
      ServiceFactory serviceFactory,
      TemporaryFileManager temporaryFileManager,
      Function<SourceConfig, Source> sourceDeserializer,
      Metrics metrics) {
    this.config = config;
    this.coordinatorUrls = coordinatorUrls;
    this.customFoundryUrlOverrides = customFoundryUrlOverrides;
    this.proxyConfiguration = proxyConfiguration;
    this.statusReporter = statusReporter;
    this.serviceFactory = serviceFactory;
    this.temporaryFileManager = temporaryFileManager;
    this.sourceDeserializer = sourceDeserializer;
    this.metrics = metrics;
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
   * @return The value of the {@code coordinatorUrls} attribute
   */
  @JsonProperty("coordinatorUrls")
  @Override
  public ImmutableList<String> coordinatorUrls() {
    return coordinatorUrls;
  }

  /**
   * @return The value of the {@code customFoundryUrlOverrides} attribute
   */
  @JsonProperty("customFoundryUrlOverrides")
  @Override
  public Optional<TaskFoundryUrls> customFoundryUrlOverrides() {
    return Optional.ofNullable(customFoundryUrlOverrides);
  }

  /**
   * @return The value of the {@code proxyConfiguration} attribute
   */
  @JsonProperty("proxyConfiguration")
  @Override
  public Optional<ProxyConfiguration> proxyConfiguration() {
    return Optional.ofNullable(proxyConfiguration);
  }

  /**
   * @return The value of the {@code statusReporter} attribute
   */
  @JsonProperty("statusReporter")
  @Override
  public Consumer<TaskRunning> statusReporter() {
    return statusReporter;
  }

  /**
   * @return The value of the {@code serviceFactory} attribute
   */
  @JsonProperty("serviceFactory")
  @Override
  public ServiceFactory serviceFactory() {
    return serviceFactory;
  }

  /**
   * @return The value of the {@code temporaryFileManager} attribute
   */
  @JsonProperty("temporaryFileManager")
  @Override
  public TemporaryFileManager temporaryFileManager() {
    return temporaryFileManager;
  }

  /**
   * @return The value of the {@code sourceDeserializer} attribute
   */
  @JsonProperty("sourceDeserializer")
  @Override
  public Function<SourceConfig, Source> sourceDeserializer() {
    return sourceDeserializer;
  }

  /**
   * @return The value of the {@code metrics} attribute
   */
  @JsonProperty("metrics")
  @Override
  public Metrics metrics() {
    return metrics;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskArgs#config() config} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for config
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTaskArgs withConfig(Config value) {
    if (this.config == value) return this;
    Config newValue = Objects.requireNonNull(value, "config");
    return new ImmutableTaskArgs(
        newValue,
        this.coordinatorUrls,
        this.customFoundryUrlOverrides,
        this.proxyConfiguration,
        this.statusReporter,
        this.serviceFactory,
        this.temporaryFileManager,
        this.sourceDeserializer,
        this.metrics);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link TaskArgs#coordinatorUrls() coordinatorUrls}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskArgs withCoordinatorUrls(String... elements) {
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskArgs(
        this.config,
        newValue,
        this.customFoundryUrlOverrides,
        this.proxyConfiguration,
        this.statusReporter,
        this.serviceFactory,
        this.temporaryFileManager,
        this.sourceDeserializer,
        this.metrics);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link TaskArgs#coordinatorUrls() coordinatorUrls}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of coordinatorUrls elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskArgs withCoordinatorUrls(Iterable<String> elements) {
    if (this.coordinatorUrls == elements) return this;
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableTaskArgs(
        this.config,
        newValue,
        this.customFoundryUrlOverrides,
        this.proxyConfiguration,
        this.statusReporter,
        this.serviceFactory,
        this.temporaryFileManager,
        this.sourceDeserializer,
        this.metrics);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskArgs#customFoundryUrlOverrides() customFoundryUrlOverrides} attribute.
   * A value is strict and non-null.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for customFoundryUrlOverrides
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTaskArgs withCustomFoundryUrlOverrides(TaskFoundryUrls value) {
    TaskFoundryUrls newValue = Objects.requireNonNull(value, "customFoundryUrlOverrides");
    if (this.customFoundryUrlOverrides == newValue) return this;
    return new ImmutableTaskArgs(
        this.config,
        this.coordinatorUrls,
        newValue,
        this.proxyConfiguration,
        this.statusReporter,
        this.serviceFactory,
        this.temporaryFileManager,
        this.sourceDeserializer,
        this.metrics);
  }

  /**
   * Copy the current immutable object by setting an {@link Optional} value for the {@link TaskArgs#customFoundryUrlOverrides() customFoundryUrlOverrides} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for customFoundryUrlOverrides
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskArgs withCustomFoundryUrlOverrides(Optional<? extends TaskFoundryUrls> optional) {
    TaskFoundryUrls value = optional.orElse(null);
    if (this.customFoundryUrlOverrides == value) return this;
    return new ImmutableTaskArgs(
        this.config,
        this.coordinatorUrls,
        value,
        this.proxyConfiguration,
        this.statusReporter,
        this.serviceFactory,
        this.temporaryFileManager,
        this.sourceDeserializer,
        this.metrics);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskArgs#proxyConfiguration() proxyConfiguration} attribute.
   * A value is strict and non-null.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for proxyConfiguration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTaskArgs withProxyConfiguration(ProxyConfiguration value) {
    ProxyConfiguration newValue = Objects.requireNonNull(value, "proxyConfiguration");
    if (this.proxyConfiguration == newValue) return this;
    return new ImmutableTaskArgs(
        this.config,
        this.coordinatorUrls,
        this.customFoundryUrlOverrides,
        newValue,
        this.statusReporter,
        this.serviceFactory,
        this.temporaryFileManager,
        this.sourceDeserializer,
        this.metrics);
  }

  /**
   * Copy the current immutable object by setting an {@link Optional} value for the {@link TaskArgs#proxyConfiguration() proxyConfiguration} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for proxyConfiguration
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaskArgs withProxyConfiguration(Optional<? extends ProxyConfiguration> optional) {
    ProxyConfiguration value = optional.orElse(null);
    if (this.proxyConfiguration == value) return this;
    return new ImmutableTaskArgs(
        this.config,
        this.coordinatorUrls,
        this.customFoundryUrlOverrides,
        value,
        this.statusReporter,
        this.serviceFactory,
        this.temporaryFileManager,
        this.sourceDeserializer,
        this.metrics);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskArgs#statusReporter() statusReporter} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for statusReporter
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTaskArgs withStatusReporter(Consumer<TaskRunning> value) {
    if (this.statusReporter == value) return this;
    Consumer<TaskRunning> newValue = Objects.requireNonNull(value, "statusReporter");
    return new ImmutableTaskArgs(
        this.config,
        this.coordinatorUrls,
        this.customFoundryUrlOverrides,
        this.proxyConfiguration,
        newValue,
        this.serviceFactory,
        this.temporaryFileManager,
        this.sourceDeserializer,
        this.metrics);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskArgs#serviceFactory() serviceFactory} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for serviceFactory
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTaskArgs withServiceFactory(ServiceFactory value) {
    if (this.serviceFactory == value) return this;
    ServiceFactory newValue = Objects.requireNonNull(value, "serviceFactory");
    return new ImmutableTaskArgs(
        this.config,
        this.coordinatorUrls,
        this.customFoundryUrlOverrides,
        this.proxyConfiguration,
        this.statusReporter,
        newValue,
        this.temporaryFileManager,
        this.sourceDeserializer,
        this.metrics);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskArgs#temporaryFileManager() temporaryFileManager} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for temporaryFileManager
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTaskArgs withTemporaryFileManager(TemporaryFileManager value) {
    if (this.temporaryFileManager == value) return this;
    TemporaryFileManager newValue = Objects.requireNonNull(value, "temporaryFileManager");
    return new ImmutableTaskArgs(
        this.config,
        this.coordinatorUrls,
        this.customFoundryUrlOverrides,
        this.proxyConfiguration,
        this.statusReporter,
        this.serviceFactory,
        newValue,
        this.sourceDeserializer,
        this.metrics);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskArgs#sourceDeserializer() sourceDeserializer} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sourceDeserializer
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTaskArgs withSourceDeserializer(Function<SourceConfig, Source> value) {
    if (this.sourceDeserializer == value) return this;
    Function<SourceConfig, Source> newValue = Objects.requireNonNull(value, "sourceDeserializer");
    return new ImmutableTaskArgs(
        this.config,
        this.coordinatorUrls,
        this.customFoundryUrlOverrides,
        this.proxyConfiguration,
        this.statusReporter,
        this.serviceFactory,
        this.temporaryFileManager,
        newValue,
        this.metrics);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaskArgs#metrics() metrics} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for metrics
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTaskArgs withMetrics(Metrics value) {
    if (this.metrics == value) return this;
    Metrics newValue = Objects.requireNonNull(value, "metrics");
    return new ImmutableTaskArgs(
        this.config,
        this.coordinatorUrls,
        this.customFoundryUrlOverrides,
        this.proxyConfiguration,
        this.statusReporter,
        this.serviceFactory,
        this.temporaryFileManager,
        this.sourceDeserializer,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTaskArgs} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTaskArgs
        && equalTo(0, (ImmutableTaskArgs) another);
  }

  private boolean equalTo(int synthetic, ImmutableTaskArgs another) {
    return config.equals(another.config)
        && coordinatorUrls.equals(another.coordinatorUrls)
        && Objects.equals(customFoundryUrlOverrides, another.customFoundryUrlOverrides)
        && Objects.equals(proxyConfiguration, another.proxyConfiguration)
        && statusReporter.equals(another.statusReporter)
        && serviceFactory.equals(another.serviceFactory)
        && temporaryFileManager.equals(another.temporaryFileManager)
        && sourceDeserializer.equals(another.sourceDeserializer)
        && metrics.equals(another.metrics);
  }

  /**
   * Computes a hash code from attributes: {@code config}, {@code coordinatorUrls}, {@code customFoundryUrlOverrides}, {@code proxyConfiguration}, {@code statusReporter}, {@code serviceFactory}, {@code temporaryFileManager}, {@code sourceDeserializer}, {@code metrics}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + config.hashCode();
    h += (h << 5) + coordinatorUrls.hashCode();
    h += (h << 5) + Objects.hashCode(customFoundryUrlOverrides);
    h += (h << 5) + Objects.hashCode(proxyConfiguration);
    h += (h << 5) + statusReporter.hashCode();
    h += (h << 5) + serviceFactory.hashCode();
    h += (h << 5) + temporaryFileManager.hashCode();
    h += (h << 5) + sourceDeserializer.hashCode();
    h += (h << 5) + metrics.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TaskArgs} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TaskArgs")
        .omitNullValues()
        .add("config", config)
        .add("coordinatorUrls", coordinatorUrls)
        .add("customFoundryUrlOverrides", customFoundryUrlOverrides)
        .add("proxyConfiguration", proxyConfiguration)
        .add("statusReporter", statusReporter)
        .add("serviceFactory", serviceFactory)
        .add("temporaryFileManager", temporaryFileManager)
        .add("sourceDeserializer", sourceDeserializer)
        .add("metrics", metrics)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "TaskArgs", generator = "Immutables")
  static final class Json implements TaskArgs {
    @Nullable Config config;
    @Nullable List<String> coordinatorUrls = ImmutableList.of();
    @Nullable Optional<TaskFoundryUrls> customFoundryUrlOverrides = Optional.empty();
    @Nullable Optional<ProxyConfiguration> proxyConfiguration = Optional.empty();
    @Nullable Consumer<TaskRunning> statusReporter;
    @Nullable ServiceFactory serviceFactory;
    @Nullable TemporaryFileManager temporaryFileManager;
    @Nullable Function<SourceConfig, Source> sourceDeserializer;
    @Nullable Metrics metrics;
    @JsonProperty("config")
    public void setConfig(Config config) {
      this.config = config;
    }
    @JsonProperty("coordinatorUrls")
    public void setCoordinatorUrls(List<String> coordinatorUrls) {
      this.coordinatorUrls = coordinatorUrls;
    }
    @JsonProperty("customFoundryUrlOverrides")
    public void setCustomFoundryUrlOverrides(Optional<TaskFoundryUrls> customFoundryUrlOverrides) {
      this.customFoundryUrlOverrides = customFoundryUrlOverrides;
    }
    @JsonProperty("proxyConfiguration")
    public void setProxyConfiguration(Optional<ProxyConfiguration> proxyConfiguration) {
      this.proxyConfiguration = proxyConfiguration;
    }
    @JsonProperty("statusReporter")
    public void setStatusReporter(Consumer<TaskRunning> statusReporter) {
      this.statusReporter = statusReporter;
    }
    @JsonProperty("serviceFactory")
    public void setServiceFactory(ServiceFactory serviceFactory) {
      this.serviceFactory = serviceFactory;
    }
    @JsonProperty("temporaryFileManager")
    public void setTemporaryFileManager(TemporaryFileManager temporaryFileManager) {
      this.temporaryFileManager = temporaryFileManager;
    }
    @JsonProperty("sourceDeserializer")
    public void setSourceDeserializer(Function<SourceConfig, Source> sourceDeserializer) {
      this.sourceDeserializer = sourceDeserializer;
    }
    @JsonProperty("metrics")
    public void setMetrics(Metrics metrics) {
      this.metrics = metrics;
    }
    @Override
    public Config config() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> coordinatorUrls() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<TaskFoundryUrls> customFoundryUrlOverrides() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<ProxyConfiguration> proxyConfiguration() { throw new UnsupportedOperationException(); }
    @Override
    public Consumer<TaskRunning> statusReporter() { throw new UnsupportedOperationException(); }
    @Override
    public ServiceFactory serviceFactory() { throw new UnsupportedOperationException(); }
    @Override
    public TemporaryFileManager temporaryFileManager() { throw new UnsupportedOperationException(); }
    @Override
    public Function<SourceConfig, Source> sourceDeserializer() { throw new UnsupportedOperationException(); }
    @Override
    public Metrics metrics() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTaskArgs fromJson(Json json) {
    TaskArgs.Builder builder = new TaskArgs.Builder();
    if (json.config != null) {
      builder.config(json.config);
    }
    if (json.coordinatorUrls != null) {
      builder.addAllCoordinatorUrls(json.coordinatorUrls);
    }
    if (json.customFoundryUrlOverrides != null) {
      builder.customFoundryUrlOverrides(json.customFoundryUrlOverrides);
    }
    if (json.proxyConfiguration != null) {
      builder.proxyConfiguration(json.proxyConfiguration);
    }
    if (json.statusReporter != null) {
      builder.statusReporter(json.statusReporter);
    }
    if (json.serviceFactory != null) {
      builder.serviceFactory(json.serviceFactory);
    }
    if (json.temporaryFileManager != null) {
      builder.temporaryFileManager(json.temporaryFileManager);
    }
    if (json.sourceDeserializer != null) {
      builder.sourceDeserializer(json.sourceDeserializer);
    }
    if (json.metrics != null) {
      builder.metrics(json.metrics);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link TaskArgs} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TaskArgs instance
   */
  public static ImmutableTaskArgs copyOf(TaskArgs instance) {
    if (instance instanceof ImmutableTaskArgs) {
      return (ImmutableTaskArgs) instance;
    }
    return new TaskArgs.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableTaskArgs ImmutableTaskArgs}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TaskArgs", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_CONFIG = 0x1L;
    private static final long INIT_BIT_STATUS_REPORTER = 0x2L;
    private static final long INIT_BIT_SERVICE_FACTORY = 0x4L;
    private static final long INIT_BIT_TEMPORARY_FILE_MANAGER = 0x8L;
    private static final long INIT_BIT_SOURCE_DESERIALIZER = 0x10L;
    private static final long INIT_BIT_METRICS = 0x20L;
    private long initBits = 0x3fL;

    private @Nullable Config config;
    private ImmutableList.Builder<String> coordinatorUrls = ImmutableList.builder();
    private @Nullable TaskFoundryUrls customFoundryUrlOverrides;
    private @Nullable ProxyConfiguration proxyConfiguration;
    private @Nullable Consumer<TaskRunning> statusReporter;
    private @Nullable ServiceFactory serviceFactory;
    private @Nullable TemporaryFileManager temporaryFileManager;
    private @Nullable Function<SourceConfig, Source> sourceDeserializer;
    private @Nullable Metrics metrics;

    public Builder() {
      if (!(this instanceof TaskArgs.Builder)) {
        throw new UnsupportedOperationException("Use: new TaskArgs.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code TaskArgs} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder from(TaskArgs instance) {
      Objects.requireNonNull(instance, "instance");
      config(instance.config());
      addAllCoordinatorUrls(instance.coordinatorUrls());
      Optional<TaskFoundryUrls> customFoundryUrlOverridesOptional = instance.customFoundryUrlOverrides();
      if (customFoundryUrlOverridesOptional.isPresent()) {
        customFoundryUrlOverrides(customFoundryUrlOverridesOptional);
      }
      Optional<ProxyConfiguration> proxyConfigurationOptional = instance.proxyConfiguration();
      if (proxyConfigurationOptional.isPresent()) {
        proxyConfiguration(proxyConfigurationOptional);
      }
      statusReporter(instance.statusReporter());
      serviceFactory(instance.serviceFactory());
      temporaryFileManager(instance.temporaryFileManager());
      sourceDeserializer(instance.sourceDeserializer());
      metrics(instance.metrics());
      return (TaskArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link TaskArgs#config() config} attribute.
     * @param config The value for config 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("config")
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder config(Config config) {
      this.config = Objects.requireNonNull(config, "config");
      initBits &= ~INIT_BIT_CONFIG;
      return (TaskArgs.Builder) this;
    }

    /**
     * Adds one element to {@link TaskArgs#coordinatorUrls() coordinatorUrls} list.
     * @param element A coordinatorUrls element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder addCoordinatorUrls(String element) {
      coordinatorUrls.add(element);
      return (TaskArgs.Builder) this;
    }

    /**
     * Adds elements to {@link TaskArgs#coordinatorUrls() coordinatorUrls} list.
     * @param elements An array of coordinatorUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder addCoordinatorUrls(String... elements) {
      coordinatorUrls.add(elements);
      return (TaskArgs.Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link TaskArgs#coordinatorUrls() coordinatorUrls} list.
     * @param elements An iterable of coordinatorUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("coordinatorUrls")
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder coordinatorUrls(Iterable<String> elements) {
      this.coordinatorUrls = ImmutableList.builder();
      return addAllCoordinatorUrls(elements);
    }

    /**
     * Adds elements to {@link TaskArgs#coordinatorUrls() coordinatorUrls} list.
     * @param elements An iterable of coordinatorUrls elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder addAllCoordinatorUrls(Iterable<String> elements) {
      this.coordinatorUrls.addAll(elements);
      return (TaskArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link TaskArgs#customFoundryUrlOverrides() customFoundryUrlOverrides} attribute.
     * @param customFoundryUrlOverrides The value for customFoundryUrlOverrides 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder customFoundryUrlOverrides(TaskFoundryUrls customFoundryUrlOverrides) {
      this.customFoundryUrlOverrides = Objects.requireNonNull(customFoundryUrlOverrides, "customFoundryUrlOverrides");
      return (TaskArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link TaskArgs#customFoundryUrlOverrides() customFoundryUrlOverrides} to customFoundryUrlOverrides.
     * @param customFoundryUrlOverrides The value for customFoundryUrlOverrides
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("customFoundryUrlOverrides")
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder customFoundryUrlOverrides(Optional<? extends TaskFoundryUrls> customFoundryUrlOverrides) {
      this.customFoundryUrlOverrides = customFoundryUrlOverrides.orElse(null);
      return (TaskArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link TaskArgs#proxyConfiguration() proxyConfiguration} attribute.
     * @param proxyConfiguration The value for proxyConfiguration 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder proxyConfiguration(ProxyConfiguration proxyConfiguration) {
      this.proxyConfiguration = Objects.requireNonNull(proxyConfiguration, "proxyConfiguration");
      return (TaskArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link TaskArgs#proxyConfiguration() proxyConfiguration} to proxyConfiguration.
     * @param proxyConfiguration The value for proxyConfiguration
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("proxyConfiguration")
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder proxyConfiguration(Optional<? extends ProxyConfiguration> proxyConfiguration) {
      this.proxyConfiguration = proxyConfiguration.orElse(null);
      return (TaskArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link TaskArgs#statusReporter() statusReporter} attribute.
     * @param statusReporter The value for statusReporter 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("statusReporter")
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder statusReporter(Consumer<TaskRunning> statusReporter) {
      this.statusReporter = Objects.requireNonNull(statusReporter, "statusReporter");
      initBits &= ~INIT_BIT_STATUS_REPORTER;
      return (TaskArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link TaskArgs#serviceFactory() serviceFactory} attribute.
     * @param serviceFactory The value for serviceFactory 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("serviceFactory")
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder serviceFactory(ServiceFactory serviceFactory) {
      this.serviceFactory = Objects.requireNonNull(serviceFactory, "serviceFactory");
      initBits &= ~INIT_BIT_SERVICE_FACTORY;
      return (TaskArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link TaskArgs#temporaryFileManager() temporaryFileManager} attribute.
     * @param temporaryFileManager The value for temporaryFileManager 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("temporaryFileManager")
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder temporaryFileManager(TemporaryFileManager temporaryFileManager) {
      this.temporaryFileManager = Objects.requireNonNull(temporaryFileManager, "temporaryFileManager");
      initBits &= ~INIT_BIT_TEMPORARY_FILE_MANAGER;
      return (TaskArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link TaskArgs#sourceDeserializer() sourceDeserializer} attribute.
     * @param sourceDeserializer The value for sourceDeserializer 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("sourceDeserializer")
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder sourceDeserializer(Function<SourceConfig, Source> sourceDeserializer) {
      this.sourceDeserializer = Objects.requireNonNull(sourceDeserializer, "sourceDeserializer");
      initBits &= ~INIT_BIT_SOURCE_DESERIALIZER;
      return (TaskArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link TaskArgs#metrics() metrics} attribute.
     * @param metrics The value for metrics 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("metrics")
    @CanIgnoreReturnValue 
    public final TaskArgs.Builder metrics(Metrics metrics) {
      this.metrics = Objects.requireNonNull(metrics, "metrics");
      initBits &= ~INIT_BIT_METRICS;
      return (TaskArgs.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableTaskArgs ImmutableTaskArgs}.
     * @return An immutable instance of TaskArgs
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTaskArgs build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTaskArgs(
          config,
          coordinatorUrls.build(),
          customFoundryUrlOverrides,
          proxyConfiguration,
          statusReporter,
          serviceFactory,
          temporaryFileManager,
          sourceDeserializer,
          metrics);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CONFIG) != 0) attributes.add("config");
      if ((initBits & INIT_BIT_STATUS_REPORTER) != 0) attributes.add("statusReporter");
      if ((initBits & INIT_BIT_SERVICE_FACTORY) != 0) attributes.add("serviceFactory");
      if ((initBits & INIT_BIT_TEMPORARY_FILE_MANAGER) != 0) attributes.add("temporaryFileManager");
      if ((initBits & INIT_BIT_SOURCE_DESERIALIZER) != 0) attributes.add("sourceDeserializer");
      if ((initBits & INIT_BIT_METRICS) != 0) attributes.add("metrics");
      return "Cannot build TaskArgs, some of required attributes are not set " + attributes;
    }
  }
}
