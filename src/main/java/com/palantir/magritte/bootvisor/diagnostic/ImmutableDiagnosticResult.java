package com.palantir.magritte.bootvisor.diagnostic;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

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
 * Immutable implementation of {@link DiagnosticResult}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableDiagnosticResult.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "DiagnosticResult", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableDiagnosticResult extends DiagnosticResult {
  private final DiagnosticResult.Outcome outcome;
  private final String message;
  private @Nullable final Exception exception;
  private transient volatile long lazyInitBitmap;
  private static final long STACK_TRACE_LAZY_INIT_BIT = 0x1L;
  private transient Optional<String> stackTrace;

  private ImmutableDiagnosticResult(
      DiagnosticResult.Outcome outcome,
      String message,
      Optional<? extends Exception> exception) {
    this.outcome = Objects.requireNonNull(outcome, "outcome");
    this.message = Objects.requireNonNull(message, "message");
    this.exception = exception.orElse(null);
  }

  private ImmutableDiagnosticResult(
      ImmutableDiagnosticResult original,
      DiagnosticResult.Outcome outcome,
      String message,
      @Nullable Exception exception) {
    this.outcome = outcome;
    this.message = message;
    this.exception = exception;
  }

  /**
   * @return The value of the {@code outcome} attribute
   */
  @JsonProperty("outcome")
  @Override
  protected DiagnosticResult.Outcome outcome() {
    return outcome;
  }

  /**
   * @return The value of the {@code message} attribute
   */
  @JsonProperty("message")
  @Override
  protected String message() {
    return message;
  }

  /**
   * @return The value of the {@code exception} attribute
   */
  @JsonProperty("exception")
  @JsonIgnore
  @Override
  protected Optional<Exception> exception() {
    return Optional.ofNullable(exception);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DiagnosticResult#outcome() outcome} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for outcome
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDiagnosticResult withOutcome(DiagnosticResult.Outcome value) {
    DiagnosticResult.Outcome newValue = Objects.requireNonNull(value, "outcome");
    if (this.outcome == newValue) return this;
    return new ImmutableDiagnosticResult(this, newValue, this.message, this.exception);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DiagnosticResult#message() message} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for message
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDiagnosticResult withMessage(String value) {
    String newValue = Objects.requireNonNull(value, "message");
    if (this.message.equals(newValue)) return this;
    return new ImmutableDiagnosticResult(this, this.outcome, newValue, this.exception);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link DiagnosticResult#exception() exception} attribute.
   * @param value The value for exception
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDiagnosticResult withException(Exception value) {
    Exception newValue = Objects.requireNonNull(value, "exception");
    if (this.exception == newValue) return this;
    return new ImmutableDiagnosticResult(this, this.outcome, this.message, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link DiagnosticResult#exception() exception} attribute.
   * An equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for exception
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDiagnosticResult withException(Optional<? extends Exception> optional) {
    @Nullable Exception value = optional.orElse(null);
    if (this.exception == value) return this;
    return new ImmutableDiagnosticResult(this, this.outcome, this.message, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDiagnosticResult} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDiagnosticResult
        && equalTo(0, (ImmutableDiagnosticResult) another);
  }

  private boolean equalTo(int synthetic, ImmutableDiagnosticResult another) {
    return outcome.equals(another.outcome)
        && message.equals(another.message)
        && Objects.equals(exception, another.exception);
  }

  /**
   * Computes a hash code from attributes: {@code outcome}, {@code message}, {@code exception}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + outcome.hashCode();
    h += (h << 5) + message.hashCode();
    h += (h << 5) + Objects.hashCode(exception);
    return h;
  }

  /**
   * Prints the immutable value {@code DiagnosticResult} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("DiagnosticResult")
        .omitNullValues()
        .add("outcome", outcome)
        .add("message", message)
        .add("exception", exception)
        .toString();
  }

  /**
   * Construct a new immutable {@code DiagnosticResult} instance.
   * @param outcome The value for the {@code outcome} attribute
   * @param message The value for the {@code message} attribute
   * @param exception The value for the {@code exception} attribute
   * @return An immutable DiagnosticResult instance
   */
  public static ImmutableDiagnosticResult of(DiagnosticResult.Outcome outcome, String message, Optional<? extends Exception> exception) {
    return new ImmutableDiagnosticResult(outcome, message, exception);
  }

  /**
   * Creates an immutable copy of a {@link DiagnosticResult} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DiagnosticResult instance
   */
  public static ImmutableDiagnosticResult copyOf(DiagnosticResult instance) {
    if (instance instanceof ImmutableDiagnosticResult) {
      return (ImmutableDiagnosticResult) instance;
    }
    return ImmutableDiagnosticResult.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDiagnosticResult ImmutableDiagnosticResult}.
   * @return A new ImmutableDiagnosticResult builder
   */
  public static ImmutableDiagnosticResult.Builder builder() {
    return new ImmutableDiagnosticResult.Builder();
  }

  /**
   * DTO for deserialization with lenient semantics.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "DiagnosticResult", generator = "Immutables")
  static final class Json extends DiagnosticResult {
    @Nullable DiagnosticResult.Outcome outcome;
    @Nullable String message;
    @Nullable Optional<Exception> exception = Optional.empty();
    @JsonProperty("outcome")
    public void setOutcome(DiagnosticResult.Outcome outcome) {
      this.outcome = outcome;
    }
    @JsonProperty("message")
    public void setMessage(String message) {
      this.message = message;
    }
    @JsonProperty("exception")
    @JsonIgnore
    public void setException(Optional<Exception> exception) {
      this.exception = exception;
    }
    @Override
    protected DiagnosticResult.Outcome outcome() { throw new UnsupportedOperationException(); }
    @Override
    protected String message() { throw new UnsupportedOperationException(); }
    @Override
    protected Optional<Exception> exception() { throw new UnsupportedOperationException(); }
    @Override
    protected Optional<String> stackTrace() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDiagnosticResult fromJson(Json json) {
    ImmutableDiagnosticResult.Builder builder = ImmutableDiagnosticResult.builder();
    if (json.outcome != null) {
      builder.outcome(json.outcome);
    }
    if (json.message != null) {
      builder.message(json.message);
    }
    if (json.exception != null) {
      builder.exception(json.exception);
    }
    return builder.build();
  }

  @Override
  protected Optional<String> stackTrace() {
    if ((lazyInitBitmap & STACK_TRACE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & STACK_TRACE_LAZY_INIT_BIT) == 0) {
          this.stackTrace = Objects.requireNonNull(super.stackTrace(), "stackTrace");
          lazyInitBitmap |= STACK_TRACE_LAZY_INIT_BIT;
        }
      }
    }
    return stackTrace;
  }

  /**
   * Builds instances of type {@link ImmutableDiagnosticResult ImmutableDiagnosticResult}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DiagnosticResult", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_OUTCOME = 0x1L;
    private static final long INIT_BIT_MESSAGE = 0x2L;
    private long initBits = 0x3L;

    private @Nullable DiagnosticResult.Outcome outcome;
    private @Nullable String message;
    private @Nullable Exception exception;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DiagnosticResult} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(DiagnosticResult instance) {
      Objects.requireNonNull(instance, "instance");
      outcome(instance.outcome());
      message(instance.message());
      Optional<Exception> exceptionOptional = instance.exception();
      if (exceptionOptional.isPresent()) {
        exception(exceptionOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link DiagnosticResult#outcome() outcome} attribute.
     * @param outcome The value for outcome 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("outcome")
    @CanIgnoreReturnValue 
    public final Builder outcome(DiagnosticResult.Outcome outcome) {
      this.outcome = Objects.requireNonNull(outcome, "outcome");
      initBits &= ~INIT_BIT_OUTCOME;
      return this;
    }

    /**
     * Initializes the value for the {@link DiagnosticResult#message() message} attribute.
     * @param message The value for message 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("message")
    @CanIgnoreReturnValue 
    public final Builder message(String message) {
      this.message = Objects.requireNonNull(message, "message");
      initBits &= ~INIT_BIT_MESSAGE;
      return this;
    }

    /**
     * Initializes the optional value {@link DiagnosticResult#exception() exception} to exception.
     * @param exception The value for exception
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder exception(Exception exception) {
      this.exception = Objects.requireNonNull(exception, "exception");
      return this;
    }

    /**
     * Initializes the optional value {@link DiagnosticResult#exception() exception} to exception.
     * @param exception The value for exception
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("exception")
    @JsonIgnore
    @CanIgnoreReturnValue 
    public final Builder exception(Optional<? extends Exception> exception) {
      this.exception = exception.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableDiagnosticResult ImmutableDiagnosticResult}.
     * @return An immutable instance of DiagnosticResult
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableDiagnosticResult build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableDiagnosticResult(null, outcome, message, exception);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_OUTCOME) != 0) attributes.add("outcome");
      if ((initBits & INIT_BIT_MESSAGE) != 0) attributes.add("message");
      return "Cannot build DiagnosticResult, some of required attributes are not set " + attributes;
    }
  }
}
