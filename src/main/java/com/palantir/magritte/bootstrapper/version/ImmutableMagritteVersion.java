package com.palantir.magritte.bootstrapper.version;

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
 * Immutable implementation of {@link MagritteVersion}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableMagritteVersion.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "MagritteVersion", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableMagritteVersion extends MagritteVersion {
  private final int major;
  private final int minor;
  private final String patch;

  private ImmutableMagritteVersion(int major, int minor, String patch) {
    this.major = major;
    this.minor = minor;
    this.patch = patch;
  }

  /**
   * @return The value of the {@code major} attribute
   */
  @JsonProperty("major")
  @Override
  public int major() {
    return major;
  }

  /**
   * @return The value of the {@code minor} attribute
   */
  @JsonProperty("minor")
  @Override
  public int minor() {
    return minor;
  }

  /**
   * @return The value of the {@code patch} attribute
   */
  @JsonProperty("patch")
  @Override
  public String patch() {
    return patch;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MagritteVersion#major() major} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for major
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMagritteVersion withMajor(int value) {
    if (this.major == value) return this;
    return new ImmutableMagritteVersion(value, this.minor, this.patch);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MagritteVersion#minor() minor} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for minor
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMagritteVersion withMinor(int value) {
    if (this.minor == value) return this;
    return new ImmutableMagritteVersion(this.major, value, this.patch);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MagritteVersion#patch() patch} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for patch
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMagritteVersion withPatch(String value) {
    String newValue = Objects.requireNonNull(value, "patch");
    if (this.patch.equals(newValue)) return this;
    return new ImmutableMagritteVersion(this.major, this.minor, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMagritteVersion} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMagritteVersion
        && equalTo(0, (ImmutableMagritteVersion) another);
  }

  private boolean equalTo(int synthetic, ImmutableMagritteVersion another) {
    return major == another.major
        && minor == another.minor
        && patch.equals(another.patch);
  }

  /**
   * Computes a hash code from attributes: {@code major}, {@code minor}, {@code patch}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + major;
    h += (h << 5) + minor;
    h += (h << 5) + patch.hashCode();
    return h;
  }

  /**
   * Used by Json enabled frameworks.
   * @deprecated Do not use this constructor, intended for framework only
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "MagritteVersion", generator = "Immutables")
  static final class Json extends MagritteVersion {
    int major;
    boolean majorIsSet;
    int minor;
    boolean minorIsSet;
    @Nullable String patch;

    @JsonProperty("major")
    public void setMajor(int major) {
      this.major = major;
      this.majorIsSet = true;
    }

    @JsonProperty("minor")
    public void setMinor(int minor) {
      this.minor = minor;
      this.minorIsSet = true;
    }

    @JsonProperty("patch")
    public void setPatch(String patch) {
      this.patch = patch;
    }

    @Override
    public int major() { throw new UnsupportedOperationException(); }
    @Override
    public int minor() { throw new UnsupportedOperationException(); }
    @Override
    public String patch() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this constructor, intended for framework only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMagritteVersion fromJson(Json json) {
    Builder builder = new Builder();
    if (json.majorIsSet) {
      builder.major(json.major);
    }
    if (json.minorIsSet) {
      builder.minor(json.minor);
    }
    if (json.patch != null) {
      builder.patch(json.patch);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MagritteVersion} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MagritteVersion instance
   */
  public static ImmutableMagritteVersion copyOf(MagritteVersion instance) {
    if (instance instanceof ImmutableMagritteVersion) {
      return (ImmutableMagritteVersion) instance;
    }
    return ImmutableMagritteVersion.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMagritteVersion ImmutableMagritteVersion}.
   *
   * <pre>
   * ImmutableMagritteVersion.builder()
   *    .major(int) // required {@link MagritteVersion#major() major}
   *    .minor(int) // required {@link MagritteVersion#minor() minor}
   *    .patch(String) // required {@link MagritteVersion#patch() patch}
   *    .build();
   * </pre>
   * @return A new ImmutableMagritteVersion builder
   */
  public static ImmutableMagritteVersion.Builder builder() {
    return new ImmutableMagritteVersion.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMagritteVersion ImmutableMagritteVersion}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MagritteVersion", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_MAJOR = 0x1L;
    private static final long INIT_BIT_MINOR = 0x2L;
    private static final long INIT_BIT_PATCH = 0x4L;
    private long initBits = 0x7L;

    private int major;
    private int minor;
    private @Nullable String patch;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MagritteVersion} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(MagritteVersion instance) {
      Objects.requireNonNull(instance, "instance");
      major(instance.major());
      minor(instance.minor());
      patch(instance.patch());
      return this;
    }

    /**
     * Initializes the value for the {@link MagritteVersion#major() major} attribute.
     * @param major The value for major 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("major")
    @CanIgnoreReturnValue 
    public final Builder major(int major) {
      this.major = major;
      initBits &= ~INIT_BIT_MAJOR;
      return this;
    }

    /**
     * Initializes the value for the {@link MagritteVersion#minor() minor} attribute.
     * @param minor The value for minor 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("minor")
    @CanIgnoreReturnValue 
    public final Builder minor(int minor) {
      this.minor = minor;
      initBits &= ~INIT_BIT_MINOR;
      return this;
    }

    /**
     * Initializes the value for the {@link MagritteVersion#patch() patch} attribute.
     * @param patch The value for patch 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patch")
    @CanIgnoreReturnValue 
    public final Builder patch(String patch) {
      this.patch = Objects.requireNonNull(patch, "patch");
      initBits &= ~INIT_BIT_PATCH;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMagritteVersion ImmutableMagritteVersion}.
     * @return An immutable instance of MagritteVersion
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMagritteVersion build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMagritteVersion(major, minor, patch);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_MAJOR) != 0) attributes.add("major");
      if ((initBits & INIT_BIT_MINOR) != 0) attributes.add("minor");
      if ((initBits & INIT_BIT_PATCH) != 0) attributes.add("patch");
      return "Cannot build MagritteVersion, some of required attributes are not set " + attributes;
    }
  }
}
