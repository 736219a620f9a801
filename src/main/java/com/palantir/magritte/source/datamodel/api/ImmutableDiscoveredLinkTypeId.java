package com.palantir.magritte.source.datamodel.api;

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

@ParametersAreNonnullByDefault
@Generated(from = "DiscoveredLinkTypeId", generator = "Immutables")
@Immutable
@CheckReturnValue
final class ImmutableDiscoveredLinkTypeId extends DiscoveredLinkTypeId {
  private final String get;

  private ImmutableDiscoveredLinkTypeId(String get) {
    this.get = get;
  }

  /**
   * @return The value of the {@code get} attribute
   */
  @Override
  public String get() {
    return get;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DiscoveredLinkTypeId#get() get} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for get
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDiscoveredLinkTypeId withGet(String value) {
    String newValue = Objects.requireNonNull(value, "get");
    if (this.get.equals(newValue)) return this;
    return validate(new ImmutableDiscoveredLinkTypeId(newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDiscoveredLinkTypeId} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDiscoveredLinkTypeId
        && equalTo(0, (ImmutableDiscoveredLinkTypeId) another);
  }

  private boolean equalTo(int synthetic, ImmutableDiscoveredLinkTypeId another) {
    return get.equals(another.get);
  }

  /**
   * Computes a hash code from attributes: {@code get}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + get.hashCode();
    return h;
  }

  private static ImmutableDiscoveredLinkTypeId validate(ImmutableDiscoveredLinkTypeId instance) {
    instance.checkValidTypeId();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link DiscoveredLinkTypeId} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DiscoveredLinkTypeId instance
   */
  public static DiscoveredLinkTypeId copyOf(DiscoveredLinkTypeId instance) {
    if (instance instanceof ImmutableDiscoveredLinkTypeId) {
      return (ImmutableDiscoveredLinkTypeId) instance;
    }
    return ImmutableDiscoveredLinkTypeId.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDiscoveredLinkTypeId ImmutableDiscoveredLinkTypeId}.
   * <pre>
   * ImmutableDiscoveredLinkTypeId.builder()
   *    .get(String) // required get
   *    .build();
   * </pre>
   * @return A new ImmutableDiscoveredLinkTypeId builder
   */
  public static ImmutableDiscoveredLinkTypeId.Builder builder() {
    return new ImmutableDiscoveredLinkTypeId.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDiscoveredLinkTypeId ImmutableDiscoveredLinkTypeId}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DiscoveredLinkTypeId", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_GET = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String get;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DiscoveredLinkTypeId} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(DiscoveredLinkTypeId instance) {
      Objects.requireNonNull(instance, "instance");
      get(instance.get());
      return this;
    }

    /**
     * Initializes the value for the {@link DiscoveredLinkTypeId#get() get} attribute.
     * @param get The value for get 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder get(String get) {
      this.get = Objects.requireNonNull(get, "get");
      initBits &= ~INIT_BIT_GET;
      return this;
    }

    /**
     * Builds a new {@link ImmutableDiscoveredLinkTypeId ImmutableDiscoveredLinkTypeId}.
     * @return An immutable instance of DiscoveredLinkTypeId
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public DiscoveredLinkTypeId build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableDiscoveredLinkTypeId.validate(new ImmutableDiscoveredLinkTypeId(get));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_GET) != 0) attributes.add("get");
      return "Cannot build DiscoveredLinkTypeId, some of required attributes are not set " + attributes;
    }
  }
}
