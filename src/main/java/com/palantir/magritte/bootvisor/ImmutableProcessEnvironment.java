package com.palantir.magritte.bootvisor;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.file.Path;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link ProcessEnvironment}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableProcessEnvironment.builder()}.
 */
@Generated(from = "ProcessEnvironment", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableProcessEnvironment implements ProcessEnvironment {
  private final Path javaHome;
  private final ImmutableMap<String, String> environmentVariables;

  private ImmutableProcessEnvironment(Builder builder) {
    this.environmentVariables = builder.environmentVariables.build();
    this.javaHome = builder.javaHome != null
        ? builder.javaHome
        : Objects.requireNonNull(ProcessEnvironment.super.javaHome(), "javaHome");
  }

  private ImmutableProcessEnvironment(
      Path javaHome,
      ImmutableMap<String, String> environmentVariables) {
    this.javaHome = javaHome;
    this.environmentVariables = environmentVariables;
  }

  /**
   * @return The value of the {@code javaHome} attribute
   */
  @Override
  public Path javaHome() {
    return javaHome;
  }

  /**
   * @return The value of the {@code environmentVariables} attribute
   */
  @Override
  public ImmutableMap<String, String> environmentVariables() {
    return environmentVariables;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProcessEnvironment#javaHome() javaHome} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for javaHome
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProcessEnvironment withJavaHome(Path value) {
    if (this.javaHome == value) return this;
    Path newValue = Objects.requireNonNull(value, "javaHome");
    return new ImmutableProcessEnvironment(newValue, this.environmentVariables);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ProcessEnvironment#environmentVariables() environmentVariables} map.
   * This instance is immutable and unaffected by this method call.
   * @param entries The entries that replace the environmentVariables map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableProcessEnvironment withEnvironmentVariables(Map<String, ? extends String> entries) {
    if (this.environmentVariables == entries) return this;
    ImmutableMap<String, String> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableProcessEnvironment(this.javaHome, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableProcessEnvironment} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableProcessEnvironment
        && equalTo(0, (ImmutableProcessEnvironment) another);
  }

  private boolean equalTo(int synthetic, ImmutableProcessEnvironment another) {
    return javaHome.equals(another.javaHome)
        && environmentVariables.equals(another.environmentVariables);
  }

  /**
   * Computes a hash code from attributes: {@code javaHome}, {@code environmentVariables}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + javaHome.hashCode();
    h += (h << 5) + environmentVariables.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ProcessEnvironment} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ProcessEnvironment")
        .omitNullValues()
        .add("javaHome", javaHome)
        .add("environmentVariables", environmentVariables)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link ProcessEnvironment} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProcessEnvironment instance
   */
  public static ImmutableProcessEnvironment copyOf(ProcessEnvironment instance) {
    if (instance instanceof ImmutableProcessEnvironment) {
      return (ImmutableProcessEnvironment) instance;
    }
    return ImmutableProcessEnvironment.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableProcessEnvironment ImmutableProcessEnvironment}.
   * @return A new ImmutableProcessEnvironment builder
   */
  public static ImmutableProcessEnvironment.Builder builder() {
    return new ImmutableProcessEnvironment.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableProcessEnvironment ImmutableProcessEnvironment}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ProcessEnvironment", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable
    private Path javaHome;
    private ImmutableMap.Builder<String, String> environmentVariables = ImmutableMap.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProcessEnvironment} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ProcessEnvironment instance) {
      Objects.requireNonNull(instance, "instance");
      javaHome(instance.javaHome());
      putAllEnvironmentVariables(instance.environmentVariables());
      return this;
    }

    /**
     * Initializes the value for the {@link ProcessEnvironment#javaHome() javaHome} attribute.
     * @param javaHome The value for javaHome 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder javaHome(Path javaHome) {
      this.javaHome = Objects.requireNonNull(javaHome, "javaHome");
      return this;
    }

    /**
     * Put one entry to the {@link ProcessEnvironment#environmentVariables() environmentVariables} map.
     * @param key The key in the environmentVariables map
     * @param value The associated value in the environmentVariables map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putEnvironmentVariables(String key, String value) {
      this.environmentVariables.put(key, value);
      return this;
    }

    /**
     * Put one entry to the {@link ProcessEnvironment#environmentVariables() environmentVariables} map.
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putEnvironmentVariables(Map.Entry<String, ? extends String> entry) {
      this.environmentVariables.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link ProcessEnvironment#environmentVariables() environmentVariables} map. Nulls are not permitted
     * @param entries The entries that will be added to the environmentVariables map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder environmentVariables(Map<String, ? extends String> entries) {
      this.environmentVariables = ImmutableMap.builder();
      return putAllEnvironmentVariables(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link ProcessEnvironment#environmentVariables() environmentVariables} map. Nulls are not permitted
     * @param entries The entries that will be added to the environmentVariables map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putAllEnvironmentVariables(Map<String, ? extends String> entries) {
      this.environmentVariables.putAll(entries);
      return this;
    }

    /**
     * Builds a new {@link ImmutableProcessEnvironment ImmutableProcessEnvironment}.
     * @return An immutable instance of ProcessEnvironment
     */
    public ImmutableProcessEnvironment build() {
      return new ImmutableProcessEnvironment(this);
    }
  }
}
