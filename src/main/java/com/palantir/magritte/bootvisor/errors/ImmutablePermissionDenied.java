package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.file.Path;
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
 * Immutable implementation of {@link InitScriptError.PermissionDenied}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePermissionDenied.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "InitScriptError.PermissionDenied", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutablePermissionDenied implements InitScriptError.PermissionDenied {
  private final Path root;

  private ImmutablePermissionDenied(Path root) {
    this.root = Objects.requireNonNull(root, "root");
  }

  private ImmutablePermissionDenied(ImmutablePermissionDenied original, Path root) {
    this.root = root;
  }

  /**
   * @return The value of the {@code root} attribute
   */
  @JsonProperty("root")
  @Override
  public Path root() {
    return root;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InitScriptError.PermissionDenied#root() root} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for root
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePermissionDenied withRoot(Path value) {
    if (this.root == value) return this;
    Path newValue = Objects.requireNonNull(value, "root");
    return new ImmutablePermissionDenied(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePermissionDenied} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePermissionDenied
        && equalTo(0, (ImmutablePermissionDenied) another);
  }

  private boolean equalTo(int synthetic, ImmutablePermissionDenied another) {
    return root.equals(another.root);
  }

  /**
   * Computes a hash code from attributes: {@code root}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + root.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PermissionDenied} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PermissionDenied{"
        + "root=" + root
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "InitScriptError.PermissionDenied", generator = "Immutables")
  static final class Json implements InitScriptError.PermissionDenied {
    @Nullable Path root;
    Json() {
    }
    @JsonProperty("root")
    public void setRoot(Path root) {
      this.root = root;
    }
    @Override
    public Path root() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePermissionDenied fromJson(Json json) {
    Builder builder = ImmutablePermissionDenied.builder();
    if (json.root != null) {
      builder.root(json.root);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code PermissionDenied} instance.
   * @param root The value for the {@code root} attribute
   * @return An immutable PermissionDenied instance
   */
  public static ImmutablePermissionDenied of(Path root) {
    return new ImmutablePermissionDenied(root);
  }

  /**
   * Creates an immutable copy of a {@link InitScriptError.PermissionDenied} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PermissionDenied instance
   */
  public static ImmutablePermissionDenied copyOf(InitScriptError.PermissionDenied instance) {
    if (instance instanceof ImmutablePermissionDenied) {
      return (ImmutablePermissionDenied) instance;
    }
    return ImmutablePermissionDenied.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePermissionDenied ImmutablePermissionDenied}.
   * <pre>
   * ImmutablePermissionDenied.builder()
   *    .root(java.nio.file.Path) // required {@link InitScriptError.PermissionDenied#root() root}
   *    .build();
   * </pre>
   * @return A new ImmutablePermissionDenied builder
   */
  public static ImmutablePermissionDenied.Builder builder() {
    return new ImmutablePermissionDenied.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePermissionDenied ImmutablePermissionDenied}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "InitScriptError.PermissionDenied", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ROOT = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Path root;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code InitScriptError.PermissionDenied} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(InitScriptError.PermissionDenied instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code InitScriptError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(InitScriptError instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long _bits = 0;
      if (object instanceof InitScriptError.PermissionDenied) {
        InitScriptError.PermissionDenied instance = (InitScriptError.PermissionDenied) object;
        if ((_bits & 0x1L) == 0) {
          root(instance.root());
          _bits |= 0x1L;
        }
      }
      if (object instanceof InitScriptError) {
        InitScriptError instance = (InitScriptError) object;
        if ((_bits & 0x1L) == 0) {
          root(instance.root());
          _bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link InitScriptError.PermissionDenied#root() root} attribute.
     * @param root The value for root 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder root(Path root) {
      this.root = Objects.requireNonNull(root, "root");
      initBits &= ~INIT_BIT_ROOT;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePermissionDenied ImmutablePermissionDenied}.
     * @return An immutable instance of PermissionDenied
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePermissionDenied build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePermissionDenied(null, root);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ROOT) != 0) attributes.add("root");
      return "Cannot build PermissionDenied, some of required attributes are not set " + attributes;
    }
  }
}
