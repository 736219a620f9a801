package com.palantir.magritte.api;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.path.FileToUpload;
import com.palantir.magritte.path.GroupToUpload;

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
 * Immutable implementation of {@link UploadCompletionStatus}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableUploadCompletionStatus.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "UploadCompletionStatus", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableUploadCompletionStatus extends UploadCompletionStatus {
  private final GroupToUpload group;
  private final ImmutableList<FileToUpload> failedFiles;
  private final ImmutableList<Exception> exceptions;

  private ImmutableUploadCompletionStatus(
      GroupToUpload group,
      ImmutableList<FileToUpload> failedFiles,
      ImmutableList<Exception> exceptions) {
    this.group = group;
    this.failedFiles = failedFiles;
    this.exceptions = exceptions;
  }

  /**
   * @return The value of the {@code group} attribute
   */
  @Override
  public GroupToUpload group() {
    return group;
  }

  /**
   * @return The value of the {@code failedFiles} attribute
   */
  @Override
  public ImmutableList<FileToUpload> failedFiles() {
    return failedFiles;
  }

  /**
   * @return The value of the {@code exceptions} attribute
   */
  @Override
  public ImmutableList<Exception> exceptions() {
    return exceptions;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UploadCompletionStatus#group() group} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for group
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUploadCompletionStatus withGroup(GroupToUpload value) {
    if (this.group == value) return this;
    GroupToUpload newValue = Objects.requireNonNull(value, "group");
    return new ImmutableUploadCompletionStatus(newValue, this.failedFiles, this.exceptions);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link UploadCompletionStatus#failedFiles() failedFiles}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUploadCompletionStatus withFailedFiles(FileToUpload... elements) {
    ImmutableList<FileToUpload> newValue = ImmutableList.copyOf(elements);
    return new ImmutableUploadCompletionStatus(this.group, newValue, this.exceptions);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link UploadCompletionStatus#failedFiles() failedFiles}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of failedFiles elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUploadCompletionStatus withFailedFiles(Iterable<? extends FileToUpload> elements) {
    if (this.failedFiles == elements) return this;
    ImmutableList<FileToUpload> newValue = ImmutableList.copyOf(elements);
    return new ImmutableUploadCompletionStatus(this.group, newValue, this.exceptions);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link UploadCompletionStatus#exceptions() exceptions}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUploadCompletionStatus withExceptions(Exception... elements) {
    ImmutableList<Exception> newValue = ImmutableList.copyOf(elements);
    return new ImmutableUploadCompletionStatus(this.group, this.failedFiles, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link UploadCompletionStatus#exceptions() exceptions}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of exceptions elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUploadCompletionStatus withExceptions(Iterable<? extends Exception> elements) {
    if (this.exceptions == elements) return this;
    ImmutableList<Exception> newValue = ImmutableList.copyOf(elements);
    return new ImmutableUploadCompletionStatus(this.group, this.failedFiles, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUploadCompletionStatus
        && equalTo(0, (ImmutableUploadCompletionStatus) another);
  }

  private boolean equalTo(int synthetic, ImmutableUploadCompletionStatus another) {
    return group.equals(another.group)
        && failedFiles.equals(another.failedFiles)
        && exceptions.equals(another.exceptions);
  }

  /**
   * Computes a hash code from attributes: {@code group}, {@code failedFiles}, {@code exceptions}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + group.hashCode();
    h += (h << 5) + failedFiles.hashCode();
    h += (h << 5) + exceptions.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code UploadCompletionStatus} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("UploadCompletionStatus")
        .omitNullValues()
        .add("group", group)
        .add("failedFiles", failedFiles)
        .add("exceptions", exceptions)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link UploadCompletionStatus} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UploadCompletionStatus instance
   */
  public static ImmutableUploadCompletionStatus copyOf(UploadCompletionStatus instance) {
    if (instance instanceof ImmutableUploadCompletionStatus) {
      return (ImmutableUploadCompletionStatus) instance;
    }
    return ImmutableUploadCompletionStatus.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUploadCompletionStatus ImmutableUploadCompletionStatus}.
   * @return A new ImmutableUploadCompletionStatus builder
   */
  public static ImmutableUploadCompletionStatus.Builder builder() {
    return new ImmutableUploadCompletionStatus.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUploadCompletionStatus ImmutableUploadCompletionStatus}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "UploadCompletionStatus", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_GROUP = 0x1L;
    private long initBits = 0x1L;

    private @Nullable GroupToUpload group;
    private ImmutableList.Builder<FileToUpload> failedFiles = ImmutableList.builder();
    private ImmutableList.Builder<Exception> exceptions = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code UploadCompletionStatus} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(UploadCompletionStatus instance) {
      Objects.requireNonNull(instance, "instance");
      group(instance.group());
      addAllFailedFiles(instance.failedFiles());
      addAllExceptions(instance.exceptions());
      return this;
    }

    /**
     * Initializes the value for the {@link UploadCompletionStatus#group() group} attribute.
     * @param group The value for group 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder group(GroupToUpload group) {
      this.group = Objects.requireNonNull(group, "group");
      initBits &= ~INIT_BIT_GROUP;
      return this;
    }

    /**
     * Adds one element to {@link UploadCompletionStatus#failedFiles() failedFiles} list.
     * @param element A failedFiles element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFailedFiles(FileToUpload element) {
      failedFiles.add(element);
      return this;
    }

    /**
     * Adds elements to {@link UploadCompletionStatus#failedFiles() failedFiles} list.
     * @param elements An array of failedFiles elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFailedFiles(FileToUpload... elements) {
      failedFiles.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link UploadCompletionStatus#failedFiles() failedFiles} list.
     * @param elements An iterable of failedFiles elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder failedFiles(Iterable<? extends FileToUpload> elements) {
      failedFiles = ImmutableList.builder();
      return addAllFailedFiles(elements);
    }

    /**
     * Adds elements to {@link UploadCompletionStatus#failedFiles() failedFiles} list.
     * @param elements An iterable of failedFiles elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllFailedFiles(Iterable<? extends FileToUpload> elements) {
      failedFiles.addAll(elements);
      return this;
    }

    /**
     * Adds one element to {@link UploadCompletionStatus#exceptions() exceptions} list.
     * @param element A exceptions element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addExceptions(Exception element) {
      exceptions.add(element);
      return this;
    }

    /**
     * Adds elements to {@link UploadCompletionStatus#exceptions() exceptions} list.
     * @param elements An array of exceptions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addExceptions(Exception... elements) {
      exceptions.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link UploadCompletionStatus#exceptions() exceptions} list.
     * @param elements An iterable of exceptions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder exceptions(Iterable<? extends Exception> elements) {
      exceptions = ImmutableList.builder();
      return addAllExceptions(elements);
    }

    /**
     * Adds elements to {@link UploadCompletionStatus#exceptions() exceptions} list.
     * @param elements An iterable of exceptions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllExceptions(Iterable<? extends Exception> elements) {
      exceptions.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ImmutableUploadCompletionStatus ImmutableUploadCompletionStatus}.
     * @return An immutable instance of UploadCompletionStatus
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableUploadCompletionStatus build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUploadCompletionStatus(group, failedFiles.build(), exceptions.build());
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_GROUP) != 0) attributes.add("group");
      return "Cannot build UploadCompletionStatus, some of required attributes are not set " + attributes;
    }
  }
}
