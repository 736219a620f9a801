package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.InputStream;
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
 * Immutable implementation of {@link MavenFile}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableMavenFile.builder()}.
 */
@Generated(from = "MavenFile", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableMavenFile extends MavenFile {
  private final InputStream inputStream;
  private final @Nullable String checksum;

  private ImmutableMavenFile(InputStream inputStream, @Nullable String checksum) {
    this.inputStream = inputStream;
    this.checksum = checksum;
  }

  /**
   * @return The value of the {@code inputStream} attribute
   */
  @JsonProperty("inputStream")
  @Override
  public InputStream inputStream() {
    return inputStream;
  }

  /**
   * @return The value of the {@code checksum} attribute
   */
  @JsonProperty("checksum")
  @Override
  public Optional<String> checksum() {
    return Optional.ofNullable(checksum);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MavenFile#inputStream() inputStream} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for inputStream
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMavenFile withInputStream(InputStream value) {
    if (this.inputStream == value) return this;
    InputStream newValue = Objects.requireNonNull(value, "inputStream");
    return new ImmutableMavenFile(newValue, this.checksum);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link MavenFile#checksum() checksum} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for checksum
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMavenFile withChecksum(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "checksum");
    if (Objects.equals(this.checksum, newValue)) return this;
    return new ImmutableMavenFile(this.inputStream, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link MavenFile#checksum() checksum} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for checksum
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMavenFile withChecksum(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.checksum, value)) return this;
    return new ImmutableMavenFile(this.inputStream, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMavenFile} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMavenFile
        && equalTo(0, (ImmutableMavenFile) another);
  }

  private boolean equalTo(int synthetic, ImmutableMavenFile another) {
    return inputStream.equals(another.inputStream)
        && Objects.equals(checksum, another.checksum);
  }

  /**
   * Computes a hash code from attributes: {@code inputStream}, {@code checksum}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + inputStream.hashCode();
    h += (h << 5) + Objects.hashCode(checksum);
    return h;
  }

  /**
   * Prints the immutable value {@code MavenFile} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("MavenFile{");
    builder.append("inputStream=").append(inputStream);
    if (checksum != null) {
      builder.append(", ");
      builder.append("checksum=").append(checksum);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to deserialize and buffer irregular or unknown properties.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "MavenFile", generator = "Immutables")
  static final class Json extends MavenFile {
    @Nullable InputStream inputStream;
    @Nullable Optional<String> checksum = Optional.empty();
    @JsonProperty("inputStream")
    public void setInputStream(InputStream inputStream) {
      this.inputStream = inputStream;
    }
    @JsonProperty("checksum")
    public void setChecksum(Optional<String> checksum) {
      this.checksum = checksum;
    }
    @Override
    public InputStream inputStream() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> checksum() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this constructor. This method is used by the Jackson parser
   * and should be replaced with a public method marked by @JsonCreator
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMavenFile fromJson(Json json) {
    Builder builder = builder();
    if (json.inputStream != null) {
      builder.inputStream(json.inputStream);
    }
    if (json.checksum != null) {
      builder.checksum(json.checksum);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MavenFile} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MavenFile instance
   */
  public static ImmutableMavenFile copyOf(MavenFile instance) {
    if (instance instanceof ImmutableMavenFile) {
      return (ImmutableMavenFile) instance;
    }
    return ImmutableMavenFile.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMavenFile ImmutableMavenFile}.
   * <pre>
   * ImmutableMavenFile.builder()
   *    .inputStream(InputStream) // required {@link MavenFile#inputStream() inputStream}
   *    .checksum(String) // optional {@link MavenFile#checksum() checksum}
   *    .build();
   * </pre>
   * @return A new ImmutableMavenFile builder
   */
  public static ImmutableMavenFile.Builder builder() {
    return new ImmutableMavenFile.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMavenFile ImmutableMavenFile}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MavenFile", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_INPUT_STREAM = 0x1L;
    private long initBits = 0x1L;

    private @Nullable InputStream inputStream;
    private @Nullable String checksum;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MavenFile} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(MavenFile instance) {
      Objects.requireNonNull(instance, "instance");
      inputStream(instance.inputStream());
      Optional<String> checksumOptional = instance.checksum();
      if (checksumOptional.isPresent()) {
        checksum(checksumOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link MavenFile#inputStream() inputStream} attribute.
     * @param inputStream The value for inputStream 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder inputStream(InputStream inputStream) {
      this.inputStream = Objects.requireNonNull(inputStream, "inputStream");
      initBits &= ~INIT_BIT_INPUT_STREAM;
      return this;
    }

    /**
     * Initializes the optional value {@link MavenFile#checksum() checksum} to checksum.
     * @param checksum The value for checksum
     * @return {@code this} builder for chained calls
     */
    @CanIgnoreReturnValue 
    public final Builder checksum(String checksum) {
      this.checksum = Objects.requireNonNull(checksum, "checksum");
      return this;
    }

    /**
     * Initializes the optional value {@link MavenFile#checksum() checksum} to checksum.
     * @param checksum The value for checksum
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder checksum(Optional<String> checksum) {
      this.checksum = checksum.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableMavenFile ImmutableMavenFile}.
     * @return An immutable instance of MavenFile
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMavenFile build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMavenFile(inputStream, checksum);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_INPUT_STREAM) != 0) attributes.add("inputStream");
      return "Cannot build MavenFile, some of required attributes are not set " + attributes;
    }
  }
}
