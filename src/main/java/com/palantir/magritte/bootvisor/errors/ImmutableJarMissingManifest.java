package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(
        from = "JarError.JarMissingManifest",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableJarMissingManifest implements JarError.JarMissingManifest {
  private ImmutableJarMissingManifest(ImmutableJarMissingManifest.Builder builder) {}
  /**
   * This instance is equal to all instances of {@code ImmutableJarMissingManifest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableJarMissingManifest
        && equalTo(0, (ImmutableJarMissingManifest) another);
  }

  private boolean equalTo(int synthetic, ImmutableJarMissingManifest another) {
    return true;
  }

  /**
   * Returns a constant hash code value.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    return -759922565;
  }
  /**
   * Prints the immutable value {@code JarMissingManifest}.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "JarMissingManifest{"
        + "}";
  }
  /**
   * Used to deserialize and populate both abstract value type {@code JarMissingManifest} and its instance type {@code ImmutableJarMissingManifest}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(
      from = "JarError.JarMissingManifest",
      generator = "Immutables")
  static final class Json implements JarError.JarMissingManifest {
  }
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableJarMissingManifest fromJson(Json json) {
    ImmutableJarMissingManifest.Builder builder =
        ImmutableJarMissingManifest.builder();
    return builder.build();
  }
  /**
   * Creates an immutable copy of a {@link JarError.JarMissingManifest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable JarMissingManifest instance
   */
  public static ImmutableJarMissingManifest copyOf(JarError.JarMissingManifest instance) {
    if (instance instanceof ImmutableJarMissingManifest) {
      return (ImmutableJarMissingManifest) instance;
    }
    return ImmutableJarMissingManifest.builder()
        .from(instance)
        .build();
  }
  /**
   * Creates a builder for {@link ImmutableJarMissingManifest ImmutableJarMissingManifest}.
   * <pre>
   * ImmutableJarMissingManifest.builder()
   *    .build();
   * </pre>
   * @return A new ImmutableJarMissingManifest builder
   */
  public static ImmutableJarMissingManifest.Builder builder() {
    return new ImmutableJarMissingManifest.Builder();
  }
  /**
   * Builds instances of type {@link ImmutableJarMissingManifest ImmutableJarMissingManifest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "JarError.JarMissingManifest",
      generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private Builder() {
    }
    /**
     * Fill a builder with attribute values from the provided {@code JarError.JarMissingManifest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(JarError.JarMissingManifest instance) {
      Objects.requireNonNull(instance, "instance");
      return this;
    }
    /**
     * Builds a new {@link ImmutableJarMissingManifest ImmutableJarMissingManifest}.
     * @return An immutable instance of JarMissingManifest
     */
    public ImmutableJarMissingManifest build() {
      return new ImmutableJarMissingManifest(this);
    }
  }
}
