package com.palantir.magritte.bootvisor.logging;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.logging.harvest.FileHarvesterRunnable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link FileHarvesterWithDelay}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFileHarvesterWithDelay.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "FileHarvesterWithDelay", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableFileHarvesterWithDelay
        implements FileHarvesterWithDelay {
  private final FileHarvesterRunnable fileHarvesterRunnable;
  private final Duration fixedDelay;

  private ImmutableFileHarvesterWithDelay(FileHarvesterRunnable fileHarvesterRunnable, Duration fixedDelay) {
    this.fileHarvesterRunnable = fileHarvesterRunnable;
    this.fixedDelay = fixedDelay;
  }

  /**
   * @return The value of the {@code fileHarvesterRunnable} attribute
   */
  @Override
  public FileHarvesterRunnable fileHarvesterRunnable() {
    return fileHarvesterRunnable;
  }

  /**
   * @return The value of the {@code fixedDelay} attribute
   */
  @Override
  public Duration fixedDelay() {
    return fixedDelay;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileHarvesterWithDelay#fileHarvesterRunnable() fileHarvesterRunnable} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fileHarvesterRunnable
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileHarvesterWithDelay withFileHarvesterRunnable(FileHarvesterRunnable value) {
    if (this.fileHarvesterRunnable == value) return this;
    FileHarvesterRunnable newValue = Objects.requireNonNull(value, "fileHarvesterRunnable");
    return new ImmutableFileHarvesterWithDelay(newValue, this.fixedDelay);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileHarvesterWithDelay#fixedDelay() fixedDelay} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fixedDelay
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFileHarvesterWithDelay withFixedDelay(Duration value) {
    if (this.fixedDelay == value) return this;
    Duration newValue = Objects.requireNonNull(value, "fixedDelay");
    return new ImmutableFileHarvesterWithDelay(this.fileHarvesterRunnable, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFileHarvesterWithDelay} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFileHarvesterWithDelay
        && equalTo(0, (ImmutableFileHarvesterWithDelay) another);
  }

  private boolean equalTo(int synthetic, ImmutableFileHarvesterWithDelay another) {
    return fileHarvesterRunnable.equals(another.fileHarvesterRunnable)
        && fixedDelay.equals(another.fixedDelay);
  }

  /**
   * Computes a hash code from attributes: {@code fileHarvesterRunnable}, {@code fixedDelay}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + fileHarvesterRunnable.hashCode();
    h += (h << 5) + fixedDelay.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FileHarvesterWithDelay} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FileHarvesterWithDelay")
        .omitNullValues()
        .add("fileHarvesterRunnable", fileHarvesterRunnable)
        .add("fixedDelay", fixedDelay)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link FileHarvesterWithDelay} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FileHarvesterWithDelay instance
   */
  public static ImmutableFileHarvesterWithDelay copyOf(FileHarvesterWithDelay instance) {
    if (instance instanceof ImmutableFileHarvesterWithDelay) {
      return (ImmutableFileHarvesterWithDelay) instance;
    }
    return ImmutableFileHarvesterWithDelay.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFileHarvesterWithDelay ImmutableFileHarvesterWithDelay}.
   * <pre>
   * ImmutableFileHarvesterWithDelay.builder()
   *    .fileHarvesterRunnable(com.palantir.magritte.bootvisor.logging.harvest.FileHarvesterRunnable) // required {@link FileHarvesterWithDelay#fileHarvesterRunnable() fileHarvesterRunnable}
   *    .fixedDelay(java.time.Duration) // required {@link FileHarvesterWithDelay#fixedDelay() fixedDelay}
   *    .build();
   * </pre>
   * @return A new ImmutableFileHarvesterWithDelay builder
   */
  public static ImmutableFileHarvesterWithDelay.Builder builder() {
    return new ImmutableFileHarvesterWithDelay.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFileHarvesterWithDelay ImmutableFileHarvesterWithDelay}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FileHarvesterWithDelay", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_FILE_HARVESTER_RUNNABLE = 0x1L;
    private static final long INIT_BIT_FIXED_DELAY = 0x2L;
    private long initBits = 0x3L;

    private @Nullable FileHarvesterRunnable fileHarvesterRunnable;
    private @Nullable Duration fixedDelay;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FileHarvesterWithDelay} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FileHarvesterWithDelay instance) {
      Objects.requireNonNull(instance, "instance");
      fileHarvesterRunnable(instance.fileHarvesterRunnable());
      fixedDelay(instance.fixedDelay());
      return this;
    }

    /**
     * Initializes the value for the {@link FileHarvesterWithDelay#fileHarvesterRunnable() fileHarvesterRunnable} attribute.
     * @param fileHarvesterRunnable The value for fileHarvesterRunnable 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder fileHarvesterRunnable(FileHarvesterRunnable fileHarvesterRunnable) {
      this.fileHarvesterRunnable = Objects.requireNonNull(fileHarvesterRunnable, "fileHarvesterRunnable");
      initBits &= ~INIT_BIT_FILE_HARVESTER_RUNNABLE;
      return this;
    }

    /**
     * Initializes the value for the {@link FileHarvesterWithDelay#fixedDelay() fixedDelay} attribute.
     * @param fixedDelay The value for fixedDelay 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder fixedDelay(Duration fixedDelay) {
      this.fixedDelay = Objects.requireNonNull(fixedDelay, "fixedDelay");
      initBits &= ~INIT_BIT_FIXED_DELAY;
      return this;
    }

    /**
     * Builds a new {@link ImmutableFileHarvesterWithDelay ImmutableFileHarvesterWithDelay}.
     * @return An immutable instance of FileHarvesterWithDelay
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFileHarvesterWithDelay build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFileHarvesterWithDelay(fileHarvesterRunnable, fixedDelay);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_FILE_HARVESTER_RUNNABLE) != 0) attributes.add("fileHarvesterRunnable");
      if ((initBits & INIT_BIT_FIXED_DELAY) != 0) attributes.add("fixedDelay");
      return "Cannot build FileHarvesterWithDelay, some of required attributes are not set " + attributes;
    }
  }
}
