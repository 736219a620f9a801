package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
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

@Generated(from = "PortRange", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutablePortRange implements PortRange {
  private final int start;
  private final int end;

  private ImmutablePortRange(int start, int end) {
    this.start = start;
    this.end = end;
  }

  /**
   * @return The value of the {@code start} attribute
   */
  @JsonProperty("start")
  @Override
  public int start() {
    return start;
  }

  /**
   * @return The value of the {@code end} attribute
   */
  @JsonProperty("end")
  @Override
  public int end() {
    return end;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PortRange#start() start} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for start
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePortRange withStart(int value) {
    if (this.start == value) return this;
    return new ImmutablePortRange(value, this.end);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PortRange#end() end} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for end
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePortRange withEnd(int value) {
    if (this.end == value) return this;
    return new ImmutablePortRange(this.start, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePortRange} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePortRange
        && equalTo(0, (ImmutablePortRange) another);
  }

  private boolean equalTo(int synthetic, ImmutablePortRange another) {
    return start == another.start
        && end == another.end;
  }

  /**
   * Computes a hash code from attributes: {@code start}, {@code end}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + start;
    h += (h << 5) + end;
    return h;
  }

  /**
   * Prints the immutable value {@code PortRange} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("PortRange")
        .omitNullValues()
        .add("start", start)
        .add("end", end)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PortRange", generator = "Immutables")
  static final class Json implements PortRange {
    int start;
    boolean startIsSet;
    int end;
    boolean endIsSet;
    @JsonProperty("start") public void setStart(int start) {
      this.start = start;
      this.startIsSet = true;
    }
    @JsonProperty("end") public void setEnd(int end) {
      this.end = end;
      this.endIsSet = true;
    }
    @Override
    public int start() { throw new UnsupportedOperationException(); }
    @Override
    public int end() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePortRange fromJson(Json json) {
    Builder builder = builder();
    if (json.startIsSet) {
      builder.start(json.start);
    }
    if (json.endIsSet) {
      builder.end(json.end);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PortRange} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PortRange instance
   */
  public static ImmutablePortRange copyOf(PortRange instance) {
    if (instance instanceof ImmutablePortRange) {
      return (ImmutablePortRange) instance;
    }
    return ImmutablePortRange.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePortRange ImmutablePortRange}.
   * <pre>
   * ImmutablePortRange.builder()
   *    .start(int) // required {@link PortRange#start() start}
   *    .end(int) // required {@link PortRange#end() end}
   *    .build();
   * </pre>
   * @return A new ImmutablePortRange builder
   */
  public static ImmutablePortRange.Builder builder() {
    return new ImmutablePortRange.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePortRange ImmutablePortRange}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PortRange", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_START = 0x1L;
    private static final long INIT_BIT_END = 0x2L;
    private long initBits = 0x3L;

    private int start;
    private int end;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PortRange} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PortRange instance) {
      Objects.requireNonNull(instance, "instance");
      start(instance.start());
      end(instance.end());
      return this;
    }

    /**
     * Initializes the value for the {@link PortRange#start() start} attribute.
     * @param start The value for start 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("start")
    @CanIgnoreReturnValue 
    public final Builder start(int start) {
      this.start = start;
      initBits &= ~INIT_BIT_START;
      return this;
    }

    /**
     * Initializes the value for the {@link PortRange#end() end} attribute.
     * @param end The value for end 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("end")
    @CanIgnoreReturnValue 
    public final Builder end(int end) {
      this.end = end;
      initBits &= ~INIT_BIT_END;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePortRange ImmutablePortRange}.
     * @return An immutable instance of PortRange
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePortRange build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePortRange(start, end);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_START) != 0) attributes.add("start");
      if ((initBits & INIT_BIT_END) != 0) attributes.add("end");
      return "Cannot build PortRange, some of required attributes are not set " + attributes;
    }
  }
}
