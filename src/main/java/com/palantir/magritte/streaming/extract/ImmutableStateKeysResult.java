package com.palantir.magritte.streaming.extract;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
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
 * Immutable implementation of {@link StateKeysResult}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableStateKeysResult.<V>builder()}.
 */
@Generated(from = "StateKeysResult", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableStateKeysResult<V extends StreamingExtractStateValue>
    implements StateKeysResult<V> {
  private final ImmutableList<String> keys;
  private final int reassignmentDelaySeconds;

  private ImmutableStateKeysResult(
      ImmutableList<String> keys,
      int reassignmentDelaySeconds) {
    this.keys = keys;
    this.reassignmentDelaySeconds = reassignmentDelaySeconds;
  }

  /**
   * @return The value of the {@code keys} attribute
   */
  @Override
  public ImmutableList<String> keys() {
    return keys;
  }

  /**
   * @return The value of the {@code reassignmentDelaySeconds} attribute
   */
  @Override
  public int reassignmentDelaySeconds() {
    return reassignmentDelaySeconds;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link StateKeysResult#keys() keys}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableStateKeysResult<V> withKeys(String... elements) {
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableStateKeysResult<V>(newValue, this.reassignmentDelaySeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link StateKeysResult#keys() keys}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of keys elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableStateKeysResult<V> withKeys(Iterable<String> elements) {
    if (this.keys == elements) return this;
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableStateKeysResult<V>(newValue, this.reassignmentDelaySeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StateKeysResult#reassignmentDelaySeconds() reassignmentDelaySeconds} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for reassignmentDelaySeconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStateKeysResult<V> withReassignmentDelaySeconds(int value) {
    if (this.reassignmentDelaySeconds == value) return this;
    return new ImmutableStateKeysResult<>(this.keys, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableStateKeysResult} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableStateKeysResult<?>
        && equalTo(0, (ImmutableStateKeysResult<?>) another);
  }

  private boolean equalTo(int synthetic, ImmutableStateKeysResult<?> another) {
    return keys.equals(another.keys)
        && reassignmentDelaySeconds == another.reassignmentDelaySeconds;
  }

  /**
   * Computes a hash code from attributes: {@code keys}, {@code reassignmentDelaySeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + keys.hashCode();
    h += (h << 5) + reassignmentDelaySeconds;
    return h;
  }

  /**
   * Prints the immutable value {@code StateKeysResult} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("StateKeysResult")
        .omitNullValues()
        .add("keys", keys)
        .add("reassignmentDelaySeconds", reassignmentDelaySeconds)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link StateKeysResult} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable StateKeysResult instance
   */
  public static <V extends StreamingExtractStateValue> ImmutableStateKeysResult<V> copyOf(StateKeysResult<V> instance) {
    if (instance instanceof ImmutableStateKeysResult<?>) {
      return (ImmutableStateKeysResult<V>) instance;
    }
    return ImmutableStateKeysResult.<V>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableStateKeysResult ImmutableStateKeysResult}.
   * <pre>
   * ImmutableStateKeysResult.&lt;V&gt;builder()
   *    .addKeys|addAllKeys(String) // {@link StateKeysResult#keys() keys} elements
   *    .reassignmentDelaySeconds(int) // required {@link StateKeysResult#reassignmentDelaySeconds() reassignmentDelaySeconds}
   *    .build();
   * </pre>
   * @return A new ImmutableStateKeysResult builder
   */
  public static <V extends StreamingExtractStateValue> ImmutableStateKeysResult.Builder<V> builder() {
    return new ImmutableStateKeysResult.Builder<>();
  }

  /**
   * Builds instances of type {@link ImmutableStateKeysResult ImmutableStateKeysResult}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "StateKeysResult", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder<V extends StreamingExtractStateValue> {
    private static final long INIT_BIT_REASSIGNMENT_DELAY_SECONDS = 0x1L;
    private long initBits = 0x1L;

    private ImmutableList.Builder<String> keys = ImmutableList.builder();
    private int reassignmentDelaySeconds;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code StateKeysResult} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<V> from(StateKeysResult<V> instance) {
      Objects.requireNonNull(instance, "instance");
      addAllKeys(instance.keys());
      reassignmentDelaySeconds(instance.reassignmentDelaySeconds());
      return this;
    }

    /**
     * Adds one element to {@link StateKeysResult#keys() keys} list.
     * @param element A keys element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<V> addKeys(String element) {
      this.keys.add(element);
      return this;
    }

    /**
     * Adds elements to {@link StateKeysResult#keys() keys} list.
     * @param elements An array of keys elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<V> addKeys(String... elements) {
      this.keys.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link StateKeysResult#keys() keys} list.
     * @param elements An iterable of keys elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<V> keys(Iterable<String> elements) {
      this.keys = ImmutableList.builder();
      return addAllKeys(elements);
    }

    /**
     * Adds elements to {@link StateKeysResult#keys() keys} list.
     * @param elements An iterable of keys elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<V> addAllKeys(Iterable<String> elements) {
      this.keys.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link StateKeysResult#reassignmentDelaySeconds() reassignmentDelaySeconds} attribute.
     * @param reassignmentDelaySeconds The value for reassignmentDelaySeconds 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<V> reassignmentDelaySeconds(int reassignmentDelaySeconds) {
      this.reassignmentDelaySeconds = reassignmentDelaySeconds;
      initBits &= ~INIT_BIT_REASSIGNMENT_DELAY_SECONDS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableStateKeysResult ImmutableStateKeysResult}.
     * @return An immutable instance of StateKeysResult
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableStateKeysResult<V> build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableStateKeysResult<>(keys.build(), reassignmentDelaySeconds);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_REASSIGNMENT_DELAY_SECONDS) != 0) attributes.add("reassignmentDelaySeconds");
      return "Cannot build StateKeysResult, some of required attributes are not set " + attributes;
    }
  }
}
