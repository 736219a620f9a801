package com.palantir.magritte.bootvisor.process;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@SuppressWarnings("all")
@ParametersAreNonnullByDefault
@Generated(from = "ProcessStatusEvent.RunningEvent", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableRunningEvent implements ProcessStatusEvent.RunningEvent {
  private final Instant eventTime;

  private ImmutableRunningEvent(Instant eventTime) {
    this.eventTime = eventTime;
  }

  @JsonProperty("eventTime")
  @Override
  public Instant eventTime() {
    return eventTime;
  }

  public final ImmutableRunningEvent withEventTime(Instant value) {
    if (this.eventTime == value) return this;
    Instant newValue = Objects.requireNonNull(value, "eventTime");
    return new ImmutableRunningEvent(newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRunningEvent
        && equalTo(0, (ImmutableRunningEvent) another);
  }

  private boolean equalTo(int synthetic, ImmutableRunningEvent another) {
    return eventTime.equals(another.eventTime);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + eventTime.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("RunningEvent")
        .omitNullValues()
        .add("eventTime", eventTime)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ProcessStatusEvent.RunningEvent", generator = "Immutables")
  static final class Json implements ProcessStatusEvent.RunningEvent {
    @Nullable Instant eventTime;
    @JsonProperty("eventTime")
    public void setEventTime(Instant eventTime) {
      this.eventTime = eventTime;
    }
    @Override
    public Instant eventTime() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRunningEvent fromJson(Json json) {
    ImmutableRunningEvent.Builder builder = ImmutableRunningEvent.builder();
    if (json.eventTime != null) {
      builder.eventTime(json.eventTime);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RunningEvent} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RunningEvent instance
   */
  public static ImmutableRunningEvent copyOf(ProcessStatusEvent.RunningEvent instance) {
    if (instance instanceof ImmutableRunningEvent) {
      return (ImmutableRunningEvent) instance;
    }
    return ImmutableRunningEvent.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRunningEvent ImmutableRunningEvent}.
   * <pre>
   * ImmutableRunningEvent.builder()
   *    .eventTime(java.time.Instant) // required {@link ProcessStatusEvent.RunningEvent#eventTime() eventTime}
   *    .build();
   * </pre>
   * @return A new ImmutableRunningEvent builder
   */
  public static ImmutableRunningEvent.Builder builder() {
    return new ImmutableRunningEvent.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRunningEvent ImmutableRunningEvent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ProcessStatusEvent.RunningEvent", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_EVENT_TIME = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Instant eventTime;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProcessStatusEvent} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ProcessStatusEvent instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProcessStatusEvent.RunningEvent} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ProcessStatusEvent.RunningEvent instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      // bits marks attributes already copied, so an attribute shared by several supertypes is set once
      long bits = 0;
      if (object instanceof ProcessStatusEvent) {
        ProcessStatusEvent instance = (ProcessStatusEvent) object;
        if ((bits & 0x1L) == 0) {
          eventTime(instance.eventTime());
          bits |= 0x1L;
        }
      }
      if (object instanceof ProcessStatusEvent.RunningEvent) {
        ProcessStatusEvent.RunningEvent instance = (ProcessStatusEvent.RunningEvent) object;
        if ((bits & 0x1L) == 0) {
          eventTime(instance.eventTime());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link ProcessStatusEvent.RunningEvent#eventTime() eventTime} attribute.
     * @param eventTime The value for eventTime 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("eventTime")
    @CanIgnoreReturnValue
    public final Builder eventTime(Instant eventTime) {
      this.eventTime = Objects.requireNonNull(eventTime, "eventTime");
      initBits &= ~INIT_BIT_EVENT_TIME;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRunningEvent ImmutableRunningEvent}.
     * @return An immutable instance of RunningEvent
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableRunningEvent build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableRunningEvent(eventTime);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EVENT_TIME) != 0) attributes.add("eventTime");
      return "Cannot build RunningEvent, some of required attributes are not set " + attributes;
    }
  }
}
