package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.files.RelativePath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "RenderFileError.MultipleErrors", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableMultipleErrors implements RenderFileError.MultipleErrors {
  private final RelativePath path;
  private final Set<RenderFileError> errors;

  private ImmutableMultipleErrors(RelativePath path, Iterable<? extends RenderFileError> errors) {
    this.path = Objects.requireNonNull(path, "path");
    this.errors = createUnmodifiableSet(createSafeList(errors, true, false));
  }

  private ImmutableMultipleErrors(
      ImmutableMultipleErrors original,
      RelativePath path,
      Set<RenderFileError> errors) {
    this.path = path;
    this.errors = errors;
  }

  /**
   * @return The value of the {@code path} attribute
   */
  @JsonProperty("path")
  @Override
  public RelativePath path() {
    return path;
  }

  /**
   * @return The value of the {@code errors} attribute
   */
  @JsonProperty("errors")
  @Override
  public Set<RenderFileError> errors() {
    return errors;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMultipleErrors} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMultipleErrors
        && equalTo(0, (ImmutableMultipleErrors) another);
  }

  private boolean equalTo(int synthetic, ImmutableMultipleErrors another) {
    return path.equals(another.path)
        && errors.equals(another.errors);
  }

  /**
   * Computes a hash code from attributes: {@code path}, {@code errors}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + path.hashCode();
    h += (h << 5) + errors.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MultipleErrors} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MultipleErrors{"
        + "path=" + path
        + ", errors=" + errors
        + "}";
  }

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RenderFileError.MultipleErrors", generator = "Immutables")
  @Deprecated
  static final class Json implements RenderFileError.MultipleErrors {
    @Nullable RelativePath path;
    @Nullable Set<RenderFileError> errors = Collections.emptySet();
    Json() {
    }
    @JsonProperty("path")
    public void setPath(RelativePath path) {
      this.path = path;
    }
    @JsonProperty("errors")
    public void setErrors(Set<RenderFileError> errors) {
      this.errors = errors;
    }
    @Override
    public RelativePath path() { throw new UnsupportedOperationException(); } // NOPMD
    @Override
    public Set<RenderFileError> errors() { throw new UnsupportedOperationException(); } // NOPMD
  }
  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMultipleErrors fromJson(Json json) {
    Builder builder = builder();
    if (json.path != null) {
      builder.path(json.path);
    }
    if (json.errors != null) {
      builder.addAllErrors(json.errors);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code MultipleErrors} instance.
   * @param path The value for the {@code path} attribute
   * @param errors The value for the {@code errors} attribute
   * @return An immutable MultipleErrors instance
   */
  public static ImmutableMultipleErrors of(RelativePath path, Set<RenderFileError> errors) {
    return of(path, (Iterable<? extends RenderFileError>) errors);
  }

  /**
   * Construct a new immutable {@code MultipleErrors} instance.
   * @param path The value for the {@code path} attribute
   * @param errors The value for the {@code errors} attribute
   * @return An immutable MultipleErrors instance
   */
  public static ImmutableMultipleErrors of(RelativePath path, Iterable<? extends RenderFileError> errors) {
    return new ImmutableMultipleErrors(path, errors);
  }

  /**
   * Creates an immutable copy of a {@link RenderFileError.MultipleErrors} value.
   * @param instance The instance to copy
   * @return A copied immutable MultipleErrors instance
   */
  public static ImmutableMultipleErrors copyOf(RenderFileError.MultipleErrors instance) {
    if (instance instanceof ImmutableMultipleErrors) {
      return (ImmutableMultipleErrors) instance;
    }
    return ImmutableMultipleErrors.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMultipleErrors ImmutableMultipleErrors}.
   * @return A new ImmutableMultipleErrors builder
   */
  public static ImmutableMultipleErrors.Builder builder() {
    return new ImmutableMultipleErrors.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMultipleErrors ImmutableMultipleErrors}.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RenderFileError.MultipleErrors", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATH = 0x1L;
    private long initBits = 0x1L;

    private @Nullable RelativePath path;
    private List<RenderFileError> errors = new ArrayList<RenderFileError>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RenderFileError.MultipleErrors} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(RenderFileError.MultipleErrors instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RenderFileError} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(RenderFileError instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      long bits = 0;
      if (object instanceof RenderFileError.MultipleErrors) {
        RenderFileError.MultipleErrors instance = (RenderFileError.MultipleErrors) object;
        if ((bits & 0x1L) == 0) {
          path(instance.path());
          bits |= 0x1L;
        }
        addAllErrors(instance.errors());
      }
      if (object instanceof RenderFileError) {
        RenderFileError instance = (RenderFileError) object;
        if ((bits & 0x1L) == 0) {
          path(instance.path());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link RenderFileError.MultipleErrors#path() path} attribute.
     * @param path The value for path
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder path(RelativePath path) {
      this.path = Objects.requireNonNull(path, "path");
      initBits &= ~INIT_BIT_PATH;
      return this;
    }

    /**
     * Adds one element to {@link RenderFileError.MultipleErrors#errors() errors} set.
     * @param element A errors element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addErrors(RenderFileError element) {
      this.errors.add(Objects.requireNonNull(element, "errors element"));
      return this;
    }

    /**
     * Adds elements to {@link RenderFileError.MultipleErrors#errors() errors} set.
     * @param elements An iterable of errors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addAllErrors(Iterable<? extends RenderFileError> elements) {
      for (RenderFileError element : elements) {
        this.errors.add(Objects.requireNonNull(element, "errors element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableMultipleErrors ImmutableMultipleErrors}.
     * @return An immutable instance of MultipleErrors
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMultipleErrors build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMultipleErrors(null, path, createUnmodifiableSet(errors));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
      return "Cannot build MultipleErrors, some of required attributes are not set " + attributes;
    }
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>(size);
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T> Set<T> createUnmodifiableSet(List<T> list) {
    switch(list.size()) {
    case 0:
      return Collections.emptySet();
    case 1:
      return Collections.singleton(list.get(0));
    default:
      Set<T> set = new LinkedHashSet<>(list.size() * 4 / 3 + 1);
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }
}
