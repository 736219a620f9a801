package com.palantir.magritte.source.adapter;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.FileProcessor;
import com.palantir.magritte.source.Subfolder;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalInt;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link FileBasedSourceAdapterConfig.Default}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableDefault.builder()}.
 */
@Generated(from = "FileBasedSourceAdapterConfig.Default", generator = "Immutables")
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
@CheckReturnValue
@Immutable
public final class ImmutableDefault implements FileBasedSourceAdapterConfig.Default {
  private final @Nullable Subfolder subfolder;
  private final @Nullable Integer maxDepth;
  private final ImmutableList<FileProcessor> processors;
  private final @Nullable Boolean allowStreamingCrawl;

  private ImmutableDefault(
      @Nullable Subfolder subfolder,
      @Nullable Integer maxDepth,
      ImmutableList<FileProcessor> processors,
      @Nullable Boolean allowStreamingCrawl) {
    this.subfolder = subfolder;
    this.maxDepth = maxDepth;
    this.processors = processors;
    this.allowStreamingCrawl = allowStreamingCrawl;
  }

  /**
   * @return The value of the {@code subfolder} attribute
   */
  @JsonProperty("subfolder")
  @Override
  public Optional<Subfolder> subfolder() {
    return Optional.ofNullable(subfolder);
  }

  /**
   * @return The value of the {@code maxDepth} attribute
   */
  @JsonProperty("maxDepth")
  @Override
  public OptionalInt maxDepth() {
    return maxDepth != null
        ? OptionalInt.of(maxDepth)
        : OptionalInt.empty();
  }

  /**
   * @return The value of the {@code processors} attribute
   */
  @JsonProperty("processors")
  @Override
  public ImmutableList<FileProcessor> processors() {
    return processors;
  }

