package com.palantir.magritte.bootvisor.process;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.SerializableError;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@SuppressWarnings("all")
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "ProcessStatusEvent.FailedToStopEvent", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableFailedToStopEvent implements ProcessStatusEvent.FailedToStopEvent {
  private final Instant eventTime;
  private final @Nullable String errorName;
  private final @Nullable String exception;
  private final ImmutableMap<String, JsonNode> params;
  private final @Nullable SerializableError error;

  private ImmutableFailedToStopEvent(
      Instant eventTime,
      @Nullable String errorName,
      @Nullable String exception,
      ImmutableMap<String, JsonNode> params,
      @Nullable SerializableError error) {
    this.eventTime = eventTime;
    this.errorName = errorName;
    this.exception = exception;
    this.params = params;
    this.error = error;
  }

  @JsonProperty("eventTime")
  @Override
  public Instant eventTime() {
    return eventTime;
  }

  @JsonProperty("errorName")
  @Deprecated
  @Override
  public Optional<String> errorName() {
    return Optional.ofNullable(errorName);
  }

  @JsonProperty("exception")
  @Deprecated
  @Override
  public Optional<String> exception() {
    return Optional.ofNullable(exception);
  }

  @JsonProperty("params")
  @Deprecated
  @Override
  public ImmutableMap<String, JsonNode> params() {
    return params;
  }

  @JsonProperty("error")
  @Override
  public Optional<SerializableError> error() {
    return Optional.ofNullable(error);
  }

  public final ImmutableFailedToStopEvent withEventTime(Instant value) {
    if (this.eventTime == value) return this;
    Instant newValue = Objects.requireNonNull(value, "eventTime");
    return new ImmutableFailedToStopEvent(newValue, this.errorName, this.exception, this.params, this.error);
  }

  @Deprecated
  public final ImmutableFailedToStopEvent withErrorName(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "errorName");
    if (Objects.equals(this.errorName, newValue)) return this;
    return new ImmutableFailedToStopEvent(this.eventTime, newValue, this.exception, this.params, this.error);
  }

  @Deprecated
  public final ImmutableFailedToStopEvent withErrorName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.errorName, value)) return this;
    return new ImmutableFailedToStopEvent(this.eventTime, value, this.exception, this.params, this.error);
  }

  @Deprecated
  public final ImmutableFailedToStopEvent withException(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "exception");
    if (Objects.equals(this.exception, newValue)) return this;
    return new ImmutableFailedToStopEvent(this.eventTime, this.errorName, newValue, this.params, this.error);
  }

  @Deprecated
  public final ImmutableFailedToStopEvent withException(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.exception, value)) return this;
    return new ImmutableFailedToStopEvent(this.eventTime, this.errorName, value, this.params, this.error);
  }

  @Deprecated
  public final ImmutableFailedToStopEvent withParams(Map<String, ? extends JsonNode> entries) {
    if (this.params == entries) return this;
    ImmutableMap<String, JsonNode> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableFailedToStopEvent(this.eventTime, this.errorName, this.exception, newValue, this.error);
  }

  public final ImmutableFailedToStopEvent withError(SerializableError value) {
    SerializableError newValue = Objects.requireNonNull(value, "error");
    if (this.error == newValue) return this;
    return new ImmutableFailedToStopEvent(this.eventTime, this.errorName, this.exception, this.params, newValue);
  }

  public final ImmutableFailedToStopEvent withError(Optional<? extends SerializableError> optional) {
    @Nullable SerializableError value = optional.orElse(null);
    if (this.error == value) return this;
    return new ImmutableFailedToStopEvent(this.eventTime, this.errorName, this.exception, this.params, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFailedToStopEvent
        && equalTo(0, (ImmutableFailedToStopEvent) another);
  }

  private boolean equalTo(int synthetic, ImmutableFailedToStopEvent another) {
    return eventTime.equals(another.eventTime)
        && Objects.equals(errorName, another.errorName)
        && Objects.equals(exception, another.exception)
        && params.equals(another.params)
        && Objects.equals(error, another.error);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + eventTime.hashCode();
    h += (h << 5) + Objects.hashCode(errorName);
    h += (h << 5) + Objects.hashCode(exception);
    h += (h << 5) + params.hashCode();
    h += (h << 5) + Objects.hashCode(error);
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FailedToStopEvent")
        .omitNullValues()
        .add("eventTime", eventTime)
        .add("errorName", errorName)
        .add("exception", exception)
        .add("params", params)
        .add("error", error)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ProcessStatusEvent.FailedToStopEvent", generator = "Immutables")
  static final class Json implements ProcessStatusEvent.FailedToStopEvent {
    @Nullable Instant eventTime;
    @Nullable Optional<String> errorName = Optional.empty();
    @Nullable Optional<String> exception = Optional.empty();
    @Nullable Map<String, JsonNode> params = ImmutableMap.of();
    @Nullable Optional<SerializableError> error = Optional.empty();
    @JsonProperty("eventTime")
    public void setEventTime(Instant eventTime) {
      this.eventTime = eventTime;
    }
    @JsonProperty("errorName")
    public void setErrorName(Optional<String> errorName) {
      this.errorName = errorName;
    }
    @JsonProperty("exception")
    public void setException(Optional<String> exception) {
      this.exception = exception;
    }
    @JsonProperty("params")
    public void setParams(Map<String, JsonNode> params) {
      this.params = params;
    }
    @JsonProperty("error")
    public void setError(Optional<SerializableError> error) {
      this.error = error;
    }
    @Override
    public Instant eventTime() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> errorName() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> exception() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, JsonNode> params() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<SerializableError> error() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableFailedToStopEvent fromJson(Json json) {
    ImmutableFailedToStopEvent.Builder builder = ImmutableFailedToStopEvent.builder();
    if (json.eventTime != null) {
      builder.eventTime(json.eventTime);
    }
    if (json.errorName != null) {
      builder.errorName(json.errorName);
    }
    if (json.exception != null) {
      builder.exception(json.exception);
    }
    if (json.params != null) {
      builder.putAllParams(json.params);
    }
    if (json.error != null) {
      builder.error(json.error);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link FailedToStopEvent} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FailedToStopEvent instance
   */
  public static ImmutableFailedToStopEvent copyOf(ProcessStatusEvent.FailedToStopEvent instance) {
    if (instance instanceof ImmutableFailedToStopEvent) {
      return (ImmutableFailedToStopEvent) instance;
    }
    return ImmutableFailedToStopEvent.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFailedToStopEvent ImmutableFailedToStopEvent}.
   * <pre>
   * ImmutableFailedToStopEvent.builder()
   *    .eventTime(java.time.Instant) // required {@link ProcessStatusEvent.FailedToStopEvent#eventTime() eventTime}
   *    .errorName(String) // optional {@link ProcessStatusEvent.FailedToStopEvent#errorName() errorName}
   *    .exception(String) // optional {@link ProcessStatusEvent.FailedToStopEvent#exception() exception}
   *    .putParams|putAllParams(String =&gt; com.fasterxml.jackson.databind.JsonNode) // {@link ProcessStatusEvent.FailedToStopEvent#params() params} mappings
   *    .error(SerializableError) // optional {@link ProcessStatusEvent.FailedToStopEvent#error() error}
   *    .build();
   * </pre>
   * @return A new ImmutableFailedToStopEvent builder
   */
  public static ImmutableFailedToStopEvent.Builder builder() {
    return new ImmutableFailedToStopEvent.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFailedToStopEvent ImmutableFailedToStopEvent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ProcessStatusEvent.FailedToStopEvent", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_EVENT_TIME = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Instant eventTime;
    private @Nullable String errorName;
    private @Nullable String exception;
    private ImmutableMap.Builder<String, JsonNode> params = ImmutableMap.builder();
    private @Nullable SerializableError error;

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
     * Fill a builder with attribute values from the provided {@code ProcessStatusEvent.FailedToStopEvent} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ProcessStatusEvent.FailedToStopEvent instance) {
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
      if (object instanceof ProcessStatusEvent.FailedToStopEvent) {
        ProcessStatusEvent.FailedToStopEvent instance = (ProcessStatusEvent.FailedToStopEvent) object;
        {
          Optional<String> optional = instance.exception();
          if (optional.isPresent()) {
            exception(optional);
          }
        }
        if ((bits & 0x1L) == 0) {
          eventTime(instance.eventTime());
          bits |= 0x1L;
        }
        {
          Optional<String> optional = instance.errorName();
          if (optional.isPresent()) {
            errorName(optional);
          }
        }
        putAllParams(instance.params());
        {
          Optional<SerializableError> optional = instance.error();
          if (optional.isPresent()) {
            error(optional);
          }
        }
      }
    }

    /**
     * Initializes the value for the {@link ProcessStatusEvent.FailedToStopEvent#eventTime() eventTime} attribute.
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
     * Initializes the value for the {@link ProcessStatusEvent.FailedToStopEvent#errorName() errorName} attribute.
     * @param errorName The value for errorName 
     * @return {@code this} builder for use in a chained invocation
     */
    @Deprecated
    @CanIgnoreReturnValue
    public final Builder errorName(String errorName) {
      this.errorName = Objects.requireNonNull(errorName, "errorName");
      return this;
    }

    /**
     * Initializes the optional value {@link ProcessStatusEvent.FailedToStopEvent#errorName() errorName} to errorName.
     * @param errorName The value for errorName
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("errorName")
    @Deprecated
    @CanIgnoreReturnValue 
    public final Builder errorName(Optional<String> errorName) {
      this.errorName = errorName.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ProcessStatusEvent.FailedToStopEvent#exception() exception} attribute.
     * @param exception The value for exception 
     * @return {@code this} builder for use in a chained invocation
     */
    @Deprecated
    @CanIgnoreReturnValue
    public final Builder exception(String exception) {
      this.exception = Objects.requireNonNull(exception, "exception");
      return this;
    }

    /**
     * Initializes the optional value {@link ProcessStatusEvent.FailedToStopEvent#exception() exception} to exception.
     * @param exception The value for exception
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("exception")
    @Deprecated
    @CanIgnoreReturnValue 
    public final Builder exception(Optional<String> exception) {
      this.exception = exception.orElse(null);
      return this;
    }

    /**
     * Put one entry to the {@link ProcessStatusEvent.FailedToStopEvent#params() params} map.
     * @param key The key in the params map
     * @param value The associated value in the params map
     * @return {@code this} builder for use in a chained invocation
     */
    @Deprecated
    @CanIgnoreReturnValue 
    public final Builder putParams(String key, JsonNode value) {
      this.params.put(key, value);
      return this;
    }

    /**
     * Put one entry to the {@link ProcessStatusEvent.FailedToStopEvent#params() params} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @Deprecated
    @CanIgnoreReturnValue 
    public final Builder putParams(Map.Entry<String, ? extends JsonNode> entry) {
      this.params.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link ProcessStatusEvent.FailedToStopEvent#params() params} map. Nulls are not permitted
     * @param params The entries to be added to the params map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("params")
    @Deprecated
    @CanIgnoreReturnValue 
    public final Builder params(Map<String, ? extends JsonNode> params) {
      this.params = ImmutableMap.builder();
      return putAllParams(params);
    }

    /**
     * Put all mappings from the specified map as entries to {@link ProcessStatusEvent.FailedToStopEvent#params() params} map. Nulls are not permitted
     * @param params The entries to be added to the params map
     * @return {@code this} builder for use in a chained invocation
     */
    @Deprecated
    @CanIgnoreReturnValue 
    public final Builder putAllParams(Map<String, ? extends JsonNode> params) {
      this.params.putAll(params);
      return this;
    }

    /**
     * Initializes the value for the {@link ProcessStatusEvent.FailedToStopEvent#error() error} attribute.
     * @param error The value for error 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder error(SerializableError error) {
      this.error = Objects.requireNonNull(error, "error");
      return this;
    }

    /**
     * Initializes the optional value {@link ProcessStatusEvent.FailedToStopEvent#error() error} to error.
     * @param error The value for error
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("error")
    @CanIgnoreReturnValue 
    public final Builder error(Optional<? extends SerializableError> error) {
      this.error = error.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableFailedToStopEvent ImmutableFailedToStopEvent}.
     * @return An immutable instance of FailedToStopEvent
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableFailedToStopEvent build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFailedToStopEvent(eventTime, errorName, exception, params.build(), error);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EVENT_TIME) != 0) attributes.add("eventTime");
      return "Cannot build FailedToStopEvent, some of required attributes are not set " + attributes;
    }
  }
}
