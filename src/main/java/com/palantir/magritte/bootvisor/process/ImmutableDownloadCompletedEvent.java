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

@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "ProcessStatusEvent.DownloadCompletedEvent", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableDownloadCompletedEvent implements ProcessStatusEvent.DownloadCompletedEvent {
  private final Instant eventTime;

  private ImmutableDownloadCompletedEvent(Instant eventTime) {
    this.eventTime = eventTime;
  }

  /**
   * The time at which the event occurred..
   * @return The value of the {@code eventTime} attribute
   */
  @JsonProperty("eventTime")
  @Override
  public Instant eventTime() {
    return eventTime;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProcessStatusEvent#eventTime() eventTime} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for eventTime
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDownloadCompletedEvent withEventTime(Instant value) {
    if (this.eventTime == value) return this;
    Instant newValue = Objects.requireNonNull(value, "eventTime");
    return new ImmutableDownloadCompletedEvent(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDownloadCompletedEvent} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDownloadCompletedEvent
        && equalTo(0, (ImmutableDownloadCompletedEvent) another);
  }

  private boolean equalTo(int synthetic, ImmutableDownloadCompletedEvent another) {
    return eventTime.equals(another.eventTime);
  }

  /**
   * Computes a hash code from attributes: {@code eventTime}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + eventTime.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DownloadCompletedEvent} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("DownloadCompletedEvent")
        .omitNullValues()
        .add("eventTime", eventTime)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ProcessStatusEvent.DownloadCompletedEvent", generator = "Immutables")
  static final class Json implements ProcessStatusEvent.DownloadCompletedEvent {
    @Nullable Instant eventTime;
    @JsonProperty("eventTime")
    public void setEventTime(Instant eventTime) {
      this.eventTime = eventTime;
    }
    @Override
    public Instant eventTime() { throw new UnsupportedOperationException(); } // Because we implement interface rather than extending abstract base class..
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDownloadCompletedEvent fromJson(Json json) {
    ImmutableDownloadCompletedEvent.Builder builder = ImmutableDownloadCompletedEvent.builder();
    if (json.eventTime != null) {
      builder.eventTime(json.eventTime);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProcessStatusEvent.DownloadCompletedEvent} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DownloadCompletedEvent instance
   */
  public static ImmutableDownloadCompletedEvent copyOf(ProcessStatusEvent.DownloadCompletedEvent instance) {
    if (instance instanceof ImmutableDownloadCompletedEvent) {
      return (ImmutableDownloadCompletedEvent) instance;
    }
    return ImmutableDownloadCompletedEvent.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDownloadCompletedEvent ImmutableDownloadCompletedEvent}.
   * <pre>
   * ImmutableDownloadCompletedEvent.builder()
   *    .eventTime(java.time.Instant) // required {@link ProcessStatusEvent#eventTime() eventTime}
   *    .build();
   * </pre>
   * @return A new ImmutableDownloadCompletedEvent builder
   */
  public static ImmutableDownloadCompletedEvent.Builder builder() {
    return new ImmutableDownloadCompletedEvent.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDownloadCompletedEvent ImmutableDownloadCompletedEvent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ProcessStatusEvent.DownloadCompletedEvent", generator = "Immutables")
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
      from((short) 0 /* unused */, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code DownloadCompletedEvent} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(ProcessStatusEvent.DownloadCompletedEvent instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0 /* unused */, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof ProcessStatusEvent) {
        ProcessStatusEvent instance = (ProcessStatusEvent) object;
        if ((bits & 0x1L) == 0) {
          eventTime(instance.eventTime());
          bits |= 0x1L;
        }
      }
      if (object instanceof ProcessStatusEvent.DownloadCompletedEvent) {
        ProcessStatusEvent.DownloadCompletedEvent instance = (ProcessStatusEvent.DownloadCompletedEvent) object;
        if ((bits & 0x1L) == 0) {
          eventTime(instance.eventTime());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link ProcessStatusEvent#eventTime() eventTime} attribute.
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
     * Builds a new {@link ImmutableDownloadCompletedEvent ImmutableDownloadCompletedEvent}.
     * @return An immutable instance of DownloadCompletedEvent
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableDownloadCompletedEvent build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableDownloadCompletedEvent(eventTime);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EVENT_TIME) != 0) attributes.add("eventTime");
      return "Cannot build DownloadCompletedEvent, some of required attributes are not set " + attributes;
    }
  }
}
