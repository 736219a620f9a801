package com.palantir.magritte.metadata;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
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
 * {@code ImmutableAbortMetadata} contains immutable implementation of {@link AbortMetadata}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAbortMetadata.builder()}.
 */
@Generated(from = "AbortMetadata", generator = "Immutables")
@Immutable
@ParametersAreNonnullByDefault
@CheckReturnValue
public final class ImmutableAbortMetadata extends AbortMetadata {
  private final AbortCause abortCause;
  private final String message;
  private final @Nullable String stacktrace;

  private ImmutableAbortMetadata(AbortCause abortCause, String message, @Nullable String stacktrace) {
    this.abortCause = abortCause;
    this.message = message;
    this.stacktrace = stacktrace;
  }

  /**
   * @return The value of the {@code abortCause} attribute
   */
  @JsonProperty("abortCause")
  @Override
  public AbortCause abortCause() {
    return abortCause;
  }

  /**
   * @return The value of the {@code message} attribute
   */
  @JsonProperty("message")
  @Override
  public String message() {
    return message;
  }

  /**
   * @return The value of the {@code stacktrace} attribute
   */
  @JsonProperty("stacktrace")
  @Override
  public Optional<String> stacktrace() {
    return Optional.ofNullable(stacktrace);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbortMetadata#abortCause() abortCause} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for abortCause
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAbortMetadata withAbortCause(AbortCause value) {
    AbortCause newValue = Objects.requireNonNull(value, "abortCause");
    if (this.abortCause == newValue) return this;
    return new ImmutableAbortMetadata(newValue, this.message, this.stacktrace);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbortMetadata#message() message} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for message
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAbortMetadata withMessage(String value) {
    String newValue = Objects.requireNonNull(value, "message");
    if (this.message.equals(newValue)) return this;
    return new ImmutableAbortMetadata(this.abortCause, newValue, this.stacktrace);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link AbortMetadata#stacktrace() stacktrace} attribute.
   * @param value The value for stacktrace
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAbortMetadata withStacktrace(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "stacktrace");
    if (Objects.equals(this.stacktrace, newValue)) return this;
    return new ImmutableAbortMetadata(this.abortCause, this.message, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AbortMetadata#stacktrace() stacktrace} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for stacktrace
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAbortMetadata withStacktrace(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.stacktrace, value)) return this;
    return new ImmutableAbortMetadata(this.abortCause, this.message, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAbortMetadata} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAbortMetadata
        && equalTo(0, (ImmutableAbortMetadata) another);
  }

  private boolean equalTo(int synthetic, ImmutableAbortMetadata another) {
    return abortCause.equals(another.abortCause)
        && message.equals(another.message)
        && Objects.equals(stacktrace, another.stacktrace);
  }

  /**
   * Computes a hash code from attributes: {@code abortCause}, {@code message}, {@code stacktrace}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + abortCause.hashCode();
    h += (h << 5) + message.hashCode();
    h += (h << 5) + Objects.hashCode(stacktrace);
    return h;
  }

  /**
   * Prints the immutable value {@code AbortMetadata} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("AbortMetadata")
        .omitNullValues()
        .add("abortCause", abortCause)
        .add("message", message)
        .add("stacktrace", stacktrace)
        .toString();
  }

  /**
   * Mutable type used to read an immutable instance from its JSON representation.
   * @deprecated This type is for internal serialization purposes
   * exclusively and should not be used by library users. Use {@link AbortMetadata#builder()} instead.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "AbortMetadata", generator = "Immutables")
  static final class Json extends AbortMetadata {
    @Nullable AbortCause abortCause;
    @Nullable String message;
    @Nullable Optional<String> stacktrace = Optional.empty();
    @JsonProperty("abortCause")
    public void setAbortCause(AbortCause abortCause) {
      this.abortCause = abortCause;
    }
    @JsonProperty("message")
    public void setMessage(String message) {
      this.message = message;
    }
    @JsonProperty("stacktrace")
    public void setStacktrace(Optional<String> stacktrace) {
      this.stacktrace = stacktrace;
    }
    @Override
    public AbortCause abortCause() { throw new UnsupportedOperationException(); }
    @Override
    public String message() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> stacktrace() { throw new UnsupportedOperationException(); }
  }

  /**
   * Builds an {@link ImmutableAbortMetadata ImmutableAbortMetadata} instance from its JSON representation.
   * @param json The values read from JSON
   * @return A new {@link ImmutableAbortMetadata ImmutableAbortMetadata} instance
   * @deprecated This static factory method is for internal serialization purposes
   * exclusively and should not be used by library users. Use {@link AbortMetadata#builder()} instead.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAbortMetadata fromJson(Json json) {
    ImmutableAbortMetadata.Builder builder = ImmutableAbortMetadata.builder();
    if (json.abortCause != null) {
      builder.abortCause(json.abortCause);
    }
    if (json.message != null) {
      builder.message(json.message);
    }
    if (json.stacktrace != null) {
      builder.stacktrace(json.stacktrace);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AbortMetadata} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AbortMetadata instance
   */
  public static ImmutableAbortMetadata copyOf(AbortMetadata instance) {
    if (instance instanceof ImmutableAbortMetadata) {
      return (ImmutableAbortMetadata) instance;
    }
    return ImmutableAbortMetadata.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAbortMetadata ImmutableAbortMetadata}.
   * <pre>
   * ImmutableAbortMetadata.builder()
   *    .abortCause(com.palantir.magritte.metadata.AbortCause) // required {@link AbortMetadata#abortCause() abortCause}
   *    .message(String) // required {@link AbortMetadata#message() message}
   *    .stacktrace(String) // optional {@link AbortMetadata#stacktrace() stacktrace}
   *    .build();
   * </pre>
   * @return A new ImmutableAbortMetadata builder
   */
  public static ImmutableAbortMetadata.Builder builder() {
    return new ImmutableAbortMetadata.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAbortMetadata ImmutableAbortMetadata}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AbortMetadata", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ABORT_CAUSE = 0x1L;
    private static final long INIT_BIT_MESSAGE = 0x2L;
    private long initBits = 0x3L;

    private @Nullable AbortCause abortCause;
    private @Nullable String message;
    private @Nullable String stacktrace;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbortMetadata} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(AbortMetadata instance) {
      Objects.requireNonNull(instance, "instance");
      abortCause(instance.abortCause());
      message(instance.message());
      Optional<String> stacktraceOptional = instance.stacktrace();
      if (stacktraceOptional.isPresent()) {
        stacktrace(stacktraceOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AbortMetadata#abortCause() abortCause} attribute.
     * @param abortCause The value for abortCause 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("abortCause")
    @CanIgnoreReturnValue 
    public final Builder abortCause(AbortCause abortCause) {
      this.abortCause = Objects.requireNonNull(abortCause, "abortCause");
      initBits &= ~INIT_BIT_ABORT_CAUSE;
      return this;
    }

    /**
     * Initializes the value for the {@link AbortMetadata#message() message} attribute.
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
     * Initializes the optional value {@link AbortMetadata#stacktrace() stacktrace} to stacktrace.
     * @param stacktrace The value for stacktrace
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder stacktrace(String stacktrace) {
      this.stacktrace = Objects.requireNonNull(stacktrace, "stacktrace");
      return this;
    }

    /**
     * Initializes the optional value {@link AbortMetadata#stacktrace() stacktrace} to stacktrace.
     * @param stacktrace The value for stacktrace
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("stacktrace")
    @CanIgnoreReturnValue 
    public final Builder stacktrace(Optional<String> stacktrace) {
      this.stacktrace = stacktrace.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableAbortMetadata ImmutableAbortMetadata}.
     * @return An immutable instance of AbortMetadata
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAbortMetadata build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAbortMetadata(abortCause, message, stacktrace);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ABORT_CAUSE) != 0) attributes.add("abortCause");
      if ((initBits & INIT_BIT_MESSAGE) != 0) attributes.add("message");
      return "Cannot build AbortMetadata, some of required attributes are not set " + attributes;
    }
  }
}
