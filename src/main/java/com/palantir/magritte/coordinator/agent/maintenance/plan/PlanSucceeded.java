/*
 * Holds the immutable result of a plan that succeeded: the list of tasks it completed. Instances
 * are made only through the nested Builder, either directly, through of(), or by Jackson, which is
 * pointed at the builder by the annotation below. build() hands the collected list to the private
 * constructor. The constructor checks that the list is present and wraps it as unmodifiable.
 * Equality and hashing depend only on that list, and the hash is cached after its first
 * computation.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PlanSucceeded.Builder.class)
public final class PlanSucceeded {
  /**
   * Never null once constructed, since validateFields rejects a null list before this field is
   * assigned.
   */
  private final List<Task> completedTasks;

  /**
   * Zero means "not yet computed", so a list whose real hash is 0 is rehashed on every call; the
   * field is written lazily by hashCode().
   */
  private int memoizedHashCode;

  private PlanSucceeded(List<Task> completedTasks) {
    validateFields(completedTasks);
    this.completedTasks = ConjureCollections.unmodifiableList(completedTasks);
  }

  @JsonProperty("completedTasks")
  public List<Task> getCompletedTasks() {
    return completedTasks;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other || (other instanceof PlanSucceeded && equalTo((PlanSucceeded) other));
  }

  private boolean equalTo(PlanSucceeded other) {
    // Fast rejection: if both sides have already cached their hashes and those differ, the lists
    // cannot be equal, so the list comparison is skipped.
    if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
      return false;
    }
    return completedTasks.equals(other.completedTasks);
  }

  @Override
  public int hashCode() {
    int result = memoizedHashCode;
    if (result == 0) {
      result = completedTasks.hashCode();
      memoizedHashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    return "PlanSucceeded{completedTasks: " + completedTasks + "}";
  }

  public static PlanSucceeded of(List<Task> completedTasks) {
    return builder()
        .completedTasks(completedTasks)
        .build();
  }

  /**
   * Collects the names of all null required fields into one list and throws once, so the error
   * names every missing field rather than just the first.
   */
  private static void validateFields(List<Task> completedTasks) {
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, completedTasks, "completedTasks");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
          "Some required fields have not been set", new Arg<?>[] {SafeArg.of("missingFields", missingFields)});
    }
  }

  /**
   * Allocates the list only when the first missing field is found, so the common all-present path
   * creates no list and returns null.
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

  public static Builder builder() {
    return new Builder();
  }

  @JsonIgnoreProperties(
      ignoreUnknown = true
  )
  public static final class Builder {
    /**
     * Set by build(); every mutator and build itself check it, so a builder yields at most one
     * object and can't be changed after that.
     */
    boolean _buildInvoked;

    /**
     * Starts as an empty list, so building without ever setting tasks gives an object with no
     * completed tasks, not a missing-field error.
     */
    private List<Task> completedTasks = ConjureCollections.newList();

    private Builder() {}

    public Builder from(PlanSucceeded other) {
      checkNotBuilt();
      completedTasks(other.getCompletedTasks());
      return this;
    }

    @JsonSetter(
        value = "completedTasks",
        nulls = Nulls.SKIP
    )
    public Builder completedTasks(@Nonnull Iterable<Task> completedTasks) {
      checkNotBuilt();
      this.completedTasks = ConjureCollections.newList(Preconditions.checkNotNull(completedTasks, "completedTasks cannot be null"));
      return this;
    }

    /**
     * Appends to the tasks already gathered instead of replacing them, so calling this with two
     * lists of 2 and 3 tasks leaves 5.
     */
    public Builder addAllCompletedTasks(@Nonnull Iterable<Task> completedTasks) {
      checkNotBuilt();
      ConjureCollections.addAll(this.completedTasks, Preconditions.checkNotNull(completedTasks, "completedTasks cannot be null"));
      return this;
    }

    /**
     * Appends one task to the current list; unlike the Iterable overloads, it runs no null check
     * on its argument.
     */
    public Builder completedTasks(Task completedTasks) {
      checkNotBuilt();
      this.completedTasks.add(completedTasks);
      return this;
    }

    /**
     * Returns a newly-created {@link PlanSucceeded} based on the contents of the {@code PlanSucceeded.Builder}.
     */
    @CheckReturnValue
    public PlanSucceeded build() {
      checkNotBuilt();
      _buildInvoked = true;
      return new PlanSucceeded(completedTasks);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
