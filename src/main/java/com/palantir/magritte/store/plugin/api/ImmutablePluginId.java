package com.palantir.magritte.store.plugin.api;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "PluginId", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutablePluginId extends PluginId {
  private final ResourceIdentifier rid;

  private ImmutablePluginId(ResourceIdentifier rid) {
    this.rid = Objects.requireNonNull(rid, "rid");
  }

  private ImmutablePluginId(ImmutablePluginId original, ResourceIdentifier rid) {
    this.rid = rid;
  }

  /**
   * @return The value of the {@code rid} attribute
   */
  @Override
  public ResourceIdentifier rid() {
    return rid;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PluginId#rid() rid} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rid
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePluginId withRid(ResourceIdentifier value) {
    if (this.rid == value) return this;
    ResourceIdentifier newValue = Objects.requireNonNull(value, "rid");
    return new ImmutablePluginId(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePluginId} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePluginId
        && equalTo(0, (ImmutablePluginId) another);
  }

  private boolean equalTo(int synthetic, ImmutablePluginId another) {
    return rid.equals(another.rid);
  }

  /**
   * Computes a hash code from attributes: {@code rid}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + rid.hashCode();
    return h;
  }

  /**
   * Creates a new ImmutablePluginId using the factory {@code of()} method.
   * @see com.palantir.magritte.store.plugin.api.PluginId#of(ResourceIdentifier)
   * @param rid The value for the {@code rid} attribute
   * @return An immutable ImmutablePluginId instance
   */
  public static ImmutablePluginId of(ResourceIdentifier rid) {
    return new ImmutablePluginId(rid);
  }

  /**
   * Creates an immutable copy of a {@link PluginId} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PluginId instance
   */
  public static ImmutablePluginId copyOf(PluginId instance) {
    if (instance instanceof ImmutablePluginId) {
      return (ImmutablePluginId) instance;
    }
    return builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePluginId ImmutablePluginId}.
   * <pre>
   * ImmutablePluginId.builder()
   *    .rid(ResourceIdentifier) // required {@link PluginId#rid() rid}
   *    .build();
   * </pre>
   * @return A new ImmutablePluginId builder
   */
  public static ImmutablePluginId.Builder builder() {
    return new ImmutablePluginId.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePluginId ImmutablePluginId}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PluginId", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_RID = 0x1L;
    private long initBits = 0x1L;

    private @Nullable ResourceIdentifier rid;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PluginId} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PluginId instance) {
      Objects.requireNonNull(instance, "instance");
      rid(instance.rid());
      return this;
    }

    /**
     * Initializes the value for the {@link PluginId#rid() rid} attribute.
     * @param rid The value for rid 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder rid(ResourceIdentifier rid) {
      this.rid = Objects.requireNonNull(rid, "rid");
      initBits &= ~INIT_BIT_RID;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePluginId ImmutablePluginId}.
     * @return An immutable instance of PluginId
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePluginId build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePluginId(null, rid);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_RID) != 0) attributes.add("rid");
      return "Cannot build PluginId, some of required attributes are not set " + attributes;
    }
  }
}
