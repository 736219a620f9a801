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
 * Immutable implementation of {@link NewExtractInitializationContext}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableNewExtractInitializationContext.builder()}.
 */
@Generated(from = "NewExtractInitializationContext", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableNewExtractInitializationContext
    implements NewExtractInitializationContext {

  private ImmutableNewExtractInitializationContext(Builder builder) {
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableNewExtractInitializationContext
        && equalTo(0, (ImmutableNewExtractInitializationContext) another);
  }

  private boolean equalTo(int synthetic, ImmutableNewExtractInitializationContext another) {
    return true;
  }

  @Override
  public int hashCode() {
    int h = 733075309;
    return h;
  }

  @Override
  public String toString() {
    return "NewExtractInitializationContext{"
        + "}";
  }

  /**
   * Utility type used to read an immutable object from its JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @Generated(from = "NewExtractInitializationContext", generator = "Immutables")
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements NewExtractInitializationContext {
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableNewExtractInitializationContext fromJson(Json json) {
    Builder builder = ImmutableNewExtractInitializationContext.builder();
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link NewExtractInitializationContext} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NewExtractInitializationContext instance
   */
  public static ImmutableNewExtractInitializationContext copyOf(NewExtractInitializationContext instance) {
    if (instance instanceof ImmutableNewExtractInitializationContext) {
      return (ImmutableNewExtractInitializationContext) instance;
    }
    return ImmutableNewExtractInitializationContext.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableNewExtractInitializationContext ImmutableNewExtractInitializationContext}.
   * @return A new ImmutableNewExtractInitializationContext builder
   */
  public static ImmutableNewExtractInitializationContext.Builder builder() {
    return new ImmutableNewExtractInitializationContext.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableNewExtractInitializationContext ImmutableNewExtractInitializationContext}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "NewExtractInitializationContext", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code NewExtractInitializationContext} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(NewExtractInitializationContext instance) {
      Objects.requireNonNull(instance, "instance");
      return this;
    }

    /**
     * Builds a new {@link ImmutableNewExtractInitializationContext ImmutableNewExtractInitializationContext}.
     * @return An immutable instance of NewExtractInitializationContext
     */
    public ImmutableNewExtractInitializationContext build() {
      return new ImmutableNewExtractInitializationContext(this);
    }
  }
}
