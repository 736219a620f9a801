package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.net.Proxy;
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

@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "ProxyConfiguration", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableProxyConfiguration extends ProxyConfiguration {
  private final String host;
  private final int port;
  private final Proxy.Type type;
  @Nullable
  private final BasicCredentials credentials;
  private transient @Nullable Proxy toProxy;
  private static final long TO_PROXY_LAZY_INIT_BIT = 0x1L;
  private transient volatile long lazyInitBitmap;
  private transient @Nullable com.palantir.conjure.java.api.config.service.ProxyConfiguration asConjure;
  private static final long AS_CONJURE_LAZY_INIT_BIT = 0x2L;

  private ImmutableProxyConfiguration(Builder builder) {
    this.host = builder.host;
    this.port = builder.port;
    this.credentials = builder.credentials;
    this.type = builder.type != null
        ? builder.type
        : Objects.requireNonNull(super.type(), "type");
  }

  private ImmutableProxyConfiguration(
      String host,
      int port,
      Proxy.Type type,
      @Nullable BasicCredentials credentials) {
    this.host = host;
    this.port = port;
    this.type = type;
    this.credentials = credentials;
  }

  /**
   * @return The value of the {@code host} attribute
   */
  @JsonProperty("host")
  @Override
  public String host() {
    return host;
  }

  /**
   * @return The value of the {@code port} attribute
   */
  @JsonProperty("port")
  @Override
  public int port() {
    return port;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty("type")
  @Override
  public Proxy.Type type() {
    return type;
  }

  /**
   * @return The value of the {@code credentials} attribute
   */
  @JsonProperty("credentials")
  @Override
  public Optional<BasicCredentials> credentials() {
    return Optional.ofNullable(credentials);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProxyConfiguration#host() host} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for host
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProxyConfiguration withHost(String value) {
    String newValue = Objects.requireNonNull(value, "host");
    if (this.host.equals(newValue)) return this;
    return validate(new ImmutableProxyConfiguration(newValue, this.port, this.type, this.credentials));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProxyConfiguration#port() port} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for port
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProxyConfiguration withPort(int value) {
    if (this.port == value) return this;
    return validate(new ImmutableProxyConfiguration(this.host, value, this.type, this.credentials));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProxyConfiguration#type() type} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProxyConfiguration withType(Proxy.Type value) {
    Proxy.Type newValue = Objects.requireNonNull(value, "type");
    if (this.type == newValue) return this;
    return validate(new ImmutableProxyConfiguration(this.host, this.port, newValue, this.credentials));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProxyConfiguration#credentials() credentials} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for credentials
   * @return A modified copy of {@code this} object
   */
  public final ImmutableProxyConfiguration withCredentials(BasicCredentials value) {
    @Nullable BasicCredentials newValue = Objects.requireNonNull(value, "credentials");
    if (this.credentials == newValue) return this;
    return validate(new ImmutableProxyConfiguration(this.host, this.port, this.type, newValue));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ProxyConfiguration#credentials() credentials} attribute.
   * A shallow reference equality check is used on the inner value to prevent copying of the same value by returning {@code this}.
   * @param optional The value for credentials
   * @return A modified copy of {@code this} object
   */
  public final ImmutableProxyConfiguration withCredentials(Optional<? extends BasicCredentials> optional) {
    @Nullable BasicCredentials value = optional.orElse(null);
    if (this.credentials == value) return this;
    return validate(new ImmutableProxyConfiguration(this.host, this.port, this.type, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableProxyConfiguration} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableProxyConfiguration
        && equalTo(0, (ImmutableProxyConfiguration) another);
  }

  private boolean equalTo(int synthetic, ImmutableProxyConfiguration another) {
    return host.equals(another.host)
        && port == another.port
        && type.equals(another.type)
        && Objects.equals(credentials, another.credentials);
  }

  /**
   * Computes a hash code from attributes: {@code host}, {@code port}, {@code type}, {@code credentials}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + host.hashCode();
    h += (h << 5) + port;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + Objects.hashCode(credentials);
    return h;
  }

  /**
   * Prints the immutable value {@code ProxyConfiguration} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ProxyConfiguration")
        .omitNullValues()
        .add("host", host)
        .add("port", port)
        .add("type", type)
        .add("credentials", credentials)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ProxyConfiguration", generator = "Immutables")
  static final class Json extends ProxyConfiguration {
    @Nullable String host;
    int port;
    boolean portIsSet;
    @Nullable Proxy.Type type;
    @Nullable Optional<BasicCredentials> credentials = Optional.empty();
    @JsonProperty("host") public void setHost(String host) {
      this.host = host;
    }
    @JsonProperty("port") public void setPort(int port) {
      this.port = port;
      this.portIsSet = true;
    }
    @JsonProperty("type") public void setType(Proxy.Type type) {
      this.type = type;
    }
    @JsonProperty("credentials") public void setCredentials(Optional<BasicCredentials> credentials) {
      this.credentials = credentials;
    }
    @Override
    public String host() { throw new UnsupportedOperationException(); }
    @Override
    public int port() { throw new UnsupportedOperationException(); }
    @Override
    public Proxy.Type type() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<BasicCredentials> credentials() { throw new UnsupportedOperationException(); }
    @Override
    public Proxy toProxy() { throw new UnsupportedOperationException(); }
    @Override
    public com.palantir.conjure.java.api.config.service.ProxyConfiguration asConjure() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableProxyConfiguration fromJson(Json json) {
    Builder builder = builder();
    if (json.host != null) {
      builder.host(json.host);
    }
    if (json.portIsSet) {
      builder.port(json.port);
    }
    if (json.type != null) {
      builder.type(json.type);
    }
    if (json.credentials != null) {
      builder.credentials(json.credentials);
    }
    return builder.build();
  }

  @Override
  public Proxy toProxy() {
    if ((lazyInitBitmap & TO_PROXY_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TO_PROXY_LAZY_INIT_BIT) == 0) {
          this.toProxy = Objects.requireNonNull(super.toProxy(), "toProxy");
          lazyInitBitmap |= TO_PROXY_LAZY_INIT_BIT;
        }
      }
    }
    return toProxy;
  }

  @Override
  public com.palantir.conjure.java.api.config.service.ProxyConfiguration asConjure() {
    if ((lazyInitBitmap & AS_CONJURE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & AS_CONJURE_LAZY_INIT_BIT) == 0) {
          this.asConjure = Objects.requireNonNull(super.asConjure(), "asConjure");
          lazyInitBitmap |= AS_CONJURE_LAZY_INIT_BIT;
        }
      }
    }
    return asConjure;
  }

  private static ImmutableProxyConfiguration validate(ImmutableProxyConfiguration instance) {
    instance.validate();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ProxyConfiguration} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProxyConfiguration instance
   */
  public static ImmutableProxyConfiguration copyOf(ProxyConfiguration instance) {
    if (instance instanceof ImmutableProxyConfiguration) {
      return (ImmutableProxyConfiguration) instance;
    }
    return ImmutableProxyConfiguration.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableProxyConfiguration ImmutableProxyConfiguration}.
   * <pre>
   * ImmutableProxyConfiguration.builder()
   *    .host(String) // required {@link ProxyConfiguration#host() host}
   *    .port(int) // required {@link ProxyConfiguration#port() port}
   *    .type(java.net.Proxy.Type) // optional {@link ProxyConfiguration#type() type}
   *    .credentials(com.palantir.magritte.config.BasicCredentials) // optional {@link ProxyConfiguration#credentials() credentials}
   *    .build();
   * </pre>
   * @return A new ImmutableProxyConfiguration builder
   */
  public static ImmutableProxyConfiguration.Builder builder() {
    return new ImmutableProxyConfiguration.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableProxyConfiguration ImmutableProxyConfiguration}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ProxyConfiguration", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_HOST = 0x1L;
    private static final long INIT_BIT_PORT = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String host;
    private int port;
    private @Nullable Proxy.Type type;
    private @Nullable BasicCredentials credentials;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProxyConfiguration} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ProxyConfiguration instance) {
      Objects.requireNonNull(instance, "instance");
      host(instance.host());
      port(instance.port());
      type(instance.type());
      Optional<BasicCredentials> credentialsOptional = instance.credentials();
      if (credentialsOptional.isPresent()) {
        credentials(credentialsOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ProxyConfiguration#host() host} attribute.
     * @param host The value for host 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("host")
    @CanIgnoreReturnValue 
    public final Builder host(String host) {
      this.host = Objects.requireNonNull(host, "host");
      initBits &= ~INIT_BIT_HOST;
      return this;
    }

    /**
     * Initializes the value for the {@link ProxyConfiguration#port() port} attribute.
     * @param port The value for port 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("port")
    @CanIgnoreReturnValue 
    public final Builder port(int port) {
      this.port = port;
      initBits &= ~INIT_BIT_PORT;
      return this;
    }

    /**
     * Initializes the value for the {@link ProxyConfiguration#type() type} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link ProxyConfiguration#type() type}.</em>
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("type")
    @CanIgnoreReturnValue 
    public final Builder type(Proxy.Type type) {
      this.type = Objects.requireNonNull(type, "type");
      return this;
    }

    /**
     * Initializes the optional value {@link ProxyConfiguration#credentials() credentials} to credentials.
     * @param credentials The value for credentials
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder credentials(BasicCredentials credentials) {
      this.credentials = Objects.requireNonNull(credentials, "credentials");
      return this;
    }

    /**
     * Initializes the optional value {@link ProxyConfiguration#credentials() credentials} to credentials.
     * @param credentials The value for credentials
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("credentials")
    @CanIgnoreReturnValue 
    public final Builder credentials(Optional<? extends BasicCredentials> credentials) {
      this.credentials = credentials.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableProxyConfiguration ImmutableProxyConfiguration}.
     * @return An immutable instance of ProxyConfiguration
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableProxyConfiguration build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableProxyConfiguration.validate(new ImmutableProxyConfiguration(this));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_HOST) != 0) attributes.add("host");
      if ((initBits & INIT_BIT_PORT) != 0) attributes.add("port");
      return "Cannot build ProxyConfiguration, some of required attributes are not set " + attributes;
    }
  }
}
