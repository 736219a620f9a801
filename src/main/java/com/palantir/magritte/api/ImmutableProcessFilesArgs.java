package com.palantir.magritte.api;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.destination.DestinationOperations;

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
 * Immutable implementation of {@link FileProcessor.ProcessFilesArgs}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new FileProcessor.ProcessFilesArgs.Builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "FileProcessor.ProcessFilesArgs", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableProcessFilesArgs implements FileProcessor.ProcessFilesArgs {
  private final DestinationOperations destinationOperations;
  private final Config config;

  private ImmutableProcessFilesArgs(
      DestinationOperations destinationOperations,
      Config config) {
    this.destinationOperations = destinationOperations;
    this.config = config;
  }

  /**
   * @return The value of the {@code destinationOperations} attribute
   */
  @Override
  public DestinationOperations destinationOperations() {
    return destinationOperations;
  }

  /**
   * @return The value of the {@code config} attribute
   */
  @Override
  public Config config() {
    return config;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileProcessor.ProcessFilesArgs#destinationOperations() destinationOperations} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for destinationOperations
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProcessFilesArgs withDestinationOperations(DestinationOperations value) {
    if (this.destinationOperations == value) return this;
    DestinationOperations newValue = Objects.requireNonNull(value, "destinationOperations");
    return new ImmutableProcessFilesArgs(newValue, this.config);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileProcessor.ProcessFilesArgs#config() config} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for config
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProcessFilesArgs withConfig(Config value) {
    if (this.config == value) return this;
    Config newValue = Objects.requireNonNull(value, "config");
    return new ImmutableProcessFilesArgs(this.destinationOperations, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableProcessFilesArgs} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableProcessFilesArgs
        && equalTo(0, (ImmutableProcessFilesArgs) another);
  }

  private boolean equalTo(int synthetic, ImmutableProcessFilesArgs another) {
    return destinationOperations.equals(another.destinationOperations)
        && config.equals(another.config);
  }

  /**
   * Computes a hash code from attributes: {@code destinationOperations}, {@code config}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + destinationOperations.hashCode();
    h += (h << 5) + config.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ProcessFilesArgs} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ProcessFilesArgs")
        .omitNullValues()
        .add("destinationOperations", destinationOperations)
        .add("config", config)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link FileProcessor.ProcessFilesArgs} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProcessFilesArgs instance
   */
  public static ImmutableProcessFilesArgs copyOf(FileProcessor.ProcessFilesArgs instance) {
    if (instance instanceof ImmutableProcessFilesArgs) {
      return (ImmutableProcessFilesArgs) instance;
    }
    return new FileProcessor.ProcessFilesArgs.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableProcessFilesArgs ImmutableProcessFilesArgs}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FileProcessor.ProcessFilesArgs", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_DESTINATION_OPERATIONS = 0x1L;
    private static final long INIT_BIT_CONFIG = 0x2L;
    private long initBits = 0x3L;

    private @Nullable DestinationOperations destinationOperations;
    private @Nullable Config config;

    public Builder() {
      if (!(this instanceof FileProcessor.ProcessFilesArgs.Builder)) {
        throw new UnsupportedOperationException("Use: new FileProcessor.ProcessFilesArgs.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProcessFilesArgs} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileProcessor.ProcessFilesArgs.Builder from(FileProcessor.ProcessFilesArgs instance) {
      Objects.requireNonNull(instance, "instance");
      destinationOperations(instance.destinationOperations());
      config(instance.config());
      return (FileProcessor.ProcessFilesArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link FileProcessor.ProcessFilesArgs#destinationOperations() destinationOperations} attribute.
     * @param destinationOperations The value for destinationOperations 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileProcessor.ProcessFilesArgs.Builder destinationOperations(DestinationOperations destinationOperations) {
      this.destinationOperations = Objects.requireNonNull(destinationOperations, "destinationOperations");
      initBits &= ~INIT_BIT_DESTINATION_OPERATIONS;
      return (FileProcessor.ProcessFilesArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link FileProcessor.ProcessFilesArgs#config() config} attribute.
     * @param config The value for config 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final FileProcessor.ProcessFilesArgs.Builder config(Config config) {
      this.config = Objects.requireNonNull(config, "config");
      initBits &= ~INIT_BIT_CONFIG;
      return (FileProcessor.ProcessFilesArgs.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableProcessFilesArgs ImmutableProcessFilesArgs}.
     * @return An immutable instance of ProcessFilesArgs
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableProcessFilesArgs build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableProcessFilesArgs(destinationOperations, config);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DESTINATION_OPERATIONS) != 0) attributes.add("destinationOperations");
      if ((initBits & INIT_BIT_CONFIG) != 0) attributes.add("config");
      return "Cannot build ProcessFilesArgs, some of required attributes are not set " + attributes;
    }
  }
}
