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

@ParametersAreNonnullByDefault
@Generated(from = "ProcessStatusEvent.DownloadingEvent", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableDownloadingEvent implements ProcessStatusEvent.DownloadingEvent {
  private final Instant eventTime;

  private ImmutableDownloadingEvent(Instant eventTime) {
    this.eventTime = eventTime;
  }

  /**
   * @return The value of the {@code eventTime} attribute
   */
  @JsonProperty("eventTime")
  @Override
  public Instant eventTime() {
    return eventTime;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProcessStatusEvent#eventTime() eventTime} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for eventTime
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDownloadingEvent withEventTime(Instant value) {
    if (this.eventTime == value) return this;
    Instant newValue = Objects.requireNonNull(value, "eventTime");
    return new ImmutableDownloadingEvent(newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDownloadingEvent
        && equalTo(0, (ImmutableDownloadingEvent) another);
  }

  private boolean equalTo(int synthetic, ImmutableDownloadingEvent another) {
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
    return MoreObjects.toStringHelper("DownloadingEvent")
        .omitNullValues()
        .add("eventTime", eventTime)
        .toString();
  }

  /**
   * @deprecated Use the static factory method to get Jackson to delegate creation.
   * This class is not intended for direct use.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ProcessStatusEvent.DownloadingEvent", generator = "Immutables")
  static final class Json implements ProcessStatusEvent.DownloadingEvent {
    @Nullable Instant eventTime;
    @JsonProperty("eventTime")
    public void setEventTime(Instant eventTime) {
      this.eventTime = eventTime;
    }
    @Override
    public Instant eventTime() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this constructor, for use by JSON framework only!
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDownloadingEvent fromJson(Json json) {
    Builder builder = ImmutableDownloadingEvent.builder();
    if (json.eventTime != null) {
      builder.eventTime(json.eventTime);
    }
    return builder.build();
  }

  public static ImmutableDownloadingEvent copyOf(ProcessStatusEvent.DownloadingEvent instance) {
    if (instance instanceof ImmutableDownloadingEvent) {
      return (ImmutableDownloadingEvent) instance;
    }
    return ImmutableDownloadingEvent.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDownloadingEvent ImmutableDownloadingEvent}.
   * <pre>
   * ImmutableDownloadingEvent.builder()
   *    .eventTime(java.time.Instant) // required {@link ProcessStatusEvent#eventTime() eventTime}
   *    .build();
   * </pre>
   * @return A new ImmutableDownloadingEvent builder
   */
  public static ImmutableDownloadingEvent.Builder builder() {
    return new ImmutableDownloadingEvent.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDownloadingEvent ImmutableDownloadingEvent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ProcessStatusEvent.DownloadingEvent", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_EVENT_TIME = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Instant eventTime;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.palantir.magritte.bootvisor.process.ProcessStatusEvent} instance.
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
     * Fill a builder with attribute values from the provided {@code com.palantir.magritte.bootvisor.process.ProcessStatusEvent.DownloadingEvent} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ProcessStatusEvent.DownloadingEvent instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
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
      if (object instanceof ProcessStatusEvent.DownloadingEvent) {
        ProcessStatusEvent.DownloadingEvent instance = (ProcessStatusEvent.DownloadingEvent) object;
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
     * Builds a new {@link ImmutableDownloadingEvent ImmutableDownloadingEvent}.
     * @return An immutable instance of DownloadingEvent
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableDownloadingEvent build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableDownloadingEvent(eventTime);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EVENT_TIME) != 0) attributes.add("eventTime");
      return "Cannot build DownloadingEvent, some of required attributes are not set " + attributes;
    }
  }
}
