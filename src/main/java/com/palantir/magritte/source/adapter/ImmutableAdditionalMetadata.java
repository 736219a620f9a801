package com.palantir.magritte.source.adapter;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.metadata.IncrementalStateReducer;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link AdditionalMetadata}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new AdditionalMetadata.Builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableAdditionalMetadata.copyOf()}.
 */
@Generated(from = "AdditionalMetadata", generator = "Immutables")
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
@CheckReturnValue
@Immutable
public final class ImmutableAdditionalMetadata
    implements AdditionalMetadata {
  private final @Nullable IncrementalStateReducer<?> stateReducer;

  private ImmutableAdditionalMetadata(@Nullable IncrementalStateReducer<?> stateReducer) {
    this.stateReducer = stateReducer;
  }

  /**
   * @return The value of the {@code stateReducer} attribute
   */
  @Override
  public Optional<IncrementalStateReducer<?>> stateReducer() {
    return Optional.ofNullable(stateReducer);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AdditionalMetadata#stateReducer() stateReducer} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value The value for stateReducer
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAdditionalMetadata withStateReducer(IncrementalStateReducer<?> value) {
    @Nullable IncrementalStateReducer<?> newValue = Objects.requireNonNull(value, "stateReducer");
    if (this.stateReducer == newValue) return this;
    return new ImmutableAdditionalMetadata(newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AdditionalMetadata#stateReducer() stateReducer} attribute.
   * An equality comparison is used on unwrapped optional value.
   * <pre>
   * // Build instance with an absent value
   * AdditionalMetadata.builder()
   *     .stateReducer(Optional.empty())
   *     .build();
   * // Set value to attribute (replaces existing value)
   * AdditionalMetadata.builder()
   *     .stateReducer(state_reducer)
   *     .build();
   * // Clear any value from attribute
   * AdditionalMetadata.builder()
   *     .stateReducer(Optional.empty())
   *     .build();
   * </pre>
   * @param optional A value for stateReducer
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAdditionalMetadata withStateReducer(Optional<? extends IncrementalStateReducer<?>> optional) {
    @Nullable IncrementalStateReducer<?> value = optional.orElse(null);
    if (this.stateReducer == value) return this;
    return new ImmutableAdditionalMetadata(value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAdditionalMetadata
        && equalTo(0, (ImmutableAdditionalMetadata) another);
  }

  private boolean equalTo(int synthetic, ImmutableAdditionalMetadata another) {
    return Objects.equals(stateReducer, another.stateReducer);
  }

  /**
   * Computes a hash code from attributes: {@code stateReducer}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(stateReducer);
    return h;
  }

  /**
   * Prints the immutable value {@code AdditionalMetadata} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("AdditionalMetadata")
        .omitNullValues()
        .add("stateReducer", stateReducer)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link AdditionalMetadata} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AdditionalMetadata instance
   */
  public static ImmutableAdditionalMetadata copyOf(AdditionalMetadata instance) {
    if (instance instanceof ImmutableAdditionalMetadata) {
      return (ImmutableAdditionalMetadata) instance;
    }
    return new AdditionalMetadata.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link AdditionalMetadata AdditionalMetadata}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AdditionalMetadata", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {

    private @Nullable IncrementalStateReducer<?> stateReducer;

    /**
     * Creates a builder for {@link AdditionalMetadata AdditionalMetadata} instances.
     * <pre>
     * new AdditionalMetadata.Builder()
     * </pre>
     */
    public Builder() {
      if (!(this instanceof AdditionalMetadata.Builder)) throw new UnsupportedOperationException("Use: new AdditionalMetadata.Builder()");
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final AdditionalMetadata.Builder from(AdditionalMetadata instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<IncrementalStateReducer<?>> stateReducerOptional = instance.stateReducer();
      if (stateReducerOptional.isPresent()) {
        stateReducer(stateReducerOptional);
      }
      return (AdditionalMetadata.Builder) this;
    }

    /**
     * Initializes the value for the {@link AdditionalMetadata#stateReducer() stateReducer} attribute.
     * @param stateReducer The value for stateReducer
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final AdditionalMetadata.Builder stateReducer(IncrementalStateReducer<?> stateReducer) {
      this.stateReducer = Objects.requireNonNull(stateReducer, "stateReducer");
      return (AdditionalMetadata.Builder) this;
    }

    /**
     * Initializes the optional value {@link AdditionalMetadata#stateReducer() stateReducer} to stateReducer.
     * An equality comparison is used on unwrapped optional value.
     * @param stateReducer The value for stateReducer
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final AdditionalMetadata.Builder stateReducer(Optional<? extends IncrementalStateReducer<?>> stateReducer) {
      this.stateReducer = stateReducer.orElse(null);
      return (AdditionalMetadata.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableAdditionalMetadata ImmutableAdditionalMetadata}.
     * @return An immutable instance of AdditionalMetadata
     */
    public ImmutableAdditionalMetadata build() {
      return new ImmutableAdditionalMetadata(stateReducer);
    }
  }
}
