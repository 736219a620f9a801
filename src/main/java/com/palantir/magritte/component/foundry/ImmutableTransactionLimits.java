package com.palantir.magritte.component.foundry;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.FileSize;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link TransactionLimits}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableTransactionLimits.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "TransactionLimits", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableTransactionLimits extends TransactionLimits {
  private final @Nullable Integer numberFiles;
  private final @Nullable FileSize totalFileSize;

  private ImmutableTransactionLimits(@Nullable Integer numberFiles, @Nullable FileSize totalFileSize) {
    this.numberFiles = numberFiles;
    this.totalFileSize = totalFileSize;
  }

  /**
   * @return The value of the {@code numberFiles} attribute
   */
  @JsonProperty("numberFiles")
  @Override
  public Optional<Integer> numberFiles() {
    return Optional.ofNullable(numberFiles);
  }

  /**
   * @return The value of the {@code totalFileSize} attribute
   */
  @JsonProperty("totalFileSize")
  @Override
  public Optional<FileSize> totalFileSize() {
    return Optional.ofNullable(totalFileSize);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link TransactionLimits#numberFiles() numberFiles} attribute.
   * @param value The value for numberFiles
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTransactionLimits withNumberFiles(int value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.numberFiles, newValue)) return this;
    return new ImmutableTransactionLimits(newValue, this.totalFileSize);
  }

  /**
   * Copy the current immutable object with an optional attribute set. An equals check
   * is used on the unboxed value of the attribute to prevent copying of the same value by returning {@code this}.
   * @param optional A value for numberFiles
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTransactionLimits withNumberFiles(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.numberFiles, value)) return this;
    return new ImmutableTransactionLimits(value, this.totalFileSize);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TransactionLimits#totalFileSize() totalFileSize} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for totalFileSize
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTransactionLimits withTotalFileSize(FileSize value) {
    @Nullable FileSize newValue = Objects.requireNonNull(value, "totalFileSize");
    if (this.totalFileSize == newValue) return this;
    return new ImmutableTransactionLimits(this.numberFiles, newValue);
  }

  /**
   * Copy the current immutable object with an optional attribute set. A shallow
   * reference equality check is used on unboxed value of attribute to prevent copying of the same value by returning {@code this}.
   * @param optional A value for totalFileSize
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTransactionLimits withTotalFileSize(Optional<? extends FileSize> optional) {
    @Nullable FileSize value = optional.orElse(null);
    if (this.totalFileSize == value) return this;
    return new ImmutableTransactionLimits(this.numberFiles, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTransactionLimits} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTransactionLimits
        && equalTo(0, (ImmutableTransactionLimits) another);
  }

  private boolean equalTo(int synthetic, ImmutableTransactionLimits another) {
    return Objects.equals(numberFiles, another.numberFiles)
        && Objects.equals(totalFileSize, another.totalFileSize);
  }

  /**
   * Computes a hash code from attributes: {@code numberFiles}, {@code totalFileSize}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(numberFiles);
    h += (h << 5) + Objects.hashCode(totalFileSize);
    return h;
  }

  /**
   * Prints the immutable value {@code TransactionLimits} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TransactionLimits")
        .omitNullValues()
        .add("numberFiles", numberFiles)
        .add("totalFileSize", totalFileSize)
        .toString();
  }

  /**
   * Used by Json enabled frameworks.
   * @deprecated Do not use this constructor, intended for framework only
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "TransactionLimits", generator = "Immutables")
  static final class Json extends TransactionLimits {
    @Nullable Optional<Integer> numberFiles = Optional.empty();
    @Nullable Optional<FileSize> totalFileSize = Optional.empty();

    @JsonProperty("numberFiles")
    public void setNumberFiles(Optional<Integer> numberFiles) {
      this.numberFiles = numberFiles;
    }

    @JsonProperty("totalFileSize")
    public void setTotalFileSize(Optional<FileSize> totalFileSize) {
      this.totalFileSize = totalFileSize;
    }

    @Override
    public Optional<Integer> numberFiles() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<FileSize> totalFileSize() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this constructor, intended for framework only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTransactionLimits fromJson(Json json) {
    Builder builder = ImmutableTransactionLimits.builder();
    if (json.numberFiles != null) {
      builder.numberFiles(json.numberFiles);
    }
    if (json.totalFileSize != null) {
      builder.totalFileSize(json.totalFileSize);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link TransactionLimits} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TransactionLimits instance
   */
  public static ImmutableTransactionLimits copyOf(TransactionLimits instance) {
    if (instance instanceof ImmutableTransactionLimits) {
      return (ImmutableTransactionLimits) instance;
    }
    return ImmutableTransactionLimits.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTransactionLimits ImmutableTransactionLimits}.
   *
   * <pre>
   * ImmutableTransactionLimits.builder()
   *    .numberFiles(int) // optional {@link TransactionLimits#numberFiles() numberFiles}
   *    .totalFileSize(com.palantir.magritte.api.FileSize) // optional {@link TransactionLimits#totalFileSize() totalFileSize}
   *    .build();
   * </pre>
   * @return A new ImmutableTransactionLimits builder
   */
  public static ImmutableTransactionLimits.Builder builder() {
    return new ImmutableTransactionLimits.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTransactionLimits ImmutableTransactionLimits}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TransactionLimits", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable Integer numberFiles;
    private @Nullable FileSize totalFileSize;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TransactionLimits} instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(TransactionLimits instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<Integer> numberFilesOptional = instance.numberFiles();
      if (numberFilesOptional.isPresent()) {
        numberFiles(numberFilesOptional);
      }
      Optional<FileSize> totalFileSizeOptional = instance.totalFileSize();
      if (totalFileSizeOptional.isPresent()) {
        totalFileSize(totalFileSizeOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link TransactionLimits#numberFiles() numberFiles} attribute.
     * @param numberFiles The value for numberFiles
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder numberFiles(int numberFiles) {
      this.numberFiles = numberFiles;
      return this;
    }

    /**
     * Initializes the optional value {@link TransactionLimits#numberFiles() numberFiles} to numberFiles.
     * @param numberFiles The value for numberFiles
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("numberFiles")
    @CanIgnoreReturnValue 
    public final Builder numberFiles(Optional<Integer> numberFiles) {
      this.numberFiles = numberFiles.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link TransactionLimits#totalFileSize() totalFileSize} attribute.
     * @param totalFileSize The value for totalFileSize 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder totalFileSize(FileSize totalFileSize) {
      this.totalFileSize = Objects.requireNonNull(totalFileSize, "totalFileSize");
      return this;
    }

    /**
     * Initializes the optional value {@link TransactionLimits#totalFileSize() totalFileSize} to totalFileSize.
     * @param totalFileSize The value for totalFileSize
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("totalFileSize")
    @CanIgnoreReturnValue 
    public final Builder totalFileSize(Optional<? extends FileSize> totalFileSize) {
      this.totalFileSize = totalFileSize.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableTransactionLimits ImmutableTransactionLimits}.
     * @return An immutable instance of TransactionLimits
     */
    public ImmutableTransactionLimits build() {
      return new ImmutableTransactionLimits(numberFiles, totalFileSize);
    }
  }
}
