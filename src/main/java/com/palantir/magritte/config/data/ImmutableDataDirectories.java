package com.palantir.magritte.config.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "DataDirectories", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableDataDirectories extends DataDirectories {
  private final @Nullable String maybeSchemaDirectoryPath;
  private transient volatile long lazyInitBitmap;
  private static final long SCHEMA_DIRECTORY_PATH_LAZY_INIT_BIT = 0x1L;
  private transient String schemaDirectoryPath;
  private static final long SCHEMA_DIRECTORY_LAZY_INIT_BIT = 0x2L;
  private transient DataDirectory schemaDirectory;
  private static final long CERTS_DIRECTORY_LAZY_INIT_BIT = 0x4L;
  private transient DataDirectory certsDirectory;
  private static final long GENERATED_SCHEMA_DIRECTORY_LAZY_INIT_BIT = 0x8L;
  private transient DataDirectory generatedSchemaDirectory;

  private ImmutableDataDirectories(@Nullable String maybeSchemaDirectoryPath) {
    this.maybeSchemaDirectoryPath = maybeSchemaDirectoryPath;
  }

  /**
   * @return The value of the {@code maybeSchemaDirectoryPath} attribute
   */
  @JsonProperty("schemaDirectory")
  @Override
  protected Optional<String> maybeSchemaDirectoryPath() {
    return Optional.ofNullable(maybeSchemaDirectoryPath);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link DataDirectories#maybeSchemaDirectoryPath() maybeSchemaDirectoryPath} attribute.
   * @param value The value for maybeSchemaDirectoryPath
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDataDirectories withMaybeSchemaDirectoryPath(String value) {
    String newValue = Objects.requireNonNull(value, "maybeSchemaDirectoryPath");
    if (Objects.equals(this.maybeSchemaDirectoryPath, newValue)) {
      return this;
    }
    return validate(new ImmutableDataDirectories(newValue));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link DataDirectories#maybeSchemaDirectoryPath() maybeSchemaDirectoryPath} attribute.
   * A value equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for maybeSchemaDirectoryPath
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDataDirectories withMaybeSchemaDirectoryPath(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.maybeSchemaDirectoryPath, value)) {
      return this;
    }
    return validate(new ImmutableDataDirectories(value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDataDirectories} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDataDirectories
        && equalTo(0, (ImmutableDataDirectories) another);
  }

  private boolean equalTo(int synthetic, ImmutableDataDirectories another) {
    return Objects.equals(maybeSchemaDirectoryPath, another.maybeSchemaDirectoryPath);
  }

  /**
   * Computes a hash code from attributes: {@code maybeSchemaDirectoryPath}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(maybeSchemaDirectoryPath);
    return h;
  }

  /**
   * Prints the immutable value {@code DataDirectories} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("DataDirectories")
        .omitNullValues()
        .add("maybeSchemaDirectoryPath", maybeSchemaDirectoryPath)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "DataDirectories", generator = "Immutables")
  static final class Json extends DataDirectories {
    @Nullable Optional<String> maybeSchemaDirectoryPath = Optional.empty();
    @JsonProperty("schemaDirectory")
    public void setMaybeSchemaDirectoryPath(Optional<String> maybeSchemaDirectoryPath) {
      this.maybeSchemaDirectoryPath = maybeSchemaDirectoryPath;
    }

    @Override
    protected Optional<String> maybeSchemaDirectoryPath() { throw new UnsupportedOperationException(); }

    @Override
    protected String schemaDirectoryPath() { throw new UnsupportedOperationException(); }
    @Override
    public DataDirectory schemaDirectory() { throw new UnsupportedOperationException(); }
    @Override
    public DataDirectory certsDirectory() { throw new UnsupportedOperationException(); }
    @Override
    public DataDirectory generatedSchemaDirectory() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDataDirectories fromJson(Json json) {
    ImmutableDataDirectories.Builder builder = ImmutableDataDirectories.builder();
    if (json.maybeSchemaDirectoryPath != null) {
      builder.maybeSchemaDirectoryPath(json.maybeSchemaDirectoryPath);
    }
    return builder.build();
  }

  /**
   * @return The lazily initialized value of the {@code #schemaDirectoryPath()} attribute
   */
  @Override
  protected String schemaDirectoryPath() {
    if ((lazyInitBitmap & SCHEMA_DIRECTORY_PATH_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & SCHEMA_DIRECTORY_PATH_LAZY_INIT_BIT) == 0) {
          this.schemaDirectoryPath = Objects.requireNonNull(super.schemaDirectoryPath(), "schemaDirectoryPath");
          lazyInitBitmap |= SCHEMA_DIRECTORY_PATH_LAZY_INIT_BIT;
        }
      }
    }
    return schemaDirectoryPath;
  }

  /**
   * @return The lazily initialized value of the {@code #schemaDirectory()} attribute
   */
  @Override
  public DataDirectory schemaDirectory() {
    if ((lazyInitBitmap & SCHEMA_DIRECTORY_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & SCHEMA_DIRECTORY_LAZY_INIT_BIT) == 0) {
          this.schemaDirectory = Objects.requireNonNull(super.schemaDirectory(), "schemaDirectory");
          lazyInitBitmap |= SCHEMA_DIRECTORY_LAZY_INIT_BIT;
        }
      }
    }
    return schemaDirectory;
  }

  /**
   * @return The lazily initialized value of the {@code #certsDirectory()} attribute
   */
  @Override
  public DataDirectory certsDirectory() {
    if ((lazyInitBitmap & CERTS_DIRECTORY_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & CERTS_DIRECTORY_LAZY_INIT_BIT) == 0) {
          this.certsDirectory = Objects.requireNonNull(super.certsDirectory(), "certsDirectory");
          lazyInitBitmap |= CERTS_DIRECTORY_LAZY_INIT_BIT;
        }
      }
    }
    return certsDirectory;
  }

  /**
   * @return The lazily initialized value of the {@code #generatedSchemaDirectory()} attribute
   */
  @Override
  public DataDirectory generatedSchemaDirectory() {
    if ((lazyInitBitmap & GENERATED_SCHEMA_DIRECTORY_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & GENERATED_SCHEMA_DIRECTORY_LAZY_INIT_BIT) == 0) {
          this.generatedSchemaDirectory = Objects.requireNonNull(super.generatedSchemaDirectory(), "generatedSchemaDirectory");
          lazyInitBitmap |= GENERATED_SCHEMA_DIRECTORY_LAZY_INIT_BIT;
        }
      }
    }
    return generatedSchemaDirectory;
  }

  private static ImmutableDataDirectories validate(ImmutableDataDirectories instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link DataDirectories} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DataDirectories instance
   */
  public static ImmutableDataDirectories copyOf(DataDirectories instance) {
    if (instance instanceof ImmutableDataDirectories) {
      return (ImmutableDataDirectories) instance;
    }
    return ImmutableDataDirectories.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDataDirectories ImmutableDataDirectories}.
   * @return A new ImmutableDataDirectories builder
   */
  public static ImmutableDataDirectories.Builder builder() {
    return new ImmutableDataDirectories.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDataDirectories ImmutableDataDirectories}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DataDirectories", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String maybeSchemaDirectoryPath;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DataDirectories} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(DataDirectories instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<String> maybeSchemaDirectoryPathOptional = instance.maybeSchemaDirectoryPath();
      if (maybeSchemaDirectoryPathOptional.isPresent()) {
        maybeSchemaDirectoryPath(maybeSchemaDirectoryPathOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link DataDirectories#maybeSchemaDirectoryPath() maybeSchemaDirectoryPath} attribute.
     * @param maybeSchemaDirectoryPath The value for maybeSchemaDirectoryPath 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder maybeSchemaDirectoryPath(String maybeSchemaDirectoryPath) {
      this.maybeSchemaDirectoryPath = Objects.requireNonNull(maybeSchemaDirectoryPath, "maybeSchemaDirectoryPath");
      return this;
    }

    /**
     * Initializes the optional value {@link DataDirectories#maybeSchemaDirectoryPath() maybeSchemaDirectoryPath} to maybeSchemaDirectoryPath.
     * @param maybeSchemaDirectoryPath The value for maybeSchemaDirectoryPath
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("schemaDirectory")
    @CanIgnoreReturnValue 
    public final Builder maybeSchemaDirectoryPath(Optional<String> maybeSchemaDirectoryPath) {
      this.maybeSchemaDirectoryPath = maybeSchemaDirectoryPath.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableDataDirectories ImmutableDataDirectories}.
     * @return An immutable instance of DataDirectories
     */
    public ImmutableDataDirectories build() {
      return ImmutableDataDirectories.validate(new ImmutableDataDirectories(maybeSchemaDirectoryPath));
    }
  }
}
