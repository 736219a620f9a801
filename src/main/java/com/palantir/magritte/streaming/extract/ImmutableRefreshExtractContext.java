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
 * Immutable implementation of {@link RefreshExtractContext}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableRefreshExtractContext.<Z>builder()}.
 */
@Generated(from = "RefreshExtractContext", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableRefreshExtractContext<Z extends StreamingExtractStateValue>
    implements RefreshExtractContext<Z> {
  private final ImmutableMap<String, Z> state;

  private ImmutableRefreshExtractContext(ImmutableMap<String, Z> state) {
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
   * Copy the current immutable object by replacing the {@link RefreshExtractContext#state() state} map with the specified map.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the state map
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRefreshExtractContext<Z> withState(Map<String, ? extends Z> entries) {
    if (this.state == entries) return this;
    ImmutableMap<String, Z> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableRefreshExtractContext<>(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRefreshExtractContext} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRefreshExtractContext<?>
        && equalTo(0, (ImmutableRefreshExtractContext<?>) another);
  }

  private boolean equalTo(int synthetic, ImmutableRefreshExtractContext<?> another) {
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
   * Prints the immutable value {@code RefreshExtractContext} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("RefreshExtractContext")
        .omitNullValues()
        .add("state", state)
        .toString();
  }

  /**
   * Utility type used to read an immutable object from its JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @Generated(from = "RefreshExtractContext", generator = "Immutables")
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json<Z extends StreamingExtractStateValue>
      implements RefreshExtractContext<Z> {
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
  static <Z extends StreamingExtractStateValue> ImmutableRefreshExtractContext<Z> fromJson(Json<Z> json) {
    ImmutableRefreshExtractContext.Builder<Z> builder = ImmutableRefreshExtractContext.builder();
    if (json.state != null) {
      builder.putAllState(json.state);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RefreshExtractContext} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RefreshExtractContext instance
   */
  public static <Z extends StreamingExtractStateValue> ImmutableRefreshExtractContext<Z> copyOf(RefreshExtractContext<Z> instance) {
    if (instance instanceof ImmutableRefreshExtractContext<?>) {
      return (ImmutableRefreshExtractContext<Z>) instance;
    }
    return ImmutableRefreshExtractContext.<Z>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRefreshExtractContext ImmutableRefreshExtractContext}.
   * @return A new ImmutableRefreshExtractContext builder
   */
  public static <Z extends StreamingExtractStateValue> ImmutableRefreshExtractContext.Builder<Z> builder() {
    return new ImmutableRefreshExtractContext.Builder<>();
  }

  /**
   * Builds instances of type {@link ImmutableRefreshExtractContext ImmutableRefreshExtractContext}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RefreshExtractContext", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder<Z extends StreamingExtractStateValue> {
    private ImmutableMap.Builder<String, Z> state = ImmutableMap.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefreshExtractContext} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<Z> from(RefreshExtractContext<Z> instance) {
      Objects.requireNonNull(instance, "instance");
      putAllState(instance.state());
      return this;
    }

    /**
     * Put one entry to the {@link RefreshExtractContext#state() state} map.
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
     * Put one entry to the {@link RefreshExtractContext#state() state} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<Z> putState(Map.Entry<String, ? extends Z> entry) {
      this.state.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link RefreshExtractContext#state() state} map. Nulls are not permitted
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
     * Put all mappings from the specified map as entries to {@link RefreshExtractContext#state() state} map. Nulls are not permitted
     * @param entries The entries that will be added to the state map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<Z> putAllState(Map<String, ? extends Z> entries) {
      this.state.putAll(entries);
      return this;
    }

    /**
     * Builds a new {@link ImmutableRefreshExtractContext ImmutableRefreshExtractContext}.
     * @return An immutable instance of RefreshExtractContext
     */
    public ImmutableRefreshExtractContext<Z> build() {
      return new ImmutableRefreshExtractContext<>(state.build());
    }
  }
}
