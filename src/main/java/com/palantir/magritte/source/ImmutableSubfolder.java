package com.palantir.magritte.source;

import com.google.common.base.MoreObjects;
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
 * Immutable implementation of {@link Subfolder}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSubfolder.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableSubfolder.of()}.
 */
@Generated(from = "Subfolder", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableSubfolder extends Subfolder {
  private final String unencodedString;
  private transient volatile long lazyInitBitmap;
  private static final long ENCODED_STRING_LAZY_INIT_BIT = 0x1L;
  private transient String encodedString;

  private ImmutableSubfolder(String unencodedString) {
    this.unencodedString = Objects.requireNonNull(unencodedString, "unencodedString");
  }

  private ImmutableSubfolder(ImmutableSubfolder original, String unencodedString) {
    this.unencodedString = unencodedString;
  }

  /**
   * @return The value of the {@code unencodedString} attribute
   */
  @Override
  public String unencodedString() {
    return unencodedString;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Subfolder#unencodedString() unencodedString} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for unencodedString
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSubfolder withUnencodedString(String value) {
    String newValue = Objects.requireNonNull(value, "unencodedString");
    if (this.unencodedString.equals(newValue)) return this;
    return validate(new ImmutableSubfolder(this, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSubfolder} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSubfolder
        && equalTo(0, (ImmutableSubfolder) another);
  }

  private boolean equalTo(int synthetic, ImmutableSubfolder another) {
    return unencodedString.equals(another.unencodedString);
  }

  /**
   * Computes a hash code from attributes: {@code unencodedString}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + unencodedString.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Subfolder} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Subfolder")
        .omitNullValues()
        .add("unencodedString", unencodedString)
        .toString();
  }

  /**
   * Provides the URI-encoded path of the subfolder. Lazily calculated once on first access.
   * @return The value of the {@code encodedString} attribute
   */
  @Override
  public String encodedString() {
    if ((lazyInitBitmap & ENCODED_STRING_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & ENCODED_STRING_LAZY_INIT_BIT) == 0) {
          this.encodedString = Objects.requireNonNull(super.encodedString(), "encodedString");
          lazyInitBitmap |= ENCODED_STRING_LAZY_INIT_BIT;
        }
      }
    }
    return encodedString;
  }

  /**
   * Construct a new immutable {@code Subfolder} instance.
   * @param unencodedString The value for the {@code unencodedString} attribute
   * @return An immutable Subfolder instance
   */
  public static ImmutableSubfolder of(String unencodedString) {
    return validate(new ImmutableSubfolder(unencodedString));
  }

  private static ImmutableSubfolder validate(ImmutableSubfolder instance) {
    instance.validate();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link Subfolder} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Subfolder instance
   */
  public static ImmutableSubfolder copyOf(Subfolder instance) {
    if (instance instanceof ImmutableSubfolder) {
      return (ImmutableSubfolder) instance;
    }
    return ImmutableSubfolder.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSubfolder ImmutableSubfolder}.
   * <pre>
   * ImmutableSubfolder.builder()
   *    .unencodedString(String) // required {@link Subfolder#unencodedString() unencodedString}
   *    .build();
   * </pre>
   * @return A new ImmutableSubfolder builder
   */
  public static ImmutableSubfolder.Builder builder() {
    return new ImmutableSubfolder.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSubfolder ImmutableSubfolder}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Subfolder", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_UNENCODED_STRING = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String unencodedString;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Subfolder} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Subfolder instance) {
      Objects.requireNonNull(instance, "instance");
      unencodedString(instance.unencodedString());
      return this;
    }

    /**
     * Initializes the value for the {@link Subfolder#unencodedString() unencodedString} attribute.
     * @param unencodedString The value for unencodedString 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder unencodedString(String unencodedString) {
      this.unencodedString = Objects.requireNonNull(unencodedString, "unencodedString");
      initBits &= ~INIT_BIT_UNENCODED_STRING;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSubfolder ImmutableSubfolder}.
     * @return An immutable instance of Subfolder
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSubfolder build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableSubfolder.validate(new ImmutableSubfolder(null, unencodedString));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_UNENCODED_STRING) != 0) attributes.add("unencodedString");
      return "Cannot build Subfolder, some of required attributes are not set " + attributes;
    }
  }
}
