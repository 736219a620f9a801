package com.palantir.magritte.extract;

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
 * Immutable implementation of {@link ExtractLoggingId}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableExtractLoggingId.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "ExtractLoggingId", generator = "Immutables")
@Immutable
final class ImmutableExtractLoggingId implements ExtractLoggingId {
  private final String id;

  private ImmutableExtractLoggingId(String id) {
    this.id = id;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public String id() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExtractLoggingId#id() id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExtractLoggingId withId(String value) {
    String newValue = Objects.requireNonNull(value, "id");
    if (this.id.equals(newValue)) return this;
    return new ImmutableExtractLoggingId(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableExtractLoggingId} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableExtractLoggingId
        && equalTo(0, (ImmutableExtractLoggingId) another);
  }

  private boolean equalTo(int synthetic, ImmutableExtractLoggingId another) {
    return id.equals(another.id);
  }

  /**
   * Computes a hash code from attributes: {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + id.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ExtractLoggingId} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ExtractLoggingId{"
        + "id=" + id
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ExtractLoggingId} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ExtractLoggingId instance
   */
  public static ExtractLoggingId copyOf(ExtractLoggingId instance) {
    if (instance instanceof ImmutableExtractLoggingId) {
      return (ImmutableExtractLoggingId) instance;
    }
    return ImmutableExtractLoggingId.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableExtractLoggingId ImmutableExtractLoggingId}.
   * <pre>
   * ImmutableExtractLoggingId.builder()
   *    .id(String) // required {@link ExtractLoggingId#id() id}
   *    .build();
   * </pre>
   * @return A new ImmutableExtractLoggingId builder
   */
  public static ImmutableExtractLoggingId.Builder builder() {
    return new ImmutableExtractLoggingId.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableExtractLoggingId ImmutableExtractLoggingId}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ExtractLoggingId", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ID = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String id;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExtractLoggingId} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ExtractLoggingId instance) {
      Objects.requireNonNull(instance, "instance");
      id(instance.id());
      return this;
    }

    /**
     * Initializes the value for the {@link ExtractLoggingId#id() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder id(String id) {
      this.id = Objects.requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableExtractLoggingId ImmutableExtractLoggingId}.
     * @return An immutable instance of ExtractLoggingId
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ExtractLoggingId build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableExtractLoggingId(id);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      return "Cannot build ExtractLoggingId, some of required attributes are not set " + attributes;
    }
  }
}
