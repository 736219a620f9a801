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
 * Immutable implementation of {@link InitScriptError.UnknownInitShError}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableUnknownInitShError.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableUnknownInitShError.of()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "InitScriptError.UnknownInitShError", generator = "Immutables")
@Immutable
public final class ImmutableUnknownInitShError implements InitScriptError.UnknownInitShError {
  private final Path root;
  private final Exception exception;

  private ImmutableUnknownInitShError(Path root, Exception exception) {
    this.root = Objects.requireNonNull(root, "root");
    this.exception = Objects.requireNonNull(exception, "exception");
  }

  private ImmutableUnknownInitShError(ImmutableUnknownInitShError original, Path root, Exception exception) {
    this.root = root;
    this.exception = exception;
  }

  /**
   * @return The value of the {@code root} attribute
   */
  @JsonProperty("root")
  @Override
  public Path root() {
    return root;
  }

  /**
   * @return The value of the {@code exception} attribute
   */
  @JsonProperty("exception")
  @Override
  public Exception exception() {
    return exception;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InitScriptError.UnknownInitShError#root() root} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for root
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUnknownInitShError withRoot(Path value) {
    if (this.root == value) return this;
    Path newValue = Objects.requireNonNull(value, "root");
    return new ImmutableUnknownInitShError(this, newValue, this.exception);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InitScriptError.UnknownInitShError#exception() exception} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exception
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUnknownInitShError withException(Exception value) {
    if (this.exception == value) return this;
    Exception newValue = Objects.requireNonNull(value, "exception");
    return new ImmutableUnknownInitShError(this, this.root, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUnknownInitShError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUnknownInitShError
        && equalTo(0, (ImmutableUnknownInitShError) another);
  }

  private boolean equalTo(int synthetic, ImmutableUnknownInitShError another) {
    return root.equals(another.root)
        && exception.equals(another.exception);
  }

  /**
   * Computes a hash code from attributes: {@code root}, {@code exception}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + root.hashCode();
    h += (h << 5) + exception.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code UnknownInitShError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UnknownInitShError{"
        + "root=" + root
        + ", exception=" + exception
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "InitScriptError.UnknownInitShError", generator = "Immutables")
  static final class Json implements InitScriptError.UnknownInitShError {
    @Nullable Path root;
    @Nullable Exception exception;
    @JsonProperty("root")
    public void setRoot(Path root) {
      this.root = root;
    }
    @JsonProperty("exception")
    public void setException(Exception exception) {
      this.exception = exception;
    }
    @Override
    public Path root() { throw new UnsupportedOperationException(); } // Should not be called
    @Override
    public Exception exception() { throw new UnsupportedOperationException(); } // Should not be called
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type, transformed from {@code json}
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableUnknownInitShError fromJson(Json json) {
    Builder builder = ImmutableUnknownInitShError.builder();
    if (json.root != null) {
      builder.root(json.root);
    }
    if (json.exception != null) {
      builder.exception(json.exception);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code UnknownInitShError} instance.
   * @param root The value for the {@code root} attribute
   * @param exception The value for the {@code exception} attribute
   * @return An immutable UnknownInitShError instance
   */
  public static ImmutableUnknownInitShError of(Path root, Exception exception) {
    return new ImmutableUnknownInitShError(root, exception);
  }

  /**
   * Creates an immutable copy of a {@link InitScriptError.UnknownInitShError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UnknownInitShError instance
   */
  public static ImmutableUnknownInitShError copyOf(InitScriptError.UnknownInitShError instance) {
    if (instance instanceof ImmutableUnknownInitShError) {
      return (ImmutableUnknownInitShError) instance;
    }
    return ImmutableUnknownInitShError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUnknownInitShError ImmutableUnknownInitShError}.
   * <pre>
   * ImmutableUnknownInitShError.builder()
   *    .root(java.nio.file.Path) // required {@link InitScriptError.UnknownInitShError#root() root}
   *    .exception(java.lang.Exception) // required {@link InitScriptError.UnknownInitShError#exception() exception}
   *    .build();
   * </pre>
   * @return A new ImmutableUnknownInitShError builder
   */
  public static ImmutableUnknownInitShError.Builder builder() {
    return new ImmutableUnknownInitShError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUnknownInitShError ImmutableUnknownInitShError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "InitScriptError.UnknownInitShError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ROOT = 0x1L;
    private static final long INIT_BIT_EXCEPTION = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Path root;
    private @Nullable Exception exception;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(InitScriptError.UnknownInitShError instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(InitScriptError instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      long bits = 0;
      if (object instanceof InitScriptError.UnknownInitShError) {
        InitScriptError.UnknownInitShError instance = (InitScriptError.UnknownInitShError) object;
        exception(instance.exception());
        if ((bits & 0x1L) == 0) {
          root(instance.root());
          bits |= 0x1L;
        }
      }
      if (object instanceof InitScriptError) {
        InitScriptError instance = (InitScriptError) object;
        if ((bits & 0x1L) == 0) {
          root(instance.root());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link InitScriptError.UnknownInitShError#root() root} attribute.
     * @param root The value for root 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder root(Path root) {
      this.root = Objects.requireNonNull(root, "root");
      initBits &= ~INIT_BIT_ROOT;
      return this;
    }

    /**
     * Initializes the value for the {@link InitScriptError.UnknownInitShError#exception() exception} attribute.
     * @param exception The value for exception 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder exception(Exception exception) {
      this.exception = Objects.requireNonNull(exception, "exception");
      initBits &= ~INIT_BIT_EXCEPTION;
      return this;
    }

    /**
     * Builds a new {@link ImmutableUnknownInitShError ImmutableUnknownInitShError}.
     * @return An immutable instance of UnknownInitShError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableUnknownInitShError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUnknownInitShError(null, root, exception);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ROOT) != 0) attributes.add("root");
      if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
      return "Cannot build UnknownInitShError, some of required attributes are not set " + attributes;
    }
  }
}
