package com.palantir.magritte.api;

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
 * Immutable implementation of {@link AgentDestinationConfigKey}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "AgentDestinationConfigKey", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableAgentDestinationConfigKey implements AgentDestinationConfigKey {
  private final String key;

  private ImmutableAgentDestinationConfigKey(String key) {
    this.key = key;
  }

  /**
   * @return The value of the {@code key} attribute
   */
  @Override
  public String key() {
    return key;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgentDestinationConfigKey#key() key} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for key
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgentDestinationConfigKey withKey(String value) {
    String newValue = Objects.requireNonNull(value, "key");
    if (this.key.equals(newValue)) return this;
    return new ImmutableAgentDestinationConfigKey(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAgentDestinationConfigKey} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAgentDestinationConfigKey
        && equalTo(0, (ImmutableAgentDestinationConfigKey) another);
  }

  private boolean equalTo(int synthetic, ImmutableAgentDestinationConfigKey another) {
    return key.equals(another.key);
  }

  /**
   * Computes a hash code from attributes: {@code key}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + key.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AgentDestinationConfigKey} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("AgentDestinationConfigKey")
        .omitNullValues()
        .add("key", key)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link AgentDestinationConfigKey} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AgentDestinationConfigKey instance
   */
  public static ImmutableAgentDestinationConfigKey copyOf(AgentDestinationConfigKey instance) {
    if (instance instanceof ImmutableAgentDestinationConfigKey) {
      return (ImmutableAgentDestinationConfigKey) instance;
    }
    return ImmutableAgentDestinationConfigKey.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAgentDestinationConfigKey ImmutableAgentDestinationConfigKey}.
   * <pre>
   * ImmutableAgentDestinationConfigKey.builder()
   *    .key(String) // required {@link AgentDestinationConfigKey#key() key}
   *    .build();
   * </pre>
   * @return A new ImmutableAgentDestinationConfigKey builder
   */
  public static ImmutableAgentDestinationConfigKey.Builder builder() {
    return new ImmutableAgentDestinationConfigKey.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAgentDestinationConfigKey ImmutableAgentDestinationConfigKey}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AgentDestinationConfigKey", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_KEY = 0x1L;
    private long initBits = 0x1L;

    @Nullable private String key;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AgentDestinationConfigKey} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(AgentDestinationConfigKey instance) {
      Objects.requireNonNull(instance, "instance");
      key(instance.key());
      return this;
    }

    /**
     * Initializes the value for the {@link AgentDestinationConfigKey#key() key} attribute.
     * @param key The value for key 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder key(String key) {
      this.key = Objects.requireNonNull(key, "key");
      initBits &= ~INIT_BIT_KEY;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAgentDestinationConfigKey ImmutableAgentDestinationConfigKey}.
     * @return An immutable instance of AgentDestinationConfigKey
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAgentDestinationConfigKey build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAgentDestinationConfigKey(key);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_KEY) != 0) attributes.add("key");
      return "Cannot build AgentDestinationConfigKey, some of required attributes are not set " + attributes;
    }
  }
}
