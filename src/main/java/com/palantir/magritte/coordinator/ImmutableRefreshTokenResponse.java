package com.palantir.magritte.coordinator;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.multiple.api.AgentUsername;
import com.palantir.tokens.auth.BearerToken;

import java.time.Duration;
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

@Generated(
        from = "RefreshTokenResponse",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableRefreshTokenResponse implements RefreshTokenResponse {
  private final Duration delayBeforeNextRefresh;
  private final AgentUsername agentUsername;
  private final @Nullable BearerToken newToken;

  private ImmutableRefreshTokenResponse(
      Duration delayBeforeNextRefresh,
      AgentUsername agentUsername,
      @Nullable BearerToken newToken) {
    this.delayBeforeNextRefresh = delayBeforeNextRefresh;
    this.agentUsername = agentUsername;
    this.newToken = newToken;
  }

  /**
   * @return The value of the {@code delayBeforeNextRefresh} attribute
   */
  @JsonProperty("delayBeforeNextRefresh")
  @Override
  public Duration delayBeforeNextRefresh() {
    return delayBeforeNextRefresh;
  }

  /**
   * @return The value of the {@code agentUsername} attribute
   */
  @JsonProperty("agentUsername")
  @Override
  public AgentUsername agentUsername() {
    return agentUsername;
  }

  /**
   * @return The value of the {@code newToken} attribute
   */
  @JsonProperty("newToken")
  @Override
  public Optional<BearerToken> newToken() {
    return Optional.ofNullable(newToken);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefreshTokenResponse#delayBeforeNextRefresh() delayBeforeNextRefresh} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for delayBeforeNextRefresh
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRefreshTokenResponse withDelayBeforeNextRefresh(Duration value) {
    if (this.delayBeforeNextRefresh == value) return this;
    Duration newValue = Objects.requireNonNull(value, "delayBeforeNextRefresh");
    return new ImmutableRefreshTokenResponse(newValue, this.agentUsername, this.newToken);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefreshTokenResponse#agentUsername() agentUsername} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for agentUsername
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRefreshTokenResponse withAgentUsername(AgentUsername value) {
    if (this.agentUsername == value) return this;
    AgentUsername newValue = Objects.requireNonNull(value, "agentUsername");
    return new ImmutableRefreshTokenResponse(this.delayBeforeNextRefresh, newValue, this.newToken);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link RefreshTokenResponse#newToken() newToken} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param value The value for newToken
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRefreshTokenResponse withNewToken(BearerToken value) {
    @Nullable BearerToken newValue = Objects.requireNonNull(value, "newToken");
    if (this.newToken == newValue) return this;
    return new ImmutableRefreshTokenResponse(this.delayBeforeNextRefresh, this.agentUsername, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RefreshTokenResponse#newToken() newToken} attribute.
   * A shallow reference equality check is used on the inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for newToken
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRefreshTokenResponse withNewToken(Optional<? extends BearerToken> optional) {
    @Nullable BearerToken value = optional.orElse(null);
    if (this.newToken == value) return this;
    return new ImmutableRefreshTokenResponse(this.delayBeforeNextRefresh, this.agentUsername, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRefreshTokenResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRefreshTokenResponse
        && equalTo(0, (ImmutableRefreshTokenResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutableRefreshTokenResponse another) {
    return delayBeforeNextRefresh.equals(another.delayBeforeNextRefresh)
        && agentUsername.equals(another.agentUsername)
        && Objects.equals(newToken, another.newToken);
  }

  /**
   * Computes a hash code from attributes: {@code delayBeforeNextRefresh}, {@code agentUsername}, {@code newToken}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + delayBeforeNextRefresh.hashCode();
    h += (h << 5) + agentUsername.hashCode();
    h += (h << 5) + Objects.hashCode(newToken);
    return h;
  }

  /**
   * Prints the immutable value {@code RefreshTokenResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("RefreshTokenResponse")
        .omitNullValues()
        .add("delayBeforeNextRefresh", delayBeforeNextRefresh)
        .add("agentUsername", agentUsername)
        .add("newToken", newToken)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(
      from = "RefreshTokenResponse",
      generator = "Immutables")
  static final class Json implements RefreshTokenResponse {
    @Nullable Duration delayBeforeNextRefresh;
    @Nullable AgentUsername agentUsername;
    @Nullable Optional<BearerToken> newToken = Optional.empty();
    @JsonProperty("delayBeforeNextRefresh")
    public void setDelayBeforeNextRefresh(Duration delayBeforeNextRefresh) {
      this.delayBeforeNextRefresh = delayBeforeNextRefresh;
    }
    @JsonProperty("agentUsername")
    public void setAgentUsername(AgentUsername agentUsername) {
      this.agentUsername = agentUsername;
    }
    @JsonProperty("newToken")
    public void setNewToken(Optional<BearerToken> newToken) {
      this.newToken = newToken;
    }
    @Override
    public Duration delayBeforeNextRefresh() { throw new UnsupportedOperationException(); }
    @Override
    public AgentUsername agentUsername() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<BearerToken> newToken() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRefreshTokenResponse fromJson(Json json) {
    RefreshTokenResponse.Builder builder = new RefreshTokenResponse.Builder();
    if (json.delayBeforeNextRefresh != null) {
      builder.delayBeforeNextRefresh(json.delayBeforeNextRefresh);
    }
    if (json.agentUsername != null) {
      builder.agentUsername(json.agentUsername);
    }
    if (json.newToken != null) {
      builder.newToken(json.newToken);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RefreshTokenResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RefreshTokenResponse instance
   */
  public static ImmutableRefreshTokenResponse copyOf(RefreshTokenResponse instance) {
    if (instance instanceof ImmutableRefreshTokenResponse) {
      return (ImmutableRefreshTokenResponse) instance;
    }
    return new RefreshTokenResponse.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableRefreshTokenResponse ImmutableRefreshTokenResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "RefreshTokenResponse",
      generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_DELAY_BEFORE_NEXT_REFRESH = 0x1L;
    private static final long INIT_BIT_AGENT_USERNAME = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Duration delayBeforeNextRefresh;
    private @Nullable AgentUsername agentUsername;
    private @Nullable BearerToken newToken;

    /**
     * Creates a builder for {@link ImmutableRefreshTokenResponse ImmutableRefreshTokenResponse} instances.
     * <pre>
     * new RefreshTokenResponse.Builder()
     *    .delayBeforeNextRefresh(Duration) // required {@link RefreshTokenResponse#delayBeforeNextRefresh() delayBeforeNextRefresh}
     *    .agentUsername(com.palantir.magritte.multiple.api.AgentUsername) // required {@link RefreshTokenResponse#agentUsername() agentUsername}
     *    .newToken(com.palantir.tokens.auth.BearerToken) // optional {@link RefreshTokenResponse#newToken() newToken}
     *    .build();
     * </pre>
     */
    public Builder() {
      if (!(this instanceof RefreshTokenResponse.Builder)) {
        throw new UnsupportedOperationException("Use: new RefreshTokenResponse.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefreshTokenResponse} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final RefreshTokenResponse.Builder from(RefreshTokenResponse instance) {
      Objects.requireNonNull(instance, "instance");
      delayBeforeNextRefresh(instance.delayBeforeNextRefresh());
      agentUsername(instance.agentUsername());
      Optional<BearerToken> newTokenOptional = instance.newToken();
      if (newTokenOptional.isPresent()) {
        newToken(newTokenOptional);
      }
      return (RefreshTokenResponse.Builder) this;
    }

    /**
     * Initializes the value for the {@link RefreshTokenResponse#delayBeforeNextRefresh() delayBeforeNextRefresh} attribute.
     * @param delayBeforeNextRefresh The value for delayBeforeNextRefresh 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("delayBeforeNextRefresh")
    @CanIgnoreReturnValue 
    public final RefreshTokenResponse.Builder delayBeforeNextRefresh(Duration delayBeforeNextRefresh) {
      this.delayBeforeNextRefresh = Objects.requireNonNull(delayBeforeNextRefresh, "delayBeforeNextRefresh");
      initBits &= ~INIT_BIT_DELAY_BEFORE_NEXT_REFRESH;
      return (RefreshTokenResponse.Builder) this;
    }

    /**
     * Initializes the value for the {@link RefreshTokenResponse#agentUsername() agentUsername} attribute.
     * @param agentUsername The value for agentUsername 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("agentUsername")
    @CanIgnoreReturnValue 
    public final RefreshTokenResponse.Builder agentUsername(AgentUsername agentUsername) {
      this.agentUsername = Objects.requireNonNull(agentUsername, "agentUsername");
      initBits &= ~INIT_BIT_AGENT_USERNAME;
      return (RefreshTokenResponse.Builder) this;
    }

    /**
     * Initializes the optional value {@link RefreshTokenResponse#newToken() newToken} to newToken.
     * @param newToken The value for newToken
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final RefreshTokenResponse.Builder newToken(BearerToken newToken) {
      this.newToken = Objects.requireNonNull(newToken, "newToken");
      return (RefreshTokenResponse.Builder) this;
    }

    /**
     * Initializes the optional value {@link RefreshTokenResponse#newToken() newToken} to newToken.
     * @param newToken The value for newToken
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("newToken")
    @CanIgnoreReturnValue 
    public final RefreshTokenResponse.Builder newToken(Optional<? extends BearerToken> newToken) {
      this.newToken = newToken.orElse(null);
      return (RefreshTokenResponse.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableRefreshTokenResponse ImmutableRefreshTokenResponse}.
     * @return An immutable instance of RefreshTokenResponse
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableRefreshTokenResponse build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableRefreshTokenResponse(delayBeforeNextRefresh, agentUsername, newToken);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DELAY_BEFORE_NEXT_REFRESH) != 0) attributes.add("delayBeforeNextRefresh");
      if ((initBits & INIT_BIT_AGENT_USERNAME) != 0) attributes.add("agentUsername");
      return "Cannot build RefreshTokenResponse, some of required attributes are not set " + attributes;
    }
  }
}
