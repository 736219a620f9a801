package com.palantir.magritte.bootvisor;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.sls.versions.SlsVersion;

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
 * Immutable implementation of {@link MavenCoordinates}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new MavenCoordinates.Builder()}.
 */
@Generated(from = "MavenCoordinates", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableMavenCoordinates extends MavenCoordinates {
  private final String group;
  private final String artifact;
  private final SlsVersion version;

  private ImmutableMavenCoordinates(String group, String artifact, SlsVersion version) {
    this.group = group;
    this.artifact = artifact;
    this.version = version;
  }

  /**
   * @return The value of the {@code group} attribute
   */
  @JsonProperty("group")
  @Override
  public String group() {
    return group;
  }

  /**
   * @return The value of the {@code artifact} attribute
   */
  @JsonProperty("artifact")
  @Override
  public String artifact() {
    return artifact;
  }

  /**
   * @return The value of the {@code version} attribute
   */
  @JsonProperty("version")
  @Override
  public SlsVersion version() {
    return version;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MavenCoordinates#group() group} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for group
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMavenCoordinates withGroup(String value) {
    String newValue = Objects.requireNonNull(value, "group");
    if (this.group.equals(newValue)) return this;
    return new ImmutableMavenCoordinates(newValue, this.artifact, this.version);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MavenCoordinates#artifact() artifact} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for artifact
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMavenCoordinates withArtifact(String value) {
    String newValue = Objects.requireNonNull(value, "artifact");
    if (this.artifact.equals(newValue)) return this;
    return new ImmutableMavenCoordinates(this.group, newValue, this.version);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MavenCoordinates#version() version} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for version
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMavenCoordinates withVersion(SlsVersion value) {
    if (this.version == value) return this;
    SlsVersion newValue = Objects.requireNonNull(value, "version");
    return new ImmutableMavenCoordinates(this.group, this.artifact, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMavenCoordinates
        && equalTo(0, (ImmutableMavenCoordinates) another);
  }

  private boolean equalTo(int synthetic, ImmutableMavenCoordinates another) {
    return group.equals(another.group)
        && artifact.equals(another.artifact)
        && version.equals(another.version);
  }

  /**
   * Computes a hash code from attributes: {@code group}, {@code artifact}, {@code version}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + group.hashCode();
    h += (h << 5) + artifact.hashCode();
    h += (h << 5) + version.hashCode();
    return h;
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "MavenCoordinates", generator = "Immutables")
  static final class Json extends MavenCoordinates {
    @Nullable String group;
    @Nullable String artifact;
    @Nullable SlsVersion version;
    @JsonProperty("group")
    public void setGroup(String group) {
      this.group = group;
    }
    @JsonProperty("artifact")
    public void setArtifact(String artifact) {
      this.artifact = artifact;
    }
    @JsonProperty("version")
    public void setVersion(SlsVersion version) {
      this.version = version;
    }
    @Override
    public String group() { throw new UnsupportedOperationException(); }
    @Override
    public String artifact() { throw new UnsupportedOperationException(); }
    @Override
    public SlsVersion version() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMavenCoordinates fromJson(Json json) {
    MavenCoordinates.Builder builder = new MavenCoordinates.Builder();
    if (json.group != null) {
      builder.group(json.group);
    }
    if (json.artifact != null) {
      builder.artifact(json.artifact);
    }
    if (json.version != null) {
      builder.version(json.version);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MavenCoordinates} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MavenCoordinates instance
   */
  public static ImmutableMavenCoordinates copyOf(MavenCoordinates instance) {
    if (instance instanceof ImmutableMavenCoordinates) {
      return (ImmutableMavenCoordinates) instance;
    }
    return new MavenCoordinates.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableMavenCoordinates ImmutableMavenCoordinates}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MavenCoordinates", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_GROUP = 0x1L;
    private static final long INIT_BIT_ARTIFACT = 0x2L;
    private static final long INIT_BIT_VERSION = 0x4L;
    private long initBits = 0x7L;

    private @Nullable String group;
    private @Nullable String artifact;
    private @Nullable SlsVersion version;

    /**
     * Creates a builder for {@link MavenCoordinates MavenCoordinates} instances.
     * <pre>
     * new MavenCoordinates.Builder()
     *    .group(String) // required {@link MavenCoordinates#group() group}
     *    .artifact(String) // required {@link MavenCoordinates#artifact() artifact}
     *    .version(com.palantir.sls.versions.SlsVersion) // required {@link MavenCoordinates#version() version}
     *    .build();
     * </pre>
     */
    public Builder() {
      if (!(this instanceof MavenCoordinates.Builder)) {
        throw new UnsupportedOperationException("Use: new MavenCoordinates.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code MavenCoordinates} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final MavenCoordinates.Builder from(MavenCoordinates instance) {
      Objects.requireNonNull(instance, "instance");
      group(instance.group());
      artifact(instance.artifact());
      version(instance.version());
      return (MavenCoordinates.Builder) this;
    }

    /**
     * Initializes the value for the {@link MavenCoordinates#group() group} attribute.
     * @param group The value for group 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final MavenCoordinates.Builder group(String group) {
      this.group = Objects.requireNonNull(group, "group");
      initBits &= ~INIT_BIT_GROUP;
      return (MavenCoordinates.Builder) this;
    }

    /**
     * Initializes the value for the {@link MavenCoordinates#artifact() artifact} attribute.
     * @param artifact The value for artifact 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final MavenCoordinates.Builder artifact(String artifact) {
      this.artifact = Objects.requireNonNull(artifact, "artifact");
      initBits &= ~INIT_BIT_ARTIFACT;
      return (MavenCoordinates.Builder) this;
    }

    /**
     * Initializes the value for the {@link MavenCoordinates#version() version} attribute.
     * @param version The value for version 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final MavenCoordinates.Builder version(SlsVersion version) {
      this.version = Objects.requireNonNull(version, "version");
      initBits &= ~INIT_BIT_VERSION;
      return (MavenCoordinates.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableMavenCoordinates ImmutableMavenCoordinates}.
     * @return An immutable instance of MavenCoordinates
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMavenCoordinates build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMavenCoordinates(group, artifact, version);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_GROUP) != 0) attributes.add("group");
      if ((initBits & INIT_BIT_ARTIFACT) != 0) attributes.add("artifact");
      if ((initBits & INIT_BIT_VERSION) != 0) attributes.add("version");
      return "Cannot build MavenCoordinates, some of required attributes are not set " + attributes;
    }
  }
}
