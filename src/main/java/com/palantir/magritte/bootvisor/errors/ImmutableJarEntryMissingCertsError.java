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

@Generated(
        from = "JarError.JarEntryMissingCertsError",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableJarEntryMissingCertsError implements JarError.JarEntryMissingCertsError {
  private final String entry;

  private ImmutableJarEntryMissingCertsError(String entry) {
    this.entry = Objects.requireNonNull(entry, "entry");
  }

  private ImmutableJarEntryMissingCertsError(ImmutableJarEntryMissingCertsError original, String entry) {
    this.entry = entry;
  }

  /**
   * @return The value of the {@code entry} attribute
   */
  @JsonProperty("entry")
  @Override
  public String entry() {
    return entry;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link JarError.JarEntryMissingCertsError#entry() entry} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for entry
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableJarEntryMissingCertsError withEntry(String value) {
    String newValue = Objects.requireNonNull(value, "entry");
    if (this.entry.equals(newValue)) return this;
    return new ImmutableJarEntryMissingCertsError(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code JarEntryMissingCertsError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableJarEntryMissingCertsError
        && equalTo(0, (ImmutableJarEntryMissingCertsError) another);
  }

  private boolean equalTo(int synthetic, ImmutableJarEntryMissingCertsError another) {
    return entry.equals(another.entry);
  }

  /**
   * Computes a hash code from attributes: {@code entry}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + entry.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code JarEntryMissingCertsError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "JarEntryMissingCertsError{"
        + "entry=" + entry
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(
      from = "JarError.JarEntryMissingCertsError",
      generator = "Immutables")
  static final class Json implements JarError.JarEntryMissingCertsError {
    @Nullable
    String entry;
    @JsonProperty("entry")
    public void setEntry(String entry) {
      this.entry = entry;
    }

    @Override
    public String entry() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableJarEntryMissingCertsError fromJson(Json json) {
    Builder builder = builder();
    if (json.entry != null) {
      builder.entry(json.entry);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code JarEntryMissingCertsError} instance.
   * @param entry The value for the {@code entry} attribute
   * @return An immutable JarEntryMissingCertsError instance
   */
  public static ImmutableJarEntryMissingCertsError of(String entry) {
    return new ImmutableJarEntryMissingCertsError(entry);
  }

  /**
   * Creates an immutable copy of a {@link JarError.JarEntryMissingCertsError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable JarEntryMissingCertsError instance
   */
  public static ImmutableJarEntryMissingCertsError copyOf(JarError.JarEntryMissingCertsError instance) {
    if (instance instanceof ImmutableJarEntryMissingCertsError) {
      return (ImmutableJarEntryMissingCertsError) instance;
    }
    return ImmutableJarEntryMissingCertsError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableJarEntryMissingCertsError ImmutableJarEntryMissingCertsError}.
   * <pre>
   * ImmutableJarEntryMissingCertsError.builder()
   *    .entry(String) // required {@link JarError.JarEntryMissingCertsError#entry() entry}
   *    .build();
   * </pre>
   * @return A new ImmutableJarEntryMissingCertsError builder
   */
  public static ImmutableJarEntryMissingCertsError.Builder builder() {
    return new ImmutableJarEntryMissingCertsError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableJarEntryMissingCertsError ImmutableJarEntryMissingCertsError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "JarError.JarEntryMissingCertsError",
      generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ENTRY = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String entry;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code JarError.JarEntryMissingCertsError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(JarError.JarEntryMissingCertsError instance) {
      Objects.requireNonNull(instance, "instance");
      entry(instance.entry());
      return this;
    }

    /**
     * Initializes the value for the {@link JarError.JarEntryMissingCertsError#entry() entry} attribute.
     * @param entry The value for entry 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder entry(String entry) {
      this.entry = Objects.requireNonNull(entry, "entry");
      initBits &= ~INIT_BIT_ENTRY;
      return this;
    }

    /**
     * Builds a new {@link ImmutableJarEntryMissingCertsError ImmutableJarEntryMissingCertsError}.
     * @return An immutable instance of JarEntryMissingCertsError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableJarEntryMissingCertsError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableJarEntryMissingCertsError(null, entry);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ENTRY) != 0) attributes.add("entry");
      return "Cannot build JarEntryMissingCertsError, some of required attributes are not set " + attributes;
    }
  }
}
