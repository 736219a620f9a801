package com.palantir.magritte.bootvisor;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.process.SlsProcessV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link TrackedProcess}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableTrackedProcess.builder()}.
 */
@Generated(from = "TrackedProcess", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ImmutableTrackedProcess implements TrackedProcess {
  private final SlsProcessV2 process;
  private final SlsRootDirectory root;
  private final @Nullable JavaHome javaHome;

  private ImmutableTrackedProcess(
      SlsProcessV2 process,
      SlsRootDirectory root,
      @Nullable JavaHome javaHome) {
    this.process = process;
    this.root = root;
    this.javaHome = javaHome;
  }

  /**
   * @return The value of the {@code process} attribute
   */
  @JsonProperty("process")
  @Override
  public SlsProcessV2 process() {
    return process;
  }

  /**
   * @return The value of the {@code root} attribute
   */
  @JsonProperty("root")
  @Override
  public SlsRootDirectory root() {
    return root;
  }

  /**
   * @return The value of the {@code javaHome} attribute
   */
  @JsonProperty("javaHome")
  @Override
  public Optional<JavaHome> javaHome() {
    return Optional.ofNullable(javaHome);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TrackedProcess#process() process} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for process
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTrackedProcess withProcess(SlsProcessV2 value) {
    if (this.process == value) return this;
    SlsProcessV2 newValue = Objects.requireNonNull(value, "process");
    return new ImmutableTrackedProcess(newValue, this.root, this.javaHome);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TrackedProcess#root() root} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for root
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableTrackedProcess withRoot(SlsRootDirectory value) {
    if (this.root == value) return this;
    SlsRootDirectory newValue = Objects.requireNonNull(value, "root");
    return new ImmutableTrackedProcess(this.process, newValue, this.javaHome);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link TrackedProcess#javaHome() javaHome} attribute.
   * A shallow reference equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param value The value for javaHome
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTrackedProcess withJavaHome(JavaHome value) {
    JavaHome newValue = Objects.requireNonNull(value, "javaHome");
    if (this.javaHome == newValue) return this;
    return new ImmutableTrackedProcess(
        this.process,
        this.root,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TrackedProcess#javaHome() javaHome} attribute.
   * A shallow reference equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for javaHome
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTrackedProcess withJavaHome(Optional<? extends JavaHome> optional) {
    @Nullable JavaHome value = optional.orElse(null);
    if (this.javaHome == value) return this;
    return new ImmutableTrackedProcess(this.process, this.root, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTrackedProcess} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTrackedProcess
        && equalTo(0, (ImmutableTrackedProcess) another);
  }

  private boolean equalTo(int synthetic, ImmutableTrackedProcess another) {
    return process.equals(another.process)
        && root.equals(another.root)
        && Objects.equals(javaHome, another.javaHome);
  }

  /**
   * Computes a hash code from attributes: {@code process}, {@code root}, {@code javaHome}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + process.hashCode();
    h += (h << 5) + root.hashCode();
    h += (h << 5) + Objects.hashCode(javaHome);
    return h;
  }

  /**
   * Prints the immutable value {@code TrackedProcess} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TrackedProcess")
        .omitNullValues()
        .add("process", process)
        .add("root", root)
        .add("javaHome", javaHome)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * Use {@code @JsonDeserialize(as = ImmutableTrackedProcess.class)} to create immutable instance
   */
  @Deprecated
  @Generated(from = "TrackedProcess", generator = "Immutables")
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements TrackedProcess {
    @Nullable SlsProcessV2 process;
    @Nullable SlsRootDirectory root;
    @Nullable Optional<JavaHome> javaHome = Optional.empty();
    @JsonProperty("process")
    public void setProcess(SlsProcessV2 process) {
      this.process = process;
    }
    @JsonProperty("root")
    public void setRoot(SlsRootDirectory root) {
      this.root = root;
    }
    @JsonProperty("javaHome")
    public void setJavaHome(Optional<JavaHome> javaHome) {
      this.javaHome = javaHome;
    }
    @Override
    public SlsProcessV2 process() { throw new UnsupportedOperationException(); }
    @Override
    public SlsRootDirectory root() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<JavaHome> javaHome() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTrackedProcess fromJson(Json json) {
    ImmutableTrackedProcess.Builder builder = ImmutableTrackedProcess.builder();
    if (json.process != null) {
      builder.process(json.process);
    }
    if (json.root != null) {
      builder.root(json.root);
    }
    if (json.javaHome != null) {
      builder.javaHome(json.javaHome);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link TrackedProcess} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TrackedProcess instance
   */
  public static ImmutableTrackedProcess copyOf(TrackedProcess instance) {
    if (instance instanceof ImmutableTrackedProcess) {
      return (ImmutableTrackedProcess) instance;
    }
    return ImmutableTrackedProcess.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTrackedProcess ImmutableTrackedProcess}.
   * <pre>
   * ImmutableTrackedProcess.builder()
   *    .process(com.palantir.magritte.bootvisor.process.SlsProcessV2) // required {@link TrackedProcess#process() process}
   *    .root(com.palantir.magritte.bootvisor.SlsRootDirectory) // required {@link TrackedProcess#root() root}
   *    .javaHome(com.palantir.magritte.bootvisor.JavaHome) // optional {@link TrackedProcess#javaHome() javaHome}
   *    .build();
   * </pre>
   * @return A new ImmutableTrackedProcess builder
   */
  public static ImmutableTrackedProcess.Builder builder() {
    return new ImmutableTrackedProcess.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTrackedProcess ImmutableTrackedProcess}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TrackedProcess", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PROCESS = 0x1L;
    private static final long INIT_BIT_ROOT = 0x2L;
    private long initBits = 0x3L;

    private @Nullable SlsProcessV2 process;
    private @Nullable SlsRootDirectory root;
    private @Nullable JavaHome javaHome;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TrackedProcess} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(TrackedProcess instance) {
      Objects.requireNonNull(instance, "instance");
      process(instance.process());
      root(instance.root());
      Optional<JavaHome> javaHomeOptional = instance.javaHome();
      if (javaHomeOptional.isPresent()) {
        javaHome(javaHomeOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link TrackedProcess#process() process} attribute.
     * @param process The value for process 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("process")
    @CanIgnoreReturnValue 
    public final Builder process(SlsProcessV2 process) {
      this.process = Objects.requireNonNull(process, "process");
      initBits &= ~INIT_BIT_PROCESS;
      return this;
    }

    /**
     * Initializes the value for the {@link TrackedProcess#root() root} attribute.
     * @param root The value for root 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("root")
    @CanIgnoreReturnValue 
    public final Builder root(SlsRootDirectory root) {
      this.root = Objects.requireNonNull(root, "root");
      initBits &= ~INIT_BIT_ROOT;
      return this;
    }

    /**
     * Initializes the optional value {@link TrackedProcess#javaHome() javaHome} to javaHome.
     * @param javaHome The value for javaHome
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder javaHome(JavaHome javaHome) {
      this.javaHome = Objects.requireNonNull(javaHome, "javaHome");
      return this;
    }

    /**
     * Initializes the optional value {@link TrackedProcess#javaHome() javaHome} to javaHome.
     * @param javaHome The value for javaHome
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("javaHome")
    @CanIgnoreReturnValue 
    public final Builder javaHome(Optional<? extends JavaHome> javaHome) {
      this.javaHome = javaHome.orElse(null);
      return this;
    }

    /**
     * Returns an immutable instance of {@link ImmutableTrackedProcess ImmutableTrackedProcess}.
     * @return An immutable instance of TrackedProcess
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTrackedProcess build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTrackedProcess(process, root, javaHome);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PROCESS) != 0) attributes.add("process");
      if ((initBits & INIT_BIT_ROOT) != 0) attributes.add("root");
      return "Cannot build TrackedProcess, some of required attributes are not set " + attributes;
    }
  }
}
