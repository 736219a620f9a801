package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "RunError.RenderManagedFilesError", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableRenderManagedFilesError implements RunError.RenderManagedFilesError {
  private final List<RenderFileError> errors;

  private ImmutableRenderManagedFilesError(Iterable<? extends RenderFileError> errors) {
    this.errors = createUnmodifiableList(false, createSafeList(errors, true, false));
  }

  private ImmutableRenderManagedFilesError(ImmutableRenderManagedFilesError original, List<RenderFileError> errors) {
    this.errors = errors;
  }

  /**
   * @return The value of the {@code errors} attribute
   */
  @JsonProperty("errors")
  @Override
  public List<RenderFileError> errors() {
    return errors;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRenderManagedFilesError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRenderManagedFilesError
        && equalTo(0, (ImmutableRenderManagedFilesError) another);
  }

  private boolean equalTo(int synthetic, ImmutableRenderManagedFilesError another) {
    return errors.equals(another.errors);
  }

  /**
   * Computes a hash code from attributes: {@code errors}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + errors.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code RenderManagedFilesError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RenderManagedFilesError{"
        + "errors=" + errors
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RunError.RenderManagedFilesError", generator = "Immutables")
  static final class Json implements RunError.RenderManagedFilesError {
    @Nullable List<RenderFileError> errors = Collections.emptyList();
    @JsonProperty("errors")
    public void setErrors(List<RenderFileError> errors) {
      this.errors = errors;
    }
    @Override
    public List<RenderFileError> errors() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRenderManagedFilesError fromJson(Json json) {
    Builder builder = builder();
    if (json.errors != null) {
      builder.addAllErrors(json.errors);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code RenderManagedFilesError} instance.
   * @param errors The value for the {@code errors} attribute
   * @return An immutable RenderManagedFilesError instance
   */
  public static ImmutableRenderManagedFilesError of(List<RenderFileError> errors) {
    return of((Iterable<? extends RenderFileError>) errors);
  }

  /**
   * Construct a new immutable {@code RenderManagedFilesError} instance.
   * @param errors The value for the {@code errors} attribute
   * @return An immutable RenderManagedFilesError instance
   */
  public static ImmutableRenderManagedFilesError of(Iterable<? extends RenderFileError> errors) {
    return validate(new ImmutableRenderManagedFilesError(errors));
  }

  private static ImmutableRenderManagedFilesError validate(ImmutableRenderManagedFilesError instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link RunError.RenderManagedFilesError} value.
   * @param instance The instance to copy
   * @return A copied immutable RenderManagedFilesError instance
   */
  public static ImmutableRenderManagedFilesError copyOf(RunError.RenderManagedFilesError instance) {
    if (instance instanceof ImmutableRenderManagedFilesError) {
      return (ImmutableRenderManagedFilesError) instance;
    }
    return ImmutableRenderManagedFilesError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRenderManagedFilesError ImmutableRenderManagedFilesError}.
   * @return A new ImmutableRenderManagedFilesError builder
   */
  public static ImmutableRenderManagedFilesError.Builder builder() {
    return new ImmutableRenderManagedFilesError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRenderManagedFilesError ImmutableRenderManagedFilesError}.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RunError.RenderManagedFilesError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private List<RenderFileError> errors = new ArrayList<RenderFileError>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RunError.RenderManagedFilesError} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(RunError.RenderManagedFilesError instance) {
      Objects.requireNonNull(instance, "instance");
      addAllErrors(instance.errors());
      return this;
    }

    /**
     * Adds one element to {@link RunError.RenderManagedFilesError#errors() errors} list.
     * @param element A errors element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addErrors(RenderFileError element) {
      this.errors.add(Objects.requireNonNull(element, "errors element"));
      return this;
    }

    /**
     * Sets or replaces all elements for {@link RunError.RenderManagedFilesError#errors() errors} list.
     * @param elements An iterable of errors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder errors(Iterable<? extends RenderFileError> elements) {
      this.errors.clear();
      return addAllErrors(elements);
    }

    /**
     * Adds elements to {@link RunError.RenderManagedFilesError#errors() errors} list.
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
     * Builds a new {@link ImmutableRenderManagedFilesError ImmutableRenderManagedFilesError}.
     * @return An immutable instance of RenderManagedFilesError
     */
    public ImmutableRenderManagedFilesError build() {
      return ImmutableRenderManagedFilesError.validate(
          new ImmutableRenderManagedFilesError(null, createUnmodifiableList(true, errors)));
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

  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
