package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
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

@ParametersAreNonnullByDefault
@Generated(from = "AgentId", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableAgentId extends AgentId {
  private final ResourceIdentifier rid;

  private ImmutableAgentId(ResourceIdentifier rid) {
    this.rid = Objects.requireNonNull(rid, "rid");
  }

  private ImmutableAgentId(ImmutableAgentId original, ResourceIdentifier rid) {
    this.rid = rid;
  }

  /**
   * @return The value of the {@code rid} attribute
   */
  @JsonProperty("rid")
  @JsonValue
  @Override
  public ResourceIdentifier rid() {
    return rid;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgentId#rid() rid} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rid
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgentId withRid(ResourceIdentifier value) {
    if (this.rid == value) return this;
    ResourceIdentifier newValue = Objects.requireNonNull(value, "rid");
    return new ImmutableAgentId(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAgentId} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAgentId
        && equalTo(0, (ImmutableAgentId) another);
  }

  private boolean equalTo(int synthetic, ImmutableAgentId another) {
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
   * Jackson delegating creator. Use {@link #of(ResourceIdentifier)} static factory instead.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAgentId fromJson(ResourceIdentifier jsonValue) {
    Builder builder = builder();
    builder.rid(jsonValue);
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AgentId} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AgentId instance
   */
  public static ImmutableAgentId copyOf(AgentId instance) {
    if (instance instanceof ImmutableAgentId) {
      return (ImmutableAgentId) instance;
    }
    return ImmutableAgentId.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAgentId ImmutableAgentId}.
   * <pre>
   * ImmutableAgentId.builder()
   *    .rid(com.palantir.ri.ResourceIdentifier) // required rid
   *    .build();
   * </pre>
   * @return A new ImmutableAgentId builder
   */
  public static ImmutableAgentId.Builder builder() {
    return new ImmutableAgentId.Builder();
  }

  public static ImmutableAgentId of(ResourceIdentifier rid) {
    return new ImmutableAgentId(rid);
  }

  /**
   * Builds instances of type {@link ImmutableAgentId ImmutableAgentId}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AgentId", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_RID = 0x1L;
    private long initBits = 0x1L;

    private @Nullable ResourceIdentifier rid;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AgentId} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(AgentId instance) {
      Objects.requireNonNull(instance, "instance");
      rid(instance.rid());
      return this;
    }

    /**
     * Initializes the value for the {@link AgentId#rid() rid} attribute.
     * @param rid The value for rid 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rid")
    @CanIgnoreReturnValue
    public final Builder rid(ResourceIdentifier rid) {
      this.rid = Objects.requireNonNull(rid, "rid");
      initBits &= ~INIT_BIT_RID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAgentId ImmutableAgentId}.
     * @return An immutable instance of AgentId
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAgentId build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAgentId(null, rid);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_RID) != 0) attributes.add("rid");
      return "Cannot build AgentId, some of required attributes are not set " + attributes;
    }
  }
}
