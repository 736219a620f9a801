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
 * Immutable implementation of {@link BasicCredentials}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableBasicCredentials.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableBasicCredentials.of()}.
 */
@Generated(from = "BasicCredentials", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableBasicCredentials extends BasicCredentials {
  private final String username;
  private final String password;

  private ImmutableBasicCredentials(String username, String password) {
    this.username = Objects.requireNonNull(username, "username");
    this.password = Objects.requireNonNull(password, "password");
  }

  private ImmutableBasicCredentials(ImmutableBasicCredentials original, String username, String password) {
    this.username = username;
    this.password = password;
  }

  /**
   * @return The value of the {@code username} attribute
   */
  @JsonProperty("username")
  @Override
  public String username() {
    return username;
  }

  /**
   * @return The value of the {@code password} attribute
   */
  @JsonProperty("password")
  @Override
  public String password() {
    return password;
  }

  public final ImmutableBasicCredentials withUsername(String value) {
    String newValue = Objects.requireNonNull(value, "username");
    if (this.username.equals(newValue)) return this;
    return validate(new ImmutableBasicCredentials(this, newValue, this.password));
  }

  public final ImmutableBasicCredentials withPassword(String value) {
    String newValue = Objects.requireNonNull(value, "password");
    if (this.password.equals(newValue)) return this;
    return validate(new ImmutableBasicCredentials(this, this.username, newValue));
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBasicCredentials
        && equalTo(0, (ImmutableBasicCredentials) another);
  }

  private boolean equalTo(int synthetic, ImmutableBasicCredentials another) {
    return username.equals(another.username)
        && password.equals(another.password);
  }

  /**
   * Computes a hash code from attributes: {@code username}, {@code password}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + username.hashCode();
    h += (h << 5) + password.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("BasicCredentials")
        .omitNullValues()
        .add("username", username)
        .add("password", "****")
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "BasicCredentials", generator = "Immutables")
  static final class Json extends BasicCredentials {
    @Nullable String username;
    @Nullable String password;

    @JsonProperty("username")
    public void setUsername(String username) {
      this.username = username;
    }

    @JsonProperty("password")
    public void setPassword(String password) {
      this.password = password;
    }

    @Override
    public String username() { throw new UnsupportedOperationException(); }
    @Override
    public String password() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableBasicCredentials fromJson(Json json) {
    ImmutableBasicCredentials.Builder builder = ImmutableBasicCredentials.builder();
    if (json.username != null) {
      builder.username(json.username);
    }
    if (json.password != null) {
      builder.password(json.password);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code BasicCredentials} instance.
   * @param username The value for the {@code username} attribute
   * @param password The value for the {@code password} attribute
   * @return An immutable BasicCredentials instance
   */
  public static ImmutableBasicCredentials of(String username, String password) {
    return validate(new ImmutableBasicCredentials(username, password));
  }

  private static ImmutableBasicCredentials validate(ImmutableBasicCredentials instance) {
    instance.check();
    return instance;
  }

  public static ImmutableBasicCredentials copyOf(BasicCredentials instance) {
    if (instance instanceof ImmutableBasicCredentials) {
      return (ImmutableBasicCredentials) instance;
    }
    return ImmutableBasicCredentials.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBasicCredentials ImmutableBasicCredentials}.
   * <pre>
   * ImmutableBasicCredentials.builder()
   *    .username(String) // required {@link BasicCredentials#username() username}
   *    .password(String) // required {@link BasicCredentials#password() password}
   *    .build();
   * </pre>
   * @return A new ImmutableBasicCredentials builder
   */
  public static ImmutableBasicCredentials.Builder builder() {
    return new ImmutableBasicCredentials.Builder();
  }

  @Generated(from = "BasicCredentials", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_USERNAME = 0x1L;
    private static final long INIT_BIT_PASSWORD = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String username;
    private @Nullable String password;

    private Builder() {
    }

    @CanIgnoreReturnValue 
    public final Builder from(BasicCredentials instance) {
      Objects.requireNonNull(instance, "instance");
      username(instance.username());
      password(instance.password());
      return this;
    }

    @JsonProperty("username")
    @CanIgnoreReturnValue 
    public final Builder username(String username) {
      this.username = Objects.requireNonNull(username, "username");
      initBits &= ~INIT_BIT_USERNAME;
      return this;
    }

    @JsonProperty("password")
    @CanIgnoreReturnValue 
    public final Builder password(String password) {
      this.password = Objects.requireNonNull(password, "password");
      initBits &= ~INIT_BIT_PASSWORD;
      return this;
    }

    /**
     * Builds a new {@link ImmutableBasicCredentials ImmutableBasicCredentials}.
     * @return An immutable instance of BasicCredentials
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableBasicCredentials build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableBasicCredentials.validate(new ImmutableBasicCredentials(null, username, password));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_USERNAME) != 0) attributes.add("username");
      if ((initBits & INIT_BIT_PASSWORD) != 0) attributes.add("password");
      return "Cannot build BasicCredentials, some of required attributes are not set " + attributes;
    }
  }
}
