package com.palantir.magritte.streaming.extract;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link ExtractContext.UnknownExtractContext}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableUnknownExtractContext.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
@CheckReturnValue
@Generated(from = "ExtractContext.UnknownExtractContext", generator = "Immutables")
@Immutable
public final class ImmutableUnknownExtractContext implements ExtractContext.UnknownExtractContext {

  private ImmutableUnknownExtractContext(Builder builder) {
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUnknownExtractContext} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUnknownExtractContext
        && equalTo(0, (ImmutableUnknownExtractContext) another);
  }

  private boolean equalTo(
      int synthetic,
      ImmutableUnknownExtractContext another) {
    return true;
  }

  /**
   * Returns a constant hash code, as there are no attributes.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    return -2066606537;
  }

  /**
   * Prints the immutable value {@code UnknownExtractContext{}}.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UnknownExtractContext{}";
  }

  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ExtractContext.UnknownExtractContext", generator = "Immutables")
  static final class Json implements ExtractContext.UnknownExtractContext {
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableUnknownExtractContext fromJson(Json json) {
    Builder builder = ImmutableUnknownExtractContext.builder();
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ExtractContext.UnknownExtractContext} value.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UnknownExtractContext instance
   */
  public static ImmutableUnknownExtractContext copyOf(ExtractContext.UnknownExtractContext instance) {
    if (instance instanceof ImmutableUnknownExtractContext) {
      return (ImmutableUnknownExtractContext) instance;
    }
    return ImmutableUnknownExtractContext.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUnknownExtractContext ImmutableUnknownExtractContext}.
   * <pre>
   * ImmutableUnknownExtractContext.builder()
   *    .build();
   * </pre>
   * @return A new ImmutableUnknownExtractContext builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUnknownExtractContext ImmutableUnknownExtractContext}.
   * Invoke the {@link #build()} method to create an immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ExtractContext.UnknownExtractContext", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ExtractContext.UnknownExtractContext instance) {
      Objects.requireNonNull(instance, "instance");
      return this;
    }

    /**
     * Builds a new {@link ImmutableUnknownExtractContext ImmutableUnknownExtractContext}.
     * @return An immutable instance of UnknownExtractContext
     */
    public ImmutableUnknownExtractContext build() {
      return new ImmutableUnknownExtractContext(this);
    }
  }
}
