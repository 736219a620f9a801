package com.palantir.magritte.extract;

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
 * Immutable implementation of {@link OutputOptions}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableOutputOptions.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableOutputOptions.of()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "OutputOptions", generator = "Immutables")
@Immutable
public final class ImmutableOutputOptions extends OutputOptions {
  private final ImmutableMap<String, Object> json;

  private ImmutableOutputOptions(Map<String, ? extends Object> json) {
    this.json = ImmutableMap.copyOf(json);
  }

  private ImmutableOutputOptions(ImmutableOutputOptions original, ImmutableMap<String, Object> json) {
    this.json = json;
  }

  /**
   * @return The value of the {@code json} attribute
   */
  @Override
  public ImmutableMap<String, Object> json() {
    return json;
  }

  /**
   * Copy the current immutable object by replacing the {@link OutputOptions#json() json} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the json map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableOutputOptions withJson(Map<String, ? extends Object> entries) {
    if (this.json == entries) return this;
    ImmutableMap<String, Object> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableOutputOptions(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableOutputOptions} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableOutputOptions
        && equalTo(0, (ImmutableOutputOptions) another);
  }

  private boolean equalTo(int synthetic, ImmutableOutputOptions another) {
    return json.equals(another.json);
  }

  /**
   * Computes a hash code from attributes: {@code json}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + json.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code OutputOptions} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("OutputOptions")
        .omitNullValues()
        .add("json", json)
        .toString();
  }

  /**
   * Construct a new immutable {@code OutputOptions} instance.
   * @param json The value for the {@code json} attribute
   * @return An immutable OutputOptions instance
   */
  public static ImmutableOutputOptions of(Map<String, ? extends Object> json) {
    return new ImmutableOutputOptions(json);
  }

  /**
   * Creates an immutable copy of a {@link OutputOptions} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable OutputOptions instance
   */
  public static ImmutableOutputOptions copyOf(OutputOptions instance) {
    if (instance instanceof ImmutableOutputOptions) {
      return (ImmutableOutputOptions) instance;
    }
    return new OutputOptions.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableOutputOptions ImmutableOutputOptions}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "OutputOptions", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private ImmutableMap.Builder<String, Object> json = ImmutableMap.builder();

    /**
     * Creates a builder for {@link ImmutableOutputOptions ImmutableOutputOptions}.
     * <pre>
     * ImmutableOutputOptions.builder()
     *    .putAllJson(Map&amp;lt;String, ? extends Object&amp;gt; entries) // {@link OutputOptions#json() json} mappings
     *    .build();
     * </pre>
     */
    @SuppressWarnings("unchecked")
    public Builder() {
      if (!(this instanceof OutputOptions.Builder)) throw new UnsupportedOperationException("Use: new OutputOptions.Builder()");
    }

    /**
     * Fill a builder with attribute values from the provided {@code OutputOptions} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final OutputOptions.Builder from(OutputOptions instance) {
      Objects.requireNonNull(instance, "instance");
      putAllJson(instance.json());
      return (OutputOptions.Builder) this;
    }

    /**
     * Put one entry to the {@link OutputOptions#json() json} map.
     * @param key The key in the json map
     * @param value The associated value in the json map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final OutputOptions.Builder putJson(String key, Object value) {
      this.json.put(key, value);
      return (OutputOptions.Builder) this;
    }

    /**
     * Put one entry to the {@link OutputOptions#json() json} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final OutputOptions.Builder putJson(Map.Entry<String, ? extends Object> entry) {
      this.json.put(entry);
      return (OutputOptions.Builder) this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link OutputOptions#json() json} map. Nulls are not permitted
     * @param entries The entries that will be added to the json map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final OutputOptions.Builder json(Map<String, ? extends Object> entries) {
      this.json = ImmutableMap.builder();
      return putAllJson(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link OutputOptions#json() json} map. Nulls are not permitted
     * @param entries The entries that will be added to the json map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final OutputOptions.Builder putAllJson(Map<String, ? extends Object> entries) {
      this.json.putAll(entries);
      return (OutputOptions.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableOutputOptions ImmutableOutputOptions}.
     * @return An immutable instance of OutputOptions
     */
    public ImmutableOutputOptions build() {
      return new ImmutableOutputOptions(null, json.build());
    }
  }
}
