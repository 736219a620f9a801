package com.palantir.magritte.exports.api;

import com.palantir.logsafe.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Export options for table-based exports.
 */
@com.fasterxml.jackson.databind.annotation.JsonDeserialize(builder = TableBasedExportOptions.Builder.class)
public final class TableBasedExportOptions {
  /**
   * Required; a null here is rejected by both the builder setter and the constructor check.
   */
  private final ExportMode exportMode;

  private TableBasedExportOptions(ExportMode exportMode) {
    // The builder leaves this field null until exportMode is set, so this check is what makes
    // build() fail when it was never called.
    validateFields(exportMode);
    this.exportMode = exportMode;
  }

  /**
   * @return Export mode determining operational semantics.
   */
  @com.fasterxml.jackson.annotation.JsonProperty("exportMode")
  public ExportMode getExportMode() {
    return exportMode;
  }

  /**
   * This instance is equal to all instances of {@code TableBasedExportOptions} that have equal
   * attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof TableBasedExportOptions
        && equalTo((TableBasedExportOptions) another);
  }

  private boolean equalTo(TableBasedExportOptions another) {
    // exportMode is never null after construction, so calling equals on it directly cannot throw.
    return exportMode.equals(another.exportMode);
  }

  /**
   * Computes a hash code from attributes of this object.
   * @return hash code value
   */
  @Override
  public int hashCode() {
    return exportMode.hashCode();
  }

  /**
   * Prints the immutable value {@code TableBasedExportOptions} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TableBasedExportOptions{"
        + "exportMode: " + exportMode
        + "}";
  }

  /**
   * Routes through the builder so a null mode fails at the setter's null check.
   */
  public static TableBasedExportOptions of(ExportMode exportMode) {
    return builder()
        .exportMode(exportMode)
        .build();
  }

    /**
     * Collects missing names into one list so the exception lists them all in a single message.
     */
    private static void validateFields(ExportMode exportMode) {
      List<String> missingFields = null;
      missingFields = addFieldIfMissing(missingFields, exportMode, "exportMode");
      if (missingFields != null) {
          throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException("Some required fields have not been set", new com.palantir.logsafe.Arg<?>[] {com.palantir.logsafe.SafeArg.of("missingFields", missingFields)});
      }
    }

    /**
     * Allocates the list only when a field is actually missing.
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
   * Creates a builder for {@link TableBasedExportOptions TableBasedExportOptions}.
   * @return A new TableBasedExportOptions builder
   */
  public static TableBasedExportOptions.Builder builder() {
    return new TableBasedExportOptions.Builder();
  }

  /**
   * Builds instances of type {@link TableBasedExportOptions TableBasedExportOptions}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {

    /**
     * Stays null until set; there is no default, so build() without a mode throws.
     */
    private ExportMode exportMode;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TableBasedExportOptions} instance.
     * Attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(TableBasedExportOptions instance) {
      checkNotBuilt();
      exportMode(instance.getExportMode());
      return this;
    }

    /**
     * Initializes the value for the {@link TableBasedExportOptions#getExportMode() exportMode} attribute.
     * @param exportMode The value for exportMode 
     * @return {@code this} builder for use in a chained invocation
     */
    @com.fasterxml.jackson.annotation.JsonSetter("exportMode")
    public Builder exportMode(@Nonnull ExportMode exportMode) {
      checkNotBuilt();
      // Rejects null at set time, so the failure points at the caller rather than at build().
      this.exportMode = Preconditions.checkNotNull(exportMode, "exportMode cannot be null");
      return this;
    }

    /**
     * Builds a new {@link TableBasedExportOptions TableBasedExportOptions}.
     * @return An immutable instance of TableBasedExportOptions
     * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
     */
        @com.google.errorprone.annotations.CheckReturnValue
    public TableBasedExportOptions build() {
      checkNotBuilt();
      // Set before the constructor runs its checks, so even a failed build() leaves this builder
      // unusable.
      _buildInvoked = true;
      return new TableBasedExportOptions(exportMode);
    }

      /**
       * Once true, checkNotBuilt makes every setter and build() throw, so one builder yields at
       * most one instance.
       */
      boolean _buildInvoked;

      private void checkNotBuilt() {
          Preconditions.checkState(!_buildInvoked, "Build has already been called");
      }
  }
}
