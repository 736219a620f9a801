package com.palantir.magritte.coordinator.metrics;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.sls.spec.logging.EventLogV1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "TaggedEventLogV1", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableTaggedEventLogV1 implements TaggedEventLogV1 {
  private final ImmutableMap<String, String> tags;
  private final EventLogV1 eventLogV1;

  private ImmutableTaggedEventLogV1(ImmutableMap<String, String> tags, EventLogV1 eventLogV1) {
    this.tags = tags;
    this.eventLogV1 = eventLogV1;
  }

  /**
   * @return The value of the {@code tags} attribute
   */
  @JsonProperty("tags")
  @Override
  public ImmutableMap<String, String> tags() {
    return tags;
  }

  /**
   * @return The value of the {@code eventLogV1} attribute
   */
  @JsonProperty("eventLogV1")
  @Override
  public EventLogV1 eventLogV1() {
    return eventLogV1;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaggedEventLogV1#tags() tags} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the tags map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTaggedEventLogV1 withTags(Map<String, ? extends String> entries) {
    if (this.tags == entries) return this;
    ImmutableMap<String, String> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableTaggedEventLogV1(newValue, this.eventLogV1);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TaggedEventLogV1#eventLogV1() eventLogV1} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for eventLogV1
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTaggedEventLogV1 withEventLogV1(EventLogV1 value) {
    if (this.eventLogV1 == value) return this;
    EventLogV1 newValue = Objects.requireNonNull(value, "eventLogV1");
    return new ImmutableTaggedEventLogV1(this.tags, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTaggedEventLogV1} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTaggedEventLogV1
        && equalTo(0, (ImmutableTaggedEventLogV1) another);
  }

  private boolean equalTo(int synthetic, ImmutableTaggedEventLogV1 another) {
    return tags.equals(another.tags)
        && eventLogV1.equals(another.eventLogV1);
  }

  /**
   * Computes a hash code from attributes: {@code tags}, {@code eventLogV1}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + tags.hashCode();
    h += (h << 5) + eventLogV1.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TaggedEventLogV1} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TaggedEventLogV1")
        .omitNullValues()
        .add("tags", tags)
        .add("eventLogV1", eventLogV1)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "TaggedEventLogV1", generator = "Immutables")
  static final class Json implements TaggedEventLogV1 {
    @Nullable
    Map<String, String> tags = ImmutableMap.of();
    @Nullable
    EventLogV1 eventLogV1;
    @JsonProperty("tags")
    public void setTags(Map<String, String> tags) {
      this.tags = tags;
    }
    @JsonProperty("eventLogV1")
    public void setEventLogV1(EventLogV1 eventLogV1) {
      this.eventLogV1 = eventLogV1;
    }
    @Override
    public Map<String, String> tags() { throw new UnsupportedOperationException(); }
    @Override
    public EventLogV1 eventLogV1() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTaggedEventLogV1 fromJson(Json json) {
    Builder builder = ImmutableTaggedEventLogV1.builder();
    if (json.tags != null) {
      builder.putAllTags(json.tags);
    }
    if (json.eventLogV1 != null) {
      builder.eventLogV1(json.eventLogV1);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link TaggedEventLogV1} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TaggedEventLogV1 instance
   */
  public static ImmutableTaggedEventLogV1 copyOf(TaggedEventLogV1 instance) {
    if (instance instanceof ImmutableTaggedEventLogV1) {
      return (ImmutableTaggedEventLogV1) instance;
    }
    return ImmutableTaggedEventLogV1.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTaggedEventLogV1 ImmutableTaggedEventLogV1}.
   * <pre>
   * ImmutableTaggedEventLogV1.builder()
   *    .putTags|putAllTags(String =&gt; String) // {@link TaggedEventLogV1#tags() tags} mappings
   *    .eventLogV1(com.palantir.sls.spec.logging.EventLogV1) // required {@link TaggedEventLogV1#eventLogV1() eventLogV1}
   *    .build();
   * </pre>
   * @return A new ImmutableTaggedEventLogV1 builder
   */
  public static ImmutableTaggedEventLogV1.Builder builder() {
    return new ImmutableTaggedEventLogV1.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTaggedEventLogV1 ImmutableTaggedEventLogV1}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TaggedEventLogV1", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_EVENT_LOG_V1 = 0x1L;
    private long initBits = 0x1L;

    private ImmutableMap.Builder<String, String> tags = ImmutableMap.builder();
    @Nullable
    private EventLogV1 eventLogV1;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TaggedEventLogV1} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(TaggedEventLogV1 instance) {
      Objects.requireNonNull(instance, "instance");
      putAllTags(instance.tags());
      eventLogV1(instance.eventLogV1());
      return this;
    }

    /**
     * Put one entry to the {@link TaggedEventLogV1#tags() tags} map.
     * @param key The key in the tags map
     * @param value The associated value in the tags map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putTags(String key, String value) {
      this.tags.put(key, value);
      return this;
    }

    /**
     * Put one entry to the {@link TaggedEventLogV1#tags() tags} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putTags(Map.Entry<String, ? extends String> entry) {
      this.tags.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link TaggedEventLogV1#tags() tags} map. Nulls are not permitted
     * @param entries The entries that will be added to the tags map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tags")
    @CanIgnoreReturnValue 
    public final Builder tags(Map<String, ? extends String> entries) {
      this.tags = ImmutableMap.builder();
      return putAllTags(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link TaggedEventLogV1#tags() tags} map. Nulls are not permitted
     * @param entries The entries that will be added to the tags map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putAllTags(Map<String, ? extends String> entries) {
      this.tags.putAll(entries);
      return this;
    }

    /**
     * Initializes the value for the {@link TaggedEventLogV1#eventLogV1() eventLogV1} attribute.
     * @param eventLogV1 The value for eventLogV1 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("eventLogV1")
    @CanIgnoreReturnValue 
    public final Builder eventLogV1(EventLogV1 eventLogV1) {
      this.eventLogV1 = Objects.requireNonNull(eventLogV1, "eventLogV1");
      initBits &= ~INIT_BIT_EVENT_LOG_V1;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTaggedEventLogV1 ImmutableTaggedEventLogV1}.
     * @return An immutable instance of TaggedEventLogV1
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTaggedEventLogV1 build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTaggedEventLogV1(tags.build(), eventLogV1);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EVENT_LOG_V1) != 0) attributes.add("eventLogV1");
      return "Cannot build TaggedEventLogV1, some of required attributes are not set " + attributes;
    }
  }
}
