package com.palantir.magritte.transforms.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.task.TaskConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@Generated(from = "TransformsTaskParameters", generator = "Immutables")
@Immutable
@CheckReturnValue
@SuppressWarnings({"all", "Immutable"})
public final class ImmutableTransformsTaskParameters extends TransformsTaskParameters {
  private final TransformsTaskRun taskRun;
  private final TaskConfig taskConfig;
  private final String branch;
  private final TransformsUploadConfiguration uploadConfiguration;

  private transient volatile long lazyInitBitmap;

  private static final long TO_TRANSFORMS_PARAMETERS_LAZY_INIT_BIT = 0x1L;
  private transient Map<String, Object> toTransformsParameters;

  private ImmutableTransformsTaskParameters(
      TransformsTaskRun taskRun,
      TaskConfig taskConfig,
      String branch,
      TransformsUploadConfiguration uploadConfiguration) {
    this.taskRun = taskRun;
    this.taskConfig = taskConfig;
    this.branch = branch;
    this.uploadConfiguration = uploadConfiguration;
  }

  /**
   * @return The value of the {@code taskRun} attribute
   */
  @JsonProperty("taskRun")
  @Override
  public TransformsTaskRun taskRun() {
    return taskRun;
  }

  /**
   * @return The value of the {@code taskConfig} attribute
   */
  @JsonProperty("taskConfig")
  @Override
  public TaskConfig taskConfig() {
    return taskConfig;
  }

  /**
   * @return The value of the {@code branch} attribute
   */
  @JsonProperty("branch")
  @Override
  public String branch() {
    return branch;
  }

