package com.palantir.magritte.metadata.version.v1;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(
        from = "EmptyMagritteMetadataV1",
        generator = "Immutables"
)
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ImmutableEmptyMagritteMetadataV1 extends EmptyMagritteMetadataV1 {

  private ImmutableEmptyMagritteMetadataV1() {}

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEmptyMagritteMetadataV1
        && equalTo(0, (ImmutableEmptyMagritteMetadataV1) another);
  }

  private boolean equalTo(int synthetic, ImmutableEmptyMagritteMetadataV1 another) {
    return true;
  }

  @Override
  public int hashCode() {
    return -914031764;
  }

  @Override
  public String toString() {
    return "EmptyMagritteMetadataV1{}";
  }

  /**
   * This instance is equal to all instances of {@code EmptyMagritteMetadataV1} that have equal attribute values.
   * @return An immutable instance of EmptyMagritteMetadataV1
   */
  public static ImmutableEmptyMagritteMetadataV1 of() {
    return INSTANCE;
  }

  @Deprecated
  @Generated(
      from = "EmptyMagritteMetadataV1",
      generator = "Immutables"
  )
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends EmptyMagritteMetadataV1 {
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableEmptyMagritteMetadataV1 fromJson(Json json) {
    Builder builder = builder();
    return builder.build();
  }

  private static final ImmutableEmptyMagritteMetadataV1 INSTANCE = validate(new ImmutableEmptyMagritteMetadataV1());

  private static ImmutableEmptyMagritteMetadataV1 validate(ImmutableEmptyMagritteMetadataV1 instance) {
    return INSTANCE != null && INSTANCE.equalTo(0, instance) ? INSTANCE : instance;
  }

  /**
   * Creates an immutable copy of a {@link EmptyMagritteMetadataV1} value.
   * @param instance The instance to copy
   * @return A copied immutable EmptyMagritteMetadataV1 instance
   */
  public static ImmutableEmptyMagritteMetadataV1 copyOf(EmptyMagritteMetadataV1 instance) {
    if (instance instanceof ImmutableEmptyMagritteMetadataV1) {
      return (ImmutableEmptyMagritteMetadataV1) instance;
    }
    return builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableEmptyMagritteMetadataV1 ImmutableEmptyMagritteMetadataV1}.
   * <pre>
   * ImmutableEmptyMagritteMetadataV1.builder()
   *    .build();
   * </pre>
   * @return A new ImmutableEmptyMagritteMetadataV1 builder
   */
  public static ImmutableEmptyMagritteMetadataV1.Builder builder() {
    return new ImmutableEmptyMagritteMetadataV1.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEmptyMagritteMetadataV1 ImmutableEmptyMagritteMetadataV1}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "EmptyMagritteMetadataV1",
      generator = "Immutables"
  )
  @NotThreadSafe
  public static final class Builder {

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EmptyMagritteMetadataV1} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @SuppressWarnings("unchecked")
    public final Builder from(EmptyMagritteMetadataV1 instance) {
      Objects.requireNonNull(instance, "instance");
      return this;
    }

    /**
     * Creates an immutable instance of {@link EmptyMagritteMetadataV1 EmptyMagritteMetadataV1}.
     * @return An immutable instance of EmptyMagritteMetadataV1
     */
    public ImmutableEmptyMagritteMetadataV1 build() {
      return ImmutableEmptyMagritteMetadataV1.of();
    }
  }
}
