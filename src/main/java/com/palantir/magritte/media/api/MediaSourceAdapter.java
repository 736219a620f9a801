package com.palantir.magritte.media.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable value pairing a required type with a required config map. Instances come only from the
 * builder, and JSON deserialization goes through it as well.
 */
@JsonDeserialize(builder = MediaSourceAdapter.Builder.class)
public final class MediaSourceAdapter {
  private final String type;
  private final Map<String, Object> config;
  /**
   * Zero means "not yet computed". A real hash of zero is simply recomputed on every call, which
   * stays correct.
   */
  private int memoizedHashCode;

  private MediaSourceAdapter(String type, Map<String, Object> config) {
    validateFields(type, config);
    this.type = type;
    // The builder hands over its own LinkedHashMap, and build() forbids any further builder calls.
    // Wrapping it here keeps later changes off this instance and preserves insertion order.
    this.config = Collections.unmodifiableMap(config);
  }

  /**
   * @return the type of the media source
   */
  @Safe
  @JsonProperty("type")
  public String getType() {
    return type;
  }

  /**
   * @return the config of the media source
   */
  @JsonProperty("config")
  public Map<String, Object> getConfig() {
    return config;
  }

  /**
   * This instance is equal to all instances of {@code MediaSourceAdapter} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof MediaSourceAdapter
        && equalTo((MediaSourceAdapter) another);
  }

  private boolean equalTo(MediaSourceAdapter another) {
    // Fast rejection only applies when both cached hashes are set and they differ. Equal hashes
    // still fall through to the full field comparison.
    if (memoizedHashCode != 0
        && another.memoizedHashCode != 0
        && memoizedHashCode != another.memoizedHashCode) {
      return false;
    }
    return type.equals(another.type)
        && config.equals(another.config);
  }

  /**
   * Returns a hash code value for this {@code MediaSourceAdapter} instance.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    if (h == 0) {
      h = 1;
      h = 31 * h + type.hashCode();
      // Map.hashCode sums the entry hashes, so two maps with the same entries in a different order
      // hash the same. This agrees with Map.equals.
      h = 31 * h + config.hashCode();
      memoizedHashCode = h;
    }
    return h;
  }

  /**
   * Prints the immutable value {@code MediaSourceAdapter} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MediaSourceAdapter{"
        + "type: " + type
        + ", config: " + config
        + "}";
  }

  /**
   * Construct a new immutable {@code MediaSourceAdapter} instance.
   * @param type The value for the {@code type} attribute
   * @param config The value for the {@code config} attribute
   * @return An immutable MediaSourceAdapter instance
   */
  public static MediaSourceAdapter of(@Safe String type, Map<String, Object> config) {
    return builder().type(type).config(config).build();
  }

  private static void validateFields(String type, Map<String, Object> config) {
    // The list stays null until a field turns out to be missing, so the common valid path
    // allocates nothing. Both missing fields are reported together in one exception.
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, type, "type");
    missingFields = addFieldIfMissing(missingFields, config, "config");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
    }
  }

  private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
    List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        missingFields = new ArrayList<String>(2);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  /**
   * Creates a builder for {@link MediaSourceAdapter MediaSourceAdapter}.
   * <pre>
   * MediaSourceAdapter.builder()
   *    .type(String) // required {@link MediaSourceAdapter#getType() type}
   *    .config(Map&lt;String, Object&gt;) // {@link MediaSourceAdapter#getConfig() config}
   *    .build();
   * </pre>
   * @return A new MediaSourceAdapter builder
   */
  public static MediaSourceAdapter.Builder builder() {
    return new MediaSourceAdapter.Builder();
  }

  /**
   * Builds instances of type {@link MediaSourceAdapter MediaSourceAdapter}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    /**
     * Once set, every mutator and build() throws, so the map already passed to the built instance
     * can no longer be changed through this builder.
     */
    boolean _buildInvoked;

    @Safe
    private String type;
    /**
     * Config defaults to an empty map, so a builder that never sets config still builds. Only a
     * missing type can fail validation.
     */
    private Map<String, Object> config = new LinkedHashMap<String, Object>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MediaSourceAdapter} instance. Regular attribute values
     * will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(MediaSourceAdapter instance) {
      checkNotBuilt();
      type(instance.getType());
      config(instance.getConfig());
      return this;
    }

    /**
     * Initializes the value for the {@link MediaSourceAdapter#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("type")
    public Builder type(@Nonnull @Safe String type) {
      checkNotBuilt();
      this.type = Preconditions.checkNotNull(type, "type cannot be null");
      return this;
    }

    /**
     * Initializes the value for the {@link MediaSourceAdapter#getConfig() config} attribute.
     * @param config The value for config 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter(value = "config", nulls = Nulls.SKIP)
    public Builder config(@Nonnull Map<String, Object> config) {
      checkNotBuilt();
      // The input is copied, so later changes to the caller's map do not leak into the builder.
      // Any entries added earlier with put calls are discarded.
      this.config = new LinkedHashMap<String, Object>(Preconditions.checkNotNull(config, "config cannot be null"));
      return this;
    }

    /**
     * Adds all values from the provided map as entries of {@link MediaSourceAdapter#getConfig() config} map.
     * @param config The entries that will be added to the config map
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder putAllConfig(@Nonnull Map<String, Object> config) {
      checkNotBuilt();
      // The entries are merged into the existing map, and a key that is already present takes the
      // new value.
      this.config.putAll(Preconditions.checkNotNull(config, "config cannot be null"));
      return this;
    }

    /**
     * Put one entry to the {@link MediaSourceAdapter#getConfig() config} map.
     * @param key The key in the config map
     * @param value The associated value in the config map
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder config(String key, Object value) {
      checkNotBuilt();
      // Neither the key nor the value is null-checked here. Null entries are accepted as long as
      // the map allows them.
      this.config.put(key, value);
      return this;
    }

    /**
     * Builds a new {@link MediaSourceAdapter MediaSourceAdapter}.
     * @return An immutable instance of MediaSourceAdapter
     * @throws SafeIllegalArgumentException if any required attributes are missing
     */
    @CheckReturnValue
    public MediaSourceAdapter build() {
      checkNotBuilt();
      _buildInvoked = true;
      return new MediaSourceAdapter(type, config);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
