package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.MavenCoordinates;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@Generated(from = "DownloadError.DownloadPackagesError", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableDownloadPackagesError implements DownloadError.DownloadPackagesError {
  private final Map<MavenCoordinates, PackagesError> errors;

  private ImmutableDownloadPackagesError(Map<? extends MavenCoordinates, ? extends PackagesError> errors) {
    this.errors = createUnmodifiableMap(true, false, errors);
  }

  private ImmutableDownloadPackagesError(
      ImmutableDownloadPackagesError original,
      Map<MavenCoordinates, PackagesError> errors) {
    this.errors = errors;
  }

  /**
   * @return The value of the {@code errors} attribute
   */
  @JsonProperty("errors")
  @Override
  public Map<MavenCoordinates, PackagesError> errors() {
    return errors;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDownloadPackagesError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDownloadPackagesError
        && equalTo(0, (ImmutableDownloadPackagesError) another);
  }

  private boolean equalTo(int synthetic, ImmutableDownloadPackagesError another) {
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
   * Prints the immutable value {@code DownloadPackagesError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DownloadPackagesError{"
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
  @Generated(from = "DownloadError.DownloadPackagesError", generator = "Immutables")
  static final class Json implements DownloadError.DownloadPackagesError {
    @Nullable Map<MavenCoordinates, PackagesError> errors = Collections.emptyMap();

    @JsonProperty("errors")
    public void setErrors(Map<MavenCoordinates, PackagesError> errors) {
      this.errors = errors;
    }

    @Override
    public Map<MavenCoordinates, PackagesError> errors() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDownloadPackagesError fromJson(Json json) {
    Builder builder = builder();
    if (json.errors != null) {
      builder.putAllErrors(json.errors);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code DownloadPackagesError} instance.
   * @param errors The value for the {@code errors} attribute
   * @return An immutable DownloadPackagesError instance
   */
  public static ImmutableDownloadPackagesError of(Map<? extends MavenCoordinates, ? extends PackagesError> errors) {
    return validate(new ImmutableDownloadPackagesError(errors));
  }

  private static ImmutableDownloadPackagesError validate(ImmutableDownloadPackagesError instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link DownloadError.DownloadPackagesError} value.
   * @param instance The instance to copy
   * @return A copied immutable DownloadPackagesError instance
   */
  public static ImmutableDownloadPackagesError copyOf(DownloadError.DownloadPackagesError instance) {
    if (instance instanceof ImmutableDownloadPackagesError) {
      return (ImmutableDownloadPackagesError) instance;
    }
    return ImmutableDownloadPackagesError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDownloadPackagesError ImmutableDownloadPackagesError}.
   * @return A new ImmutableDownloadPackagesError builder
   */
  public static ImmutableDownloadPackagesError.Builder builder() {
    return new ImmutableDownloadPackagesError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDownloadPackagesError ImmutableDownloadPackagesError}.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DownloadError.DownloadPackagesError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private Map<MavenCoordinates, PackagesError> errors = new LinkedHashMap<MavenCoordinates, PackagesError>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DownloadError.DownloadPackagesError} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(DownloadError.DownloadPackagesError instance) {
      Objects.requireNonNull(instance, "instance");
      putAllErrors(instance.errors());
      return this;
    }

    /**
     * Put one entry to the {@link DownloadError.DownloadPackagesError#errors() errors} map.
     * @param key The key in the errors map
     * @param value The associated value in the errors map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder putErrors(MavenCoordinates key, PackagesError value) {
      this.errors.put(
          Objects.requireNonNull(key, "errors key"),
          Objects.requireNonNull(value, "errors value"));
      return this;
    }

    /**
     * Put all mappings from the specified map as entries to {@link DownloadError.DownloadPackagesError#errors() errors} map.
     * @param entries The entries that will be added to the errors map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder putAllErrors(Map<? extends MavenCoordinates, ? extends PackagesError> entries) {
      for (Map.Entry<? extends MavenCoordinates, ? extends PackagesError> e : entries.entrySet()) {
        putErrors(e.getKey(), e.getValue());
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableDownloadPackagesError ImmutableDownloadPackagesError}.
     * @return An immutable instance of DownloadPackagesError
     */
    public ImmutableDownloadPackagesError build() {
      return ImmutableDownloadPackagesError.validate(
          new ImmutableDownloadPackagesError(null, createUnmodifiableMap(false, false, errors)));
    }
  }

  private static <K, V> Map<K, V> createUnmodifiableMap(boolean checkNulls, boolean skipNulls, Map<? extends K, ? extends V> map) {
    switch (map.size()) {
    case 0: return Collections.emptyMap();
    case 1: {
      Map.Entry<? extends K, ? extends V> e = map.entrySet().iterator().next();
      K k = e.getKey();
      V v = e.getValue();
      if (checkNulls) {
        Objects.requireNonNull(k, "key");
        Objects.requireNonNull(v, "value");
      }
      if (skipNulls && (k == null || v == null)) {
        return Collections.emptyMap();
      }
      return Collections.singletonMap(k, v);
    }
    default: {
      Map<K, V> linkedMap = new LinkedHashMap<>(map.size() * 4 / 3 + 1);
      if (skipNulls || checkNulls) {
        for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
          K k = e.getKey();
          V v = e.getValue();
          if (skipNulls) {
            if (k == null || v == null) continue;
          } else if (checkNulls) {
            Objects.requireNonNull(k, "key");
            Objects.requireNonNull(v, "value");
          }
          linkedMap.put(k, v);
        }
      } else {
        linkedMap.putAll(map);
      }
      return Collections.unmodifiableMap(linkedMap);
    }
    }
  }
}
