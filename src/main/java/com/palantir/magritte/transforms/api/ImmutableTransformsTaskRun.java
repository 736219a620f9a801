package com.palantir.magritte.transforms.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.task.TaskRunId;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@Generated(from = "TransformsTaskRun", generator = "Immutables")
@Immutable
@CheckReturnValue
@SuppressWarnings({"all", "Immutable"})
public final class ImmutableTransformsTaskRun implements TransformsTaskRun {
  private final ResourceIdentifier runRid;
  private final TaskRunId taskRunId;

  private ImmutableTransformsTaskRun(
      ResourceIdentifier runRid,
      TaskRunId taskRunId) {
    this.runRid = runRid;
    this.taskRunId = taskRunId;
  }

  /**
   * @return The value of the {@code runRid} attribute
   */
  @JsonProperty("runRid")
  @Override
  public ResourceIdentifier runRid() {
    return runRid;
  }

  /**
   * @return The value of the {@code taskRunId} attribute
   */
  @JsonProperty("taskRunId")
  @Override
  public TaskRunId taskRunId() {
    return taskRunId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TransformsTaskRun#runRid() runRid} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for runRid
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTransformsTaskRun withRunRid(ResourceIdentifier value) {
    if (this.runRid == value) return this;
    ResourceIdentifier newValue = Objects.requireNonNull(value, "runRid");
    return new ImmutableTransformsTaskRun(newValue, this.taskRunId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TransformsTaskRun#taskRunId() taskRunId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for taskRunId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTransformsTaskRun withTaskRunId(TaskRunId value) {
    if (this.taskRunId == value) return this;
    TaskRunId newValue = Objects.requireNonNull(value, "taskRunId");
    return new ImmutableTransformsTaskRun(this.runRid, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTransformsTaskRun} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTransformsTaskRun
        && equalTo(0, (ImmutableTransformsTaskRun) another);
  }

  private boolean equalTo(int synthetic, ImmutableTransformsTaskRun another) {
    return runRid.equals(another.runRid)
        && taskRunId.equals(another.taskRunId);
  }

  /**
   * Computes a hash code from attributes: {@code runRid}, {@code taskRunId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + runRid.hashCode();
    h += (h << 5) + taskRunId.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TransformsTaskRun} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TransformsTaskRun")
        .omitNullValues()
        .add("runRid", runRid)
        .add("taskRunId", taskRunId)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @SuppressWarnings("Immutable")
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "TransformsTaskRun", generator = "Immutables")
  static final class Json implements TransformsTaskRun {
    @Nullable ResourceIdentifier runRid;
    @Nullable TaskRunId taskRunId;
    @JsonProperty("runRid")
    public void setRunRid(ResourceIdentifier runRid) {
      this.runRid = runRid;
    }
    @JsonProperty("taskRunId")
    public void setTaskRunId(TaskRunId taskRunId) {
      this.taskRunId = taskRunId;
    }
    @Override
    public ResourceIdentifier runRid() { throw new UnsupportedOperationException(); }
    @Override
    public TaskRunId taskRunId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTransformsTaskRun fromJson(Json json) {
    Builder builder = ImmutableTransformsTaskRun.builder();
    if (json.runRid != null) {
      builder.runRid(json.runRid);
    }
    if (json.taskRunId != null) {
      builder.taskRunId(json.taskRunId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link TransformsTaskRun} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TransformsTaskRun instance
   */
  public static ImmutableTransformsTaskRun copyOf(TransformsTaskRun instance) {
    if (instance instanceof ImmutableTransformsTaskRun) {
      return (ImmutableTransformsTaskRun) instance;
    }
    return ImmutableTransformsTaskRun.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTransformsTaskRun ImmutableTransformsTaskRun}.
   * <pre>
   * ImmutableTransformsTaskRun.builder()
   *    .runRid(com.palantir.ri.ResourceIdentifier) // required {@link TransformsTaskRun#runRid() runRid}
   *    .taskRunId(com.palantir.magritte.task.TaskRunId) // required {@link TransformsTaskRun#taskRunId() taskRunId}
   *    .build();
   * </pre>
   * @return A new ImmutableTransformsTaskRun builder
   */
  public static ImmutableTransformsTaskRun.Builder builder() {
    return new ImmutableTransformsTaskRun.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTransformsTaskRun ImmutableTransformsTaskRun}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TransformsTaskRun", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_RUN_RID = 0x1L;
    private static final long INIT_BIT_TASK_RUN_ID = 0x2L;
    private long initBits = 0x3L;

    private @Nullable ResourceIdentifier runRid;
    private @Nullable TaskRunId taskRunId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TransformsTaskRun} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(TransformsTaskRun instance) {
      Objects.requireNonNull(instance, "instance");
      runRid(instance.runRid());
      taskRunId(instance.taskRunId());
      return this;
    }

    /**
     * Initializes the value for the {@link TransformsTaskRun#runRid() runRid} attribute.
     * @param runRid The value for runRid 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("runRid")
    @CanIgnoreReturnValue 
    public final Builder runRid(ResourceIdentifier runRid) {
      this.runRid = Objects.requireNonNull(runRid, "runRid");
      initBits &= ~INIT_BIT_RUN_RID;
      return this;
    }

    /**
     * Initializes the value for the {@link TransformsTaskRun#taskRunId() taskRunId} attribute.
     * @param taskRunId The value for taskRunId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("taskRunId")
    @CanIgnoreReturnValue 
    public final Builder taskRunId(TaskRunId taskRunId) {
      this.taskRunId = Objects.requireNonNull(taskRunId, "taskRunId");
      initBits &= ~INIT_BIT_TASK_RUN_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTransformsTaskRun ImmutableTransformsTaskRun}.
     * @return An immutable instance of TransformsTaskRun
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTransformsTaskRun build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTransformsTaskRun(runRid, taskRunId);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_RUN_RID) != 0) attributes.add("runRid");
      if ((initBits & INIT_BIT_TASK_RUN_ID) != 0) attributes.add("taskRunId");
      return "Cannot build TransformsTaskRun, some of required attributes are not set " + attributes;
    }
  }
}
