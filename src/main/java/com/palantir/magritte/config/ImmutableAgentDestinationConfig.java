package com.palantir.magritte.config;

import com.fasterxml.jackson.databind.JsonNode;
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
 * Immutable implementation of {@link AgentDestinationConfig}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAgentDestinationConfig.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "AgentDestinationConfig", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableAgentDestinationConfig extends AgentDestinationConfig {
  private final JsonNode jsonNode;

  private ImmutableAgentDestinationConfig(JsonNode jsonNode) {
    this.jsonNode = jsonNode;
  }

  /**
   * @return The value of the {@code jsonNode} attribute
   */
  @Override
  protected JsonNode jsonNode() {
    return jsonNode;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgentDestinationConfig#jsonNode() jsonNode} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for jsonNode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgentDestinationConfig withJsonNode(JsonNode value) {
    if (this.jsonNode == value) return this;
    JsonNode newValue = Objects.requireNonNull(value, "jsonNode");
    return new ImmutableAgentDestinationConfig(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAgentDestinationConfig} that have equal attribute values.
   * @param another The reference object with which to compare.
   * @return {@code true} if {@code this} is equal to the {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAgentDestinationConfig
        && equalTo(0, (ImmutableAgentDestinationConfig) another);
  }

  private boolean equalTo(int synthetic, ImmutableAgentDestinationConfig another) {
    return jsonNode.equals(another.jsonNode);
  }

  /**
   * Computes a hash code from attributes: {@code jsonNode}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + jsonNode.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("AgentDestinationConfig")
        .omitNullValues()
        .add("jsonNode", jsonNode)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link AgentDestinationConfig} value.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AgentDestinationConfig instance
   */
  public static ImmutableAgentDestinationConfig copyOf(AgentDestinationConfig instance) {
    if (instance instanceof ImmutableAgentDestinationConfig) {
      return (ImmutableAgentDestinationConfig) instance;
    }
    return ImmutableAgentDestinationConfig.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAgentDestinationConfig ImmutableAgentDestinationConfig}.
   * <pre>
   * ImmutableAgentDestinationConfig.builder()
   *    .jsonNode(com.fasterxml.jackson.databind.JsonNode) // required {@link AgentDestinationConfig#jsonNode() jsonNode}
   *    .build();
   * </pre>
   * @return A new ImmutableAgentDestinationConfig builder
   */
  public static ImmutableAgentDestinationConfig.Builder builder() {
    return new ImmutableAgentDestinationConfig.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAgentDestinationConfig ImmutableAgentDestinationConfig}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AgentDestinationConfig", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_JSON_NODE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable JsonNode jsonNode;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AgentDestinationConfig} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(AgentDestinationConfig instance) {
      Objects.requireNonNull(instance, "instance");
      jsonNode(instance.jsonNode());
      return this;
    }

    /**
     * Initializes the value for the {@link AgentDestinationConfig#jsonNode() jsonNode} attribute.
     * @param jsonNode The value for jsonNode 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder jsonNode(JsonNode jsonNode) {
      this.jsonNode = Objects.requireNonNull(jsonNode, "jsonNode");
      initBits &= ~INIT_BIT_JSON_NODE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAgentDestinationConfig ImmutableAgentDestinationConfig}.
     * @return An immutable instance of AgentDestinationConfig
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAgentDestinationConfig build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAgentDestinationConfig(jsonNode);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_JSON_NODE) != 0) attributes.add("jsonNode");
      return "Cannot build AgentDestinationConfig, some of required attributes are not set " + attributes;
    }
  }
}
