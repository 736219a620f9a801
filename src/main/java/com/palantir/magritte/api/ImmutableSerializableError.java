package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.primitives.Booleans;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "SerializableError", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
@JsonIgnoreProperties(ignoreUnknown = true)
final class ImmutableSerializableError extends SerializableError {
  private final String errorCode;
  private final String errorName;
  private final String errorInstanceId;
  private final String exceptionClass;
  private final String message;
  private final @Nullable ImmutableList<SerializableStackTraceElement> stackTrace;
  private final ImmutableMap<String, String> safeParams;
  private final ImmutableMap<String, String> unsafeParams;
  private final int status;
  private final @Nullable List<StackTraceElement> originalStackTrace;
  private final boolean isServiceException;

  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;

  private ImmutableSerializableError(ImmutableSerializableError.Builder builder) {
    this.safeParams = builder.safeParams.build();
    this.unsafeParams = builder.unsafeParams.build();
    this.originalStackTrace = builder.originalStackTrace;
    if (builder.errorCode != null) {
      initShim.errorCode(builder.errorCode);
    }
    if (builder.errorName != null) {
      initShim.errorName(builder.errorName);
    }
    if (builder.errorInstanceId != null) {
      initShim.errorInstanceId(builder.errorInstanceId);
    }
    if (builder.exceptionClass != null) {
      initShim.exceptionClass(builder.exceptionClass);
    }
    if (builder.message != null) {
      initShim.message(builder.message);
    }
    if (builder.stackTraceIsSet()) {
      initShim.stackTrace((builder.stackTrace == null ? null : builder.stackTrace.build()));
    }
    if (builder.statusIsSet()) {
      initShim.status(builder.status);
    }
    if (builder.isServiceExceptionIsSet()) {
      initShim.isServiceException(builder.isServiceException);
    }
    this.errorCode = initShim.errorCode();
    this.errorName = initShim.errorName();
    this.errorInstanceId = initShim.errorInstanceId();
    this.exceptionClass = initShim.getExceptionClass();
    this.message = initShim.getMessage();
    this.stackTrace = initShim.getStackTrace();
    this.status = initShim.status();
    this.isServiceException = initShim.isServiceException();
    this.initShim = null;
  }

  private ImmutableSerializableError(
      String errorCode,
      String errorName,
      String errorInstanceId,
      String exceptionClass,
      String message,
      @Nullable ImmutableList<SerializableStackTraceElement> stackTrace,
      ImmutableMap<String, String> safeParams,
      ImmutableMap<String, String> unsafeParams,
      int status,
      @Nullable List<StackTraceElement> originalStackTrace,
      boolean isServiceException) {
    this.errorCode = errorCode;
    this.errorName = errorName;
    this.errorInstanceId = errorInstanceId;
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.stackTrace = stackTrace;
    this.safeParams = safeParams;
    this.unsafeParams = unsafeParams;
    this.status = status;
    this.originalStackTrace = originalStackTrace;
    this.isServiceException = isServiceException;
    this.initShim = null;
  }

  private transient volatile InitShim initShim = new InitShim();

  // Resolves attribute values during construction, falling back to the superclass defaults
  // and detecting cycles between attribute initializers.
  @Generated(from = "SerializableError", generator = "Immutables")
  private final class InitShim {
    private byte errorCodeBuildStage = STAGE_UNINITIALIZED;
    private String errorCode;

