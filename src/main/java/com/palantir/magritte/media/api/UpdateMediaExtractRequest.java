package com.palantir.magritte.media.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Request wrapper around one required MediaExtractConfig.
 */
@JsonDeserialize(builder = UpdateMediaExtractRequest.Builder.class)
public final class UpdateMediaExtractRequest {
  private final MediaExtractConfig mediaExtractConfig;

  private UpdateMediaExtractRequest(MediaExtractConfig mediaExtractConfig) {
    validateFields(mediaExtractConfig);
    this.mediaExtractConfig = mediaExtractConfig;
  }

  /**
   * @return the media extract config
   */
  @JsonProperty("mediaExtractConfig")
  public MediaExtractConfig getMediaExtractConfig() {
    return mediaExtractConfig;
  }

  /**
   * This instance is equal to all instances of {@code UpdateMediaExtractRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof UpdateMediaExtractRequest
        && equalTo((UpdateMediaExtractRequest) another);
  }

  /**
   * There is no cached hash, so no shortcut is taken. Equality delegates entirely to the config.
   */
  private boolean equalTo(UpdateMediaExtractRequest another) {
    return mediaExtractConfig.equals(another.mediaExtractConfig);
  }

  /**
   * Returns a hash code value for this {@code UpdateMediaExtractRequest} instance.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash is recomputed on every call from the config, and there is no cache field.
    return mediaExtractConfig.hashCode();
  }

  /**
   * Prints the immutable value {@code UpdateMediaExtractRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UpdateMediaExtractRequest{"
        + "mediaExtractConfig: " + mediaExtractConfig
        + "}";
  }

  /**
   * Construct a new immutable {@code UpdateMediaExtractRequest} instance.
   * @param mediaExtractConfig The value for the {@code mediaExtractConfig} attribute
   * @return An immutable UpdateMediaExtractRequest instance
   */
  public static UpdateMediaExtractRequest of(MediaExtractConfig mediaExtractConfig) {
    return builder().mediaExtractConfig(mediaExtractConfig).build();
  }

  private static void validateFields(MediaExtractConfig mediaExtractConfig) {
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, mediaExtractConfig, "mediaExtractConfig");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
    }
  }

  private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
    List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        // A capacity of 1 is enough because this class checks a single field.
        missingFields = new ArrayList<String>(1);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  /**
   * Creates a builder for {@link UpdateMediaExtractRequest UpdateMediaExtractRequest}.
   * <pre>
   * UpdateMediaExtractRequest.builder()
   *    .mediaExtractConfig(com.palantir.magritte.media.api.MediaExtractConfig) // required {@link UpdateMediaExtractRequest#getMediaExtractConfig() mediaExtractConfig}
   *    .build();
   * </pre>
   * @return A new UpdateMediaExtractRequest builder
   */
  public static UpdateMediaExtractRequest.Builder builder() {
    return new UpdateMediaExtractRequest.Builder();
  }

  /**
   * Builds instances of type {@link UpdateMediaExtractRequest UpdateMediaExtractRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    /**
     * Once set, this flag causes any later setter or build() to throw.
     */
    boolean _buildInvoked;

    /**
     * The field stays null until it is set. build() then fails, naming mediaExtractConfig.
     */
    private MediaExtractConfig mediaExtractConfig;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code UpdateMediaExtractRequest} instance. Regular attribute values
     * will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(UpdateMediaExtractRequest instance) {
      checkNotBuilt();
      mediaExtractConfig(instance.getMediaExtractConfig());
      return this;
    }

    /**
     * Initializes the value for the {@link UpdateMediaExtractRequest#getMediaExtractConfig() mediaExtractConfig} attribute.
     * @param mediaExtractConfig The value for mediaExtractConfig 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("mediaExtractConfig")
    public Builder mediaExtractConfig(@Nonnull MediaExtractConfig mediaExtractConfig) {
      checkNotBuilt();
      this.mediaExtractConfig = Preconditions.checkNotNull(mediaExtractConfig, "mediaExtractConfig cannot be null");
      return this;
    }

    /**
     * Builds a new {@link UpdateMediaExtractRequest UpdateMediaExtractRequest}.
     * @return An immutable instance of UpdateMediaExtractRequest
     * @throws SafeIllegalArgumentException if any required attributes are missing
     */
    @CheckReturnValue
    public UpdateMediaExtractRequest build() {
      checkNotBuilt();
      _buildInvoked = true;
      return new UpdateMediaExtractRequest(mediaExtractConfig);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
