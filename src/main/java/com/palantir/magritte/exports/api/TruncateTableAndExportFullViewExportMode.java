package com.palantir.magritte.exports.api;

import com.palantir.logsafe.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Specifies that the table is truncated and an export of the entire view is performed.
 */
@com.palantir.logsafe.Safe
@com.fasterxml.jackson.databind.annotation.JsonDeserialize(builder = TruncateTableAndExportFullViewExportMode.Builder.class)
public final class TruncateTableAndExportFullViewExportMode {
  /**
   * Carries no meaning of its own beyond being a required field; the mode is identified by this
   * class.
   */
  private final boolean ignored;

  private TruncateTableAndExportFullViewExportMode(boolean ignored) {
    // No null check is needed because a primitive boolean cannot be null.
    this.ignored = ignored;
  }

  /**
   * @return Ignored boolean value.
   */
  @com.fasterxml.jackson.annotation.JsonProperty("ignored")
  @com.palantir.logsafe.Safe public boolean getIgnored() {
    return ignored;
  }

  /**
   * This instance is equal to all instances of {@code TruncateTableAndExportFullViewExportMode} that
   * have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof TruncateTableAndExportFullViewExportMode
        && equalTo((TruncateTableAndExportFullViewExportMode) another);
  }

  private boolean equalTo(TruncateTableAndExportFullViewExportMode another) {
    // With a single boolean field, there are only two distinct values of this class.
    return ignored == another.ignored;
  }

  /**
   * Computes a hash code from attributes of this object.
   * @return hash code value
   */
  @Override
  public int hashCode() {
    // Boolean.hashCode gives 1231 for true and 1237 for false.
    return Boolean.hashCode(ignored);
  }

  /**
   * Prints the immutable value {@code TruncateTableAndExportFullViewExportMode} with attribute values.
   * @return A string representation of the value
   */
  @com.palantir.logsafe.Safe
  @Override
  public String toString() {
    return "TruncateTableAndExportFullViewExportMode{"
        + "ignored: " + ignored
        + "}";
  }

  /**
   * Uses the builder so the same required-field check applies as for JSON input.
   */
  public static TruncateTableAndExportFullViewExportMode of(@com.palantir.logsafe.Safe boolean ignored) {
    return builder()
        .ignored(ignored)
        .build();
  }

  /**
   * Creates a builder for {@link TruncateTableAndExportFullViewExportMode TruncateTableAndExportFullViewExportMode}.
   * <pre>
   * TruncateTableAndExportFullViewExportMode.builder()
   *    .ignored(boolean) // required {@link TruncateTableAndExportFullViewExportMode#getIgnored() ignored}
   *    .build();
   * </pre>
   * @return A new TruncateTableAndExportFullViewExportMode builder
   */
  public static TruncateTableAndExportFullViewExportMode.Builder builder() {
    return new TruncateTableAndExportFullViewExportMode.Builder();
  }

  /**
   * Builds instances of type {@link TruncateTableAndExportFullViewExportMode TruncateTableAndExportFullViewExportMode}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    /**
     * After build() sets this, every later call on the builder throws, so one builder yields at
     * most one instance.
     */
    boolean _buildInvoked;

    private @com.palantir.logsafe.Safe boolean ignored;
    /**
     * A primitive boolean defaults to false, so this flag is the only way to tell "never set" from
     * an explicit false.
     */
    private boolean _ignoredInitialized = false;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TruncateTableAndExportFullViewExportMode} instance.
     * Attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(TruncateTableAndExportFullViewExportMode instance) {
      checkNotBuilt();
      // Goes through the setter so the initialized flag is set and the not-built check applies.
      ignored(instance.getIgnored());
      return this;
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }

    /**
     * Initializes the value for the {@link TruncateTableAndExportFullViewExportMode#getIgnored() ignored} attribute.
     * @param ignored The value for ignored 
     * @return {@code this} builder for use in a chained invocation
     */
    @com.fasterxml.jackson.annotation.JsonSetter("ignored")
    public Builder ignored(@com.palantir.logsafe.Safe boolean ignored) {
      checkNotBuilt();
      this.ignored = ignored;
      _ignoredInitialized = true;
      return this;
    }

    /**
     * Builds a new {@link TruncateTableAndExportFullViewExportMode TruncateTableAndExportFullViewExportMode}.
     * @return An immutable instance of TruncateTableAndExportFullViewExportMode
     * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
     */
        @com.google.errorprone.annotations.CheckReturnValue
    public TruncateTableAndExportFullViewExportMode build() {
      checkNotBuilt();
      // Set before validation, so a failed build() also leaves this builder unusable.
      _buildInvoked = true;
      validatePrimitiveFieldsHaveBeenInitialized();
      return new TruncateTableAndExportFullViewExportMode(ignored);
    }

      private void validatePrimitiveFieldsHaveBeenInitialized() {
          List<String> missingFields = null;
          // JSON without an "ignored" key fails here rather than silently defaulting to false.
          missingFields = addFieldIfMissing(missingFields, _ignoredInitialized, "ignored");
          if (missingFields != null) {
              throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException("Some required fields have not been set", new com.palantir.logsafe.Arg<?>[] {com.palantir.logsafe.SafeArg.of("missingFields", missingFields)});
          }
      }

      /**
       * The list is only created when a field is missing, so nothing is allocated when all fields
       * are present.
       */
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
