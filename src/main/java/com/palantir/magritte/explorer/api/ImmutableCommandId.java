package com.palantir.magritte.explorer.api;

import com.google.common.primitives.Longs;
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
 * Immutable implementation of {@link CommandId}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCommandId.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableCommandId.of()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "CommandId", generator = "Immutables")
@Immutable
public final class ImmutableCommandId extends CommandId {
  private final long id;

  private ImmutableCommandId(long id) {
    this.id = id;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public long id() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CommandId#id() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCommandId withId(long value) {
    if (this.id == value) return this;
    return new ImmutableCommandId(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCommandId} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCommandId
        && equalTo(0, (ImmutableCommandId) another);
  }

  private boolean equalTo(int synthetic, ImmutableCommandId another) {
    return id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Longs.hashCode(id);
    return h;
  }

  /**
   * Construct a new immutable {@code CommandId} instance.
   * @param id The value for the {@code id} attribute
   * @return An immutable CommandId instance
   */
  public static ImmutableCommandId of(long id) {
    return new ImmutableCommandId(id);
  }

  /**
   * Creates an immutable copy of a {@link CommandId} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CommandId instance
   */
  public static ImmutableCommandId copyOf(CommandId instance) {
    if (instance instanceof ImmutableCommandId) {
      return (ImmutableCommandId) instance;
    }
    return ImmutableCommandId.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCommandId ImmutableCommandId}.
   * <pre>
   * ImmutableCommandId.builder()
   *    .id(long) // required {@link CommandId#id() id}
   *    .build();
   * </pre>
   * @return A new ImmutableCommandId builder
   */
  public static ImmutableCommandId.Builder builder() {
    return new ImmutableCommandId.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCommandId ImmutableCommandId}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "CommandId", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ID = 0x1L;
    private long initBits = 0x1L;

    private long id;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CommandId} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(CommandId instance) {
      Objects.requireNonNull(instance, "instance");
      id(instance.id());
      return this;
    }

    /**
     * Initializes the value for the {@link CommandId#id() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder id(long id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCommandId ImmutableCommandId}.
     * @return An immutable instance of CommandId
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCommandId build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCommandId(id);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      return "Cannot build CommandId, some of required attributes are not set " + attributes;
    }
  }
}
