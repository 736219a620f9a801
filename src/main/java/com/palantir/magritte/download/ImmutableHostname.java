package com.palantir.magritte.download;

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

@Generated(from = "Hostname", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableHostname implements Hostname {
  private final String hostname;

  private ImmutableHostname(String hostname) {
    this.hostname = Objects.requireNonNull(hostname, "hostname");
  }

  private ImmutableHostname(ImmutableHostname original, String hostname) {
    this.hostname = hostname;
  }

  /**
   * @return The value of the {@code hostname} attribute
   */
  @Override
  public String hostname() {
    return hostname;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Hostname#hostname() hostname} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hostname
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHostname withHostname(String value) {
    String newValue = Objects.requireNonNull(value, "hostname");
    if (this.hostname.equals(newValue)) return this;
    return new ImmutableHostname(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHostname} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHostname
        && equalTo(0, (ImmutableHostname) another);
  }

  private boolean equalTo(int synthetic, ImmutableHostname another) {
    return hostname.equals(another.hostname);
  }

  /**
   * Computes a hash code from attributes: {@code hostname}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + hostname.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Hostname} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Hostname")
        .omitNullValues()
        .add("hostname", hostname)
        .toString();
  }

  /**
   * Construct a new immutable {@code Hostname} instance.
   * @param hostname The value for the {@code hostname} attribute
   * @return An immutable Hostname instance
   */
  public static ImmutableHostname of(String hostname) {
    return new ImmutableHostname(hostname);
  }

  /**
   * Creates an immutable copy of a {@link Hostname} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Hostname instance
   */
  public static ImmutableHostname copyOf(Hostname instance) {
    if (instance instanceof ImmutableHostname) {
      return (ImmutableHostname) instance;
    }
    return ImmutableHostname.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHostname ImmutableHostname}.
   * <pre>
   * ImmutableHostname.builder()
   *    .hostname(String) // required {@link Hostname#hostname() hostname}
   *    .build();
   * </pre>
   * @return A new ImmutableHostname builder
   */
  public static ImmutableHostname.Builder builder() {
    return new ImmutableHostname.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHostname ImmutableHostname}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Hostname", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_HOSTNAME = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String hostname;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Hostname} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ImmutableHostname.Builder from(Hostname instance) {
      Objects.requireNonNull(instance, "instance");
      hostname(instance.hostname());
      return (ImmutableHostname.Builder) this;
    }

    /**
     * Initializes the value for the {@link Hostname#hostname() hostname} attribute.
     * @param hostname The value for hostname 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ImmutableHostname.Builder hostname(String hostname) {
      this.hostname = Objects.requireNonNull(hostname, "hostname");
      initBits &= ~INIT_BIT_HOSTNAME;
      return (ImmutableHostname.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableHostname ImmutableHostname}.
     * @return An immutable instance of Hostname
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableHostname build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableHostname(null, hostname);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_HOSTNAME) != 0) attributes.add("hostname");
      return "Cannot build Hostname, some of required attributes are not set " + attributes;
    }
  }
}
