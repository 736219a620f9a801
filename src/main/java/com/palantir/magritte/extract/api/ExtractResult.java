/*
 * Holds one int count of uploaded files as an immutable value, built only through a single-use
 * Builder that Jackson also uses for deserialization. Because the field is a primitive, the
 * builder keeps a separate flag to tell "never set" from a real zero, and build checks that flag
 * before constructing. Equality, hash and string form all come from the one count.
 */
package com.palantir.magritte.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = ExtractResult.Builder.class)
public final class ExtractResult {
  private final int numUploadedFiles;

  private ExtractResult(int numUploadedFiles) {
    this.numUploadedFiles = numUploadedFiles;
  }

  @JsonProperty("numUploadedFiles")
  @Safe
  public int getNumUploadedFiles() {
    return numUploadedFiles;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other || (other instanceof ExtractResult && equalTo((ExtractResult) other));
  }

  private boolean equalTo(ExtractResult other) {
    return numUploadedFiles == other.numUploadedFiles;
  }

  @Override
  public int hashCode() {
    // The count itself is the hash, so 7 hashes to 7 and equal values always agree.
    return numUploadedFiles;
  }

  @Override
  @Safe
  public String toString() {
    return "ExtractResult{"
        + "numUploadedFiles: " + numUploadedFiles
        + "}";
  }

  public static ExtractResult of(@Safe int numUploadedFiles) {
    return builder()
        .numUploadedFiles(numUploadedFiles)
        .build();
  }

  /**
   * @return A new builder for ExtractResult
   */
  public static Builder builder() {
    return new Builder();
  }

  @JsonIgnoreProperties(
      ignoreUnknown = true
  )
  public static final class Builder {
    private @Safe int numUploadedFiles;
    /**
     * Needed because an unset int reads as 0; without this flag a missing count would build as
     * zero files instead of failing.
     */
    private boolean _numUploadedFilesInitialized = false;

    /**
     * Set by the first build; every later setter, from or build call then fails its state check,
     * making each builder single-use.
     */
    boolean _buildInvoked;

    private Builder() {
    }

    public Builder from(ExtractResult other) {
      checkNotBuilt();
      numUploadedFiles(other.getNumUploadedFiles());
      return this;
    }

    @JsonSetter("numUploadedFiles")
    public Builder numUploadedFiles(@Safe int numUploadedFiles) {
      checkNotBuilt();
      this.numUploadedFiles = numUploadedFiles;
      this._numUploadedFilesInitialized = true;
      return this;
    }

    private void validatePrimitiveFieldsHaveBeenInitialized() {
      java.util.List<String> missingFields = null;
      missingFields = addFieldIfMissing(missingFields, _numUploadedFilesInitialized, "numUploadedFiles");
      if (missingFields != null) {
        throw new SafeIllegalArgumentException(
            "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
      }
    }

    /**
     * Allocates the list only on the first missing field, so a complete builder allocates nothing;
     * returns prev unchanged when the field is set.
     */
    private static java.util.List<String> addFieldIfMissing(
        java.util.List<String> prev, boolean initialized, String fieldName) {
      java.util.List<String> missingFields = prev;
      if (!initialized) {
        if (missingFields == null) {
          missingFields = new java.util.ArrayList<>(1);
        }
        missingFields.add(fieldName);
      }
      return missingFields;
    }

    @CheckReturnValue
    public ExtractResult build() {
      checkNotBuilt();
      // Marked before validation, so even a build that throws for a missing count leaves the
      // builder locked: a second build reports "Build has already been called" rather than the
      // missing field.
      _buildInvoked = true;
      validatePrimitiveFieldsHaveBeenInitialized();
      return new ExtractResult(numUploadedFiles);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
