package com.palantir.magritte.source;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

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
 * Immutable implementation of {@link UnchangingFilesProvider}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableUnchangingFilesProvider.builder()}.
 */
@Generated(from = "UnchangingFilesProvider", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableUnchangingFilesProvider extends UnchangingFilesProvider {
  private final Duration fileMustNotChangeDuration;

  private ImmutableUnchangingFilesProvider(Duration fileMustNotChangeDuration) {
    this.fileMustNotChangeDuration = fileMustNotChangeDuration;
  }

  /**
   * @return The value of the {@code fileMustNotChangeDuration} attribute
   */
  @Override
  public Duration fileMustNotChangeDuration() {
    return fileMustNotChangeDuration;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UnchangingFilesProvider#fileMustNotChangeDuration() fileMustNotChangeDuration} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fileMustNotChangeDuration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUnchangingFilesProvider withFileMustNotChangeDuration(Duration value) {
    if (this.fileMustNotChangeDuration == value) return this;
    Duration newValue = Objects.requireNonNull(value, "fileMustNotChangeDuration");
    return validate(new ImmutableUnchangingFilesProvider(newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUnchangingFilesProvider} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUnchangingFilesProvider
        && equalTo(0, (ImmutableUnchangingFilesProvider) another);
  }

  private boolean equalTo(int synthetic, ImmutableUnchangingFilesProvider another) {
    return fileMustNotChangeDuration.equals(another.fileMustNotChangeDuration);
  }

  /**
   * Computes a hash code from attributes: {@code fileMustNotChangeDuration}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + fileMustNotChangeDuration.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code UnchangingFilesProvider} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("UnchangingFilesProvider")
        .omitNullValues()
        .add("fileMustNotChangeDuration", fileMustNotChangeDuration)
        .toString();
  }

  private static ImmutableUnchangingFilesProvider validate(ImmutableUnchangingFilesProvider instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link UnchangingFilesProvider} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UnchangingFilesProvider instance
   */
  public static ImmutableUnchangingFilesProvider copyOf(UnchangingFilesProvider instance) {
    if (instance instanceof ImmutableUnchangingFilesProvider) {
      return (ImmutableUnchangingFilesProvider) instance;
    }
    return ImmutableUnchangingFilesProvider.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUnchangingFilesProvider ImmutableUnchangingFilesProvider}.
   * <pre>
   * ImmutableUnchangingFilesProvider.builder()
   *    .fileMustNotChangeDuration(java.time.Duration) // required {@link UnchangingFilesProvider#fileMustNotChangeDuration() fileMustNotChangeDuration}
   *    .build();
   * </pre>
   * @return A new ImmutableUnchangingFilesProvider builder
   */
  public static ImmutableUnchangingFilesProvider.Builder builder() {
    return new ImmutableUnchangingFilesProvider.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUnchangingFilesProvider ImmutableUnchangingFilesProvider}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "UnchangingFilesProvider", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_FILE_MUST_NOT_CHANGE_DURATION = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Duration fileMustNotChangeDuration;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code UnchangingFilesProvider} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(UnchangingFilesProvider instance) {
      Objects.requireNonNull(instance, "instance");
      fileMustNotChangeDuration(instance.fileMustNotChangeDuration());
      return this;
    }

    /**
     * Initializes the value for the {@link UnchangingFilesProvider#fileMustNotChangeDuration() fileMustNotChangeDuration} attribute.
     * @param fileMustNotChangeDuration The value for fileMustNotChangeDuration 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder fileMustNotChangeDuration(Duration fileMustNotChangeDuration) {
      this.fileMustNotChangeDuration = Objects.requireNonNull(fileMustNotChangeDuration, "fileMustNotChangeDuration");
      initBits &= ~INIT_BIT_FILE_MUST_NOT_CHANGE_DURATION;
      return this;
    }

    /**
     * Builds a new {@link ImmutableUnchangingFilesProvider ImmutableUnchangingFilesProvider}.
     * @return An immutable instance of UnchangingFilesProvider
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableUnchangingFilesProvider build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableUnchangingFilesProvider.validate(new ImmutableUnchangingFilesProvider(fileMustNotChangeDuration));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_FILE_MUST_NOT_CHANGE_DURATION) != 0) attributes.add("fileMustNotChangeDuration");
      return "Cannot build UnchangingFilesProvider, some of required attributes are not set " + attributes;
    }
  }
}
