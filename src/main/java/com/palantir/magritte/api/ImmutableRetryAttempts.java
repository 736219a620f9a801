package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Longs;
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
 * Immutable implementation of {@link RetryAttempts}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableRetryAttempts.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "RetryAttempts", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableRetryAttempts implements RetryAttempts {
  private final int numberOfAttempts;
  private final long secondsBetweenTries;
  private final transient Duration waitBetweenTries;

  private ImmutableRetryAttempts(Builder builder) {
    if (builder.numberOfAttemptsIsSet()) {
      initShim.numberOfAttempts(builder.numberOfAttempts);
    }
    if (builder.secondsBetweenTriesIsSet()) {
      initShim.secondsBetweenTries(builder.secondsBetweenTries);
    }
    this.numberOfAttempts = initShim.numberOfAttempts();
    this.secondsBetweenTries = initShim.secondsBetweenTries();
    this.waitBetweenTries = initShim.waitBetweenTries();
    this.initShim = null;
  }

  private ImmutableRetryAttempts(
      int numberOfAttempts,
      long secondsBetweenTries) {
    this.initShim.numberOfAttempts(numberOfAttempts);
    this.initShim.secondsBetweenTries(secondsBetweenTries);
    this.numberOfAttempts = initShim.numberOfAttempts();
    this.secondsBetweenTries = initShim.secondsBetweenTries();
    this.waitBetweenTries = initShim.waitBetweenTries();
    this.initShim = null;
  }

  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;
  private transient volatile InitShim initShim = new InitShim();

  @Generated(from = "RetryAttempts", generator = "Immutables")
  private final class InitShim {
    private byte numberOfAttemptsBuildStage = STAGE_UNINITIALIZED;
    private int numberOfAttempts;

    int numberOfAttempts() {
      if (numberOfAttemptsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (numberOfAttemptsBuildStage == STAGE_UNINITIALIZED) {
        numberOfAttemptsBuildStage = STAGE_INITIALIZING;
        this.numberOfAttempts = ImmutableRetryAttempts.this.numberOfAttemptsInitialize();
        numberOfAttemptsBuildStage = STAGE_INITIALIZED;
      }
      return this.numberOfAttempts;
    }

    void numberOfAttempts(int numberOfAttempts) {
      this.numberOfAttempts = numberOfAttempts;
      numberOfAttemptsBuildStage = STAGE_INITIALIZED;
    }

    private byte secondsBetweenTriesBuildStage = STAGE_UNINITIALIZED;
    private long secondsBetweenTries;

    long secondsBetweenTries() {
      if (secondsBetweenTriesBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (secondsBetweenTriesBuildStage == STAGE_UNINITIALIZED) {
        secondsBetweenTriesBuildStage = STAGE_INITIALIZING;
        this.secondsBetweenTries = ImmutableRetryAttempts.this.secondsBetweenTriesInitialize();
        secondsBetweenTriesBuildStage = STAGE_INITIALIZED;
      }
      return this.secondsBetweenTries;
    }

    void secondsBetweenTries(long secondsBetweenTries) {
      this.secondsBetweenTries = secondsBetweenTries;
      secondsBetweenTriesBuildStage = STAGE_INITIALIZED;
    }

    private byte waitBetweenTriesBuildStage = STAGE_UNINITIALIZED;
    private Duration waitBetweenTries;

    Duration waitBetweenTries() {
      if (waitBetweenTriesBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (waitBetweenTriesBuildStage == STAGE_UNINITIALIZED) {
        waitBetweenTriesBuildStage = STAGE_INITIALIZING;
        this.waitBetweenTries = Objects.requireNonNull(ImmutableRetryAttempts.this.waitBetweenTriesInitialize(), "waitBetweenTries");
        waitBetweenTriesBuildStage = STAGE_INITIALIZED;
      }
      return this.waitBetweenTries;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (numberOfAttemptsBuildStage == STAGE_INITIALIZING) attributes.add("numberOfAttempts");
      if (secondsBetweenTriesBuildStage == STAGE_INITIALIZING) attributes.add("secondsBetweenTries");
      if (waitBetweenTriesBuildStage == STAGE_INITIALIZING) attributes.add("waitBetweenTries");
      return "Cannot build RetryAttempts, attribute initializers form cycle " + attributes;
    }
  }

  private int numberOfAttemptsInitialize() {
    return RetryAttempts.super.numberOfAttempts();
  }

  private long secondsBetweenTriesInitialize() {
    return RetryAttempts.super.secondsBetweenTries();
  }

  private Duration waitBetweenTriesInitialize() {
    return RetryAttempts.super.waitBetweenTries();
  }

  /**
   * @return The value of the {@code numberOfAttempts} attribute
   */
  @JsonProperty("numberOfAttempts")
  @Override
  public int numberOfAttempts() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.numberOfAttempts()
        : this.numberOfAttempts;
  }

  /**
   * @return The value of the {@code secondsBetweenTries} attribute
   */
  @JsonProperty("secondsBetweenTries")
  @Override
  public long secondsBetweenTries() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.secondsBetweenTries()
        : this.secondsBetweenTries;
  }

  /**
   * @return The computed-at-construction value of the {@code waitBetweenTries} attribute
   */
  @JsonProperty("waitBetweenTries")
  @JsonIgnore
  @Override
  public Duration waitBetweenTries() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.waitBetweenTries()
        : this.waitBetweenTries;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RetryAttempts#numberOfAttempts() numberOfAttempts} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for numberOfAttempts
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRetryAttempts withNumberOfAttempts(int value) {
    if (this.numberOfAttempts == value) return this;
    return new ImmutableRetryAttempts(value, this.secondsBetweenTries);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RetryAttempts#secondsBetweenTries() secondsBetweenTries} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondsBetweenTries
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRetryAttempts withSecondsBetweenTries(long value) {
    if (this.secondsBetweenTries == value) return this;
    return new ImmutableRetryAttempts(this.numberOfAttempts, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRetryAttempts} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRetryAttempts
        && equalTo(0, (ImmutableRetryAttempts) another);
  }

  private boolean equalTo(int synthetic, ImmutableRetryAttempts another) {
    return numberOfAttempts == another.numberOfAttempts
        && secondsBetweenTries == another.secondsBetweenTries
        && waitBetweenTries.equals(another.waitBetweenTries);
  }

  /**
   * Computes a hash code from attributes: {@code numberOfAttempts}, {@code secondsBetweenTries}, {@code waitBetweenTries}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + numberOfAttempts;
    h += (h << 5) + Longs.hashCode(secondsBetweenTries);
    h += (h << 5) + waitBetweenTries.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code RetryAttempts} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("RetryAttempts")
        .omitNullValues()
        .add("numberOfAttempts", numberOfAttempts)
        .add("secondsBetweenTries", secondsBetweenTries)
        .add("waitBetweenTries", waitBetweenTries)
        .toString();
  }

  /**
   * Data structure to facilitate deserialization.
   * @see #fromJson(Json)
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RetryAttempts", generator = "Immutables")
  static final class Json implements RetryAttempts {
    int numberOfAttempts;
    boolean numberOfAttemptsIsSet;
    long secondsBetweenTries;
    boolean secondsBetweenTriesIsSet;

    @JsonProperty("numberOfAttempts")
    public void setNumberOfAttempts(int numberOfAttempts) {
      this.numberOfAttempts = numberOfAttempts;
      this.numberOfAttemptsIsSet = true;
    }

    @JsonProperty("secondsBetweenTries")
    public void setSecondsBetweenTries(long secondsBetweenTries) {
      this.secondsBetweenTries = secondsBetweenTries;
      this.secondsBetweenTriesIsSet = true;
    }

    @Override
    public int numberOfAttempts() { throw new UnsupportedOperationException(); }

    @Override
    public long secondsBetweenTries() { throw new UnsupportedOperationException(); }

    @JsonIgnore
    @Override
    public Duration waitBetweenTries() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of RetryAttempts
   * @deprecated You're trying to use runtime JSON binding from the compile-time model. <br>
   * Either generate a Jackson-aware subclass or use JSON extensions instead <br>
   * (e.g. ObjectMappers from ImmutablesModule or Jackson afterburner/blackbird modules).
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRetryAttempts fromJson(Json json) {
    Builder builder = ImmutableRetryAttempts.builder();
    if (json.numberOfAttemptsIsSet) {
      builder.numberOfAttempts(json.numberOfAttempts);
    }
    if (json.secondsBetweenTriesIsSet) {
      builder.secondsBetweenTries(json.secondsBetweenTries);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RetryAttempts} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RetryAttempts instance
   */
  public static ImmutableRetryAttempts copyOf(RetryAttempts instance) {
    if (instance instanceof ImmutableRetryAttempts) {
      return (ImmutableRetryAttempts) instance;
    }
    return ImmutableRetryAttempts.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRetryAttempts ImmutableRetryAttempts}.
   * <pre>
   * ImmutableRetryAttempts.builder()
   *    .numberOfAttempts(int) // optional {@link RetryAttempts#numberOfAttempts() numberOfAttempts}
   *    .secondsBetweenTries(long) // optional {@link RetryAttempts#secondsBetweenTries() secondsBetweenTries}
   *    .build();
   * </pre>
   * @return A new ImmutableRetryAttempts builder
   */
  public static ImmutableRetryAttempts.Builder builder() {
    return new ImmutableRetryAttempts.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRetryAttempts ImmutableRetryAttempts}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RetryAttempts", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long OPT_BIT_NUMBER_OF_ATTEMPTS = 0x1L;
    private static final long OPT_BIT_SECONDS_BETWEEN_TRIES = 0x2L;
    private long optBits;

    private int numberOfAttempts;
    private long secondsBetweenTries;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RetryAttempts} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(RetryAttempts instance) {
      Objects.requireNonNull(instance, "instance");
      numberOfAttempts(instance.numberOfAttempts());
      secondsBetweenTries(instance.secondsBetweenTries());
      return this;
    }

    /**
     * Initializes the value for the {@link RetryAttempts#numberOfAttempts() numberOfAttempts} attribute.
     * @param numberOfAttempts The value for numberOfAttempts 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("numberOfAttempts")
    @CanIgnoreReturnValue 
    public final Builder numberOfAttempts(int numberOfAttempts) {
      this.numberOfAttempts = numberOfAttempts;
      optBits |= OPT_BIT_NUMBER_OF_ATTEMPTS;
      return this;
    }

    /**
     * Initializes the value for the {@link RetryAttempts#secondsBetweenTries() secondsBetweenTries} attribute.
     * @param secondsBetweenTries The value for secondsBetweenTries 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondsBetweenTries")
    @CanIgnoreReturnValue 
    public final Builder secondsBetweenTries(long secondsBetweenTries) {
      this.secondsBetweenTries = secondsBetweenTries;
      optBits |= OPT_BIT_SECONDS_BETWEEN_TRIES;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRetryAttempts ImmutableRetryAttempts}.
     * @return An immutable instance of RetryAttempts
     */
    public ImmutableRetryAttempts build() {
      return new ImmutableRetryAttempts(this);
    }

    private boolean numberOfAttemptsIsSet() {
      return (optBits & OPT_BIT_NUMBER_OF_ATTEMPTS) != 0;
    }

    private boolean secondsBetweenTriesIsSet() {
      return (optBits & OPT_BIT_SECONDS_BETWEEN_TRIES) != 0;
    }
  }
}
