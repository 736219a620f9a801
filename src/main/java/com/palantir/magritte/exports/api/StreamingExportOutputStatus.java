package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.Nulls;
import com.palantir.logsafe.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Defines metadata about the export.
 */
@com.palantir.logsafe.Safe
@com.fasterxml.jackson.databind.annotation.JsonDeserialize(builder = StreamingExportOutputStatus.Builder.class)
public final class StreamingExportOutputStatus {
  /**
   * Stored as a plain int, so any value, including zero and negatives, is accepted without a range
   * check.
   */
  private final int numRecordsExported;
  private final OptionalInt totalNumRecordsToExport;
  /**
   * Lazily cached hash; zero means "not yet computed", so a value whose real hash is zero is
   * recomputed on every call.
   */
  private int memoizedHashCode;

  private StreamingExportOutputStatus(
      int numRecordsExported, OptionalInt totalNumRecordsToExport) {
    // The builder starts this field at OptionalInt.empty() and its setter rejects null, so this
    // check only fires for a direct constructor call with null.
    validateFields(totalNumRecordsToExport);
    this.numRecordsExported = numRecordsExported;
    this.totalNumRecordsToExport = totalNumRecordsToExport;
  }

  /**
   * @return The number of records exported.
   */
  @com.fasterxml.jackson.annotation.JsonProperty("numRecordsExported")
  @com.palantir.logsafe.Safe public int getNumRecordsExported() {
    return numRecordsExported;
  }

  /**
   * @return The total number of records to export (optional).
   */
  @com.fasterxml.jackson.annotation.JsonProperty("totalNumRecordsToExport")
  @com.palantir.logsafe.Safe public OptionalInt getTotalNumRecordsToExport() {
    return totalNumRecordsToExport;
  }

