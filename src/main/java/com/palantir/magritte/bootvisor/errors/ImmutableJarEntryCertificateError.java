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

@Generated(from = "JarError.JarEntryCertificateError", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableJarEntryCertificateError implements JarError.JarEntryCertificateError {
  private final String entry;
  private final List<JarError.InvalidCertificateError> certErrors;

  private ImmutableJarEntryCertificateError(
      String entry,
      Iterable<? extends JarError.InvalidCertificateError> certErrors) {
    this.entry = Objects.requireNonNull(entry, "entry");
    this.certErrors = createUnmodifiableList(false, createSafeList(certErrors, true, false));
  }

  private ImmutableJarEntryCertificateError(
      ImmutableJarEntryCertificateError original,
      String entry,
      List<JarError.InvalidCertificateError> certErrors) {
    this.entry = entry;
    this.certErrors = certErrors;
  }

  /**
   * @return The value of the {@code entry} attribute
   */
  @JsonProperty("entry")
  @Override
  public String entry() {
    return entry;
  }

  /**
   * One entry for each certificate that failed on this jar entry.
   */
  @JsonProperty("certErrors")
  @Override
  public List<JarError.InvalidCertificateError> certErrors() {
    return certErrors;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableJarEntryCertificateError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableJarEntryCertificateError
        && equalTo(0, (ImmutableJarEntryCertificateError) another);
  }

  private boolean equalTo(int synthetic, ImmutableJarEntryCertificateError another) {
    return entry.equals(another.entry)
        && certErrors.equals(another.certErrors);
  }

  /**
   * Computes a hash code from attributes: {@code entry}, {@code certErrors}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + entry.hashCode();
    h += (h << 5) + certErrors.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code JarEntryCertificateError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "JarEntryCertificateError{"
        + "entry=" + entry
        + ", certErrors=" + certErrors
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "JarError.JarEntryCertificateError", generator = "Immutables")
  static final class Json implements JarError.JarEntryCertificateError {
    @Nullable String entry;
    @Nullable List<JarError.InvalidCertificateError> certErrors = Collections.emptyList();
    @JsonProperty("entry")
    public void setEntry(String entry) {
      this.entry = entry;
    }
    @JsonProperty("certErrors")
    public void setCertErrors(List<JarError.InvalidCertificateError> certErrors) {
      this.certErrors = certErrors;
    }
    @Override
    public String entry() { throw new UnsupportedOperationException(); }
    @Override
    public List<JarError.InvalidCertificateError> certErrors() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableJarEntryCertificateError fromJson(Json json) {
    Builder builder = builder();
    if (json.entry != null) {
      builder.entry(json.entry);
    }
    if (json.certErrors != null) {
      builder.addAllCertErrors(json.certErrors);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code JarEntryCertificateError} instance.
   * @param entry The value for the {@code entry} attribute
   * @param certErrors The value for the {@code certErrors} attribute
   * @return An immutable JarEntryCertificateError instance
   */
  public static ImmutableJarEntryCertificateError of(String entry, List<JarError.InvalidCertificateError> certErrors) {
    return of(entry, (Iterable<? extends JarError.InvalidCertificateError>) certErrors);
  }

  /**
   * Construct a new immutable {@code JarEntryCertificateError} instance.
   * @param entry The value for the {@code entry} attribute
   * @param certErrors The value for the {@code certErrors} attribute
   * @return An immutable JarEntryCertificateError instance
   */
  public static ImmutableJarEntryCertificateError of(
      String entry,
      Iterable<? extends JarError.InvalidCertificateError> certErrors) {
    return new ImmutableJarEntryCertificateError(entry, certErrors);
  }

  /**
   * Creates an immutable copy of a {@link JarError.JarEntryCertificateError} value.
   * @param instance The instance to copy
   * @return A copied immutable JarEntryCertificateError instance
   */
  public static ImmutableJarEntryCertificateError copyOf(JarError.JarEntryCertificateError instance) {
    if (instance instanceof ImmutableJarEntryCertificateError) {
      return (ImmutableJarEntryCertificateError) instance;
    }
    return ImmutableJarEntryCertificateError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableJarEntryCertificateError ImmutableJarEntryCertificateError}.
   * @return A new ImmutableJarEntryCertificateError builder
   */
  public static ImmutableJarEntryCertificateError.Builder builder() {
    return new ImmutableJarEntryCertificateError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableJarEntryCertificateError ImmutableJarEntryCertificateError}.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "JarError.JarEntryCertificateError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ENTRY = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String entry;
    private List<JarError.InvalidCertificateError> certErrors = new ArrayList<JarError.InvalidCertificateError>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code JarError.JarEntryCertificateError} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(JarError.JarEntryCertificateError instance) {
      Objects.requireNonNull(instance, "instance");
      entry(instance.entry());
      addAllCertErrors(instance.certErrors());
      return this;
    }

    /**
     * Initializes the value for the {@link JarError.JarEntryCertificateError#entry() entry} attribute.
     * @param entry The value for entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder entry(String entry) {
      this.entry = Objects.requireNonNull(entry, "entry");
      initBits &= ~INIT_BIT_ENTRY;
      return this;
    }

    /**
     * Adds one element to {@link JarError.JarEntryCertificateError#certErrors() certErrors} list.
     * @param element A certErrors element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addCertErrors(JarError.InvalidCertificateError element) {
      this.certErrors.add(Objects.requireNonNull(element, "certErrors element"));
      return this;
    }

    /**
     * Adds elements to {@link JarError.JarEntryCertificateError#certErrors() certErrors} list.
     * @param elements An iterable of certErrors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addAllCertErrors(Iterable<? extends JarError.InvalidCertificateError> elements) {
      for (JarError.InvalidCertificateError element : elements) {
        this.certErrors.add(Objects.requireNonNull(element, "certErrors element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableJarEntryCertificateError ImmutableJarEntryCertificateError}.
     * @return An immutable instance of JarEntryCertificateError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableJarEntryCertificateError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableJarEntryCertificateError(null, entry, createUnmodifiableList(true, certErrors));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ENTRY) != 0) attributes.add("entry");
      return "Cannot build JarEntryCertificateError, some of required attributes are not set " + attributes;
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
