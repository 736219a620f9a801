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
@com.fasterxml.jackson.databind.annotation.JsonDeserialize(builder = TableBasedExportOutputStatus.Builder.class)
public final class TableBasedExportOutputStatus {
  /**
   * Accepted as any int; nothing here checks that it is non-negative or no larger than the total.
   */
  private final int numRowsExported;
  private final OptionalInt totalNumRowsToExport;
  /**
   * Cached hash where zero means "not computed"; an instance whose true hash is zero recomputes on
   * every call.
   */
  private int memoizedHashCode;

  private TableBasedExportOutputStatus(int numRowsExported, OptionalInt totalNumRowsToExport) {
    // The builder defaults the total to empty and rejects null, so only a null passed in directly
    // trips this check.
    validateFields(totalNumRowsToExport);
    this.numRowsExported = numRowsExported;
    this.totalNumRowsToExport = totalNumRowsToExport;
  }

  /**
   * @return The number of rows exported.
   */
  @com.fasterxml.jackson.annotation.JsonProperty("numRowsExported")
  @com.palantir.logsafe.Safe public int getNumRowsExported() {
    return numRowsExported;
  }

  /**
   * @return The total number of rows to export, if it could be determined.
   */
  @com.fasterxml.jackson.annotation.JsonProperty("totalNumRowsToExport")
  @com.palantir.logsafe.Safe public OptionalInt getTotalNumRowsToExport() {
    return totalNumRowsToExport;
  }

