package com.palantir.magritte.media.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Value pairing an extract status with the time it was reported. Both fields are required.
 */
@Unsafe
@JsonDeserialize(builder = ReportedMediaExtractStatus.Builder.class)
public final class ReportedMediaExtractStatus {
  private final MediaExtractStatus status;
  private final OffsetDateTime reportedAt;
  /**
   * A cached hash of zero means "not computed", so a genuine zero result is recomputed each time.
   */
  private int memoizedHashCode;

  private ReportedMediaExtractStatus(
      MediaExtractStatus status,
      OffsetDateTime reportedAt) {
    validateFields(status, reportedAt);
    this.status = status;
    this.reportedAt = reportedAt;
  }

  /**
   * @return the extract status
   */
  @JsonProperty("status")
  public MediaExtractStatus getStatus() {
    return status;
  }

  /**
   * @return when the status was reported
   */
  @Safe
  @JsonProperty("reportedAt")
  public OffsetDateTime getReportedAt() {
    return reportedAt;
  }

  /**
   * This instance is equal to all instances of {@code ReportedMediaExtractStatus} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ReportedMediaExtractStatus
        && equalTo((ReportedMediaExtractStatus) another);
  }

  private boolean equalTo(ReportedMediaExtractStatus another) {
    // The cached-hash shortcut works here only because hashCode ignores the offset just as equalTo
    // does.
    if (memoizedHashCode != 0
        && another.memoizedHashCode != 0
        && memoizedHashCode != another.memoizedHashCode) {
      return false;
    }
    // isEqual compares the instants, so the same moment expressed in two different offsets counts
    // as equal, for example 10:00Z and 12:00+02:00.
    return status.equals(another.status)
        && reportedAt.isEqual(another.reportedAt);
  }

  /**
   * Returns a hash code value for this {@code ReportedMediaExtractStatus} instance.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    if (h == 0) {
      h = 1;
      h = 31 * h + status.hashCode();
      // The hash uses the instant rather than the OffsetDateTime. This keeps it consistent with
      // isEqual, because offset-only differences would otherwise give different hashes for equal
      // values.
      h = 31 * h + reportedAt.toInstant().hashCode();
      memoizedHashCode = h;
    }
    return h;
  }

  /**
   * Prints the immutable value {@code ReportedMediaExtractStatus} with attribute values.
   * @return A string representation of the value
   */
  @Override
  @Unsafe
  public String toString() {
    return "ReportedMediaExtractStatus{"
        + "status: " + status
        + ", reportedAt: " + reportedAt
        + "}";
  }

  /**
   * Construct a new immutable {@code ReportedMediaExtractStatus} instance.
   * @param status The value for the {@code status} attribute
   * @param reportedAt The value for the {@code reportedAt} attribute
   * @return An immutable ReportedMediaExtractStatus instance
   */
  public static ReportedMediaExtractStatus of(MediaExtractStatus status, @Safe OffsetDateTime reportedAt) {
    return builder().status(status).reportedAt(reportedAt).build();
  }

  private static void validateFields(
      MediaExtractStatus status,
      OffsetDateTime reportedAt) {
    // The list stays null when every field is present. Otherwise it collects every missing field
    // name for a single exception.
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, status, "status");
    missingFields = addFieldIfMissing(missingFields, reportedAt, "reportedAt");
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
   * Creates a builder for {@link ReportedMediaExtractStatus ReportedMediaExtractStatus}.
   * <pre>
   * ReportedMediaExtractStatus.builder()
   *    .status(com.palantir.magritte.media.api.MediaExtractStatus) // required {@link ReportedMediaExtractStatus#getStatus() status}
   *    .reportedAt(java.time.OffsetDateTime) // required {@link ReportedMediaExtractStatus#getReportedAt() reportedAt}
   *    .build();
   * </pre>
   * @return A new ReportedMediaExtractStatus builder
   */
  public static ReportedMediaExtractStatus.Builder builder() {
    return new ReportedMediaExtractStatus.Builder();
  }

  /**
   * Builds instances of type {@link ReportedMediaExtractStatus ReportedMediaExtractStatus}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    /**
     * Any builder call after build() fails this check, so each builder yields at most one
     * instance.
     */
    boolean _buildInvoked;

    /**
     * Both fields start out null. build() fails with the names of whichever were never set.
     */
    private MediaExtractStatus status;
    @Safe
    private OffsetDateTime reportedAt;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ReportedMediaExtractStatus} instance. Regular attribute values
     * will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(ReportedMediaExtractStatus instance) {
      checkNotBuilt();
      status(instance.getStatus());
      reportedAt(instance.getReportedAt());
      return this;
    }

    /**
     * Initializes the value for the {@link ReportedMediaExtractStatus#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("status")
    public Builder status(@Nonnull MediaExtractStatus status) {
      checkNotBuilt();
      this.status = Preconditions.checkNotNull(status, "status cannot be null");
      return this;
    }

    /**
     * Initializes the value for the {@link ReportedMediaExtractStatus#getReportedAt() reportedAt} attribute.
     * @param reportedAt The value for reportedAt 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("reportedAt")
    public Builder reportedAt(@Nonnull @Safe OffsetDateTime reportedAt) {
      checkNotBuilt();
      this.reportedAt = Preconditions.checkNotNull(reportedAt, "reportedAt cannot be null");
      return this;
    }

    /**
     * Builds a new {@link ReportedMediaExtractStatus ReportedMediaExtractStatus}.
     * @return An immutable instance of ReportedMediaExtractStatus
     * @throws SafeIllegalArgumentException if any required attributes are missing
     */
    @CheckReturnValue
    public ReportedMediaExtractStatus build() {
      checkNotBuilt();
      _buildInvoked = true;
      return new ReportedMediaExtractStatus(status, reportedAt);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
