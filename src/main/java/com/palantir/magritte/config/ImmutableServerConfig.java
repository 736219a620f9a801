package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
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
 * Immutable implementation of {@link ServerConfig}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableServerConfig.builder()}.
 */
@Generated(from = "ServerConfig", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableServerConfig extends ServerConfig {
  private final int port;
  private final TransportEncryption transportEncryption;

  private ImmutableServerConfig(ImmutableServerConfig.Builder builder) {
    if (builder.portIsSet()) {
      initShim.port(builder.port);
    }
    if (builder.transportEncryption != null) {
      initShim.transportEncryption(builder.transportEncryption);
    }
    this.port = initShim.port();
    this.transportEncryption = initShim.transportEncryption();
    this.initShim = null;
  }

  private ImmutableServerConfig(
      int port,
      TransportEncryption transportEncryption) {
    this.port = port;
    this.transportEncryption = transportEncryption;
    this.initShim = null;
  }

  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;
  @SuppressWarnings("Immutable")
  private transient volatile InitShim initShim = new InitShim();

  @Generated(from = "ServerConfig", generator = "Immutables")
  private final class InitShim {
    private byte portBuildStage = STAGE_UNINITIALIZED;
    private int port;

    int port() {
      if (portBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (portBuildStage == STAGE_UNINITIALIZED) {
        portBuildStage = STAGE_INITIALIZING;
        this.port = ImmutableServerConfig.super.port();
        portBuildStage = STAGE_INITIALIZED;
      }
      return this.port;
    }

    void port(int port) {
      this.port = port;
      portBuildStage = STAGE_INITIALIZED;
    }

    private byte transportEncryptionBuildStage = STAGE_UNINITIALIZED;
    private TransportEncryption transportEncryption;

    TransportEncryption transportEncryption() {
      if (transportEncryptionBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (transportEncryptionBuildStage == STAGE_UNINITIALIZED) {
        transportEncryptionBuildStage = STAGE_INITIALIZING;
        this.transportEncryption = Objects.requireNonNull(ImmutableServerConfig.super.transportEncryption(), "transportEncryption");
        transportEncryptionBuildStage = STAGE_INITIALIZED;
      }
      return this.transportEncryption;
    }

    void transportEncryption(TransportEncryption transportEncryption) {
      this.transportEncryption = transportEncryption;
      transportEncryptionBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (portBuildStage == STAGE_INITIALIZING) attributes.add("port");
      if (transportEncryptionBuildStage == STAGE_INITIALIZING) attributes.add("transportEncryption");
      return "Cannot build ServerConfig, attribute initializers form cycle " + attributes;
    }
  }

  /**
   * @return The value of the {@code port} attribute
   */
  @Override
  @JsonProperty("port")
  public int port() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.port()
        : this.port;
  }

  /**
   * @return The value of the {@code transportEncryption} attribute
   */
  @Override
  @JsonProperty("transportEncryption")
  public TransportEncryption transportEncryption() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.transportEncryption()
        : this.transportEncryption;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ServerConfig#port() port} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for port
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableServerConfig withPort(int value) {
    if (this.port == value) return this;
    return new ImmutableServerConfig(value, this.transportEncryption);
  }

  /**
   * Copy the current immutable object by setting a <i>non-null</i> value for the {@link ServerConfig#transportEncryption() transportEncryption} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for transportEncryption
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableServerConfig withTransportEncryption(TransportEncryption value) {
    TransportEncryption newValue = Objects.requireNonNull(value, "transportEncryption");
    if (this.transportEncryption == newValue) return this;
    return new ImmutableServerConfig(this.port, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableServerConfig} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableServerConfig
        && equalTo(0, (ImmutableServerConfig) another);
  }

  private boolean equalTo(int synthetic, ImmutableServerConfig another) {
    return port == another.port
        && transportEncryption.equals(another.transportEncryption);
  }

  /**
   * Computes a hash code from attributes: {@code port}, {@code transportEncryption}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + port;
    h += (h << 5) + transportEncryption.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ServerConfig} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ServerConfig")
        .omitNullValues()
        .add("port", port)
        .add("transportEncryption", transportEncryption)
        .toString();
  }

  /**
   * JSON metadata marshaling class.
   * @deprecated Do not use this class directly, it exists only to allow deserialization.
   */
  @Deprecated
  @JsonDeserialize
  @Generated(from = "ServerConfig", generator = "Immutables")
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends ServerConfig {
    int port;
    boolean portIsSet;
    @Nullable
    TransportEncryption transportEncryption;
    @JsonProperty("port")
    public void setPort(int port) {
      this.port = port;
      this.portIsSet = true;
    }
    @JsonProperty("transportEncryption")
    public void setTransportEncryption(TransportEncryption transportEncryption) {
      this.transportEncryption = transportEncryption;
    }
    @Override
    public int port() { throw new UnsupportedOperationException(); }
    @Override
    public TransportEncryption transportEncryption() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by JSON serialization subsystem.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableServerConfig fromJson(Json json) {
    Builder builder = ImmutableServerConfig.builder();
    if (json.portIsSet) {
      builder.port(json.port);
    }
    if (json.transportEncryption != null) {
      builder.transportEncryption(json.transportEncryption);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ServerConfig} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ServerConfig instance
   */
  public static ImmutableServerConfig copyOf(ServerConfig instance) {
    if (instance instanceof ImmutableServerConfig) {
      return (ImmutableServerConfig) instance;
    }
    return ImmutableServerConfig.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableServerConfig ImmutableServerConfig}.
   * <pre>
   * ImmutableServerConfig.builder()
   *    .port(int) // optional {@link ServerConfig#port() port}
   *    .transportEncryption(com.palantir.magritte.config.TransportEncryption) // optional {@link ServerConfig#transportEncryption() transportEncryption}
   *    .build();
   * </pre>
   * @return A new ImmutableServerConfig builder
   */
  public static ImmutableServerConfig.Builder builder() {
    return new ImmutableServerConfig.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableServerConfig ImmutableServerConfig}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ServerConfig", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long OPT_BIT_PORT = 0x1L;
    private long optBits;

    private int port;
    @Nullable
    private TransportEncryption transportEncryption;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ServerConfig} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ServerConfig instance) {
      Objects.requireNonNull(instance, "instance");
      port(instance.port());
      transportEncryption(instance.transportEncryption());
      return this;
    }

    /**
     * Initializes the value for the {@link ServerConfig#port() port} attribute.
     * @param port The value for port 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("port")
    @CanIgnoreReturnValue 
    public final Builder port(int port) {
      this.port = port;
      optBits |= OPT_BIT_PORT;
      return this;
    }

    /**
     * Initializes the value for the {@link ServerConfig#transportEncryption() transportEncryption} attribute.
     * @param transportEncryption The value for transportEncryption 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("transportEncryption")
    @CanIgnoreReturnValue 
    public final Builder transportEncryption(TransportEncryption transportEncryption) {
      this.transportEncryption = Objects.requireNonNull(transportEncryption, "transportEncryption");
      return this;
    }

    /**
     * Builds a new {@link ImmutableServerConfig ImmutableServerConfig}.
     * @return An immutable instance of ServerConfig
     */
    public ImmutableServerConfig build() {
      return new ImmutableServerConfig(this);
    }

    private boolean portIsSet() {
      return (optBits & OPT_BIT_PORT) != 0;
    }
  }
}
