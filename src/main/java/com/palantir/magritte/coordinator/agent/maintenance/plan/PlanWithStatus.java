/*
 * Pairs a plan with its status as one immutable value, with both parts required. Instances come
 * from the nested Builder, directly, through of(), or by Jackson deserialization, and build()
 * passes both fields to the private constructor. The constructor checks them and throws if either
 * is null. Equality compares both parts, and the combined hash is cached after its first
 * computation.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = PlanWithStatus.Builder.class)
public final class PlanWithStatus {
  private final Plan plan;
  private final PlanStatus planStatus;

  /**
   * Zero stands for "not computed yet"; hashCode fills it in lazily, and equalTo reads it to
   * reject unequal pairs early.
   */
  private int memoizedHashCode;

  private PlanWithStatus(Plan plan, PlanStatus planStatus) {
    validateFields(plan, planStatus);
    this.plan = plan;
    this.planStatus = planStatus;
  }

  @JsonProperty("plan")
  public Plan getPlan() {
    return plan;
  }

  @JsonProperty("planStatus")
  public PlanStatus getPlanStatus() {
    return planStatus;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other || (other instanceof PlanWithStatus && equalTo((PlanWithStatus) other));
  }

  private boolean equalTo(PlanWithStatus other) {
    // If both objects have cached hashes and those differ, they can't be equal, so the two field
    // comparisons are skipped.
    if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
      return false;
    }
    return plan.equals(other.plan)
        && planStatus.equals(other.planStatus);
  }

  @Override
  public int hashCode() {
    int result = memoizedHashCode;
    if (result == 0) {
      // Combines the two part hashes with the usual 31 multiplier: plan hash 5 and status hash 7
      // give (1*31+5)*31+7 = 1123.
      int hash = 1;
      hash = hash * 31 + plan.hashCode();
      hash = hash * 31 + planStatus.hashCode();
      result = hash;
      memoizedHashCode = result;
    }
    return result;
  }

  @Override
  @Unsafe
  public String toString() {
    return "PlanWithStatus{plan: " + plan + ", planStatus: " + planStatus + "}";
  }

  public static PlanWithStatus of(Plan plan, PlanStatus planStatus) {
    return builder()
        .plan(plan)
        .planStatus(planStatus)
        .build();
  }

  /**
   * Checks both fields and throws once, listing every null one; a builder with neither field set
   * fails with missingFields ["plan", "planStatus"].
   */
  private static void validateFields(Plan plan, PlanStatus planStatus) {
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, plan, "plan");
    missingFields = addFieldIfMissing(missingFields, planStatus, "planStatus");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
          "Some required fields have not been set", new Arg<?>[] {SafeArg.of("missingFields", missingFields)});
    }
  }

  private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
    List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        // Sized for the two fields this class can report as missing.
        missingFields = new ArrayList<>(2);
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
    /**
     * Set by build(); every setter and build itself check it, so one builder can't produce a
     * second object or be changed after building.
     */
    boolean _buildInvoked;

    private Plan plan;
    private PlanStatus planStatus;

    private Builder() {}

    /**
     * Copies both parts of an existing instance, so callers can build a variant by calling from()
     * and then overriding one setter.
     */
    public Builder from(PlanWithStatus other) {
      checkNotBuilt();
      plan(other.getPlan());
      planStatus(other.getPlanStatus());
      return this;
    }

    @JsonSetter("plan")
    public Builder plan(@Nonnull Plan plan) {
      checkNotBuilt();
      this.plan = Preconditions.checkNotNull(plan, "plan cannot be null");
      return this;
    }

    @JsonSetter("planStatus")
    public Builder planStatus(@Nonnull PlanStatus planStatus) {
      checkNotBuilt();
      this.planStatus = Preconditions.checkNotNull(planStatus, "planStatus cannot be null");
      return this;
    }

    /**
     * Returns a newly-created {@link PlanWithStatus} based on the contents of the {@code PlanWithStatus.Builder}.
     */
    @CheckReturnValue
    public PlanWithStatus build() {
      checkNotBuilt();
      _buildInvoked = true;
      return new PlanWithStatus(plan, planStatus);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
