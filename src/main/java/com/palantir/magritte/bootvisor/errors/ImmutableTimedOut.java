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

@Generated(
    from = "InitScriptError.TimedOut",
    generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableTimedOut implements InitScriptError.TimedOut {
  private final Path root;

  private ImmutableTimedOut(Path root) {
    this.root = Objects.requireNonNull(root, "root");
  }

  private ImmutableTimedOut(ImmutableTimedOut original, Path root) {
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
   * Copy the current immutable object by setting a value for the {@link InitScriptError.TimedOut#root() root} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for root
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTimedOut withRoot(Path value) {
    if (this.root == value) return this;
    Path newValue = Objects.requireNonNull(value, "root");
    return new ImmutableTimedOut(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTimedOut} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTimedOut
        && equalTo(0, (ImmutableTimedOut) another);
  }

  private boolean equalTo(int synthetic, ImmutableTimedOut another) {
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
   * Prints the immutable value {@code TimedOut} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TimedOut{"
        + "root=" + root
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "InitScriptError.TimedOut", generator = "Immutables")
  static final class Json implements InitScriptError.TimedOut {
    @Nullable Path root;
    @JsonProperty("root")
    public void setRoot(Path root) {
      this.root = root;
    }
    @Override
    public Path root() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTimedOut fromJson(Json json) {
    ImmutableTimedOut.Builder builder = ImmutableTimedOut.builder();
    if (json.root != null) {
      builder.root(json.root);
    }
    return builder.build();
  }

  /**
   * Creates an immutable instance of {@link InitScriptError.TimedOut TimedOut}.
   * @param root The value for the {@code root} attribute
   * @return An immutable TimedOut instance
   */
  public static ImmutableTimedOut of(Path root) {
    return new ImmutableTimedOut(root);
  }

  /**
   * Creates an immutable copy of a {@link InitScriptError.TimedOut TimedOut} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TimedOut instance
   */
  public static ImmutableTimedOut copyOf(InitScriptError.TimedOut instance) {
    if (instance instanceof ImmutableTimedOut) {
      return (ImmutableTimedOut) instance;
    }
    return ImmutableTimedOut.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTimedOut ImmutableTimedOut}.
   * <pre>
   * ImmutableTimedOut.builder()
   *    .root(java.nio.file.Path) // required {@link InitScriptError.TimedOut#root() root}
   *    .build();
   * </pre>
   * @return A new ImmutableTimedOut builder
   */
  public static ImmutableTimedOut.Builder builder() {
    return new ImmutableTimedOut.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTimedOut ImmutableTimedOut}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "InitScriptError.TimedOut", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ROOT = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Path root;

    private Builder() {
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
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TimedOut} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(InitScriptError.TimedOut instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      long bits = 0;
      if (object instanceof InitScriptError) {
        InitScriptError instance = (InitScriptError) object;
        if ((bits & 0x1L) == 0) {
          root(instance.root());
          bits |= 0x1L;
        }
      }
      if (object instanceof InitScriptError.TimedOut) {
        InitScriptError.TimedOut instance = (InitScriptError.TimedOut) object;
        if ((bits & 0x1L) == 0) {
          root(instance.root());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link InitScriptError.TimedOut#root() root} attribute.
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
     * Builds a new {@link ImmutableTimedOut ImmutableTimedOut}.
     * @return An immutable instance of TimedOut
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTimedOut build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTimedOut(null, root);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ROOT) != 0) attributes.add("root");
      return "Cannot build TimedOut, some of required attributes are not set " + attributes;
    }
  }
}