  /**
   * @return The value of the {@code allowStreamingCrawl} attribute
   */
  @JsonProperty("allowStreamingCrawl")
  @Override
  public Optional<Boolean> allowStreamingCrawl() {
    return Optional.ofNullable(allowStreamingCrawl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileBasedSourceAdapterConfig.Default#subfolder() subfolder} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value The value for subfolder
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDefault withSubfolder(Subfolder value) {
    @Nullable Subfolder newValue = Objects.requireNonNull(value, "subfolder");
    if (this.subfolder == newValue) return this;
    return new ImmutableDefault(newValue, this.maxDepth, this.processors, this.allowStreamingCrawl);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FileBasedSourceAdapterConfig.Default#subfolder() subfolder} attribute.
   * An equality comparison is used on unwrapped optional value.
   * <pre>
   * // Build instance with an absent value
   * FileBasedSourceAdapterConfig.Default.builder()
   *     .subfolder(Optional.empty())
   *     .build();
   * // Set value to attribute (replaces existing value)
   * FileBasedSourceAdapterConfig.Default.builder()
   *     .subfolder(subfolder)
   *     .build();
   * // Clear any value from attribute
   * FileBasedSourceAdapterConfig.Default.builder()
   *     .subfolder(Optional.empty())
   *     .build();
   * </pre>
   * @param optional A value for subfolder
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDefault withSubfolder(Optional<? extends Subfolder> optional) {
    @Nullable Subfolder value = optional.orElse(null);
    if (this.subfolder == value) return this;
    return new ImmutableDefault(value, this.maxDepth, this.processors, this.allowStreamingCrawl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileBasedSourceAdapterConfig.Default#maxDepth() maxDepth} attribute.
   * A value equality used to compare attribute values.
   * @param value The value for maxDepth
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDefault withMaxDepth(int value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.maxDepth, newValue)) return this;
    return new ImmutableDefault(this.subfolder, newValue, this.processors, this.allowStreamingCrawl);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FileBasedSourceAdapterConfig.Default#maxDepth() maxDepth} attribute.
   * An equality comparison is used on unwrapped optional value.
   * <pre>
   * // Build instance with an absent value
   * FileBasedSourceAdapterConfig.Default.builder()
   *     .maxDepth(OptionalInt.empty())
   *     .build();
   * // Set value to attribute (replaces existing value)
   * FileBasedSourceAdapterConfig.Default.builder()
   *     .maxDepth(maxDepth)
   *     .build();
   * // Clear any value from attribute
   * FileBasedSourceAdapterConfig.Default.builder()
   *     .maxDepth(OptionalInt.empty())
   *     .build();
   * </pre>
   * @param optional A value for maxDepth
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDefault withMaxDepth(OptionalInt optional) {
    @Nullable Integer value = optional.isPresent() ? Integer.valueOf(optional.getAsInt()) : null;
    if (Objects.equals(this.maxDepth, value)) return this;
    return new ImmutableDefault(this.subfolder, value, this.processors, this.allowStreamingCrawl);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FileBasedSourceAdapterConfig.Default#processors() processors}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDefault withProcessors(FileProcessor... elements) {
    ImmutableList<FileProcessor> newValue = ImmutableList.copyOf(elements);
    return new ImmutableDefault(this.subfolder, this.maxDepth, newValue, this.allowStreamingCrawl);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FileBasedSourceAdapterConfig.Default#processors() processors}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of processors elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDefault withProcessors(Iterable<? extends FileProcessor> elements) {
    if (this.processors == elements) return this;
    ImmutableList<FileProcessor> newValue = ImmutableList.copyOf(elements);
    return new ImmutableDefault(this.subfolder, this.maxDepth, newValue, this.allowStreamingCrawl);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FileBasedSourceAdapterConfig.Default#allowStreamingCrawl() allowStreamingCrawl} attribute.
   * A value equality used to compare attribute values.
   * @param value The value for allowStreamingCrawl
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDefault withAllowStreamingCrawl(boolean value) {
    @Nullable Boolean newValue = value;
    if (Objects.equals(this.allowStreamingCrawl, newValue)) return this;
    return new ImmutableDefault(this.subfolder, this.maxDepth, this.processors, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FileBasedSourceAdapterConfig.Default#allowStreamingCrawl() allowStreamingCrawl} attribute.
   * An equality comparison is used on unwrapped optional value.
   * <pre>
   * // Build instance with an absent value
   * FileBasedSourceAdapterConfig.Default.builder()
   *     .allowStreamingCrawl(Optional.empty())
   *     .build();
   * // Set value to attribute (replaces existing value)
   * FileBasedSourceAdapterConfig.Default.builder()
   *     .allowStreamingCrawl(allowStreamingCrawl)
   *     .build();
   * // Clear any value from attribute
   * FileBasedSourceAdapterConfig.Default.builder()
   *     .allowStreamingCrawl(Optional.empty())
   *     .build();
   * </pre>
   * @param optional A value for allowStreamingCrawl
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDefault withAllowStreamingCrawl(Optional<Boolean> optional) {
    @Nullable Boolean value = optional.orElse(null);
    if (Objects.equals(this.allowStreamingCrawl, value)) return this;
    return new ImmutableDefault(this.subfolder, this.maxDepth, this.processors, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDefault
        && equalTo(0, (ImmutableDefault) another);
  }

  private boolean equalTo(int synthetic, ImmutableDefault another) {
    return Objects.equals(subfolder, another.subfolder)
        && Objects.equals(maxDepth, another.maxDepth)
        && processors.equals(another.processors)
        && Objects.equals(allowStreamingCrawl, another.allowStreamingCrawl);
  }

  /**
   * Computes a hash code from attributes: {@code subfolder}, {@code maxDepth}, {@code processors}, {@code allowStreamingCrawl}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(subfolder);
    h += (h << 5) + Objects.hashCode(maxDepth);
    h += (h << 5) + processors.hashCode();
    h += (h << 5) + Objects.hashCode(allowStreamingCrawl);
    return h;
  }

  /**
   * Prints the immutable value {@code Default} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Default")
        .omitNullValues()
        .add("subfolder", subfolder)
        .add("maxDepth", maxDepth)
        .add("processors", processors)
        .add("allowStreamingCrawl", allowStreamingCrawl)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "FileBasedSourceAdapterConfig.Default", generator = "Immutables")
  static final class Json
      implements FileBasedSourceAdapterConfig.Default {
    @Nullable Optional<Subfolder> subfolder = Optional.empty();
    @Nullable OptionalInt maxDepth = OptionalInt.empty();
    @Nullable List<FileProcessor> processors = ImmutableList.of();
    @Nullable Optional<Boolean> allowStreamingCrawl = Optional.empty();
    @JsonProperty("subfolder")
    public void setSubfolder(Optional<Subfolder> subfolder) {
      this.subfolder = subfolder;
    }
    @JsonProperty("maxDepth")
    public void setMaxDepth(OptionalInt maxDepth) {
      this.maxDepth = maxDepth;
    }
    @JsonProperty("processors")
    public void setProcessors(List<FileProcessor> processors) {
      this.processors = processors;
    }
    @JsonProperty("allowStreamingCrawl")
    public void setAllowStreamingCrawl(Optional<Boolean> allowStreamingCrawl) {
      this.allowStreamingCrawl = allowStreamingCrawl;
    }
    @Override
    public Optional<Subfolder> subfolder() { throw new UnsupportedOperationException(); }
    @Override
    public OptionalInt maxDepth() { throw new UnsupportedOperationException(); }
    @Override
    public List<FileProcessor> processors() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Boolean> allowStreamingCrawl() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDefault fromJson(Json json) {
    ImmutableDefault.Builder builder = ImmutableDefault.builder();
    if (json.subfolder != null) {
      builder.subfolder(json.subfolder);
    }
    if (json.maxDepth != null) {
      builder.maxDepth(json.maxDepth);
    }
    if (json.processors != null) {
      builder.addAllProcessors(json.processors);
    }
    if (json.allowStreamingCrawl != null) {
      builder.allowStreamingCrawl(json.allowStreamingCrawl);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link FileBasedSourceAdapterConfig.Default} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Default instance
   */
  public static ImmutableDefault copyOf(FileBasedSourceAdapterConfig.Default instance) {
    if (instance instanceof ImmutableDefault) {
      return (ImmutableDefault) instance;
    }
    return ImmutableDefault.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FileBasedSourceAdapterConfig}
   * <pre>
   * ImmutableDefault.builder()
   *    .subfolder(Subfolder | Optional[Subfolder]) // optional {@link FileBasedSourceAdapterConfig.Default#subfolder() subfolder}
   *    .maxDepth(int | OptionalInt) // optional {@link FileBasedSourceAdapterConfig.Default#maxDepth() maxDepth}
   *    .addProcessors|addAllProcessors(List&amp;lt;com.palantir.magritte.api.FileProcessor&amp;gt;) // {@link FileBasedSourceAdapterConfig.Default#processors() processors} elements
   *    .allowStreamingCrawl(boolean | Optional[Boolean]) // optional {@link FileBasedSourceAdapterConfig.Default#allowStreamingCrawl() allowStreamingCrawl}
   *    .build();
   * </pre>
   * @return A new Default builder
   */
  public static ImmutableDefault.Builder builder() {
    return new ImmutableDefault.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDefault Default}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FileBasedSourceAdapterConfig.Default", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable Subfolder subfolder;
    private @Nullable Integer maxDepth;
    private ImmutableList.Builder<FileProcessor> processors = ImmutableList.builder();
    private @Nullable Boolean allowStreamingCrawl;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(FileBasedSourceAdapterConfig instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(FileBasedSourceAdapterConfig.Default instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof FileBasedSourceAdapterConfig) {
        FileBasedSourceAdapterConfig instance = (FileBasedSourceAdapterConfig) object;
        if ((bits & 0x8L) == 0) {
          OptionalInt maxDepthOptional = instance.maxDepth();
          if (maxDepthOptional.isPresent()) {
            maxDepth(maxDepthOptional);
          }
          bits |= 0x8L;
        }
        if ((bits & 0x1L) == 0) {
          Optional<Subfolder> subfolderOptional = instance.subfolder();
          if (subfolderOptional.isPresent()) {
            subfolder(subfolderOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          Optional<Boolean> allowStreamingCrawlOptional = instance.allowStreamingCrawl();
          if (allowStreamingCrawlOptional.isPresent()) {
            allowStreamingCrawl(allowStreamingCrawlOptional);
          }
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) {
          addAllProcessors(instance.processors());
          bits |= 0x4L;
        }
      }
      if (object instanceof FileBasedSourceAdapterConfig.Default) {
        FileBasedSourceAdapterConfig.Default instance = (FileBasedSourceAdapterConfig.Default) object;
        if ((bits & 0x8L) == 0) {
          OptionalInt maxDepthOptional = instance.maxDepth();
          if (maxDepthOptional.isPresent()) {
            maxDepth(maxDepthOptional);
          }
          bits |= 0x8L;
        }
        if ((bits & 0x1L) == 0) {
          Optional<Subfolder> subfolderOptional = instance.subfolder();
          if (subfolderOptional.isPresent()) {
            subfolder(subfolderOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          Optional<Boolean> allowStreamingCrawlOptional = instance.allowStreamingCrawl();
          if (allowStreamingCrawlOptional.isPresent()) {
            allowStreamingCrawl(allowStreamingCrawlOptional);
          }
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) {
          addAllProcessors(instance.processors());
          bits |= 0x4L;
        }
      }
    }

    /**
     * Initializes the value for the {@link FileBasedSourceAdapterConfig.Default#subfolder() subfolder} attribute.
     * @param subfolder The value for subfolder
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder subfolder(Subfolder subfolder) {
      this.subfolder = Objects.requireNonNull(subfolder, "subfolder");
      return this;
    }

    /**
     * Initializes the optional value {@link FileBasedSourceAdapterConfig.Default#subfolder() subfolder} to subfolder.
     * An equality comparison is used on unwrapped optional value.
     * @param subfolder The value for subfolder
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder subfolder(Optional<? extends Subfolder> subfolder) {
      this.subfolder = subfolder.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link FileBasedSourceAdapterConfig.Default#maxDepth() maxDepth} attribute.
     * @param maxDepth The value for maxDepth
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder maxDepth(int maxDepth) {
      this.maxDepth = maxDepth;
      return this;
    }

    /**
     * Initializes the optional value {@link FileBasedSourceAdapterConfig.Default#maxDepth() maxDepth} to maxDepth.
     * An equality comparison is used on unwrapped optional value.
     * @param maxDepth The value for maxDepth
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder maxDepth(OptionalInt maxDepth) {
      this.maxDepth = maxDepth.isPresent() ? Integer.valueOf(maxDepth.getAsInt()) : null;
      return this;
    }

    /**
     * Adds one element to {@link FileBasedSourceAdapterConfig.Default#processors() processors} list.
     * @param element A processors element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addProcessors(FileProcessor element) {
      this.processors.add(element);
      return this;
    }

    /**
     * Adds elements to {@link FileBasedSourceAdapterConfig.Default#processors() processors} list.
     * @param elements An array of processors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addProcessors(FileProcessor... elements) {
      this.processors.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link FileBasedSourceAdapterConfig.Default#processors() processors} list.
     * @param elements An iterable of processors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder processors(Iterable<? extends FileProcessor> elements) {
      this.processors = ImmutableList.builder();
      return addAllProcessors(elements);
    }

    /**
     * Adds elements to {@link FileBasedSourceAdapterConfig.Default#processors() processors} list.
     * @param elements An iterable of processors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder addAllProcessors(Iterable<? extends FileProcessor> elements) {
      this.processors.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link FileBasedSourceAdapterConfig.Default#allowStreamingCrawl() allowStreamingCrawl} attribute.
     * @param allowStreamingCrawl The value for allowStreamingCrawl
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder allowStreamingCrawl(boolean allowStreamingCrawl) {
      this.allowStreamingCrawl = allowStreamingCrawl;
      return this;
    }

    /**
     * Initializes the optional value {@link FileBasedSourceAdapterConfig.Default#allowStreamingCrawl() allowStreamingCrawl} to allowStreamingCrawl.
     * An equality comparison is used on unwrapped optional value.
     * @param allowStreamingCrawl The value for allowStreamingCrawl
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder allowStreamingCrawl(Optional<Boolean> allowStreamingCrawl) {
      this.allowStreamingCrawl = allowStreamingCrawl.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableDefault Default}.
     * @return An immutable instance of Default
     */
    public ImmutableDefault build() {
      return new ImmutableDefault(subfolder, maxDepth, processors.build(), allowStreamingCrawl);
    }
  }
}
