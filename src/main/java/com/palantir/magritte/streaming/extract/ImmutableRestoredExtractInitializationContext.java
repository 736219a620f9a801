package com.palantir.magritte.streaming.extract;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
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
 * Immutable implementation of {@link RestoredExtractInitializationContext}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableRestoredExtractInitializationContext.<Z>builder()}.
 */
@Generated(from = "RestoredExtractInitializationContext", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableRestoredExtractInitializationContext<Z extends StreamingExtractStateValue>
    implements RestoredExtractInitializationContext<Z> {
  private final ImmutableMap<String, Z> state;

  private ImmutableRestoredExtractInitializationContext(ImmutableMap<String, Z> state) {
    this.state = state;
  }

  /**
   * @return The value of the {@code state} attribute
   */
  @JsonProperty("state")
  @Override
  public ImmutableMap<String, Z> state() {
    return state;
  }

  /**
   * Copy the current immutable object by replacing the {@link RestoredExtractInitializationContext#state() state} map with the specified map.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the state map
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRestoredExtractInitializationContext<Z> withState(Map<String, ? extends Z> entries) {
    if (this.state == entries) return this;
    ImmutableMap<String, Z> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableRestoredExtractInitializationContext<>(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRestoredExtractInitializationContext} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRestoredExtractInitializationContext<?>
        && equalTo(0, (ImmutableRestoredExtractInitializationContext<?>) another);
  }

  private boolean equalTo(int synthetic, ImmutableRestoredExtractInitializationContext<?> another) {
    return state.equals(another.state);
  }

  /**
   * Computes a hash code from attributes: {@code state}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + state.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code RestoredExtractInitializationContext} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("RestoredExtractInitializationContext")
        .omitNullValues()
        .add("state", state)
        .toString();
  }

  /**
   * Utility type used to read an immutable object from its JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @Generated(from = "RestoredExtractInitializationContext", generator = "Immutables")
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json<Z extends StreamingExtractStateValue>
      implements RestoredExtractInitializationContext<Z> {
    @Nullable ImmutableMap<String, Z> state = ImmutableMap.of();

    @JsonProperty("state")
    public void setState(ImmutableMap<String, Z> state) {
      this.state = state;
    }

    @Override
    public ImmutableMap<String, Z> state() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static <Z extends StreamingExtractStateValue> ImmutableRestoredExtractInitializationContext<Z> fromJson(Json<Z> json) {
    ImmutableRestoredExtractInitializationContext.Builder<Z> builder = ImmutableRestoredExtractInitializationContext.builder();
    if (json.state != null) {
      builder.putAllState(json.state);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RestoredExtractInitializationContext} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RestoredExtractInitializationContext instance
   */
  public static <Z extends StreamingExtractStateValue> ImmutableRestoredExtractInitializationContext<Z> copyOf(RestoredExtractInitializationContext<Z> instance) {
    if (instance instanceof ImmutableRestoredExtractInitializationContext<?>) {
      return (ImmutableRestoredExtractInitializationContext<Z>) instance;
    }
    return ImmutableRestoredExtractInitializationContext.<Z>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRestoredExtractInitializationContext ImmutableRestoredExtractInitializationContext}.
   * @return A new ImmutableRestoredExtractInitializationContext builder
   */
  public static <Z extends StreamingExtractStateValue> ImmutableRestoredExtractInitializationContext.Builder<Z> builder() {
    return new ImmutableRestoredExtractInitializationContext.Builder<>();
  }

  /**
   * Builds instances of type {@link ImmutableRestoredExtractInitializationContext ImmutableRestoredExtractInitializationContext}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RestoredExtractInitializationContext", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder<Z extends StreamingExtractStateValue> {
    private ImmutableMap.Builder<String, Z> state = ImmutableMap.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RestoredExtractInitializationContext} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<Z> from(RestoredExtractInitializationContext<Z> instance) {
      Objects.requireNonNull(instance, "instance");
      putAllState(instance.state());
      return this;
    }

    /**
     * Put one entry to the {@link RestoredExtractInitializationContext#state() state} map.
     * @param key The key in the state map
     * @param value The associated value in the state map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<Z> putState(String key, Z value) {
      this.state.put(key, value);
      return this;
    }

    /**
     * Put one entry to the {@link RestoredExtractInitializationContext#state() state} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<Z> putState(Map.Entry<String, ? extends Z> entry) {
      this.state.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link RestoredExtractInitializationContext#state() state} map. Nulls are not permitted
     * @param entries The entries that will be added to the state map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("state")
    @CanIgnoreReturnValue 
    public final Builder<Z> state(Map<String, ? extends Z> entries) {
      this.state = ImmutableMap.builder();
      return putAllState(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link RestoredExtractInitializationContext#state() state} map. Nulls are not permitted
     * @param entries The entries that will be added to the state map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<Z> putAllState(Map<String, ? extends Z> entries) {
      this.state.putAll(entries);
      return this;
    }

    /**
     * Builds a new {@link ImmutableRestoredExtractInitializationContext ImmutableRestoredExtractInitializationContext}.
     * @return An immutable instance of RestoredExtractInitializationContext
     */
    public ImmutableRestoredExtractInitializationContext<Z> build() {
      return new ImmutableRestoredExtractInitializationContext<>(state.build());
    }
  }
}