    String errorCode() {
      if (errorCodeBuildStage == STAGE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (errorCodeBuildStage == STAGE_UNINITIALIZED) {
        errorCodeBuildStage = STAGE_INITIALIZING;
        this.errorCode = Objects.requireNonNull(ImmutableSerializableError.super.errorCode(), "errorCode");
        errorCodeBuildStage = STAGE_INITIALIZED;
      }
      return errorCode;
    }

    void errorCode(String errorCode) {
      this.errorCode = errorCode;
      errorCodeBuildStage = STAGE_INITIALIZED;
    }

    private byte errorNameBuildStage = STAGE_UNINITIALIZED;
    private String errorName;

    String errorName() {
      if (errorNameBuildStage == STAGE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (errorNameBuildStage == STAGE_UNINITIALIZED) {
        errorNameBuildStage = STAGE_INITIALIZING;
        this.errorName = Objects.requireNonNull(ImmutableSerializableError.super.errorName(), "errorName");
        errorNameBuildStage = STAGE_INITIALIZED;
      }
      return errorName;
    }

    void errorName(String errorName) {
      this.errorName = errorName;
      errorNameBuildStage = STAGE_INITIALIZED;
    }

    private byte errorInstanceIdBuildStage = STAGE_UNINITIALIZED;
    private String errorInstanceId;

    String errorInstanceId() {
      if (errorInstanceIdBuildStage == STAGE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (errorInstanceIdBuildStage == STAGE_UNINITIALIZED) {
        errorInstanceIdBuildStage = STAGE_INITIALIZING;
        this.errorInstanceId = Objects.requireNonNull(ImmutableSerializableError.super.errorInstanceId(), "errorInstanceId");
        errorInstanceIdBuildStage = STAGE_INITIALIZED;
      }
      return errorInstanceId;
    }

    void errorInstanceId(String errorInstanceId) {
      this.errorInstanceId = errorInstanceId;
      errorInstanceIdBuildStage = STAGE_INITIALIZED;
    }

    private byte exceptionClassBuildStage = STAGE_UNINITIALIZED;
    private String exceptionClass;

    String getExceptionClass() {
      if (exceptionClassBuildStage == STAGE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (exceptionClassBuildStage == STAGE_UNINITIALIZED) {
        exceptionClassBuildStage = STAGE_INITIALIZING;
        this.exceptionClass = Objects.requireNonNull(ImmutableSerializableError.super.getExceptionClass(), "exceptionClass");
        exceptionClassBuildStage = STAGE_INITIALIZED;
      }
      return exceptionClass;
    }

    void exceptionClass(String exceptionClass) {
      this.exceptionClass = exceptionClass;
      exceptionClassBuildStage = STAGE_INITIALIZED;
    }

    private byte messageBuildStage = STAGE_UNINITIALIZED;
    private String message;

    String getMessage() {
      if (messageBuildStage == STAGE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (messageBuildStage == STAGE_UNINITIALIZED) {
        messageBuildStage = STAGE_INITIALIZING;
        this.message = Objects.requireNonNull(ImmutableSerializableError.super.getMessage(), "message");
        messageBuildStage = STAGE_INITIALIZED;
      }
      return message;
    }

    void message(String message) {
      this.message = message;
      messageBuildStage = STAGE_INITIALIZED;
    }

    private byte stackTraceBuildStage = STAGE_UNINITIALIZED;
    private @Nullable ImmutableList<SerializableStackTraceElement> stackTrace;

    @Nullable ImmutableList<SerializableStackTraceElement> getStackTrace() {
      if (stackTraceBuildStage == STAGE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (stackTraceBuildStage == STAGE_UNINITIALIZED) {
        stackTraceBuildStage = STAGE_INITIALIZING;
        this.stackTrace = (ImmutableSerializableError.super.getStackTrace() == null
            ? null
            : ImmutableList.copyOf(ImmutableSerializableError.super.getStackTrace()));
        stackTraceBuildStage = STAGE_INITIALIZED;
      }
      return stackTrace;
    }

    void stackTrace(@Nullable ImmutableList<SerializableStackTraceElement> stackTrace) {
      this.stackTrace = stackTrace;
      stackTraceBuildStage = STAGE_INITIALIZED;
    }

    private byte statusBuildStage = STAGE_UNINITIALIZED;
    private int status;

    int status() {
      if (statusBuildStage == STAGE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (statusBuildStage == STAGE_UNINITIALIZED) {
        statusBuildStage = STAGE_INITIALIZING;
        this.status = ImmutableSerializableError.super.status();
        statusBuildStage = STAGE_INITIALIZED;
      }
      return status;
    }

    void status(int status) {
      this.status = status;
      statusBuildStage = STAGE_INITIALIZED;
    }

    private byte isServiceExceptionBuildStage = STAGE_UNINITIALIZED;
    private boolean isServiceException;

    boolean isServiceException() {
      if (isServiceExceptionBuildStage == STAGE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (isServiceExceptionBuildStage == STAGE_UNINITIALIZED) {
        isServiceExceptionBuildStage = STAGE_INITIALIZING;
        this.isServiceException = ImmutableSerializableError.super.isServiceException();
        isServiceExceptionBuildStage = STAGE_INITIALIZED;
      }
      return isServiceException;
    }

    void isServiceException(boolean isServiceException) {
      this.isServiceException = isServiceException;
      isServiceExceptionBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (errorCodeBuildStage == STAGE_INITIALIZING) attributes.add("errorCode");
      if (errorNameBuildStage == STAGE_INITIALIZING) attributes.add("errorName");
      if (errorInstanceIdBuildStage == STAGE_INITIALIZING) attributes.add("errorInstanceId");
      if (exceptionClassBuildStage == STAGE_INITIALIZING) attributes.add("exceptionClass");
      if (messageBuildStage == STAGE_INITIALIZING) attributes.add("message");
      if (stackTraceBuildStage == STAGE_INITIALIZING) attributes.add("stackTrace");
      if (statusBuildStage == STAGE_INITIALIZING) attributes.add("status");
      if (isServiceExceptionBuildStage == STAGE_INITIALIZING) attributes.add("isServiceException");
      return "Cannot build SerializableError, attribute initializers form cycle " + attributes;
    }
  }

  /**
   * @return The value of the {@code errorCode} attribute
   */
  @JsonProperty("errorCode")
  @Override
  public String errorCode() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.errorCode()
        : this.errorCode;
  }

  /**
   * @return The value of the {@code errorName} attribute
   */
  @JsonProperty("errorName")
  @Override
  public String errorName() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.errorName()
        : this.errorName;
  }

  /**
   * @return The value of the {@code errorInstanceId} attribute
   */
  @JsonProperty("errorInstanceId")
  @Override
  public String errorInstanceId() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.errorInstanceId()
        : this.errorInstanceId;
  }

  /**
   * @return The value of the {@code exceptionClass} attribute
   */
  @JsonProperty("exceptionClass")
  @Deprecated
  @Override
  public String getExceptionClass() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.getExceptionClass()
        : this.exceptionClass;
  }

  /**
   * @return The value of the {@code message} attribute
   */
  @JsonProperty("message")
  @Deprecated
  @Override
  public String getMessage() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.getMessage()
        : this.message;
  }

  /**
   * @return The value of the {@code stackTrace} attribute
   */
  @JsonProperty("stackTrace")
  @Override
  public @Nullable ImmutableList<SerializableStackTraceElement> getStackTrace() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.getStackTrace()
        : this.stackTrace;
  }

  /**
   * @return The value of the {@code safeParams} attribute
   */
  @JsonProperty("safeParams")
  @Override
  public ImmutableMap<String, String> safeParams() {
    return safeParams;
  }

  /**
   * @return The value of the {@code unsafeParams} attribute
   */
  @JsonProperty("unsafeParams")
  @Override
  public ImmutableMap<String, String> unsafeParams() {
    return unsafeParams;
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @JsonProperty("status")
  @Override
  public int status() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.status()
        : this.status;
  }

  /**
   * @return The value of the {@code originalStackTrace} attribute
   */
  @JsonProperty("originalStackTrace")
  @JsonIgnore
  @Override
  public Optional<List<StackTraceElement>> originalStackTrace() {
    return originalStackTrace == null ? Optional.empty() : Optional.of(originalStackTrace);
  }

  /**
   * @return The value of the {@code isServiceException} attribute
   */
  @JsonProperty("isServiceException")
  @Override
  public boolean isServiceException() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.isServiceException()
        : this.isServiceException;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SerializableError#errorCode() errorCode} attribute.
   * An equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for errorCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSerializableError withErrorCode(String value) {
    String newValue = Objects.requireNonNull(value, "errorCode");
    if (this.errorCode.equals(newValue)) return this;
    return new ImmutableSerializableError(
        newValue,
        this.errorName,
        this.errorInstanceId,
        this.exceptionClass,
        this.message,
        this.stackTrace,
        this.safeParams,
        this.unsafeParams,
        this.status,
        this.originalStackTrace,
        this.isServiceException);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SerializableError#errorName() errorName} attribute.
   * An equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for errorName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSerializableError withErrorName(String value) {
    String newValue = Objects.requireNonNull(value, "errorName");
    if (this.errorName.equals(newValue)) return this;
    return new ImmutableSerializableError(
        this.errorCode,
        newValue,
        this.errorInstanceId,
        this.exceptionClass,
        this.message,
        this.stackTrace,
        this.safeParams,
        this.unsafeParams,
        this.status,
        this.originalStackTrace,
        this.isServiceException);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SerializableError#errorInstanceId() errorInstanceId} attribute.
   * An equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for errorInstanceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSerializableError withErrorInstanceId(String value) {
    String newValue = Objects.requireNonNull(value, "errorInstanceId");
    if (this.errorInstanceId.equals(newValue)) return this;
    return new ImmutableSerializableError(
        this.errorCode,
        this.errorName,
        newValue,
        this.exceptionClass,
        this.message,
        this.stackTrace,
        this.safeParams,
        this.unsafeParams,
        this.status,
        this.originalStackTrace,
        this.isServiceException);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SerializableError#getExceptionClass() exceptionClass} attribute.
   * An equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exceptionClass
   * @return A modified copy of the {@code this} object
   */
  @Deprecated
  public final ImmutableSerializableError withExceptionClass(String value) {
    String newValue = Objects.requireNonNull(value, "exceptionClass");
    if (this.exceptionClass.equals(newValue)) return this;
    return new ImmutableSerializableError(
        this.errorCode,
        this.errorName,
        this.errorInstanceId,
        newValue,
        this.message,
        this.stackTrace,
        this.safeParams,
        this.unsafeParams,
        this.status,
        this.originalStackTrace,
        this.isServiceException);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SerializableError#getMessage() message} attribute.
   * An equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for message
   * @return A modified copy of the {@code this} object
   */
  @Deprecated
  public final ImmutableSerializableError withMessage(String value) {
    String newValue = Objects.requireNonNull(value, "message");
    if (this.message.equals(newValue)) return this;
    return new ImmutableSerializableError(
        this.errorCode,
        this.errorName,
        this.errorInstanceId,
        this.exceptionClass,
        newValue,
        this.stackTrace,
        this.safeParams,
        this.unsafeParams,
        this.status,
        this.originalStackTrace,
        this.isServiceException);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SerializableError#getStackTrace() stackTrace}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSerializableError withStackTrace(@Nullable SerializableStackTraceElement... elements) {
    if (elements == null) {
      return new ImmutableSerializableError(
          this.errorCode,
          this.errorName,
          this.errorInstanceId,
          this.exceptionClass,
          this.message,
          null,
          this.safeParams,
          this.unsafeParams,
          this.status,
          this.originalStackTrace,
          this.isServiceException);
    }
    @Nullable ImmutableList<SerializableStackTraceElement> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return new ImmutableSerializableError(
        this.errorCode,
        this.errorName,
        this.errorInstanceId,
        this.exceptionClass,
        this.message,
        newValue,
        this.safeParams,
        this.unsafeParams,
        this.status,
        this.originalStackTrace,
        this.isServiceException);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SerializableError#getStackTrace() stackTrace}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of stackTrace elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSerializableError withStackTrace(@Nullable Iterable<? extends SerializableStackTraceElement> elements) {
    if (this.stackTrace == elements) return this;
    @Nullable ImmutableList<SerializableStackTraceElement> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return new ImmutableSerializableError(
        this.errorCode,
        this.errorName,
        this.errorInstanceId,
        this.exceptionClass,
        this.message,
        newValue,
        this.safeParams,
        this.unsafeParams,
        this.status,
        this.originalStackTrace,
        this.isServiceException);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SerializableError#safeParams() safeParams}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the safeParams map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSerializableError withSafeParams(Map<String, ? extends String> entries) {
    if (this.safeParams == entries) return this;
    ImmutableMap<String, String> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableSerializableError(
        this.errorCode,
        this.errorName,
        this.errorInstanceId,
        this.exceptionClass,
        this.message,
        this.stackTrace,
        newValue,
        this.unsafeParams,
        this.status,
        this.originalStackTrace,
        this.isServiceException);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SerializableError#unsafeParams() unsafeParams}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the unsafeParams map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSerializableError withUnsafeParams(Map<String, ? extends String> entries) {
    if (this.unsafeParams == entries) return this;
    ImmutableMap<String, String> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableSerializableError(
        this.errorCode,
        this.errorName,
        this.errorInstanceId,
        this.exceptionClass,
        this.message,
        this.stackTrace,
        this.safeParams,
        newValue,
        this.status,
        this.originalStackTrace,
        this.isServiceException);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SerializableError#status() status} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSerializableError withStatus(int value) {
    if (this.status == value) return this;
    return new ImmutableSerializableError(
        this.errorCode,
        this.errorName,
        this.errorInstanceId,
        this.exceptionClass,
        this.message,
        this.stackTrace,
        this.safeParams,
        this.unsafeParams,
        value,
        this.originalStackTrace,
        this.isServiceException);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link SerializableError#originalStackTrace() originalStackTrace} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for originalStackTrace
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSerializableError withOriginalStackTrace(List<StackTraceElement> value) {
    @Nullable List<StackTraceElement> newValue = Objects.requireNonNull(value, "originalStackTrace");
    if (this.originalStackTrace == newValue) return this;
    return new ImmutableSerializableError(
        this.errorCode,
        this.errorName,
        this.errorInstanceId,
        this.exceptionClass,
        this.message,
        this.stackTrace,
        this.safeParams,
        this.unsafeParams,
        this.status,
        newValue,
        this.isServiceException);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SerializableError#originalStackTrace() originalStackTrace} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for originalStackTrace
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSerializableError withOriginalStackTrace(Optional<? extends List<StackTraceElement>> optional) {
    @Nullable List<StackTraceElement> value = optional.orElse(null);
    if (this.originalStackTrace == value) return this;
    return new ImmutableSerializableError(
        this.errorCode,
        this.errorName,
        this.errorInstanceId,
        this.exceptionClass,
        this.message,
        this.stackTrace,
        this.safeParams,
        this.unsafeParams,
        this.status,
        value,
        this.isServiceException);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SerializableError#isServiceException() isServiceException} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isServiceException
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSerializableError withIsServiceException(boolean value) {
    if (this.isServiceException == value) return this;
    return new ImmutableSerializableError(
        this.errorCode,
        this.errorName,
        this.errorInstanceId,
        this.exceptionClass,
        this.message,
        this.stackTrace,
        this.safeParams,
        this.unsafeParams,
        this.status,
        this.originalStackTrace,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSerializableError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSerializableError
        && equalTo(0, (ImmutableSerializableError) another);
  }

  private boolean equalTo(int synthetic, ImmutableSerializableError another) {
    return errorCode.equals(another.errorCode)
        && errorName.equals(another.errorName)
        && errorInstanceId.equals(another.errorInstanceId)
        && exceptionClass.equals(another.exceptionClass)
        && message.equals(another.message)
        && Objects.equals(stackTrace, another.stackTrace)
        && safeParams.equals(another.safeParams)
        && unsafeParams.equals(another.unsafeParams)
        && status == another.status
        && isServiceException == another.isServiceException;
  }

  /**
   * Computes a hash code from attributes: {@code errorCode}, {@code errorName}, {@code errorInstanceId}, {@code exceptionClass}, {@code message}, {@code stackTrace}, {@code safeParams}, {@code unsafeParams}, {@code status}, {@code isServiceException}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + errorCode.hashCode();
    h += (h << 5) + errorName.hashCode();
    h += (h << 5) + errorInstanceId.hashCode();
    h += (h << 5) + exceptionClass.hashCode();
    h += (h << 5) + message.hashCode();
    h += (h << 5) + Objects.hashCode(stackTrace);
    h += (h << 5) + safeParams.hashCode();
    h += (h << 5) + unsafeParams.hashCode();
    h += (h << 5) + status;
    h += (h << 5) + Booleans.hashCode(isServiceException);
    return h;
  }

  /**
   * JSON marshalling class to use with Jackson library
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "SerializableError", generator = "Immutables")
  static final class Json extends SerializableError {
    @Nullable String errorCode;
    @Nullable String errorName;
    @Nullable String errorInstanceId;
    @Nullable String exceptionClass;
    @Nullable String message;
    @Nullable List<SerializableStackTraceElement> stackTrace = null;
    boolean stackTraceIsSet;
    @Nullable Map<String, String> safeParams = ImmutableMap.of();
    @Nullable Map<String, String> unsafeParams = ImmutableMap.of();
    int status;
    boolean statusIsSet;
    @Nullable Optional<List<StackTraceElement>> originalStackTrace = Optional.empty();
    boolean isServiceException;
    boolean isServiceExceptionIsSet;

    @JsonProperty("errorCode")
    public void setErrorCode(String errorCode) {
      this.errorCode = errorCode;
    }

    @JsonProperty("errorName")
    public void setErrorName(String errorName) {
      this.errorName = errorName;
    }

    @JsonProperty("errorInstanceId")
    public void setErrorInstanceId(String errorInstanceId) {
      this.errorInstanceId = errorInstanceId;
    }

    @JsonProperty("exceptionClass")
    public void setExceptionClass(String exceptionClass) {
      this.exceptionClass = exceptionClass;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
      this.message = message;
    }

    @JsonProperty("stackTrace")
    public void setStackTrace(@Nullable List<SerializableStackTraceElement> stackTrace) {
      this.stackTrace = stackTrace;
      stackTraceIsSet = true;
    }

    @JsonProperty("safeParams")
    public void setSafeParams(Map<String, String> safeParams) {
      this.safeParams = safeParams;
    }

    @JsonProperty("unsafeParams")
    public void setUnsafeParams(Map<String, String> unsafeParams) {
      this.unsafeParams = unsafeParams;
    }

    @JsonProperty("status")
    public void setStatus(int status) {
      this.status = status;
      statusIsSet = true;
    }

    @JsonProperty("originalStackTrace")
    @JsonIgnore
    public void setOriginalStackTrace(Optional<List<StackTraceElement>> originalStackTrace) {
      this.originalStackTrace = originalStackTrace;
    }

    @JsonProperty("isServiceException")
    public void setIsServiceException(boolean isServiceException) {
      this.isServiceException = isServiceException;
      isServiceExceptionIsSet = true;
    }

    @Override
    public String errorCode() { throw new UnsupportedOperationException(); }
    @Override
    public String errorName() { throw new UnsupportedOperationException(); }
    @Override
    public String errorInstanceId() { throw new UnsupportedOperationException(); }
    @Override
    public String getExceptionClass() { throw new UnsupportedOperationException(); }
    @Override
    public String getMessage() { throw new UnsupportedOperationException(); }
    @Override
    public List<SerializableStackTraceElement> getStackTrace() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, String> safeParams() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, String> unsafeParams() { throw new UnsupportedOperationException(); }
    @Override
    public int status() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<List<StackTraceElement>> originalStackTrace() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isServiceException() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSerializableError fromJson(Json json) {
    ImmutableSerializableError.Builder builder = ImmutableSerializableError.builder();
    if (json.errorCode != null) {
      builder.errorCode(json.errorCode);
    }
    if (json.errorName != null) {
      builder.errorName(json.errorName);
    }
    if (json.errorInstanceId != null) {
      builder.errorInstanceId(json.errorInstanceId);
    }
    if (json.exceptionClass != null) {
      builder.exceptionClass(json.exceptionClass);
    }
    if (json.message != null) {
      builder.message(json.message);
    }
    if (json.stackTraceIsSet) {
      builder.stackTrace(json.stackTrace);
    }
    if (json.safeParams != null) {
      builder.putAllSafeParams(json.safeParams);
    }
    if (json.unsafeParams != null) {
      builder.putAllUnsafeParams(json.unsafeParams);
    }
    if (json.statusIsSet) {
      builder.status(json.status);
    }
    if (json.originalStackTrace != null) {
      builder.originalStackTrace(json.originalStackTrace);
    }
    if (json.isServiceExceptionIsSet) {
      builder.isServiceException(json.isServiceException);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SerializableError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SerializableError instance
   */
  public static ImmutableSerializableError copyOf(SerializableError instance) {
    if (instance instanceof ImmutableSerializableError) {
      return (ImmutableSerializableError) instance;
    }
    return ImmutableSerializableError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSerializableError ImmutableSerializableError}.
   * @return A new ImmutableSerializableError builder
   */
  public static ImmutableSerializableError.Builder builder() {
    return new ImmutableSerializableError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSerializableError ImmutableSerializableError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "SerializableError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long OPT_BIT_STACK_TRACE = 0x1L;
    private static final long OPT_BIT_STATUS = 0x2L;
    private static final long OPT_BIT_IS_SERVICE_EXCEPTION = 0x4L;
    private long optBits;

    private @Nullable String errorCode;
    private @Nullable String errorName;
    private @Nullable String errorInstanceId;
    private @Nullable String exceptionClass;
    private @Nullable String message;
    private ImmutableList.Builder<SerializableStackTraceElement> stackTrace = null;
    private ImmutableMap.Builder<String, String> safeParams = ImmutableMap.builder();
    private ImmutableMap.Builder<String, String> unsafeParams = ImmutableMap.builder();
    private int status;
    private @Nullable List<StackTraceElement> originalStackTrace;
    private boolean isServiceException;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SerializableError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(SerializableError instance) {
      Objects.requireNonNull(instance, "instance");
      errorCode(instance.errorCode());
      errorName(instance.errorName());
      errorInstanceId(instance.errorInstanceId());
      exceptionClass(instance.getExceptionClass());
      message(instance.getMessage());
      List<SerializableStackTraceElement> stackTraceValue = instance.getStackTrace();
      if (stackTraceValue != null) {
        addAllStackTrace(stackTraceValue);
      }
      putAllSafeParams(instance.safeParams());
      putAllUnsafeParams(instance.unsafeParams());
      status(instance.status());
      Optional<List<StackTraceElement>> originalStackTraceOptional = instance.originalStackTrace();
      if (originalStackTraceOptional.isPresent()) {
        originalStackTrace(originalStackTraceOptional);
      }
      isServiceException(instance.isServiceException());
      return this;
    }

    /**
     * Initializes the value for the {@link SerializableError#errorCode() errorCode} attribute.
     * @param errorCode The value for errorCode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("errorCode")
    @CanIgnoreReturnValue 
    public final Builder errorCode(String errorCode) {
      this.errorCode = Objects.requireNonNull(errorCode, "errorCode");
      return this;
    }

    /**
     * Initializes the value for the {@link SerializableError#errorName() errorName} attribute.
     * @param errorName The value for errorName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("errorName")
    @CanIgnoreReturnValue 
    public final Builder errorName(String errorName) {
      this.errorName = Objects.requireNonNull(errorName, "errorName");
      return this;
    }

    /**
     * Initializes the value for the {@link SerializableError#errorInstanceId() errorInstanceId} attribute.
     * @param errorInstanceId The value for errorInstanceId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("errorInstanceId")
    @CanIgnoreReturnValue 
    public final Builder errorInstanceId(String errorInstanceId) {
      this.errorInstanceId = Objects.requireNonNull(errorInstanceId, "errorInstanceId");
      return this;
    }

    /**
     * Initializes the value for the {@link SerializableError#getExceptionClass() exceptionClass} attribute.
     * @param exceptionClass The value for exceptionClass 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("exceptionClass")
    @Deprecated
    @CanIgnoreReturnValue 
    public final Builder exceptionClass(String exceptionClass) {
      this.exceptionClass = Objects.requireNonNull(exceptionClass, "exceptionClass");
      return this;
    }

    /**
     * Initializes the value for the {@link SerializableError#getMessage() message} attribute.
     * @param message The value for message 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("message")
    @Deprecated
    @CanIgnoreReturnValue 
    public final Builder message(String message) {
      this.message = Objects.requireNonNull(message, "message");
      return this;
    }

    /**
     * Adds one element to {@link SerializableError#getStackTrace() stackTrace} list.
     * @param element A stackTrace element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addStackTrace(SerializableStackTraceElement element) {
      if (this.stackTrace == null) {
        this.stackTrace = ImmutableList.builder();
      }
      this.stackTrace.add(element);
      optBits |= OPT_BIT_STACK_TRACE;
      return this;
    }

    /**
     * Adds elements to {@link SerializableError#getStackTrace() stackTrace} list.
     * @param elements An array of stackTrace elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addStackTrace(SerializableStackTraceElement... elements) {
      if (this.stackTrace == null) {
        this.stackTrace = ImmutableList.builder();
      }
      this.stackTrace.add(elements);
      optBits |= OPT_BIT_STACK_TRACE;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SerializableError#getStackTrace() stackTrace} list.
     * @param elements An iterable of stackTrace elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("stackTrace")
    @CanIgnoreReturnValue 
    public final Builder stackTrace(@Nullable Iterable<? extends SerializableStackTraceElement> elements) {
      if (elements == null) {
        this.stackTrace = null;
        optBits |= OPT_BIT_STACK_TRACE;
        return this;
      }
      this.stackTrace = ImmutableList.builder();
      return addAllStackTrace(elements);
    }

    /**
     * Adds elements to {@link SerializableError#getStackTrace() stackTrace} list.
     * @param elements An iterable of stackTrace elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllStackTrace(Iterable<? extends SerializableStackTraceElement> elements) {
      Objects.requireNonNull(elements, "stackTrace element");
      if (this.stackTrace == null) {
        this.stackTrace = ImmutableList.builder();
      }
      this.stackTrace.addAll(elements);
      optBits |= OPT_BIT_STACK_TRACE;
      return this;
    }

    /**
     * Put one entry to the {@link SerializableError#safeParams() safeParams} map.
     * @param key The key in the safeParams map
     * @param value The associated value in the safeParams map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putSafeParams(String key, String value) {
      this.safeParams.put(key, value);
      return this;
    }

    /**
     * Put one entry to the {@link SerializableError#safeParams() safeParams} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putSafeParams(Map.Entry<String, ? extends String> entry) {
      this.safeParams.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for {@link SerializableError#safeParams() safeParams} map. Nulls are not permitted
     * @param entries The entries that will be used to populate the {@code safeParams} map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("safeParams")
    @CanIgnoreReturnValue 
    public final Builder safeParams(Map<String, ? extends String> entries) {
      this.safeParams = ImmutableMap.builder();
      return putAllSafeParams(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link SerializableError#safeParams() safeParams} map. Nulls are not permitted
     * @param entries The entries that will be added to the safeParams map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putAllSafeParams(Map<String, ? extends String> entries) {
      this.safeParams.putAll(entries);
      return this;
    }

    /**
     * Put one entry to the {@link SerializableError#unsafeParams() unsafeParams} map.
     * @param key The key in the unsafeParams map
     * @param value The associated value in the unsafeParams map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putUnsafeParams(String key, String value) {
      this.unsafeParams.put(key, value);
      return this;
    }

    /**
     * Put one entry to the {@link SerializableError#unsafeParams() unsafeParams} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putUnsafeParams(Map.Entry<String, ? extends String> entry) {
      this.unsafeParams.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for {@link SerializableError#unsafeParams() unsafeParams} map. Nulls are not permitted
     * @param entries The entries that will be used to populate the {@code unsafeParams} map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("unsafeParams")
    @CanIgnoreReturnValue 
    public final Builder unsafeParams(Map<String, ? extends String> entries) {
      this.unsafeParams = ImmutableMap.builder();
      return putAllUnsafeParams(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link SerializableError#unsafeParams() unsafeParams} map. Nulls are not permitted
     * @param entries The entries that will be added to the unsafeParams map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putAllUnsafeParams(Map<String, ? extends String> entries) {
      this.unsafeParams.putAll(entries);
      return this;
    }

    /**
     * Initializes the value for the {@link SerializableError#status() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("status")
    @CanIgnoreReturnValue 
    public final Builder status(int status) {
      this.status = status;
      optBits |= OPT_BIT_STATUS;
      return this;
    }

    /**
     * Initializes the optional value {@link SerializableError#originalStackTrace() originalStackTrace} to originalStackTrace.
     * @param originalStackTrace The value for originalStackTrace
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder originalStackTrace(List<StackTraceElement> originalStackTrace) {
      this.originalStackTrace = Objects.requireNonNull(originalStackTrace, "originalStackTrace");
      return this;
    }

    /**
     * Initializes the optional value {@link SerializableError#originalStackTrace() originalStackTrace} to originalStackTrace.
     * An empty optional clears the value.
     * @param originalStackTrace The initial value for originalStackTrace
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("originalStackTrace")
    @JsonIgnore
    @CanIgnoreReturnValue 
    public final Builder originalStackTrace(Optional<? extends List<StackTraceElement>> originalStackTrace) {
      this.originalStackTrace = originalStackTrace.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SerializableError#isServiceException() isServiceException} attribute.
     * @param isServiceException The value for isServiceException 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isServiceException")
    @CanIgnoreReturnValue 
    public final Builder isServiceException(boolean isServiceException) {
      this.isServiceException = isServiceException;
      optBits |= OPT_BIT_IS_SERVICE_EXCEPTION;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSerializableError ImmutableSerializableError}.
     * @return An immutable instance of SerializableError
     */
    public ImmutableSerializableError build() {
      return new ImmutableSerializableError(this);
    }

    private boolean stackTraceIsSet() {
      return (optBits & OPT_BIT_STACK_TRACE) != 0;
    }

    private boolean statusIsSet() {
      return (optBits & OPT_BIT_STATUS) != 0;
    }

    private boolean isServiceExceptionIsSet() {
      return (optBits & OPT_BIT_IS_SERVICE_EXCEPTION) != 0;
    }
  }
}
