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

@Generated(from = "DiscoveredPropertyTypeId", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
final class ImmutableDiscoveredPropertyTypeId extends DiscoveredPropertyTypeId {
  private final String get;

  private ImmutableDiscoveredPropertyTypeId(
      String get) {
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
   * Copy the current immutable object by setting a value for the {@link DiscoveredPropertyTypeId#get() get} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for get
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDiscoveredPropertyTypeId withGet(String value) {
    String newValue = Objects.requireNonNull(value, "get");
    if (this.get.equals(newValue)) return this;
    ImmutableDiscoveredPropertyTypeId newInstance = new ImmutableDiscoveredPropertyTypeId(newValue);
    return validate(newInstance);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDiscoveredPropertyTypeId} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDiscoveredPropertyTypeId
        && equalTo(0, (ImmutableDiscoveredPropertyTypeId) another);
  }

  private boolean equalTo(int synthetic, ImmutableDiscoveredPropertyTypeId another) {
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

  /**
   * Validates constructed instance.
   */
  private static ImmutableDiscoveredPropertyTypeId validate(ImmutableDiscoveredPropertyTypeId instance) {
    instance.checkValidTypeId();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link DiscoveredPropertyTypeId} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DiscoveredPropertyTypeId instance
   */
  public static DiscoveredPropertyTypeId copyOf(DiscoveredPropertyTypeId instance) {
    if (instance instanceof ImmutableDiscoveredPropertyTypeId) {
      return (ImmutableDiscoveredPropertyTypeId) instance;
    }
    return builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDiscoveredPropertyTypeId ImmutableDiscoveredPropertyTypeId}.
   * <pre>
   * ImmutableDiscoveredPropertyTypeId.builder()
   *    .get(String) // required {@link DiscoveredPropertyTypeId#get() get}
   *    .build();
   * </pre>
   * @return A new ImmutableDiscoveredPropertyTypeId builder
   */
  public static ImmutableDiscoveredPropertyTypeId.Builder builder() {
    return new ImmutableDiscoveredPropertyTypeId.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDiscoveredPropertyTypeId ImmutableDiscoveredPropertyTypeId}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DiscoveredPropertyTypeId", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_GET = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String get;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DiscoveredPropertyTypeId} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(DiscoveredPropertyTypeId instance) {
      Objects.requireNonNull(instance, "instance");
      get(instance.get());
      return this;
    }

    /**
     * Initializes the value for the {@link DiscoveredPropertyTypeId#get() get} attribute.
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
     * Builds a new {@link ImmutableDiscoveredPropertyTypeId ImmutableDiscoveredPropertyTypeId}.
     * @return An immutable instance of DiscoveredPropertyTypeId
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public DiscoveredPropertyTypeId build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableDiscoveredPropertyTypeId.validate(new ImmutableDiscoveredPropertyTypeId(get));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_GET) != 0) attributes.add("get");
      return "Cannot build DiscoveredPropertyTypeId, some of required attributes are not set " + attributes;
    }
  }
}
