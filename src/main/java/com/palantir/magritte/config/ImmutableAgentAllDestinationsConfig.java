package com.palantir.magritte.config;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link AgentAllDestinationsConfig}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAgentAllDestinationsConfig.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "AgentAllDestinationsConfig", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableAgentAllDestinationsConfig extends AgentAllDestinationsConfig {
  private final ImmutableMap<String, AgentDestinationConfig> configPerDestination;

  private ImmutableAgentAllDestinationsConfig(ImmutableMap<String, AgentDestinationConfig> configPerDestination) {
    this.configPerDestination = configPerDestination;
  }

  /**
   * @return The value of the {@code configPerDestination} attribute
   */
  @Override
  protected ImmutableMap<String, AgentDestinationConfig> configPerDestination() {
    return configPerDestination;
  }

  /**
   * Copy the current immutable object with elements that replace the content of an existing map.
   * Nulls are not permitted as keys or values.
   * @param entries The entries to be added to the configPerDestination map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgentAllDestinationsConfig withConfigPerDestination(Map<String, ? extends AgentDestinationConfig> entries) {
    if (this.configPerDestination == entries) return this;
    ImmutableMap<String, AgentDestinationConfig> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableAgentAllDestinationsConfig(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAgentAllDestinationsConfig} that have equal attribute values.
   * @param another The reference object with which to compare.
   * @return {@code true} if {@code this} is equal to the {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAgentAllDestinationsConfig
        && equalTo(0, (ImmutableAgentAllDestinationsConfig) another);
  }

  private boolean equalTo(int synthetic, ImmutableAgentAllDestinationsConfig another) {
    return configPerDestination.equals(another.configPerDestination);
  }

  /**
   * Computes a hash code from attributes: {@code configPerDestination}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + configPerDestination.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("AgentAllDestinationsConfig")
        .omitNullValues()
        .add("configPerDestination", configPerDestination)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link AgentAllDestinationsConfig} value.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AgentAllDestinationsConfig instance
   */
  public static ImmutableAgentAllDestinationsConfig copyOf(AgentAllDestinationsConfig instance) {
    if (instance instanceof ImmutableAgentAllDestinationsConfig) {
      return (ImmutableAgentAllDestinationsConfig) instance;
    }
    return ImmutableAgentAllDestinationsConfig.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAgentAllDestinationsConfig ImmutableAgentAllDestinationsConfig}.
   * @return A new ImmutableAgentAllDestinationsConfig builder
   */
  public static ImmutableAgentAllDestinationsConfig.Builder builder() {
    return new ImmutableAgentAllDestinationsConfig.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAgentAllDestinationsConfig ImmutableAgentAllDestinationsConfig}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AgentAllDestinationsConfig", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private ImmutableMap.Builder<String, AgentDestinationConfig> configPerDestination = ImmutableMap.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AgentAllDestinationsConfig} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(AgentAllDestinationsConfig instance) {
      Objects.requireNonNull(instance, "instance");
      putAllConfigPerDestination(instance.configPerDestination());
      return this;
    }

    /**
     * Put one entry to the {@link AgentAllDestinationsConfig#configPerDestination() configPerDestination} map.
     * @param key The key in the configPerDestination map
     * @param value The associated value in the configPerDestination map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putConfigPerDestination(String key, AgentDestinationConfig value) {
      this.configPerDestination.put(key, value);
      return this;
    }

    /**
     * Put one entry to the {@link AgentAllDestinationsConfig#configPerDestination() configPerDestination} map.
     * Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putConfigPerDestination(Map.Entry<String, ? extends AgentDestinationConfig> entry) {
      this.configPerDestination.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link AgentAllDestinationsConfig#configPerDestination() configPerDestination} map. Nulls are not permitted
     * @param entries The entries that will be added to the configPerDestination map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder configPerDestination(Map<String, ? extends AgentDestinationConfig> entries) {
      this.configPerDestination = ImmutableMap.builder();
      return putAllConfigPerDestination(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link AgentAllDestinationsConfig#configPerDestination() configPerDestination} map. Nulls are not permitted
     * @param entries The entries that will be added to the configPerDestination map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putAllConfigPerDestination(Map<String, ? extends AgentDestinationConfig> entries) {
      this.configPerDestination.putAll(entries);
      return this;
    }

    /**
     * Builds a new {@link ImmutableAgentAllDestinationsConfig ImmutableAgentAllDestinationsConfig}.
     * @return An immutable instance of AgentAllDestinationsConfig
     */
    public ImmutableAgentAllDestinationsConfig build() {
      return new ImmutableAgentAllDestinationsConfig(configPerDestination.build());
    }
  }
}
