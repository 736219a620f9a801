package com.palantir.magritte.common;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.Duration;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * A {@link ClientConnectionConfiguration} is a struct providing common parameters for underlying HTTP client library.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "ClientConnectionConfiguration", generator = "Immutables")
@Immutable
public final class ImmutableClientConnectionConfiguration implements ClientConnectionConfiguration {
  private final @javax.annotation.Nullable Duration connectTimeout;
  private final @javax.annotation.Nullable Duration readTimeout;
  private final @javax.annotation.Nullable Duration writeTimeout;
  private final @javax.annotation.Nullable Integer maxNumRetries;
  private final @javax.annotation.Nullable Duration backoffSlotSize;
  private final @javax.annotation.Nullable Boolean enableGcmCipherSuites;

  private ImmutableClientConnectionConfiguration(
      @javax.annotation.Nullable Duration connectTimeout,
      @javax.annotation.Nullable Duration readTimeout,
      @javax.annotation.Nullable Duration writeTimeout,
      @javax.annotation.Nullable Integer maxNumRetries,
      @javax.annotation.Nullable Duration backoffSlotSize,
      @javax.annotation.Nullable Boolean enableGcmCipherSuites) {
    this.connectTimeout = connectTimeout;
    this.readTimeout = readTimeout;
    this.writeTimeout = writeTimeout;
    this.maxNumRetries = maxNumRetries;
    this.backoffSlotSize = backoffSlotSize;
    this.enableGcmCipherSuites = enableGcmCipherSuites;
  }

  @JsonProperty("connectTimeout")
  @Override
  public Optional<Duration> connectTimeout() {
    return Optional.ofNullable(connectTimeout);
  }

  @JsonProperty("readTimeout")
  @Override
  public Optional<Duration> readTimeout() {
    return Optional.ofNullable(readTimeout);
  }

  @JsonProperty("writeTimeout")
  @Override
  public Optional<Duration> writeTimeout() {
    return Optional.ofNullable(writeTimeout);
  }

  @JsonProperty("maxNumRetries")
  @Override
  public Optional<Integer> maxNumRetries() {
    return Optional.ofNullable(maxNumRetries);
  }

  @JsonProperty("backoffSlotSize")
  @Override
  public Optional<Duration> backoffSlotSize() {
    return Optional.ofNullable(backoffSlotSize);
  }

