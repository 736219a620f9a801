package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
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

/**
 * An immutable implementation of {@link ManagedFile}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableManagedFile.builder()}.
 */
@Generated(from = "ManagedFile", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableManagedFile implements ManagedFile {
  private final RelativePath relativePath;
  private final Base64String contents;

  private ImmutableManagedFile(
      RelativePath relativePath,
      Base64String contents) {
    this.relativePath = relativePath;
    this.contents = contents;
  }

  /**
   * The relative path where this file should be stored inside the launch directory.
   * @return The value of the {@code relativePath} attribute
   */
  @JsonProperty("relativePath")
  @Override
  public RelativePath relativePath() {
    return relativePath;
  }

  /**
   * The Base64-encoded contents of the managed file.
   * @return The value of the {@code contents} attribute
   */
  @JsonProperty("contents")
  @Override
  public Base64String contents() {
    return contents;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagedFile#relativePath() relativePath} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for relativePath
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableManagedFile withRelativePath(RelativePath value) {
    if (this.relativePath == value) return this;
    RelativePath newValue = Objects.requireNonNull(value, "relativePath");
    return new ImmutableManagedFile(newValue, this.contents);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagedFile#contents() contents} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for contents
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableManagedFile withContents(Base64String value) {
    if (this.contents == value) return this;
    Base64String newValue = Objects.requireNonNull(value, "contents");
    return new ImmutableManagedFile(this.relativePath, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableManagedFile} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableManagedFile
        && equalTo(0, (ImmutableManagedFile) another);
  }

  private boolean equalTo(int synthetic, ImmutableManagedFile another) {
    return relativePath.equals(another.relativePath)
        && contents.equals(another.contents);
  }

  /**
   * Computes a hash code from attributes: {@code relativePath}, {@code contents}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + relativePath.hashCode();
    h += (h << 5) + contents.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ManagedFile} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ManagedFile{"
        + "relativePath=" + relativePath
        + ", contents=" + contents
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ManagedFile", generator = "Immutables")
  static final class Json implements ManagedFile {
    @Nullable RelativePath relativePath;
    @Nullable Base64String contents;
    @JsonProperty("relativePath")
    public void setRelativePath(RelativePath relativePath) {
      this.relativePath = relativePath;
    }
    @JsonProperty("contents")
    public void setContents(Base64String contents) {
      this.contents = contents;
    }
    @Override
    public RelativePath relativePath() { throw new UnsupportedOperationException(); }
    @Override
    public Base64String contents() { throw new UnsupportedOperationException(); }
  }
  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableManagedFile fromJson(Json json) {
    ImmutableManagedFile.Builder builder = ImmutableManagedFile.builder();
    if (json.relativePath != null) {
      builder.relativePath(json.relativePath);
    }
    if (json.contents != null) {
      builder.contents(json.contents);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ManagedFile} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ManagedFile instance
   */
  public static ImmutableManagedFile copyOf(ManagedFile instance) {
    if (instance instanceof ImmutableManagedFile) {
      return (ImmutableManagedFile) instance;
    }
    return ImmutableManagedFile.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableManagedFile ImmutableManagedFile}.
   * <pre>
   * ImmutableManagedFile.builder()
   *    .relativePath(RelativePath) // required {@link ManagedFile#relativePath() relativePath}
   *    .contents(Base64String) // required {@link ManagedFile#contents() contents}
   *    .build();
   * </pre>
   * @return A new ImmutableManagedFile builder
   */
  public static ImmutableManagedFile.Builder builder() {
    return new ImmutableManagedFile.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableManagedFile ImmutableManagedFile}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ManagedFile", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_RELATIVE_PATH = 0x1L;
    private static final long INIT_BIT_CONTENTS = 0x2L;
    private long initBits = 0x3L;

    private @Nullable RelativePath relativePath;
    private @Nullable Base64String contents;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ManagedFile} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ManagedFile instance) {
      Objects.requireNonNull(instance, "instance");
      relativePath(instance.relativePath());
      contents(instance.contents());
      return this;
    }

    /**
     * Initializes the value for the {@link ManagedFile#relativePath() relativePath} attribute.
     * @param relativePath The value for relativePath 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("relativePath")
    @CanIgnoreReturnValue 
    public final Builder relativePath(RelativePath relativePath) {
      this.relativePath = Objects.requireNonNull(relativePath, "relativePath");
      initBits &= ~INIT_BIT_RELATIVE_PATH;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagedFile#contents() contents} attribute.
     * @param contents The value for contents 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("contents")
    @CanIgnoreReturnValue 
    public final Builder contents(Base64String contents) {
      this.contents = Objects.requireNonNull(contents, "contents");
      initBits &= ~INIT_BIT_CONTENTS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableManagedFile ImmutableManagedFile}.
     * @return An immutable instance of ManagedFile
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableManagedFile build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableManagedFile(relativePath, contents);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_RELATIVE_PATH) != 0) attributes.add("relativePath");
      if ((initBits & INIT_BIT_CONTENTS) != 0) attributes.add("contents");
      return "Cannot build ManagedFile, some of required attributes are not set " + attributes;
    }
  }
}
