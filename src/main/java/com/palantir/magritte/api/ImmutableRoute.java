package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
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
 * Immutable implementation of {@link Route}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableRoute.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "Route", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableRoute extends Route {
  private final ImmutableList<FileProcessor> processors;
  private final Target target;

  private ImmutableRoute(ImmutableList<FileProcessor> processors, Target target) {
    this.processors = processors;
    this.target = target;
  }

  /**
   * @return The value of the {@code processors} attribute
   */
  @JsonProperty("processors")
  @Override
  public ImmutableList<FileProcessor> processors() {
    return processors;
  }

  /**
   * @return The value of the {@code target} attribute
   */
  @JsonProperty("target")
  @Override
  public Target target() {
    return target;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Route#processors() processors}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRoute withProcessors(FileProcessor... elements) {
    ImmutableList<FileProcessor> newValue = ImmutableList.copyOf(elements);
    return new ImmutableRoute(newValue, this.target);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Route#processors() processors}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of processors elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRoute withProcessors(Iterable<? extends FileProcessor> elements) {
    if (this.processors == elements) return this;
    ImmutableList<FileProcessor> newValue = ImmutableList.copyOf(elements);
    return new ImmutableRoute(newValue, this.target);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Route#target() target} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for target
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRoute withTarget(Target value) {
    if (this.target == value) return this;
    Target newValue = Objects.requireNonNull(value, "target");
    return new ImmutableRoute(this.processors, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRoute} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRoute
        && equalTo(0, (ImmutableRoute) another);
  }

  private boolean equalTo(int synthetic, ImmutableRoute another) {
    return processors.equals(another.processors)
        && target.equals(another.target);
  }

  /**
   * Computes a hash code from attributes: {@code processors}, {@code target}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + processors.hashCode();
    h += (h << 5) + target.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Route} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Route")
        .omitNullValues()
        .add("processors", processors)
        .add("target", target)
        .toString();
  }

  /**
   * Data structure to facilitate deserialization.
   * @see #fromJson(Json)
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Route", generator = "Immutables")
  static final class Json extends Route {
    @Nullable List<FileProcessor> processors = ImmutableList.of();
    @Nullable Target target;

    @JsonProperty("processors")
    public void setProcessors(List<FileProcessor> processors) {
      this.processors = processors;
    }

    @JsonProperty("target")
    public void setTarget(Target target) {
      this.target = target;
    }

    @Override
    public List<FileProcessor> processors() { throw new UnsupportedOperationException(); }

    @Override
    public Target target() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of Route
   * @deprecated You're trying to use runtime JSON binding from the compile-time model. <br>
   * Either generate a Jackson-aware subclass or use JSON extensions instead <br>
   * (e.g. ObjectMappers from ImmutablesModule or Jackson afterburner/blackbird modules).
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRoute fromJson(Json json) {
    Builder builder = ImmutableRoute.builder();
    if (json.processors != null) {
      builder.addAllProcessors(json.processors);
    }
    if (json.target != null) {
      builder.target(json.target);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Route} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Route instance
   */
  public static ImmutableRoute copyOf(Route instance) {
    if (instance instanceof ImmutableRoute) {
      return (ImmutableRoute) instance;
    }
    return ImmutableRoute.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRoute ImmutableRoute}.
   * <pre>
   * ImmutableRoute.builder()
   *    .addProcessors|addAllProcessors(com.palantir.magritte.api.FileProcessor) // {@link Route#processors() processors} elements
   *    .target(com.palantir.magritte.api.Target) // required {@link Route#target() target}
   *    .build();
   * </pre>
   * @return A new ImmutableRoute builder
   */
  public static ImmutableRoute.Builder builder() {
    return new ImmutableRoute.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRoute ImmutableRoute}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Route", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_TARGET = 0x1L;
    private long initBits = 0x1L;

    private ImmutableList.Builder<FileProcessor> processors = ImmutableList.builder();
    private @Nullable Target target;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Route} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Route instance) {
      Objects.requireNonNull(instance, "instance");
      addAllProcessors(instance.processors());
      target(instance.target());
      return this;
    }

    /**
     * Adds one element to {@link Route#processors() processors} list.
     * @param element A processors element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addProcessors(FileProcessor element) {
      this.processors.add(element);
      return this;
    }

    /**
     * Adds elements to {@link Route#processors() processors} list.
     * @param elements An array of processors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addProcessors(FileProcessor... elements) {
      this.processors.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link Route#processors() processors} list.
     * @param elements An iterable of processors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("processors")
    @CanIgnoreReturnValue 
    public final Builder processors(Iterable<? extends FileProcessor> elements) {
      this.processors = ImmutableList.builder();
      return addAllProcessors(elements);
    }

    /**
     * Adds elements to {@link Route#processors() processors} list.
     * @param elements An iterable of processors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllProcessors(Iterable<? extends FileProcessor> elements) {
      this.processors.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link Route#target() target} attribute.
     * @param target The value for target 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("target")
    @CanIgnoreReturnValue 
    public final Builder target(Target target) {
      this.target = Objects.requireNonNull(target, "target");
      initBits &= ~INIT_BIT_TARGET;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRoute ImmutableRoute}.
     * @return An immutable instance of Route
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableRoute build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableRoute(processors.build(), target);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TARGET) != 0) attributes.add("target");
      return "Cannot build Route, some of required attributes are not set " + attributes;
    }
  }
}
