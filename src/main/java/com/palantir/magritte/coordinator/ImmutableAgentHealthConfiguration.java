package com.palantir.magritte.coordinator;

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
 * Immutable implementation of {@link AgentHealthConfiguration}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new AgentHealthConfiguration.Builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "AgentHealthConfiguration", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableAgentHealthConfiguration extends AgentHealthConfiguration {
  private final int agentHeartBeatIntervalInSeconds;
  private final int heartBeatTimeoutInSeconds;

  private ImmutableAgentHealthConfiguration(ImmutableAgentHealthConfiguration.Builder builder) {
    if (builder.agentHeartBeatIntervalInSecondsIsSet()) {
      initShim.agentHeartBeatIntervalInSeconds(builder.agentHeartBeatIntervalInSeconds);
    }
    if (builder.heartBeatTimeoutInSecondsIsSet()) {
      initShim.heartBeatTimeoutInSeconds(builder.heartBeatTimeoutInSeconds);
    }
    this.agentHeartBeatIntervalInSeconds = initShim.agentHeartBeatIntervalInSeconds();
    this.heartBeatTimeoutInSeconds = initShim.heartBeatTimeoutInSeconds();
    this.initShim = null;
  }

  private ImmutableAgentHealthConfiguration(
      int agentHeartBeatIntervalInSeconds,
      int heartBeatTimeoutInSeconds) {
    this.agentHeartBeatIntervalInSeconds = agentHeartBeatIntervalInSeconds;
    this.heartBeatTimeoutInSeconds = heartBeatTimeoutInSeconds;
    this.initShim = null;
  }

  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;
  private transient volatile InitShim initShim = new InitShim();

  @Generated(from = "AgentHealthConfiguration", generator = "Immutables")
  private final class InitShim {
    private byte agentHeartBeatIntervalInSecondsBuildStage = STAGE_UNINITIALIZED;
    private int agentHeartBeatIntervalInSeconds;

    int agentHeartBeatIntervalInSeconds() {
      if (agentHeartBeatIntervalInSecondsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (agentHeartBeatIntervalInSecondsBuildStage == STAGE_UNINITIALIZED) {
        agentHeartBeatIntervalInSecondsBuildStage = STAGE_INITIALIZING;
        this.agentHeartBeatIntervalInSeconds = ImmutableAgentHealthConfiguration.super.agentHeartBeatIntervalInSeconds();
        agentHeartBeatIntervalInSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.agentHeartBeatIntervalInSeconds;
    }

    void agentHeartBeatIntervalInSeconds(int agentHeartBeatIntervalInSeconds) {
      this.agentHeartBeatIntervalInSeconds = agentHeartBeatIntervalInSeconds;
      agentHeartBeatIntervalInSecondsBuildStage = STAGE_INITIALIZED;
    }

    private byte heartBeatTimeoutInSecondsBuildStage = STAGE_UNINITIALIZED;
    private int heartBeatTimeoutInSeconds;

    int heartBeatTimeoutInSeconds() {
      if (heartBeatTimeoutInSecondsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (heartBeatTimeoutInSecondsBuildStage == STAGE_UNINITIALIZED) {
        heartBeatTimeoutInSecondsBuildStage = STAGE_INITIALIZING;
        this.heartBeatTimeoutInSeconds = ImmutableAgentHealthConfiguration.super.heartBeatTimeoutInSeconds();
        heartBeatTimeoutInSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.heartBeatTimeoutInSeconds;
    }

    void heartBeatTimeoutInSeconds(int heartBeatTimeoutInSeconds) {
      this.heartBeatTimeoutInSeconds = heartBeatTimeoutInSeconds;
      heartBeatTimeoutInSecondsBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (agentHeartBeatIntervalInSecondsBuildStage == STAGE_INITIALIZING) attributes.add("agentHeartBeatIntervalInSeconds");
      if (heartBeatTimeoutInSecondsBuildStage == STAGE_INITIALIZING) attributes.add("heartBeatTimeoutInSeconds");
      return "Cannot build AgentHealthConfiguration, attribute initializers form cycle " + attributes;
    }
  }

  @JsonProperty("agentHeartBeatIntervalInSeconds")
  @Override
  public int agentHeartBeatIntervalInSeconds() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.agentHeartBeatIntervalInSeconds()
        : this.agentHeartBeatIntervalInSeconds;
  }

  @JsonProperty("heartBeatTimeoutInSeconds")
  @Override
  public int heartBeatTimeoutInSeconds() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.heartBeatTimeoutInSeconds()
        : this.heartBeatTimeoutInSeconds;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgentHealthConfiguration#agentHeartBeatIntervalInSeconds() agentHeartBeatIntervalInSeconds} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for agentHeartBeatIntervalInSeconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgentHealthConfiguration withAgentHeartBeatIntervalInSeconds(int value) {
    if (this.agentHeartBeatIntervalInSeconds == value) return this;
    return new ImmutableAgentHealthConfiguration(value, this.heartBeatTimeoutInSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgentHealthConfiguration#heartBeatTimeoutInSeconds() heartBeatTimeoutInSeconds} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for heartBeatTimeoutInSeconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgentHealthConfiguration withHeartBeatTimeoutInSeconds(int value) {
    if (this.heartBeatTimeoutInSeconds == value) return this;
    return new ImmutableAgentHealthConfiguration(this.agentHeartBeatIntervalInSeconds, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAgentHealthConfiguration} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAgentHealthConfiguration
        && equalTo(0, (ImmutableAgentHealthConfiguration) another);
  }

  private boolean equalTo(int synthetic, ImmutableAgentHealthConfiguration another) {
    return agentHeartBeatIntervalInSeconds == another.agentHeartBeatIntervalInSeconds
        && heartBeatTimeoutInSeconds == another.heartBeatTimeoutInSeconds;
  }

  /**
   * Computes a hash code from attributes: {@code agentHeartBeatIntervalInSeconds}, {@code heartBeatTimeoutInSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + agentHeartBeatIntervalInSeconds;
    h += (h << 5) + heartBeatTimeoutInSeconds;
    return h;
  }

  /**
   * Prints the immutable value {@code AgentHealthConfiguration} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("AgentHealthConfiguration")
        .omitNullValues()
        .add("agentHeartBeatIntervalInSeconds", agentHeartBeatIntervalInSeconds)
        .add("heartBeatTimeoutInSeconds", heartBeatTimeoutInSeconds)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "AgentHealthConfiguration", generator = "Immutables")
  static final class Json extends AgentHealthConfiguration {
    int agentHeartBeatIntervalInSeconds;
    boolean agentHeartBeatIntervalInSecondsIsSet;
    int heartBeatTimeoutInSeconds;
    boolean heartBeatTimeoutInSecondsIsSet;

    @JsonProperty("agentHeartBeatIntervalInSeconds")
    public void setAgentHeartBeatIntervalInSeconds(int agentHeartBeatIntervalInSeconds) {
      this.agentHeartBeatIntervalInSeconds = agentHeartBeatIntervalInSeconds;
      this.agentHeartBeatIntervalInSecondsIsSet = true;
    }

    @JsonProperty("heartBeatTimeoutInSeconds")
    public void setHeartBeatTimeoutInSeconds(int heartBeatTimeoutInSeconds) {
      this.heartBeatTimeoutInSeconds = heartBeatTimeoutInSeconds;
      this.heartBeatTimeoutInSecondsIsSet = true;
    }

    @Override
    public int agentHeartBeatIntervalInSeconds() { throw new UnsupportedOperationException(); }

    @Override
    public int heartBeatTimeoutInSeconds() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAgentHealthConfiguration fromJson(Json json) {
    AgentHealthConfiguration.Builder builder = new AgentHealthConfiguration.Builder();
    if (json.agentHeartBeatIntervalInSecondsIsSet) {
      builder.agentHeartBeatIntervalInSeconds(json.agentHeartBeatIntervalInSeconds);
    }
    if (json.heartBeatTimeoutInSecondsIsSet) {
      builder.heartBeatTimeoutInSeconds(json.heartBeatTimeoutInSeconds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AgentHealthConfiguration} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AgentHealthConfiguration instance
   */
  public static ImmutableAgentHealthConfiguration copyOf(AgentHealthConfiguration instance) {
    if (instance instanceof ImmutableAgentHealthConfiguration) {
      return (ImmutableAgentHealthConfiguration) instance;
    }
    return new AgentHealthConfiguration.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableAgentHealthConfiguration ImmutableAgentHealthConfiguration}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AgentHealthConfiguration", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long OPT_BIT_AGENT_HEART_BEAT_INTERVAL_IN_SECONDS = 0x1L;
    private static final long OPT_BIT_HEART_BEAT_TIMEOUT_IN_SECONDS = 0x2L;
    private long optBits;

    private int agentHeartBeatIntervalInSeconds;
    private int heartBeatTimeoutInSeconds;

    // Only the AgentHealthConfiguration.Builder subclass may be instantiated.
    public Builder() {
      if (!(this instanceof AgentHealthConfiguration.Builder)) {
        throw new UnsupportedOperationException("Use: new AgentHealthConfiguration.Builder()");
      }
    }

    /**
     * Fills this builder with attribute values from the given instance.
     * @param instance The instance to initialize the builder with
     * @return {@code this} builder for chained invocation
     */
    @SuppressWarnings("unlikely-arg-type")
    @CanIgnoreReturnValue
    public final AgentHealthConfiguration.Builder from(AgentHealthConfiguration instance) {
      Objects.requireNonNull(instance, "instance");
      agentHeartBeatIntervalInSeconds(instance.agentHeartBeatIntervalInSeconds());
      heartBeatTimeoutInSeconds(instance.heartBeatTimeoutInSeconds());
      return (AgentHealthConfiguration.Builder) this;
    }

    /**
     * Initializes the value for the {@link AgentHealthConfiguration#agentHeartBeatIntervalInSeconds() agentHeartBeatIntervalInSeconds} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AgentHealthConfiguration#agentHeartBeatIntervalInSeconds() agentHeartBeatIntervalInSeconds}.</em>
     * @param agentHeartBeatIntervalInSeconds The value for agentHeartBeatIntervalInSeconds 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("agentHeartBeatIntervalInSeconds")
    @CanIgnoreReturnValue
    public final AgentHealthConfiguration.Builder agentHeartBeatIntervalInSeconds(int agentHeartBeatIntervalInSeconds) {
      this.agentHeartBeatIntervalInSeconds = agentHeartBeatIntervalInSeconds;
      optBits |= OPT_BIT_AGENT_HEART_BEAT_INTERVAL_IN_SECONDS;
      return (AgentHealthConfiguration.Builder) this;
    }

    /**
     * Initializes the value for the {@link AgentHealthConfiguration#heartBeatTimeoutInSeconds() heartBeatTimeoutInSeconds} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AgentHealthConfiguration#heartBeatTimeoutInSeconds() heartBeatTimeoutInSeconds}.</em>
     * @param heartBeatTimeoutInSeconds The value for heartBeatTimeoutInSeconds 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("heartBeatTimeoutInSeconds")
    @CanIgnoreReturnValue
    public final AgentHealthConfiguration.Builder heartBeatTimeoutInSeconds(int heartBeatTimeoutInSeconds) {
      this.heartBeatTimeoutInSeconds = heartBeatTimeoutInSeconds;
      optBits |= OPT_BIT_HEART_BEAT_TIMEOUT_IN_SECONDS;
      return (AgentHealthConfiguration.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableAgentHealthConfiguration ImmutableAgentHealthConfiguration}.
     * @return An immutable instance of AgentHealthConfiguration
     * @throws java.lang.IllegalStateException if attribute initializers form a cycle
     */
    public ImmutableAgentHealthConfiguration build() {
      return new ImmutableAgentHealthConfiguration(this);
    }

    private boolean agentHeartBeatIntervalInSecondsIsSet() {
      return (optBits & OPT_BIT_AGENT_HEART_BEAT_INTERVAL_IN_SECONDS) != 0;
    }

    private boolean heartBeatTimeoutInSecondsIsSet() {
      return (optBits & OPT_BIT_HEART_BEAT_TIMEOUT_IN_SECONDS) != 0;
    }
  }
}