  /**
   * This instance is equal to all instances of {@code TableBasedExportOutputStatus} that have equal
   * attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof TableBasedExportOutputStatus
        && equalTo((TableBasedExportOutputStatus) another);
  }

  private boolean equalTo(TableBasedExportOutputStatus another) {
    // Two computed, differing cached hashes prove inequality, so the field comparison is skipped.
    if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) {
      return false;
    }
    // OptionalInt.equals counts two empty optionals as equal and otherwise compares their values.
    return numRowsExported == another.numRowsExported
        && totalNumRowsToExport.equals(another.totalNumRowsToExport);
  }

  /**
   * Computes a hash code from attributes of this object.
   * @return hash code value
   */
  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    if (h == 0) {
      // Example: numRowsExported 3 with total OptionalInt.of(10) gives (1*31+3)*31+10 = 1064,
      // since OptionalInt hashes to its int value.
      h = 1;
      h = h * 31 + numRowsExported;
      h = h * 31 + totalNumRowsToExport.hashCode();
      // An unsynchronized write is harmless: every thread computes the same value from immutable
      // fields.
      memoizedHashCode = h;
    }
    return h;
  }

  /**
   * Prints the immutable value {@code TableBasedExportOutputStatus} with attribute values.
   * @return A string representation of the value
   */
  @com.palantir.logsafe.Safe
  @Override
  public String toString() {
    return "TableBasedExportOutputStatus{"
        + "numRowsExported: " + numRowsExported
        + ", totalNumRowsToExport: " + totalNumRowsToExport
        + "}";
  }

  /**
   * Uses the builder so direct construction and JSON input pass the same validation.
   */
  public static TableBasedExportOutputStatus of(
      @com.palantir.logsafe.Safe int numRowsExported,
      @com.palantir.logsafe.Safe OptionalInt totalNumRowsToExport) {
    return builder()
        .numRowsExported(numRowsExported)
        .totalNumRowsToExport(totalNumRowsToExport)
        .build();
  }

    private static void validateFields(OptionalInt totalNumRowsToExport) {
      List<String> missingFields = null;
      missingFields = addFieldIfMissing(missingFields, totalNumRowsToExport, "totalNumRowsToExport");
      if (missingFields != null) {
          throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException("Some required fields have not been set", new com.palantir.logsafe.Arg<?>[] {com.palantir.logsafe.SafeArg.of("missingFields", missingFields)});
      }
    }

    /**
     * The list is created lazily, so nothing is allocated when no field is missing.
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
   * Creates a builder for {@link TableBasedExportOutputStatus TableBasedExportOutputStatus}.
   * <pre>
   * TableBasedExportOutputStatus.builder()
   *    .numRowsExported(int) // required
   *    .totalNumRowsToExport(OptionalInt) // optional {@link TableBasedExportOutputStatus#getTotalNumRowsToExport() totalNumRowsToExport}
   *    .build();
   * </pre>
   * @return A new TableBasedExportOutputStatus builder
   */
  public static TableBasedExportOutputStatus.Builder builder() {
    return new TableBasedExportOutputStatus.Builder();
  }

  /**
   * Builds instances of type {@link TableBasedExportOutputStatus TableBasedExportOutputStatus}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    /**
     * Once set by build(), every later setter or build() call throws IllegalStateException.
     */
    boolean _buildInvoked;

    private @com.palantir.logsafe.Safe int numRowsExported;
    /**
     * Empty by default, so the total may be omitted entirely and then reads as absent.
     */
    private @com.palantir.logsafe.Safe OptionalInt totalNumRowsToExport = OptionalInt.empty();
    /**
     * An int cannot tell unset from 0, so this flag records whether the required count was
     * supplied.
     */
    private boolean _numRowsExportedInitialized = false;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TableBasedExportOutputStatus} instance.
     * Attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(TableBasedExportOutputStatus instance) {
      checkNotBuilt();
      numRowsExported(instance.getNumRowsExported());
      totalNumRowsToExport(instance.getTotalNumRowsToExport());
      return this;
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }

    /**
     * Initializes the value for the {@link TableBasedExportOutputStatus#getNumRowsExported() numRowsExported} attribute.
     * @param numRowsExported The value for numRowsExported 
     * @return {@code this} builder for use in a chained invocation
     */
    @com.fasterxml.jackson.annotation.JsonSetter("numRowsExported")
    public Builder numRowsExported(@com.palantir.logsafe.Safe int numRowsExported) {
      checkNotBuilt();
      this.numRowsExported = numRowsExported;
      _numRowsExportedInitialized = true;
      return this;
    }

    /**
     * Initializes the optional value {@link TableBasedExportOutputStatus#getTotalNumRowsToExport() totalNumRowsToExport} to totalNumRowsToExport.
     * @param totalNumRowsToExport The value for totalNumRowsToExport
     * @return {@code this} builder for use in a chained invocation
     */
    @com.fasterxml.jackson.annotation.JsonSetter(value = "totalNumRowsToExport", nulls = Nulls.SKIP)
    public Builder totalNumRowsToExport(@Nonnull @com.palantir.logsafe.Safe OptionalInt totalNumRowsToExport) {
      checkNotBuilt();
      this.totalNumRowsToExport = Preconditions.checkNotNull(totalNumRowsToExport, "totalNumRowsToExport cannot be null");
      return this;
    }

    /**
     * Initializes the optional value {@link TableBasedExportOutputStatus#getTotalNumRowsToExport() totalNumRowsToExport} to totalNumRowsToExport.
     * @param totalNumRowsToExport The value for totalNumRowsToExport
     * @return {@code this} builder for chained invocation
     */
    public Builder totalNumRowsToExport(@com.palantir.logsafe.Safe int totalNumRowsToExport) {
      checkNotBuilt();
      this.totalNumRowsToExport = OptionalInt.of(totalNumRowsToExport);
      return this;
    }

    /**
     * Builds a new {@link TableBasedExportOutputStatus TableBasedExportOutputStatus}.
     * @return An immutable instance of TableBasedExportOutputStatus
     * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
     */
        @com.google.errorprone.annotations.CheckReturnValue
    public TableBasedExportOutputStatus build() {
      checkNotBuilt();
      // Marked before validation, so a build that fails still uses up this builder.
      _buildInvoked = true;
      validatePrimitiveFieldsHaveBeenInitialized();
      return new TableBasedExportOutputStatus(numRowsExported, totalNumRowsToExport);
    }

      private void validatePrimitiveFieldsHaveBeenInitialized() {
          List<String> missingFields = null;
          // A missing numRowsExported fails here, even though the default 0 would be a valid
          // value.
          missingFields = addFieldIfMissing(missingFields, _numRowsExportedInitialized, "numRowsExported");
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
