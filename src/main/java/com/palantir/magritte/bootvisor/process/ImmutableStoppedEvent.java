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

@Generated(
        from = "ProcessStatusEvent.StoppedEvent",
        generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableStoppedEvent implements ProcessStatusEvent.StoppedEvent {
    private final Instant eventTime;

    private ImmutableStoppedEvent(Instant eventTime) {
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
     * Copy the current immutable object by setting a value for the {@link StoppedEvent#eventTime() eventTime}
     * attribute. A reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for eventTime
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableStoppedEvent withEventTime(Instant value) {
        if (this.eventTime == value) return this;
        Instant newValue = Objects.requireNonNull(value, "eventTime");
        return new ImmutableStoppedEvent(newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableStoppedEvent} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableStoppedEvent && equalTo(0, (ImmutableStoppedEvent) another);
    }

    private boolean equalTo(int synthetic, ImmutableStoppedEvent another) {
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
     * Prints the immutable value {@code StoppedEvent} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("StoppedEvent")
                .omitNullValues()
                .add("eventTime", eventTime)
                .toString();
    }

    /**
     * JSON representation of the value object. Should be used only internally during serialization and deserialization.
     */
    @Deprecated
    @SuppressWarnings({"DeprecatedIsStillUsed","Immutable","deprecation"})
    @JsonDeserialize
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(
            from = "ProcessStatusEvent.StoppedEvent",
            generator = "Immutables")
    static final class Json implements ProcessStatusEvent.StoppedEvent {
        @Nullable Instant eventTime;

        @JsonProperty("eventTime")
        public void setEventTime(Instant eventTime) {
            this.eventTime = eventTime;
        }

        @Override
        public Instant eventTime() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * JSON creator should be used only internally during serialization and deserialization.
     * Use {@link #builder} for creation.
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableStoppedEvent fromJson(Json json) {
        ImmutableStoppedEvent.Builder builder = ImmutableStoppedEvent.builder();
        if (json.eventTime != null) {
            builder.eventTime(json.eventTime);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link StoppedEvent} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable StoppedEvent instance
     */
    public static ImmutableStoppedEvent copyOf(ProcessStatusEvent.StoppedEvent instance) {
        if (instance instanceof ImmutableStoppedEvent) {
            return (ImmutableStoppedEvent) instance;
        }
        return ImmutableStoppedEvent.builder().from(instance).build();
    }

    /**
     * Creates a builder for {@link ImmutableStoppedEvent ImmutableStoppedEvent}.
     * <pre>
     * ImmutableStoppedEvent.builder()
     *    .eventTime(java.time.Instant) // required {@link StoppedEvent#eventTime() eventTime}
     *    .build();
     * </pre>
     * @return A new ImmutableStoppedEvent builder
     */
    public static ImmutableStoppedEvent.Builder builder() {
        return new ImmutableStoppedEvent.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableStoppedEvent ImmutableStoppedEvent}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(
            from = "ProcessStatusEvent.StoppedEvent",
            generator = "Immutables")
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
         * Fill a builder with attribute values from the provided {@code StoppedEvent} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder from(ProcessStatusEvent.StoppedEvent instance) {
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
            if (object instanceof ProcessStatusEvent.StoppedEvent) {
                ProcessStatusEvent.StoppedEvent instance = (ProcessStatusEvent.StoppedEvent) object;
                if ((bits & 0x1L) == 0) {
                    eventTime(instance.eventTime());
                    bits |= 0x1L;
                }
            }
        }

        /**
         * Initializes the value for the {@link StoppedEvent#eventTime() eventTime} attribute.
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
         * Builds a new {@link ImmutableStoppedEvent ImmutableStoppedEvent}.
         * @return An immutable instance of StoppedEvent
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableStoppedEvent build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableStoppedEvent(eventTime);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_EVENT_TIME) != 0) attributes.add("eventTime");
            return "Cannot build StoppedEvent, some of required attributes are not set " + attributes;
        }
    }
}