  /**
   * @return The value of the {@code uploadConfiguration} attribute
   */
  @JsonProperty("uploadConfiguration")
  @Override
  public TransformsUploadConfiguration uploadConfiguration() {
    return uploadConfiguration;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TransformsTaskParameters#taskRun() taskRun} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for taskRun
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTransformsTaskParameters withTaskRun(TransformsTaskRun value) {
    if (this.taskRun == value) return this;
    TransformsTaskRun newValue = Objects.requireNonNull(value, "taskRun");
    return new ImmutableTransformsTaskParameters(newValue, this.taskConfig, this.branch, this.uploadConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TransformsTaskParameters#taskConfig() taskConfig} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for taskConfig
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTransformsTaskParameters withTaskConfig(TaskConfig value) {
    if (this.taskConfig == value) return this;
    TaskConfig newValue = Objects.requireNonNull(value, "taskConfig");
    return new ImmutableTransformsTaskParameters(this.taskRun, newValue, this.branch, this.uploadConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TransformsTaskParameters#branch() branch} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for branch
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTransformsTaskParameters withBranch(String value) {
    String newValue = Objects.requireNonNull(value, "branch");
    if (this.branch.equals(newValue)) return this;
    return new ImmutableTransformsTaskParameters(this.taskRun, this.taskConfig, newValue, this.uploadConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TransformsTaskParameters#uploadConfiguration() uploadConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for uploadConfiguration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTransformsTaskParameters withUploadConfiguration(TransformsUploadConfiguration value) {
    if (this.uploadConfiguration == value) return this;
    TransformsUploadConfiguration newValue = Objects.requireNonNull(value, "uploadConfiguration");
    return new ImmutableTransformsTaskParameters(this.taskRun, this.taskConfig, this.branch, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTransformsTaskParameters} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTransformsTaskParameters
        && equalTo(0, (ImmutableTransformsTaskParameters) another);
  }

  private boolean equalTo(int synthetic, ImmutableTransformsTaskParameters another) {
    return taskRun.equals(another.taskRun)
        && taskConfig.equals(another.taskConfig)
        && branch.equals(another.branch)
        && uploadConfiguration.equals(another.uploadConfiguration);
  }

  /**
   * Computes a hash code from attributes: {@code taskRun}, {@code taskConfig}, {@code branch}, {@code uploadConfiguration}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + taskRun.hashCode();
    h += (h << 5) + taskConfig.hashCode();
    h += (h << 5) + branch.hashCode();
    h += (h << 5) + uploadConfiguration.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TransformsTaskParameters} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TransformsTaskParameters")
        .omitNullValues()
        .add("taskRun", taskRun)
        .add("taskConfig", taskConfig)
        .add("branch", branch)
        .add("uploadConfiguration", uploadConfiguration)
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
  @Generated(from = "TransformsTaskParameters", generator = "Immutables")
  static final class Json extends TransformsTaskParameters {
    @Nullable TransformsTaskRun taskRun;
    @Nullable TaskConfig taskConfig;
    @Nullable String branch;
    @Nullable TransformsUploadConfiguration uploadConfiguration;
    @JsonProperty("taskRun")
    public void setTaskRun(TransformsTaskRun taskRun) {
      this.taskRun = taskRun;
    }
    @JsonProperty("taskConfig")
    public void setTaskConfig(TaskConfig taskConfig) {
      this.taskConfig = taskConfig;
    }
    @JsonProperty("branch")
    public void setBranch(String branch) {
      this.branch = branch;
    }
    @JsonProperty("uploadConfiguration")
    public void setUploadConfiguration(TransformsUploadConfiguration uploadConfiguration) {
      this.uploadConfiguration = uploadConfiguration;
    }
    @Override
    public TransformsTaskRun taskRun() { throw new UnsupportedOperationException(); }
    @Override
    public TaskConfig taskConfig() { throw new UnsupportedOperationException(); }
    @Override
    public String branch() { throw new UnsupportedOperationException(); }
    @Override
    public TransformsUploadConfiguration uploadConfiguration() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, Object> toTransformsParameters() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTransformsTaskParameters fromJson(Json json) {
    Builder builder = ImmutableTransformsTaskParameters.builder();
    if (json.taskRun != null) {
      builder.taskRun(json.taskRun);
    }
    if (json.taskConfig != null) {
      builder.taskConfig(json.taskConfig);
    }
    if (json.branch != null) {
      builder.branch(json.branch);
    }
    if (json.uploadConfiguration != null) {
      builder.uploadConfiguration(json.uploadConfiguration);
    }
    return builder.build();
  }

  /**
   * @return The lazily computed and cached value of the {@code toTransformsParameters} attribute
   */
  @Override
  public Map<String, Object> toTransformsParameters() {
    if ((lazyInitBitmap & TO_TRANSFORMS_PARAMETERS_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & TO_TRANSFORMS_PARAMETERS_LAZY_INIT_BIT) == 0) {
          this.toTransformsParameters = Objects.requireNonNull(super.toTransformsParameters(), "toTransformsParameters");
          lazyInitBitmap |= TO_TRANSFORMS_PARAMETERS_LAZY_INIT_BIT;
        }
      }
    }
    return toTransformsParameters;
  }

  /**
   * Creates an immutable copy of a {@link TransformsTaskParameters} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TransformsTaskParameters instance
   */
  public static ImmutableTransformsTaskParameters copyOf(TransformsTaskParameters instance) {
    if (instance instanceof ImmutableTransformsTaskParameters) {
      return (ImmutableTransformsTaskParameters) instance;
    }
    return ImmutableTransformsTaskParameters.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTransformsTaskParameters ImmutableTransformsTaskParameters}.
   * <pre>
   * ImmutableTransformsTaskParameters.builder()
   *    .taskRun(com.palantir.magritte.transforms.api.TransformsTaskRun) // required {@link TransformsTaskParameters#taskRun() taskRun}
   *    .taskConfig(com.palantir.magritte.task.TaskConfig) // required {@link TransformsTaskParameters#taskConfig() taskConfig}
   *    .branch(String) // required {@link TransformsTaskParameters#branch() branch}
   *    .uploadConfiguration(com.palantir.magritte.transforms.api.TransformsUploadConfiguration) // required {@link TransformsTaskParameters#uploadConfiguration() uploadConfiguration}
   *    .build();
   * </pre>
   * @return A new ImmutableTransformsTaskParameters builder
   */
  public static ImmutableTransformsTaskParameters.Builder builder() {
    return new ImmutableTransformsTaskParameters.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTransformsTaskParameters ImmutableTransformsTaskParameters}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TransformsTaskParameters", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_TASK_RUN = 0x1L;
    private static final long INIT_BIT_TASK_CONFIG = 0x2L;
    private static final long INIT_BIT_BRANCH = 0x4L;
    private static final long INIT_BIT_UPLOAD_CONFIGURATION = 0x8L;
    private long initBits = 0xfL;

    private @Nullable TransformsTaskRun taskRun;
    private @Nullable TaskConfig taskConfig;
    private @Nullable String branch;
    private @Nullable TransformsUploadConfiguration uploadConfiguration;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TransformsTaskParameters} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(TransformsTaskParameters instance) {
      Objects.requireNonNull(instance, "instance");
      taskRun(instance.taskRun());
      taskConfig(instance.taskConfig());
      branch(instance.branch());
      uploadConfiguration(instance.uploadConfiguration());
      return this;
    }

    /**
     * Initializes the value for the {@link TransformsTaskParameters#taskRun() taskRun} attribute.
     * @param taskRun The value for taskRun 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("taskRun")
    @CanIgnoreReturnValue 
    public final Builder taskRun(TransformsTaskRun taskRun) {
      this.taskRun = Objects.requireNonNull(taskRun, "taskRun");
      initBits &= ~INIT_BIT_TASK_RUN;
      return this;
    }

    /**
     * Initializes the value for the {@link TransformsTaskParameters#taskConfig() taskConfig} attribute.
     * @param taskConfig The value for taskConfig 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("taskConfig")
    @CanIgnoreReturnValue 
    public final Builder taskConfig(TaskConfig taskConfig) {
      this.taskConfig = Objects.requireNonNull(taskConfig, "taskConfig");
      initBits &= ~INIT_BIT_TASK_CONFIG;
      return this;
    }

    /**
     * Initializes the value for the {@link TransformsTaskParameters#branch() branch} attribute.
     * @param branch The value for branch 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("branch")
    @CanIgnoreReturnValue 
    public final Builder branch(String branch) {
      this.branch = Objects.requireNonNull(branch, "branch");
      initBits &= ~INIT_BIT_BRANCH;
      return this;
    }

    /**
     * Initializes the value for the {@link TransformsTaskParameters#uploadConfiguration() uploadConfiguration} attribute.
     * @param uploadConfiguration The value for uploadConfiguration 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("uploadConfiguration")
    @CanIgnoreReturnValue 
    public final Builder uploadConfiguration(TransformsUploadConfiguration uploadConfiguration) {
      this.uploadConfiguration = Objects.requireNonNull(uploadConfiguration, "uploadConfiguration");
      initBits &= ~INIT_BIT_UPLOAD_CONFIGURATION;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTransformsTaskParameters ImmutableTransformsTaskParameters}.
     * @return An immutable instance of TransformsTaskParameters
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTransformsTaskParameters build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTransformsTaskParameters(taskRun, taskConfig, branch, uploadConfiguration);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TASK_RUN) != 0) attributes.add("taskRun");
      if ((initBits & INIT_BIT_TASK_CONFIG) != 0) attributes.add("taskConfig");
      if ((initBits & INIT_BIT_BRANCH) != 0) attributes.add("branch");
      if ((initBits & INIT_BIT_UPLOAD_CONFIGURATION) != 0) attributes.add("uploadConfiguration");
      return "Cannot build TransformsTaskParameters, some of required attributes are not set " + attributes;
    }
  }
}
