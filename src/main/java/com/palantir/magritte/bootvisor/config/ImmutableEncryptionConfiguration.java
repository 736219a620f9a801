package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.files.RelativePath;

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

@Generated(from = "EncryptionConfiguration", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableEncryptionConfiguration implements EncryptionConfiguration {
  private final Path publicKeyPath;
  private final Path privateKeyPath;
  private final RelativePath publicKeyProcessRenderPath;
  private final RelativePath privateKeyProcessRenderPath;

  private ImmutableEncryptionConfiguration(Builder builder) {
    if (builder.publicKeyPath != null) {
      initShim.publicKeyPath(builder.publicKeyPath);
    }
    if (builder.privateKeyPath != null) {
      initShim.privateKeyPath(builder.privateKeyPath);
    }
    if (builder.publicKeyProcessRenderPath != null) {
      initShim.publicKeyProcessRenderPath(builder.publicKeyProcessRenderPath);
    }
    if (builder.privateKeyProcessRenderPath != null) {
      initShim.privateKeyProcessRenderPath(builder.privateKeyProcessRenderPath);
    }
    this.publicKeyPath = initShim.publicKeyPath();
    this.privateKeyPath = initShim.privateKeyPath();
    this.publicKeyProcessRenderPath = initShim.publicKeyProcessRenderPath();
    this.privateKeyProcessRenderPath = initShim.privateKeyProcessRenderPath();
    this.initShim = null;
  }

  private ImmutableEncryptionConfiguration(
      Path publicKeyPath,
      Path privateKeyPath,
      RelativePath publicKeyProcessRenderPath,
      RelativePath privateKeyProcessRenderPath) {
    this.publicKeyPath = publicKeyPath;
    this.privateKeyPath = privateKeyPath;
    this.publicKeyProcessRenderPath = publicKeyProcessRenderPath;
    this.privateKeyProcessRenderPath = privateKeyProcessRenderPath;
    this.initShim = null;
  }

  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;
  private transient volatile InitShim initShim = new InitShim();

  @Generated(from = "EncryptionConfiguration", generator = "Immutables")
  private final class InitShim {
    private byte publicKeyPathBuildStage = STAGE_UNINITIALIZED;
    private Path publicKeyPath;

    Path publicKeyPath() {
      if (publicKeyPathBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (publicKeyPathBuildStage == STAGE_UNINITIALIZED) {
        publicKeyPathBuildStage = STAGE_INITIALIZING;
        this.publicKeyPath = Objects.requireNonNull(publicKeyPathInitialize(), "publicKeyPath");
        publicKeyPathBuildStage = STAGE_INITIALIZED;
      }
      return this.publicKeyPath;
    }

    void publicKeyPath(Path publicKeyPath) {
      this.publicKeyPath = publicKeyPath;
      publicKeyPathBuildStage = STAGE_INITIALIZED;
    }

    private byte privateKeyPathBuildStage = STAGE_UNINITIALIZED;
    private Path privateKeyPath;

    Path privateKeyPath() {
      if (privateKeyPathBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (privateKeyPathBuildStage == STAGE_UNINITIALIZED) {
        privateKeyPathBuildStage = STAGE_INITIALIZING;
        this.privateKeyPath = Objects.requireNonNull(privateKeyPathInitialize(), "privateKeyPath");
        privateKeyPathBuildStage = STAGE_INITIALIZED;
      }
      return this.privateKeyPath;
    }

    void privateKeyPath(Path privateKeyPath) {
      this.privateKeyPath = privateKeyPath;
      privateKeyPathBuildStage = STAGE_INITIALIZED;
    }

    private byte publicKeyProcessRenderPathBuildStage = STAGE_UNINITIALIZED;
    private RelativePath publicKeyProcessRenderPath;

    RelativePath publicKeyProcessRenderPath() {
      if (publicKeyProcessRenderPathBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (publicKeyProcessRenderPathBuildStage == STAGE_UNINITIALIZED) {
        publicKeyProcessRenderPathBuildStage = STAGE_INITIALIZING;
        this.publicKeyProcessRenderPath = Objects.requireNonNull(publicKeyProcessRenderPathInitialize(), "publicKeyProcessRenderPath");
        publicKeyProcessRenderPathBuildStage = STAGE_INITIALIZED;
      }
      return this.publicKeyProcessRenderPath;
    }

    void publicKeyProcessRenderPath(RelativePath publicKeyProcessRenderPath) {
      this.publicKeyProcessRenderPath = publicKeyProcessRenderPath;
      publicKeyProcessRenderPathBuildStage = STAGE_INITIALIZED;
    }

    private byte privateKeyProcessRenderPathBuildStage = STAGE_UNINITIALIZED;
    private RelativePath privateKeyProcessRenderPath;

    RelativePath privateKeyProcessRenderPath() {
      if (privateKeyProcessRenderPathBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (privateKeyProcessRenderPathBuildStage == STAGE_UNINITIALIZED) {
        privateKeyProcessRenderPathBuildStage = STAGE_INITIALIZING;
        this.privateKeyProcessRenderPath = Objects.requireNonNull(privateKeyProcessRenderPathInitialize(), "privateKeyProcessRenderPath");
        privateKeyProcessRenderPathBuildStage = STAGE_INITIALIZED;
      }
      return this.privateKeyProcessRenderPath;
    }

    void privateKeyProcessRenderPath(RelativePath privateKeyProcessRenderPath) {
      this.privateKeyProcessRenderPath = privateKeyProcessRenderPath;
      privateKeyProcessRenderPathBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (publicKeyPathBuildStage == STAGE_INITIALIZING) attributes.add("publicKeyPath");
      if (privateKeyPathBuildStage == STAGE_INITIALIZING) attributes.add("privateKeyPath");
      if (publicKeyProcessRenderPathBuildStage == STAGE_INITIALIZING) attributes.add("publicKeyProcessRenderPath");
      if (privateKeyProcessRenderPathBuildStage == STAGE_INITIALIZING) attributes.add("privateKeyProcessRenderPath");
      return "Cannot build EncryptionConfiguration, attribute initializers form cycle " + attributes;
    }
  }

  private Path publicKeyPathInitialize() {
    return EncryptionConfiguration.super.publicKeyPath();
  }

  private Path privateKeyPathInitialize() {
    return EncryptionConfiguration.super.privateKeyPath();
  }

  private RelativePath publicKeyProcessRenderPathInitialize() {
    return EncryptionConfiguration.super.publicKeyProcessRenderPath();
  }

  private RelativePath privateKeyProcessRenderPathInitialize() {
    return EncryptionConfiguration.super.privateKeyProcessRenderPath();
  }

  /**
   * @return The value of the {@code publicKeyPath} attribute
   */
  @JsonProperty("public-key")
  @Override
  public Path publicKeyPath() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.publicKeyPath()
        : this.publicKeyPath;
  }

  /**
   * @return The value of the {@code privateKeyPath} attribute
   */
  @JsonProperty("private-key")
  @Override
  public Path privateKeyPath() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.privateKeyPath()
        : this.privateKeyPath;
  }

  /**
   * @return The value of the {@code publicKeyProcessRenderPath} attribute
   */
  @JsonProperty("public-key-process-render-path")
  @Override
  public RelativePath publicKeyProcessRenderPath() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.publicKeyProcessRenderPath()
        : this.publicKeyProcessRenderPath;
  }

  /**
   * @return The value of the {@code privateKeyProcessRenderPath} attribute
   */
  @JsonProperty("private-key-process-render-path")
  @Override
  public RelativePath privateKeyProcessRenderPath() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.privateKeyProcessRenderPath()
        : this.privateKeyProcessRenderPath;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EncryptionConfiguration#publicKeyPath() publicKeyPath} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for publicKeyPath
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEncryptionConfiguration withPublicKeyPath(Path value) {
    if (this.publicKeyPath == value) return this;
    Path newValue = Objects.requireNonNull(value, "publicKeyPath");
    return new ImmutableEncryptionConfiguration(
        newValue,
        this.privateKeyPath,
        this.publicKeyProcessRenderPath,
        this.privateKeyProcessRenderPath);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EncryptionConfiguration#privateKeyPath() privateKeyPath} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for privateKeyPath
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEncryptionConfiguration withPrivateKeyPath(Path value) {
    if (this.privateKeyPath == value) return this;
    Path newValue = Objects.requireNonNull(value, "privateKeyPath");
    return new ImmutableEncryptionConfiguration(
        this.publicKeyPath,
        newValue,
        this.publicKeyProcessRenderPath,
        this.privateKeyProcessRenderPath);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EncryptionConfiguration#publicKeyProcessRenderPath() publicKeyProcessRenderPath} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for publicKeyProcessRenderPath
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEncryptionConfiguration withPublicKeyProcessRenderPath(RelativePath value) {
    if (this.publicKeyProcessRenderPath == value) return this;
    RelativePath newValue = Objects.requireNonNull(value, "publicKeyProcessRenderPath");
    return new ImmutableEncryptionConfiguration(
        this.publicKeyPath,
        this.privateKeyPath,
        newValue,
        this.privateKeyProcessRenderPath);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EncryptionConfiguration#privateKeyProcessRenderPath() privateKeyProcessRenderPath} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for privateKeyProcessRenderPath
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEncryptionConfiguration withPrivateKeyProcessRenderPath(RelativePath value) {
    if (this.privateKeyProcessRenderPath == value) return this;
    RelativePath newValue = Objects.requireNonNull(value, "privateKeyProcessRenderPath");
    return new ImmutableEncryptionConfiguration(
        this.publicKeyPath,
        this.privateKeyPath,
        this.publicKeyProcessRenderPath,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEncryptionConfiguration} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEncryptionConfiguration
        && equalTo(0, (ImmutableEncryptionConfiguration) another);
  }

  private boolean equalTo(int synthetic, ImmutableEncryptionConfiguration another) {
    return publicKeyPath.equals(another.publicKeyPath)
        && privateKeyPath.equals(another.privateKeyPath)
        && publicKeyProcessRenderPath.equals(another.publicKeyProcessRenderPath)
        && privateKeyProcessRenderPath.equals(another.privateKeyProcessRenderPath);
  }

  /**
   * Computes a hash code from attributes: {@code publicKeyPath}, {@code privateKeyPath}, {@code publicKeyProcessRenderPath}, {@code privateKeyProcessRenderPath}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + publicKeyPath.hashCode();
    h += (h << 5) + privateKeyPath.hashCode();
    h += (h << 5) + publicKeyProcessRenderPath.hashCode();
    h += (h << 5) + privateKeyProcessRenderPath.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EncryptionConfiguration} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("EncryptionConfiguration")
        .omitNullValues()
        .add("publicKeyPath", publicKeyPath)
        .add("privateKeyPath", privateKeyPath)
        .add("publicKeyProcessRenderPath", publicKeyProcessRenderPath)
        .add("privateKeyProcessRenderPath", privateKeyProcessRenderPath)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "EncryptionConfiguration", generator = "Immutables")
  static final class Json implements EncryptionConfiguration {
    @Nullable Path publicKeyPath;
    @Nullable Path privateKeyPath;
    @Nullable RelativePath publicKeyProcessRenderPath;
    @Nullable RelativePath privateKeyProcessRenderPath;
    @JsonProperty("public-key")
    public void setPublicKeyPath(Path publicKeyPath) {
      this.publicKeyPath = publicKeyPath;
    }
    @JsonProperty("private-key")
    public void setPrivateKeyPath(Path privateKeyPath) {
      this.privateKeyPath = privateKeyPath;
    }
    @JsonProperty("public-key-process-render-path")
    public void setPublicKeyProcessRenderPath(RelativePath publicKeyProcessRenderPath) {
      this.publicKeyProcessRenderPath = publicKeyProcessRenderPath;
    }
    @JsonProperty("private-key-process-render-path")
    public void setPrivateKeyProcessRenderPath(RelativePath privateKeyProcessRenderPath) {
      this.privateKeyProcessRenderPath = privateKeyProcessRenderPath;
    }
    @Override
    public Path publicKeyPath() { throw new UnsupportedOperationException(); }
    @Override
    public Path privateKeyPath() { throw new UnsupportedOperationException(); }
    @Override
    public RelativePath publicKeyProcessRenderPath() { throw new UnsupportedOperationException(); }
    @Override
    public RelativePath privateKeyProcessRenderPath() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableEncryptionConfiguration fromJson(Json json) {
    Builder builder = ImmutableEncryptionConfiguration.builder();
    if (json.publicKeyPath != null) {
      builder.publicKeyPath(json.publicKeyPath);
    }
    if (json.privateKeyPath != null) {
      builder.privateKeyPath(json.privateKeyPath);
    }
    if (json.publicKeyProcessRenderPath != null) {
      builder.publicKeyProcessRenderPath(json.publicKeyProcessRenderPath);
    }
    if (json.privateKeyProcessRenderPath != null) {
      builder.privateKeyProcessRenderPath(json.privateKeyProcessRenderPath);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EncryptionConfiguration} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EncryptionConfiguration instance
   */
  public static ImmutableEncryptionConfiguration copyOf(EncryptionConfiguration instance) {
    if (instance instanceof ImmutableEncryptionConfiguration) {
      return (ImmutableEncryptionConfiguration) instance;
    }
    return ImmutableEncryptionConfiguration.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableEncryptionConfiguration ImmutableEncryptionConfiguration}.
   * @return A new ImmutableEncryptionConfiguration builder
   */
  public static ImmutableEncryptionConfiguration.Builder builder() {
    return new ImmutableEncryptionConfiguration.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEncryptionConfiguration ImmutableEncryptionConfiguration}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "EncryptionConfiguration", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable Path publicKeyPath;
    private @Nullable Path privateKeyPath;
    private @Nullable RelativePath publicKeyProcessRenderPath;
    private @Nullable RelativePath privateKeyProcessRenderPath;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EncryptionConfiguration} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(EncryptionConfiguration instance) {
      Objects.requireNonNull(instance, "instance");
      publicKeyPath(instance.publicKeyPath());
      privateKeyPath(instance.privateKeyPath());
      publicKeyProcessRenderPath(instance.publicKeyProcessRenderPath());
      privateKeyProcessRenderPath(instance.privateKeyProcessRenderPath());
      return this;
    }

    /**
     * Initializes the value for the {@link EncryptionConfiguration#publicKeyPath() publicKeyPath} attribute.
     * @param publicKeyPath The value for publicKeyPath 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("public-key")
    @CanIgnoreReturnValue 
    public final Builder publicKeyPath(Path publicKeyPath) {
      this.publicKeyPath = Objects.requireNonNull(publicKeyPath, "publicKeyPath");
      return this;
    }

    /**
     * Initializes the value for the {@link EncryptionConfiguration#privateKeyPath() privateKeyPath} attribute.
     * @param privateKeyPath The value for privateKeyPath 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("private-key")
    @CanIgnoreReturnValue 
    public final Builder privateKeyPath(Path privateKeyPath) {
      this.privateKeyPath = Objects.requireNonNull(privateKeyPath, "privateKeyPath");
      return this;
    }

    /**
     * Initializes the value for the {@link EncryptionConfiguration#publicKeyProcessRenderPath() publicKeyProcessRenderPath} attribute.
     * @param publicKeyProcessRenderPath The value for publicKeyProcessRenderPath 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("public-key-process-render-path")
    @CanIgnoreReturnValue 
    public final Builder publicKeyProcessRenderPath(RelativePath publicKeyProcessRenderPath) {
      this.publicKeyProcessRenderPath = Objects.requireNonNull(publicKeyProcessRenderPath, "publicKeyProcessRenderPath");
      return this;
    }

    /**
     * Initializes the value for the {@link EncryptionConfiguration#privateKeyProcessRenderPath() privateKeyProcessRenderPath} attribute.
     * @param privateKeyProcessRenderPath The value for privateKeyProcessRenderPath 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("private-key-process-render-path")
    @CanIgnoreReturnValue 
    public final Builder privateKeyProcessRenderPath(RelativePath privateKeyProcessRenderPath) {
      this.privateKeyProcessRenderPath = Objects.requireNonNull(privateKeyProcessRenderPath, "privateKeyProcessRenderPath");
      return this;
    }

    /**
     * Builds a new {@link ImmutableEncryptionConfiguration ImmutableEncryptionConfiguration}.
     * @return An immutable instance of EncryptionConfiguration
     * @throws java.lang.IllegalStateException if attribute initializers form a cycle
     */
    public ImmutableEncryptionConfiguration build() {
      return new ImmutableEncryptionConfiguration(this);
    }
  }
}