  /**
   * This instance is equal to all instances of {@code StreamingExportOutputStatus} that have equal
   * attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof StreamingExportOutputStatus
        && equalTo((StreamingExportOutputStatus) another);
  }

  private boolean equalTo(StreamingExportOutputStatus another) {
    // Shortcut: two instances whose cached hashes are both computed and differ cannot be equal, so
    // the field comparison is skipped.
    if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
      return false;
    }
    // OptionalInt.equals treats two empty optionals as equal and compares the held int otherwise.
    return numRecordsExported == another.numRecordsExported
        && totalNumRecordsToExport.equals(another.totalNumRecordsToExport);
  }

  /**
   * Computes a hash code from attributes of this object.
   * @return hash code value
   */
  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    if (h == 0) {
      // Starting at 1 and multiplying by 31 mixes the two fields; with numRecordsExported 5 and an
      // empty optional (hash 0) this gives (1*31+5)*31+0 = 1116.
      h = 1;
      h = h * 31 + numRecordsExported;
      h = h * 31 + totalNumRecordsToExport.hashCode();
      // No synchronization is needed: the computation is deterministic, so racing threads store
      // the same value.
      memoizedHashCode = h;
    }
    return h;
  }

  /**
   * Prints the immutable value {@code StreamingExportOutputStatus} with attribute values.
   * @return A string representation of the value
   */
  @com.palantir.logsafe.Safe
  @Override
  public String toString() {
    return "StreamingExportOutputStatus{"
        + "numRecordsExported: " + numRecordsExported
        + ", totalNumRecordsToExport: " + totalNumRecordsToExport
        + "}";
  }

  /**
   * Routes through the builder so the same null and required-field checks apply as for JSON input.
   */
  public static StreamingExportOutputStatus of(
      @com.palantir.logsafe.Safe int numRecordsExported,
      @com.palantir.logsafe.Safe OptionalInt totalNumRecordsToExport) {
    return builder()
        .numRecordsExported(numRecordsExported)
        .totalNumRecordsToExport(totalNumRecordsToExport)
        .build();
  }

    /**
     * Reports missing fields as a list so one exception names all of them; here only the optional
     * field can be listed.
     */
    private static void validateFields(OptionalInt totalNumRecordsToExport) {
      List<String> missingFields = null;
      missingFields = addFieldIfMissing(missingFields, totalNumRecordsToExport, "totalNumRecordsToExport");
      if (missingFields != null) {
          throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException("Some required fields have not been set", new com.palantir.logsafe.Arg<?>[] {com.palantir.logsafe.SafeArg.of("missingFields", missingFields)});
      }
    }

    /**
     * The list is created only on the first missing field, so the common case of nothing missing
     * allocates nothing.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
      List<String> missingFields = prev;
      if (fieldValue == null) {
        if (missingFields == null) {
          missingFields = new ArrayList<>(1);
        }
        missingFields.add(fieldName);
      }
      return missingFields;
    }

  /**
   * Creates a builder for {@link StreamingExportOutputStatus StreamingExportOutputStatus}.
   * <pre>
   * StreamingExportOutputStatus.builder()
   *    .numRecordsExported(int) // required
   *    .totalNumRecordsToExport(OptionalInt) // optional {@link StreamingExportOutputStatus#getTotalNumRecordsToExport() totalNumRecordsToExport}
   *    .build();
   * </pre>
   * @return A new StreamingExportOutputStatus builder
   */
  public static StreamingExportOutputStatus.Builder builder() {
    return new StreamingExportOutputStatus.Builder();
  }

  /**
   * Builds instances of type {@link StreamingExportOutputStatus StreamingExportOutputStatus}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    /**
     * Set by build(); after that every setter and build() itself throws, so one builder yields at
     * most one instance.
     */
    boolean _buildInvoked;

    private @com.palantir.logsafe.Safe int numRecordsExported;
    /**
     * Defaults to empty, so omitting this field in a builder call or in JSON produces an absent
     * total rather than null.
     */
    private @com.palantir.logsafe.Safe OptionalInt totalNumRecordsToExport = OptionalInt.empty();
    /**
     * Tracks whether the primitive was set, since an int field cannot tell "never set" from an
     * explicit 0.
     */
    private boolean _numRecordsExportedInitialized = false;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code StreamingExportOutputStatus} instance.
     * Attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(StreamingExportOutputStatus instance) {
      checkNotBuilt();
      // Goes through the public setters so the not-built check and the initialized flag are
      // applied as for any other caller.
      numRecordsExported(instance.getNumRecordsExported());
      totalNumRecordsToExport(instance.getTotalNumRecordsToExport());
      return this;
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }

    /**
     * Initializes the value for the {@link StreamingExportOutputStatus#getNumRecordsExported() numRecordsExported} attribute.
     * @param numRecordsExported The value for numRecordsExported 
     * @return {@code this} builder for use in a chained invocation
     */
    @com.fasterxml.jackson.annotation.JsonSetter("numRecordsExported")
    public Builder numRecordsExported(@com.palantir.logsafe.Safe int numRecordsExported) {
      checkNotBuilt();
      this.numRecordsExported = numRecordsExported;
      _numRecordsExportedInitialized = true;
      return this;
    }

    /**
     * Initializes the optional value {@link StreamingExportOutputStatus#getTotalNumRecordsToExport() totalNumRecordsToExport} to totalNumRecordsToExport.
     * @param totalNumRecordsToExport The value for totalNumRecordsToExport
     * @return {@code this} builder for use in a chained invocation
     */
    @com.fasterxml.jackson.annotation.JsonSetter(value = "totalNumRecordsToExport", nulls = Nulls.SKIP)
    public Builder totalNumRecordsToExport(@Nonnull @com.palantir.logsafe.Safe OptionalInt totalNumRecordsToExport) {
      checkNotBuilt();
      this.totalNumRecordsToExport = Preconditions.checkNotNull(totalNumRecordsToExport, "totalNumRecordsToExport cannot be null");
      return this;
    }

    /**
     * Initializes the optional value {@link StreamingExportOutputStatus#getTotalNumRecordsToExport() totalNumRecordsToExport} to totalNumRecordsToExport.
     * @param totalNumRecordsToExport The value for totalNumRecordsToExport
     * @return {@code this} builder for chained invocation
     */
    public Builder totalNumRecordsToExport(@com.palantir.logsafe.Safe int totalNumRecordsToExport) {
      checkNotBuilt();
      this.totalNumRecordsToExport = OptionalInt.of(totalNumRecordsToExport);
      return this;
    }

    /**
     * Builds a new {@link StreamingExportOutputStatus StreamingExportOutputStatus}.
     * @return An immutable instance of StreamingExportOutputStatus
     * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
     */
        @com.google.errorprone.annotations.CheckReturnValue
    public StreamingExportOutputStatus build() {
      checkNotBuilt();
      // Marked before validation, so a build that fails for a missing field still leaves this
      // builder unusable.
      _buildInvoked = true;
      validatePrimitiveFieldsHaveBeenInitialized();
      return new StreamingExportOutputStatus(numRecordsExported, totalNumRecordsToExport);
    }

      private void validatePrimitiveFieldsHaveBeenInitialized() {
          List<String> missingFields = null;
          // Fails when numRecordsExported was never set, even though its default of 0 would be a
          // valid value.
          missingFields = addFieldIfMissing(missingFields, _numRecordsExportedInitialized, "numRecordsExported");
          if (missingFields != null) {
              throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException("Some required fields have not been set", new com.palantir.logsafe.Arg<?>[] {com.palantir.logsafe.SafeArg.of("missingFields", missingFields)});
          }
      }

      private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
          List<String> missingFields = prev;
          if (!initialized) {
              if (missingFields == null) {
                  missingFields = new ArrayList<>(1);
              }
              missingFields.add(fieldName);
          }
          return missingFields;
      }
  }
}
