package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "UnpackError.UrlEncodingError", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableUrlEncodingError implements UnpackError.UrlEncodingError {
  private final String artifactName;
  private final Exception exception;

  private ImmutableUrlEncodingError(String artifactName, Exception exception) {
    this.artifactName = Objects.requireNonNull(artifactName, "artifactName");
    this.exception = Objects.requireNonNull(exception, "exception");
  }

  private ImmutableUrlEncodingError(
      ImmutableUrlEncodingError original,
      String artifactName,
      Exception exception) {
    this.artifactName = artifactName;
    this.exception = exception;
  }

  /**
   * @return The value of the {@code artifactName} attribute
   */
  @JsonProperty("artifactName")
  @Override
  public String artifactName() {
    return artifactName;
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
   * Copy the current immutable object by setting a value for the {@link UnpackError.UrlEncodingError#artifactName() artifactName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for artifactName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUrlEncodingError withArtifactName(String value) {
    String newValue = Objects.requireNonNull(value, "artifactName");
    if (this.artifactName.equals(newValue)) return this;
    return new ImmutableUrlEncodingError(this, newValue, this.exception);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UnpackError.UrlEncodingError#exception() exception} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exception
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUrlEncodingError withException(Exception value) {
    if (this.exception == value) return this;
    Exception newValue = Objects.requireNonNull(value, "exception");
    return new ImmutableUrlEncodingError(this, this.artifactName, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUrlEncodingError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUrlEncodingError
        && equalTo(0, (ImmutableUrlEncodingError) another);
  }

  private boolean equalTo(int synthetic, ImmutableUrlEncodingError another) {
    return artifactName.equals(another.artifactName)
        && exception.equals(another.exception);
  }

  /**
   * Computes a hash code from attributes: {@code artifactName}, {@code exception}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + artifactName.hashCode();
    h += (h << 5) + exception.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code UrlEncodingError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UrlEncodingError{"
        + "artifactName=" + artifactName
        + ", exception=" + exception
        + "}";
  }

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "UnpackError.UrlEncodingError", generator = "Immutables")
  @Deprecated
  static final class Json implements UnpackError.UrlEncodingError {
    @Nullable String artifactName;
    @Nullable Exception exception;
    Json() {
    }
    @JsonProperty("artifactName")
    public void setArtifactName(String artifactName) {
      this.artifactName = artifactName;
    }
    @JsonProperty("exception")
    public void setException(Exception exception) {
      this.exception = exception;
    }
    @Override
    public String artifactName() { throw new UnsupportedOperationException(); } // NOPMD
    @Override
    public Exception exception() { throw new UnsupportedOperationException(); } // NOPMD
  }
  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableUrlEncodingError fromJson(Json json) {
    ImmutableUrlEncodingError.Builder builder = ImmutableUrlEncodingError.builder();
    if (json.artifactName != null) {
      builder.artifactName(json.artifactName);
    }
    if (json.exception != null) {
      builder.exception(json.exception);
    }
    return builder.build();
  }

  /**
   * @param artifactName the value for artifactName
   * @param exception the value for exception
   * @return An immutable UrlEncodingError instance
   */
  public static ImmutableUrlEncodingError of(String artifactName, Exception exception) {
    return new ImmutableUrlEncodingError(artifactName, exception);
  }

  /**
   * Creates an immutable copy of a {@link UnpackError.UrlEncodingError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UrlEncodingError instance
   */
  public static ImmutableUrlEncodingError copyOf(UnpackError.UrlEncodingError instance) {
    if (instance instanceof ImmutableUrlEncodingError) {
      return (ImmutableUrlEncodingError) instance;
    }
    return ImmutableUrlEncodingError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUrlEncodingError ImmutableUrlEncodingError}.
   * <pre>
   * ImmutableUrlEncodingError.builder()
   *    .artifactName(String) // required {@link UnpackError.UrlEncodingError#artifactName() artifactName}
   *    .exception(Exception) // required {@link UnpackError.UrlEncodingError#exception() exception}
   *    .build();
   * </pre>
   * @return A new ImmutableUrlEncodingError builder
   */
  public static ImmutableUrlEncodingError.Builder builder() {
    return new ImmutableUrlEncodingError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUrlEncodingError ImmutableUrlEncodingError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "UnpackError.UrlEncodingError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ARTIFACT_NAME = 0x1L;
    private static final long INIT_BIT_EXCEPTION = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String artifactName;
    private @Nullable Exception exception;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code UnpackError.UrlEncodingError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(UnpackError.UrlEncodingError instance) {
      Objects.requireNonNull(instance, "instance");
      artifactName(instance.artifactName());
      exception(instance.exception());
      return this;
    }

    /**
     * Initializes the value for the {@link UnpackError.UrlEncodingError#artifactName() artifactName} attribute.
     * @param artifactName The value for artifactName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder artifactName(String artifactName) {
      this.artifactName = Objects.requireNonNull(artifactName, "artifactName");
      initBits &= ~INIT_BIT_ARTIFACT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link UnpackError.UrlEncodingError#exception() exception} attribute.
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
     * Builds a new {@link ImmutableUrlEncodingError ImmutableUrlEncodingError}.
     * @return An immutable instance of UrlEncodingError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableUrlEncodingError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUrlEncodingError(null, artifactName, exception);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ARTIFACT_NAME) != 0) attributes.add("artifactName");
      if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
      return "Cannot build UrlEncodingError, some of required attributes are not set " + attributes;
    }
  }
}
