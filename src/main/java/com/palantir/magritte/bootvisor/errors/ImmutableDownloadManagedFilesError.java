package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Arrays;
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

@ParametersAreNonnullByDefault
@Generated(from = "DownloadError.DownloadManagedFilesError", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableDownloadManagedFilesError implements DownloadError.DownloadManagedFilesError {
  private final Set<RenderFileError> errors;

  private ImmutableDownloadManagedFilesError(Iterable<? extends RenderFileError> errors) {
    this.errors = createUnmodifiableSet(createSafeList(errors, true, false));
  }

  private ImmutableDownloadManagedFilesError(
      ImmutableDownloadManagedFilesError original,
      Set<RenderFileError> errors) {
    this.errors = errors;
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
   * Copy the current immutable object with elements that replace the content of {@link DownloadError.DownloadManagedFilesError#errors() errors}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDownloadManagedFilesError withErrors(RenderFileError... elements) {
    Set<RenderFileError> newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), true, false));
    return validate(new ImmutableDownloadManagedFilesError(this, newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DownloadError.DownloadManagedFilesError#errors() errors}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of errors elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDownloadManagedFilesError withErrors(Iterable<? extends RenderFileError> elements) {
    if (this.errors == elements) return this;
    Set<RenderFileError> newValue = createUnmodifiableSet(createSafeList(elements, true, false));
    return validate(new ImmutableDownloadManagedFilesError(this, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDownloadManagedFilesError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDownloadManagedFilesError
        && equalTo(0, (ImmutableDownloadManagedFilesError) another);
  }

  private boolean equalTo(int synthetic, ImmutableDownloadManagedFilesError another) {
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
   * Prints the immutable value {@code DownloadManagedFilesError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DownloadManagedFilesError{"
        + "errors=" + errors
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @SuppressWarnings("serial") // only for suppressing serialVersionUID warnings
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "DownloadError.DownloadManagedFilesError", generator = "Immutables")
  static final class Json implements DownloadError.DownloadManagedFilesError {
    @Nullable Set<RenderFileError> errors = Collections.emptySet();

    @JsonProperty("errors")
    public void setErrors(Set<RenderFileError> errors) {
      this.errors = errors;
    }

    @Override
    public Set<RenderFileError> errors() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDownloadManagedFilesError fromJson(Json json) {
    Builder builder = builder();
    if (json.errors != null) {
      builder.addAllErrors(json.errors);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code DownloadManagedFilesError} instance.
   * @param errors The value for the {@code errors} attribute
   * @return An immutable DownloadManagedFilesError instance
   */
  public static ImmutableDownloadManagedFilesError of(Set<RenderFileError> errors) {
    return of((Iterable<? extends RenderFileError>) errors);
  }

  /**
   * Construct a new immutable {@code DownloadManagedFilesError} instance.
   * @param errors The value for the {@code errors} attribute
   * @return An immutable DownloadManagedFilesError instance
   */
  public static ImmutableDownloadManagedFilesError of(Iterable<? extends RenderFileError> errors) {
    return validate(new ImmutableDownloadManagedFilesError(errors));
  }

  private static ImmutableDownloadManagedFilesError validate(ImmutableDownloadManagedFilesError instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link DownloadError.DownloadManagedFilesError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DownloadManagedFilesError instance
   */
  public static ImmutableDownloadManagedFilesError copyOf(DownloadError.DownloadManagedFilesError instance) {
    if (instance instanceof ImmutableDownloadManagedFilesError) {
      return (ImmutableDownloadManagedFilesError) instance;
    }
    return ImmutableDownloadManagedFilesError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDownloadManagedFilesError ImmutableDownloadManagedFilesError}.
   * <pre>
   * ImmutableDownloadManagedFilesError.builder()
   *    .addError|addAllErrors(com.palantir.magritte.bootvisor.errors.RenderFileError) // {@link DownloadError.DownloadManagedFilesError#errors() errors} elements
   *    .build();
   * </pre>
   * @return A new ImmutableDownloadManagedFilesError builder
   */
  public static ImmutableDownloadManagedFilesError.Builder builder() {
    return new ImmutableDownloadManagedFilesError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDownloadManagedFilesError ImmutableDownloadManagedFilesError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DownloadError.DownloadManagedFilesError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private List<RenderFileError> errors = new ArrayList<RenderFileError>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DownloadError.DownloadManagedFilesError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(DownloadError.DownloadManagedFilesError instance) {
      Objects.requireNonNull(instance, "instance");
      addAllErrors(instance.errors());
      return (Builder) this;
    }

    /**
     * Adds one element to {@link DownloadError.DownloadManagedFilesError#errors() errors} set.
     * @param element A errors element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addError(RenderFileError element) {
      this.errors.add(Objects.requireNonNull(element, "errors element"));
      return (Builder) this;
    }

    /**
     * Adds elements to {@link DownloadError.DownloadManagedFilesError#errors() errors} set.
     * @param elements An array of errors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addErrors(RenderFileError... elements) {
      for (RenderFileError element : elements) {
        this.errors.add(Objects.requireNonNull(element, "errors element"));
      }
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link DownloadError.DownloadManagedFilesError#errors() errors} set.
     * @param elements An iterable of errors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder errors(Iterable<? extends RenderFileError> elements) {
      this.errors.clear();
      return addAllErrors(elements);
    }

    /**
     * Adds elements to {@link DownloadError.DownloadManagedFilesError#errors() errors} set.
     * @param elements An iterable of errors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addAllErrors(Iterable<? extends RenderFileError> elements) {
      for (RenderFileError element : elements) {
        this.errors.add(Objects.requireNonNull(element, "errors element"));
      }
      return (Builder) this;
    }

    public ImmutableDownloadManagedFilesError build() {
      return ImmutableDownloadManagedFilesError.validate(new ImmutableDownloadManagedFilesError(null, createUnmodifiableSet(errors)));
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
