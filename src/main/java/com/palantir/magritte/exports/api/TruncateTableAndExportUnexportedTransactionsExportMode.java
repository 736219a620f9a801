package com.palantir.magritte.exports.api;

import com.palantir.logsafe.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Specifies that the table is truncated and the unexported transactions are exported.
 */
@com.palantir.logsafe.Safe
@com.fasterxml.jackson.databind.annotation.JsonDeserialize(builder = TruncateTableAndExportUnexportedTransactionsExportMode.Builder.class)
public final class TruncateTableAndExportUnexportedTransactionsExportMode {
  /**
   * Required in construction and JSON although it carries no meaning of its own; the mode is
   * identified by this class.
   */
  private final boolean ignored;

  private TruncateTableAndExportUnexportedTransactionsExportMode(boolean ignored) {
    // A primitive boolean cannot be null, so no null check is needed here.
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
   * This instance is equal to all instances of {@code TruncateTableAndExportUnexportedTransactionsExportMode} that
   * have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof TruncateTableAndExportUnexportedTransactionsExportMode
        && equalTo((TruncateTableAndExportUnexportedTransactionsExportMode) another);
  }

  private boolean equalTo(TruncateTableAndExportUnexportedTransactionsExportMode another) {
    // With a single boolean field, all instances fall into two equality classes.
    return ignored == another.ignored;
  }

  /**
   * Computes a hash code from attributes of this object.
   * @return hash code value
   */
  @Override
  public int hashCode() {
    // Boolean.hashCode returns 1231 for true and 1237 for false, so the hash is never zero.
    return Boolean.hashCode(ignored);
  }

  /**
   * Prints the immutable value {@code TruncateTableAndExportUnexportedTransactionsExportMode} with attribute values.
   * @return A string representation of the value
   */
  @com.palantir.logsafe.Safe
  @Override
  public String toString() {
    return "TruncateTableAndExportUnexportedTransactionsExportMode{"
        + "ignored: " + ignored
        + "}";
  }

  /**
   * Uses the builder so the required-field check runs for this path too.
   */
  public static TruncateTableAndExportUnexportedTransactionsExportMode of(@com.palantir.logsafe.Safe boolean ignored) {
    return builder()
        .ignored(ignored)
        .build();
  }

  /**
   * Creates a builder for {@link TruncateTableAndExportUnexportedTransactionsExportMode TruncateTableAndExportUnexportedTransactionsExportMode}.
   * <pre>
   * TruncateTableAndExportUnexportedTransactionsExportMode.builder()
   *    .ignored(boolean) // required {@link TruncateTableAndExportUnexportedTransactionsExportMode#getIgnored() ignored}
   *    .build();
   * </pre>
   * @return A new TruncateTableAndExportUnexportedTransactionsExportMode builder
   */
  public static TruncateTableAndExportUnexportedTransactionsExportMode.Builder builder() {
    return new TruncateTableAndExportUnexportedTransactionsExportMode.Builder();
  }

  /**
   * Builds instances of type {@link TruncateTableAndExportUnexportedTransactionsExportMode TruncateTableAndExportUnexportedTransactionsExportMode}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    /**
     * Once set by build(), every setter and build() throws IllegalStateException.
     */
    boolean _buildInvoked;

    private @com.palantir.logsafe.Safe boolean ignored;
    /**
     * Separates an explicit false from the unset default false of the primitive field.
     */
    private boolean _ignoredInitialized = false;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TruncateTableAndExportUnexportedTransactionsExportMode} instance.
     * Attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(TruncateTableAndExportUnexportedTransactionsExportMode instance) {
      checkNotBuilt();
      // Uses the setter so the initialized flag is recorded and reuse after build() is caught.
      ignored(instance.getIgnored());
      return this;
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }

    /**
     * Initializes the value for the {@link TruncateTableAndExportUnexportedTransactionsExportMode#getIgnored() ignored} attribute.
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
     * Builds a new {@link TruncateTableAndExportUnexportedTransactionsExportMode TruncateTableAndExportUnexportedTransactionsExportMode}.
     * @return An immutable instance of TruncateTableAndExportUnexportedTransactionsExportMode
     * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
     */
        @com.google.errorprone.annotations.CheckReturnValue
    public TruncateTableAndExportUnexportedTransactionsExportMode build() {
      checkNotBuilt();
      // Marked before validation, so a failed build() cannot be retried on this builder.
      _buildInvoked = true;
      validatePrimitiveFieldsHaveBeenInitialized();
      return new TruncateTableAndExportUnexportedTransactionsExportMode(ignored);
    }

      private void validatePrimitiveFieldsHaveBeenInitialized() {
          List<String> missingFields = null;
          // JSON without an "ignored" key is rejected here instead of defaulting to false.
          missingFields = addFieldIfMissing(missingFields, _ignoredInitialized, "ignored");
          if (missingFields != null) {
              throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException("Some required fields have not been set", new com.palantir.logsafe.Arg<?>[] {com.palantir.logsafe.SafeArg.of("missingFields", missingFields)});
          }
      }

      /**
       * Creates the list on the first missing field only, so nothing is allocated in the normal
       * case.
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
