/*
 * Wraps one required upload progress value as an immutable object, built only through a single-use
 * Builder that Jackson also uses. Equality, hash and string form all delegate to the progress
 * object.
 */
package com.palantir.magritte.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = ExtractUploading.Builder.class)
public final class ExtractUploading {
  private final UploadProgress progress;

  private ExtractUploading(UploadProgress progress) {
    // The builder's setter already rejects null, so this only trips when build is called without
    // ever setting progress, reporting "progress" in missingFields.
    validateFields(progress);
    this.progress = progress;
  }

  @JsonProperty("progress")
  public UploadProgress getProgress() {
    return progress;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other || (other instanceof ExtractUploading && equalTo((ExtractUploading) other));
  }

  private boolean equalTo(ExtractUploading other) {
    return progress.equals(other.progress);
  }

  @Override
  public int hashCode() {
    return progress.hashCode();
  }

  @Override
  @Unsafe
  public String toString() {
    // Embeds the progress object's own string form unchanged.
    return "ExtractUploading{"
        + "progress: " + progress
        + "}";
  }

  /**
   * Shortcut for builder().progress(...).build(); a null argument fails in the setter before
   * construction.
   */
  public static ExtractUploading of(UploadProgress progress) {
    return builder()
        .progress(progress)
        .build();
  }

  private static void validateFields(UploadProgress progress) {
    java.util.List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, progress, "progress");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
          "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
    }
  }

  /**
   * Creates the list only for the first missing field and otherwise hands prev back, so the
   * success path allocates nothing.
   */
  private static java.util.List<String> addFieldIfMissing(
      java.util.List<String> prev, Object fieldValue, String fieldName) {
    java.util.List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        missingFields = new java.util.ArrayList<>(1);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  public static Builder builder() {
    return new Builder();
  }

  @JsonIgnoreProperties(
      ignoreUnknown = true
  )
  public static final class Builder {
    private UploadProgress progress;

    /**
     * Flipped by the first build; from, progress and build all check it afterwards and throw an
     * illegal-state error.
     */
    boolean _buildInvoked;

    private Builder() {
    }

    public Builder from(ExtractUploading other) {
      checkNotBuilt();
      progress(other.getProgress());
      return this;
    }

    @JsonSetter("progress")
    public Builder progress(@Nonnull UploadProgress progress) {
      checkNotBuilt();
      this.progress = Preconditions.checkNotNull(progress, "progress cannot be null");
      return this;
    }

    @CheckReturnValue
    public ExtractUploading build() {
      checkNotBuilt();
      // Set before the constructor validates, so a failed build for missing progress cannot be
      // retried on this builder.
      _buildInvoked = true;
      return new ExtractUploading(progress);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