  @JsonProperty("enableGcmCipherSuites")
  @Override
  public Optional<Boolean> enableGcmCipherSuites() {
    return Optional.ofNullable(enableGcmCipherSuites);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link
   * ClientConnectionConfiguration#connectTimeout() connectTimeout} attribute.
   * @param value The value for connectTimeout
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClientConnectionConfiguration withConnectTimeout(Duration value) {
    Duration newValue = Objects.requireNonNull(value, "connectTimeout");
    if (this.connectTimeout == newValue) return this;
    return new ImmutableClientConnectionConfiguration(
        newValue,
        this.readTimeout,
        this.writeTimeout,
        this.maxNumRetries,
        this.backoffSlotSize,
        this.enableGcmCipherSuites);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link
   * ClientConnectionConfiguration#connectTimeout() connectTimeout} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for connectTimeout
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClientConnectionConfiguration withConnectTimeout(Optional<? extends Duration> optional) {
    Duration value = optional.orElse(null);
    if (this.connectTimeout == value) return this;
    return new ImmutableClientConnectionConfiguration(
        value,
        this.readTimeout,
        this.writeTimeout,
        this.maxNumRetries,
        this.backoffSlotSize,
        this.enableGcmCipherSuites);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link
   * ClientConnectionConfiguration#readTimeout() readTimeout} attribute.
   * @param value The value for readTimeout
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClientConnectionConfiguration withReadTimeout(Duration value) {
    Duration newValue = Objects.requireNonNull(value, "readTimeout");
    if (this.readTimeout == newValue) return this;
    return new ImmutableClientConnectionConfiguration(
        this.connectTimeout,
        newValue,
        this.writeTimeout,
        this.maxNumRetries,
        this.backoffSlotSize,
        this.enableGcmCipherSuites);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link
   * ClientConnectionConfiguration#readTimeout() readTimeout} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for readTimeout
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClientConnectionConfiguration withReadTimeout(Optional<? extends Duration> optional) {
    Duration value = optional.orElse(null);
    if (this.readTimeout == value) return this;
    return new ImmutableClientConnectionConfiguration(
        this.connectTimeout,
        value,
        this.writeTimeout,
        this.maxNumRetries,
        this.backoffSlotSize,
        this.enableGcmCipherSuites);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link
   * ClientConnectionConfiguration#writeTimeout() writeTimeout} attribute.
   * @param value The value for writeTimeout
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClientConnectionConfiguration withWriteTimeout(Duration value) {
    Duration newValue = Objects.requireNonNull(value, "writeTimeout");
    if (this.writeTimeout == newValue) return this;
    return new ImmutableClientConnectionConfiguration(
        this.connectTimeout,
        this.readTimeout,
        newValue,
        this.maxNumRetries,
        this.backoffSlotSize,
        this.enableGcmCipherSuites);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link
   * ClientConnectionConfiguration#writeTimeout() writeTimeout} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for writeTimeout
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClientConnectionConfiguration withWriteTimeout(Optional<? extends Duration> optional) {
    Duration value = optional.orElse(null);
    if (this.writeTimeout == value) return this;
    return new ImmutableClientConnectionConfiguration(
        this.connectTimeout,
        this.readTimeout,
        value,
        this.maxNumRetries,
        this.backoffSlotSize,
        this.enableGcmCipherSuites);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link
   * ClientConnectionConfiguration#maxNumRetries() maxNumRetries} attribute.
   * @param value The value for maxNumRetries
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClientConnectionConfiguration withMaxNumRetries(int value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.maxNumRetries, newValue)) return this;
    return new ImmutableClientConnectionConfiguration(
        this.connectTimeout,
        this.readTimeout,
        this.writeTimeout,
        newValue,
        this.backoffSlotSize,
        this.enableGcmCipherSuites);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link
   * ClientConnectionConfiguration#maxNumRetries() maxNumRetries} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for maxNumRetries
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClientConnectionConfiguration withMaxNumRetries(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.maxNumRetries, value)) return this;
    return new ImmutableClientConnectionConfiguration(
        this.connectTimeout,
        this.readTimeout,
        this.writeTimeout,
        value,
        this.backoffSlotSize,
        this.enableGcmCipherSuites);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link
   * ClientConnectionConfiguration#backoffSlotSize() backoffSlotSize} attribute.
   * @param value The value for backoffSlotSize
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClientConnectionConfiguration withBackoffSlotSize(Duration value) {
    Duration newValue = Objects.requireNonNull(value, "backoffSlotSize");
    if (this.backoffSlotSize == newValue) return this;
    return new ImmutableClientConnectionConfiguration(
        this.connectTimeout,
        this.readTimeout,
        this.writeTimeout,
        this.maxNumRetries,
        newValue,
        this.enableGcmCipherSuites);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link
   * ClientConnectionConfiguration#backoffSlotSize() backoffSlotSize} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for backoffSlotSize
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClientConnectionConfiguration withBackoffSlotSize(Optional<? extends Duration> optional) {
    Duration value = optional.orElse(null);
    if (this.backoffSlotSize == value) return this;
    return new ImmutableClientConnectionConfiguration(
        this.connectTimeout,
        this.readTimeout,
        this.writeTimeout,
        this.maxNumRetries,
        value,
        this.enableGcmCipherSuites);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link
   * ClientConnectionConfiguration#enableGcmCipherSuites() enableGcmCipherSuites} attribute.
   * @param value The value for enableGcmCipherSuites
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClientConnectionConfiguration withEnableGcmCipherSuites(boolean value) {
    @Nullable Boolean newValue = value;
    if (Objects.equals(this.enableGcmCipherSuites, newValue)) return this;
    return new ImmutableClientConnectionConfiguration(
        this.connectTimeout,
        this.readTimeout,
        this.writeTimeout,
        this.maxNumRetries,
        this.backoffSlotSize,
        newValue);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link
   * ClientConnectionConfiguration#enableGcmCipherSuites() enableGcmCipherSuites} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for enableGcmCipherSuites
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClientConnectionConfiguration withEnableGcmCipherSuites(Optional<Boolean> optional) {
    @Nullable Boolean value = optional.orElse(null);
    if (Objects.equals(this.enableGcmCipherSuites, value)) return this;
    return new ImmutableClientConnectionConfiguration(
        this.connectTimeout,
        this.readTimeout,
        this.writeTimeout,
        this.maxNumRetries,
        this.backoffSlotSize,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableClientConnectionConfiguration} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableClientConnectionConfiguration
        && equalTo(0, (ImmutableClientConnectionConfiguration) another);
  }

  private boolean equalTo(int synthetic, ImmutableClientConnectionConfiguration another) {
    return Objects.equals(connectTimeout, another.connectTimeout)
        && Objects.equals(readTimeout, another.readTimeout)
        && Objects.equals(writeTimeout, another.writeTimeout)
        && Objects.equals(maxNumRetries, another.maxNumRetries)
        && Objects.equals(backoffSlotSize, another.backoffSlotSize)
        && Objects.equals(enableGcmCipherSuites, another.enableGcmCipherSuites);
  }

  /**
   * Computes a hash code from attributes: {@code connectTimeout}, {@code readTimeout}, {@code writeTimeout}, {@code maxNumRetries}, {@code backoffSlotSize}, {@code enableGcmCipherSuites}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(connectTimeout);
    h += (h << 5) + Objects.hashCode(readTimeout);
    h += (h << 5) + Objects.hashCode(writeTimeout);
    h += (h << 5) + Objects.hashCode(maxNumRetries);
    h += (h << 5) + Objects.hashCode(backoffSlotSize);
    h += (h << 5) + Objects.hashCode(enableGcmCipherSuites);
    return h;
  }

  /**
   * Prints the immutable value {@code ClientConnectionConfiguration} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ClientConnectionConfiguration")
        .omitNullValues()
        .add("connectTimeout", connectTimeout)
        .add("readTimeout", readTimeout)
        .add("writeTimeout", writeTimeout)
        .add("maxNumRetries", maxNumRetries)
        .add("backoffSlotSize", backoffSlotSize)
        .add("enableGcmCipherSuites", enableGcmCipherSuites)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infra
   */
  @Deprecated
  @SuppressWarnings({"ImmutablesStyle", "deprecation"})
  @JsonDeserialize
  @Generated(from = "ClientConnectionConfiguration", generator = "Immutables")
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements ClientConnectionConfiguration {
    @Nullable Optional<Duration> connectTimeout = Optional.empty();
    @Nullable Optional<Duration> readTimeout = Optional.empty();
    @Nullable Optional<Duration> writeTimeout = Optional.empty();
    @Nullable Optional<Integer> maxNumRetries = Optional.empty();
    @Nullable Optional<Duration> backoffSlotSize = Optional.empty();
    @Nullable Optional<Boolean> enableGcmCipherSuites = Optional.empty();
    @JsonProperty("connectTimeout")
    public void setConnectTimeout(Optional<Duration> connectTimeout) {
      this.connectTimeout = connectTimeout;
    }
    @JsonProperty("readTimeout")
    public void setReadTimeout(Optional<Duration> readTimeout) {
      this.readTimeout = readTimeout;
    }
    @JsonProperty("writeTimeout")
    public void setWriteTimeout(Optional<Duration> writeTimeout) {
      this.writeTimeout = writeTimeout;
    }
    @JsonProperty("maxNumRetries")
    public void setMaxNumRetries(Optional<Integer> maxNumRetries) {
      this.maxNumRetries = maxNumRetries;
    }
    @JsonProperty("backoffSlotSize")
    public void setBackoffSlotSize(Optional<Duration> backoffSlotSize) {
      this.backoffSlotSize = backoffSlotSize;
    }
    @JsonProperty("enableGcmCipherSuites")
    public void setEnableGcmCipherSuites(Optional<Boolean> enableGcmCipherSuites) {
      this.enableGcmCipherSuites = enableGcmCipherSuites;
    }
    @Override
    public Optional<Duration> connectTimeout() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Duration> readTimeout() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Duration> writeTimeout() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> maxNumRetries() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Duration> backoffSlotSize() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Boolean> enableGcmCipherSuites() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infra
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableClientConnectionConfiguration fromJson(Json json) {
    ClientConnectionConfiguration.Builder builder = new ClientConnectionConfiguration.Builder();
    if (json.connectTimeout != null) {
      builder.connectTimeout(json.connectTimeout);
    }
    if (json.readTimeout != null) {
      builder.readTimeout(json.readTimeout);
    }
    if (json.writeTimeout != null) {
      builder.writeTimeout(json.writeTimeout);
    }
    if (json.maxNumRetries != null) {
      builder.maxNumRetries(json.maxNumRetries);
    }
    if (json.backoffSlotSize != null) {
      builder.backoffSlotSize(json.backoffSlotSize);
    }
    if (json.enableGcmCipherSuites != null) {
      builder.enableGcmCipherSuites(json.enableGcmCipherSuites);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ClientConnectionConfiguration} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ClientConnectionConfiguration instance
   */
  public static ImmutableClientConnectionConfiguration copyOf(ClientConnectionConfiguration instance) {
    if (instance instanceof ImmutableClientConnectionConfiguration) {
      return (ImmutableClientConnectionConfiguration) instance;
    }
    return new ClientConnectionConfiguration.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ClientConnectionConfiguration ClientConnectionConfiguration}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead should be used immediately to create instances.</em>
   */
  @Generated(from = "ClientConnectionConfiguration", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private @javax.annotation.Nullable Duration connectTimeout;
    private @javax.annotation.Nullable Duration readTimeout;
    private @javax.annotation.Nullable Duration writeTimeout;
    private @javax.annotation.Nullable Integer maxNumRetries;
    private @javax.annotation.Nullable Duration backoffSlotSize;
    private @javax.annotation.Nullable Boolean enableGcmCipherSuites;

    /**
     * Creates a builder for {@link ClientConnectionConfiguration ClientConnectionConfiguration} instances.
     * <pre>
     * new ClientConnectionConfiguration.Builder()
     *    .connectTimeout(Duration) // optional {@link ClientConnectionConfiguration#connectTimeout() connectTimeout}
     *    .readTimeout(Duration) // optional {@link ClientConnectionConfiguration#readTimeout() readTimeout}
     *    .writeTimeout(Duration) // optional {@link ClientConnectionConfiguration#writeTimeout() writeTimeout}
     *    .maxNumRetries(Integer) // optional {@link ClientConnectionConfiguration#maxNumRetries() maxNumRetries}
     *    .backoffSlotSize(Duration) // optional {@link ClientConnectionConfiguration#backoffSlotSize() backoffSlotSize}
     *    .enableGcmCipherSuites(boolean) // optional {@link ClientConnectionConfiguration#enableGcmCipherSuites() enableGcmCipherSuites}
     *    .build();
     * </pre>
     */
    public Builder() {
      if (!(this instanceof ClientConnectionConfiguration.Builder)) {
        throw new UnsupportedOperationException("Use: new ClientConnectionConfiguration.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code ClientConnectionConfiguration} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ClientConnectionConfiguration.Builder from(ClientConnectionConfiguration instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<Duration> connectTimeoutOptional = instance.connectTimeout();
      if (connectTimeoutOptional.isPresent()) {
        connectTimeout(connectTimeoutOptional);
      }
      Optional<Duration> readTimeoutOptional = instance.readTimeout();
      if (readTimeoutOptional.isPresent()) {
        readTimeout(readTimeoutOptional);
      }
      Optional<Duration> writeTimeoutOptional = instance.writeTimeout();
      if (writeTimeoutOptional.isPresent()) {
        writeTimeout(writeTimeoutOptional);
      }
      Optional<Integer> maxNumRetriesOptional = instance.maxNumRetries();
      if (maxNumRetriesOptional.isPresent()) {
        maxNumRetries(maxNumRetriesOptional);
      }
      Optional<Duration> backoffSlotSizeOptional = instance.backoffSlotSize();
      if (backoffSlotSizeOptional.isPresent()) {
        backoffSlotSize(backoffSlotSizeOptional);
      }
      Optional<Boolean> enableGcmCipherSuitesOptional = instance.enableGcmCipherSuites();
      if (enableGcmCipherSuitesOptional.isPresent()) {
        enableGcmCipherSuites(enableGcmCipherSuitesOptional);
      }
      return (ClientConnectionConfiguration.Builder) this;
    }

    /**
     * Initializes the optional value {@link ClientConnectionConfiguration#connectTimeout() connectTimeout} to connectTimeout.
     * @param connectTimeout The value for connectTimeout
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ClientConnectionConfiguration.Builder connectTimeout(Duration connectTimeout) {
      this.connectTimeout = Objects.requireNonNull(connectTimeout, "connectTimeout");
      return (ClientConnectionConfiguration.Builder) this;
    }

    /**
     * Initializes the optional value {@link ClientConnectionConfiguration#connectTimeout() connectTimeout} to connectTimeout.
     * @param connectTimeout The value for connectTimeout
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("connectTimeout")
    public final ClientConnectionConfiguration.Builder connectTimeout(Optional<? extends Duration> connectTimeout) {
      this.connectTimeout = connectTimeout.orElse(null);
      return (ClientConnectionConfiguration.Builder) this;
    }

    /**
     * Initializes the optional value {@link ClientConnectionConfiguration#readTimeout() readTimeout} to readTimeout.
     * @param readTimeout The value for readTimeout
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ClientConnectionConfiguration.Builder readTimeout(Duration readTimeout) {
      this.readTimeout = Objects.requireNonNull(readTimeout, "readTimeout");
      return (ClientConnectionConfiguration.Builder) this;
    }

    /**
     * Initializes the optional value {@link ClientConnectionConfiguration#readTimeout() readTimeout} to readTimeout.
     * @param readTimeout The value for readTimeout
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("readTimeout")
    public final ClientConnectionConfiguration.Builder readTimeout(Optional<? extends Duration> readTimeout) {
      this.readTimeout = readTimeout.orElse(null);
      return (ClientConnectionConfiguration.Builder) this;
    }

    /**
     * Initializes the optional value {@link ClientConnectionConfiguration#writeTimeout() writeTimeout} to writeTimeout.
     * @param writeTimeout The value for writeTimeout
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ClientConnectionConfiguration.Builder writeTimeout(Duration writeTimeout) {
      this.writeTimeout = Objects.requireNonNull(writeTimeout, "writeTimeout");
      return (ClientConnectionConfiguration.Builder) this;
    }

    /**
     * Initializes the optional value {@link ClientConnectionConfiguration#writeTimeout() writeTimeout} to writeTimeout.
     * @param writeTimeout The value for writeTimeout
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("writeTimeout")
    public final ClientConnectionConfiguration.Builder writeTimeout(Optional<? extends Duration> writeTimeout) {
      this.writeTimeout = writeTimeout.orElse(null);
      return (ClientConnectionConfiguration.Builder) this;
    }

    /**
     * Initializes the optional value {@link ClientConnectionConfiguration#maxNumRetries() maxNumRetries} to maxNumRetries.
     * @param maxNumRetries The value for maxNumRetries
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ClientConnectionConfiguration.Builder maxNumRetries(int maxNumRetries) {
      this.maxNumRetries = maxNumRetries;
      return (ClientConnectionConfiguration.Builder) this;
    }

    /**
     * Initializes the optional value {@link ClientConnectionConfiguration#maxNumRetries() maxNumRetries} to maxNumRetries.
     * @param maxNumRetries The value for maxNumRetries
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("maxNumRetries")
    public final ClientConnectionConfiguration.Builder maxNumRetries(Optional<Integer> maxNumRetries) {
      this.maxNumRetries = maxNumRetries.orElse(null);
      return (ClientConnectionConfiguration.Builder) this;
    }

    /**
     * Initializes the optional value {@link ClientConnectionConfiguration#backoffSlotSize() backoffSlotSize} to backoffSlotSize.
     * @param backoffSlotSize The value for backoffSlotSize
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ClientConnectionConfiguration.Builder backoffSlotSize(Duration backoffSlotSize) {
      this.backoffSlotSize = Objects.requireNonNull(backoffSlotSize, "backoffSlotSize");
      return (ClientConnectionConfiguration.Builder) this;
    }

    /**
     * Initializes the optional value {@link ClientConnectionConfiguration#backoffSlotSize() backoffSlotSize} to backoffSlotSize.
     * @param backoffSlotSize The value for backoffSlotSize
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("backoffSlotSize")
    public final ClientConnectionConfiguration.Builder backoffSlotSize(Optional<? extends Duration> backoffSlotSize) {
      this.backoffSlotSize = backoffSlotSize.orElse(null);
      return (ClientConnectionConfiguration.Builder) this;
    }

    /**
     * Initializes the optional value {@link ClientConnectionConfiguration#enableGcmCipherSuites() enableGcmCipherSuites} to enableGcmCipherSuites.
     * @param enableGcmCipherSuites The value for enableGcmCipherSuites
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ClientConnectionConfiguration.Builder enableGcmCipherSuites(boolean enableGcmCipherSuites) {
      this.enableGcmCipherSuites = enableGcmCipherSuites;
      return (ClientConnectionConfiguration.Builder) this;
    }

    /**
     * Initializes the optional value {@link ClientConnectionConfiguration#enableGcmCipherSuites() enableGcmCipherSuites} to enableGcmCipherSuites.
     * @param enableGcmCipherSuites The value for enableGcmCipherSuites
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @JsonProperty("enableGcmCipherSuites")
    public final ClientConnectionConfiguration.Builder enableGcmCipherSuites(Optional<Boolean> enableGcmCipherSuites) {
      this.enableGcmCipherSuites = enableGcmCipherSuites.orElse(null);
      return (ClientConnectionConfiguration.Builder) this;
    }

    /**
     * Builds a new {@link ClientConnectionConfiguration ClientConnectionConfiguration}.
     * @return An immutable instance of ClientConnectionConfiguration
     */
    public ImmutableClientConnectionConfiguration build() {
      return new ImmutableClientConnectionConfiguration(
          connectTimeout,
          readTimeout,
          writeTimeout,
          maxNumRetries,
          backoffSlotSize,
          enableGcmCipherSuites);
    }
  }
}
