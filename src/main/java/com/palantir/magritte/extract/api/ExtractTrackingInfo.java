/*
 * Immutable record tying an extract run id to an agent id and an optional extract id, created
 * through a single-use Builder that Jackson also uses. Setters reject null at once; the
 * constructor then collects every required field still unset and throws once naming them all. The
 * hash is computed lazily and cached, and equals consults the cached hashes to skip field
 * comparison when both are known and differ.
 */
package com.palantir.magritte.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.store.extract.api.ExtractId;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = ExtractTrackingInfo.Builder.class)
public final class ExtractTrackingInfo {
  private final ExtractRunId runId;
  private final AgentId agentId;
  private final Optional<ExtractId> extractId;

  private ExtractTrackingInfo(ExtractRunId runId, AgentId agentId, Optional<ExtractId> extractId) {
    validateFields(runId, agentId, extractId);
    this.runId = runId;
    this.agentId = agentId;
    this.extractId = extractId;
  }

  @JsonProperty("runId")
  public ExtractRunId getRunId() {
    return runId;
  }

  @JsonProperty("agentId")
  public AgentId getAgentId() {
    return agentId;
  }

  @JsonProperty("extractId")
  public Optional<ExtractId> getExtractId() {
    return extractId;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other || (other instanceof ExtractTrackingInfo && equalTo((ExtractTrackingInfo) other));
  }

  /**
   * Zero means not yet computed, so an instance whose real hash is 0 recomputes it on each call.
   */
  private int memoizedHashCode;

  private boolean equalTo(ExtractTrackingInfo other) {
    // Only when both sides have cached non-zero hashes that differ can the objects be declared
    // unequal without comparing fields; otherwise it falls through to the full comparison.
    if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
      return false;
    }
    return runId.equals(other.runId)
        && agentId.equals(other.agentId)
        && extractId.equals(other.extractId);
  }

  @Override
  public int hashCode() {
    int result = memoizedHashCode;
    if (result == 0) {
      // Base-31 polynomial over the three fields in order, wrapping on int overflow: with field
      // hashes 1, 2 and 3 it gives ((31+1)*31+2)*31+3 = 30817.
      int h = 1;
      h *= 31;
      h += runId.hashCode();
      h *= 31;
      h += agentId.hashCode();
      h *= 31;
      h += extractId.hashCode();
      result = h;
      memoizedHashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    return "ExtractTrackingInfo{"
        + "runId: " + runId
        + ", agentId: " + agentId
        + ", extractId: " + extractId
        + "}";
  }

  /**
   * Optional.of throws NullPointerException on a null extractId, so this factory cannot produce an
   * empty extract id; the builder can.
   */
  public static ExtractTrackingInfo of(ExtractRunId runId, AgentId agentId, ExtractId extractId) {
    return builder()
        .runId(runId)
        .agentId(agentId)
        .extractId(Optional.of(extractId))
        .build();
  }

  private static void validateFields(ExtractRunId runId, AgentId agentId, Optional<ExtractId> extractId) {
    java.util.List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, runId, "runId");
    missingFields = addFieldIfMissing(missingFields, agentId, "agentId");
    missingFields = addFieldIfMissing(missingFields, extractId, "extractId");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
          "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
    }
  }

  private static java.util.List<String> addFieldIfMissing(
      java.util.List<String> prev, Object fieldValue, String fieldName) {
    java.util.List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        // Capacity 3 covers the case where every field is missing.
        missingFields = new java.util.ArrayList<>(3);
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
    private ExtractRunId runId;
    private AgentId agentId;
    /**
     * Defaults to empty so an unset extract id builds as absent rather than failing validation;
     * Nulls.SKIP on the JSON setter keeps this default when the JSON value is null.
     */
    private Optional<ExtractId> extractId = Optional.empty();

    boolean _buildInvoked;

    private Builder() {
    }

    /**
     * Goes through the public setters so their null and state checks apply; throws if this builder
     * has already built.
     */
    public Builder from(ExtractTrackingInfo other) {
      checkNotBuilt();
      runId(other.getRunId());
      agentId(other.getAgentId());
      extractId(other.getExtractId());
      return this;
    }

    @JsonSetter("runId")
    public Builder runId(@Nonnull ExtractRunId runId) {
      checkNotBuilt();
      this.runId = Preconditions.checkNotNull(runId, "runId cannot be null");
      return this;
    }

    @JsonSetter("agentId")
    public Builder agentId(@Nonnull AgentId agentId) {
      checkNotBuilt();
      this.agentId = Preconditions.checkNotNull(agentId, "agentId cannot be null");
      return this;
    }

    @JsonSetter(value = "extractId", nulls = Nulls.SKIP)
    public Builder extractId(@Nonnull Optional<ExtractId> extractId) {
      checkNotBuilt();
      this.extractId = Preconditions.checkNotNull(extractId, "extractId cannot be null");
      return this;
    }

    public Builder extractId(@Nonnull ExtractId extractId) {
      checkNotBuilt();
      this.extractId = Optional.of(Preconditions.checkNotNull(extractId, "extractId cannot be null"));
      return this;
    }

    @CheckReturnValue
    public ExtractTrackingInfo build() {
      checkNotBuilt();
      _buildInvoked = true;
      // The constructor's validation throws for a runId or agentId that was never set;
      // _buildInvoked is already true by then, so the builder stays unusable.
      return new ExtractTrackingInfo(runId, agentId, extractId);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
