package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.file.Path;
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
 * Immutable implementation of {@link UnpackError.PathCreationError}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePathCreationError.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "UnpackError.PathCreationError", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutablePathCreationError implements UnpackError.PathCreationError {
  private final Path failedToCreate;

  private ImmutablePathCreationError(Path failedToCreate) {
    this.failedToCreate = Objects.requireNonNull(failedToCreate, "failedToCreate");
  }

  private ImmutablePathCreationError(ImmutablePathCreationError original, Path failedToCreate) {
    this.failedToCreate = failedToCreate;
  }

  /**
   * @return The value of the {@code failedToCreate} attribute
   */
  @JsonProperty("failedToCreate")
  @Override
  public Path failedToCreate() {
    return failedToCreate;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UnpackError.PathCreationError#failedToCreate() failedToCreate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for failedToCreate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePathCreationError withFailedToCreate(Path value) {
    if (this.failedToCreate == value) return this;
    Path newValue = Objects.requireNonNull(value, "failedToCreate");
    return new ImmutablePathCreationError(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePathCreationError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePathCreationError
        && equalTo(0, (ImmutablePathCreationError) another);
  }

  private boolean equalTo(int synthetic, ImmutablePathCreationError another) {
    return failedToCreate.equals(another.failedToCreate);
  }

  /**
   * Computes a hash code from attributes: {@code failedToCreate}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + failedToCreate.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PathCreationError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PathCreationError{"
        + "failedToCreate=" + failedToCreate
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "UnpackError.PathCreationError", generator = "Immutables")
  static final class Json implements UnpackError.PathCreationError {
    @Nullable Path failedToCreate;
    Json() {
    }
    @JsonProperty("failedToCreate")
    public void setFailedToCreate(Path failedToCreate) {
      this.failedToCreate = failedToCreate;
    }
    @Override
    public Path failedToCreate() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePathCreationError fromJson(Json json) {
    Builder builder = ImmutablePathCreationError.builder();
    if (json.failedToCreate != null) {
      builder.failedToCreate(json.failedToCreate);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code PathCreationError} instance.
   * @param failedToCreate The value for the {@code failedToCreate} attribute
   * @return An immutable PathCreationError instance
   */
  public static ImmutablePathCreationError of(Path failedToCreate) {
    return new ImmutablePathCreationError(failedToCreate);
  }

  /**
   * Creates an immutable copy of a {@link UnpackError.PathCreationError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PathCreationError instance
   */
  public static ImmutablePathCreationError copyOf(UnpackError.PathCreationError instance) {
    if (instance instanceof ImmutablePathCreationError) {
      return (ImmutablePathCreationError) instance;
    }
    return ImmutablePathCreationError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePathCreationError ImmutablePathCreationError}.
   * <pre>
   * ImmutablePathCreationError.builder()
   *    .failedToCreate(java.nio.file.Path) // required {@link UnpackError.PathCreationError#failedToCreate() failedToCreate}
   *    .build();
   * </pre>
   * @return A new ImmutablePathCreationError builder
   */
  public static ImmutablePathCreationError.Builder builder() {
    return new ImmutablePathCreationError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePathCreationError ImmutablePathCreationError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "UnpackError.PathCreationError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_FAILED_TO_CREATE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Path failedToCreate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PathCreationError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(UnpackError.PathCreationError instance) {
      Objects.requireNonNull(instance, "instance");
      failedToCreate(instance.failedToCreate());
      return this;
    }

    /**
     * Initializes the value for the {@link UnpackError.PathCreationError#failedToCreate() failedToCreate} attribute.
     * @param failedToCreate The value for failedToCreate 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder failedToCreate(Path failedToCreate) {
      this.failedToCreate = Objects.requireNonNull(failedToCreate, "failedToCreate");
      initBits &= ~INIT_BIT_FAILED_TO_CREATE;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePathCreationError ImmutablePathCreationError}.
     * @return An immutable instance of PathCreationError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePathCreationError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePathCreationError(null, failedToCreate);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_FAILED_TO_CREATE) != 0) attributes.add("failedToCreate");
      return "Cannot build PathCreationError, some of required attributes are not set " + attributes;
    }
  }
}
