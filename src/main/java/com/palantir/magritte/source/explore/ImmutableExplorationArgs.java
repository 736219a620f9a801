package com.palantir.magritte.source.explore;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.TemporaryCredentialsProvider;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.source.cdata.CdataTokenStore;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link ExplorationArgs}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new ExplorationArgs.Builder()}.
 */
@Generated(from = "ExplorationArgs", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableExplorationArgs implements ExplorationArgs {

  private final Config config;
  private final @Nullable TemporaryCredentialsProvider temporaryCredentialsProvider;
  private final @Nullable CdataTokenStore.Factory cdataTokenStoreFactory;
  private final @Nullable SourceId sourceId;

  private ImmutableExplorationArgs(
      Config config,
      @Nullable TemporaryCredentialsProvider temporaryCredentialsProvider,
      @Nullable CdataTokenStore.Factory cdataTokenStoreFactory,
      @Nullable SourceId sourceId) {
    this.config = config;
    this.temporaryCredentialsProvider = temporaryCredentialsProvider;
    this.cdataTokenStoreFactory = cdataTokenStoreFactory;
    this.sourceId = sourceId;
  }

  /**
   * @return The value of the {@code config} attribute
   */
  @JsonProperty("config")
  @Override
  public Config config() {
    return config;
  }

  /**
   * @return The value of the {@code temporaryCredentialsProvider} attribute
   */
  @JsonProperty("temporaryCredentialsProvider")
  @Override
  public Optional<TemporaryCredentialsProvider> temporaryCredentialsProvider() {
    return Optional.ofNullable(temporaryCredentialsProvider);
  }

  /**
   * @return The value of the {@code cdataTokenStoreFactory} attribute
   */
  @JsonProperty("cdataTokenStoreFactory")
  @Override
  public Optional<CdataTokenStore.Factory> cdataTokenStoreFactory() {
    return Optional.ofNullable(cdataTokenStoreFactory);
  }

  /**
   * @return The value of the {@code sourceId} attribute
   */
  @JsonProperty("sourceId")
  @Override
  public Optional<SourceId> sourceId() {
    return Optional.ofNullable(sourceId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExplorationArgs#config() config} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for config
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExplorationArgs withConfig(Config value) {
    if (this.config == value) return this;
    Config newValue = Objects.requireNonNull(value, "config");
    return new ImmutableExplorationArgs(newValue, this.temporaryCredentialsProvider, this.cdataTokenStoreFactory, this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ExplorationArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for temporaryCredentialsProvider
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExplorationArgs withTemporaryCredentialsProvider(TemporaryCredentialsProvider value) {
    TemporaryCredentialsProvider newValue = Objects.requireNonNull(value, "temporaryCredentialsProvider");
    if (this.temporaryCredentialsProvider == newValue) return this;
    return new ImmutableExplorationArgs(this.config, newValue, this.cdataTokenStoreFactory, this.sourceId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ExplorationArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} attribute.
   * A shallow reference equality check is used on the inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for temporaryCredentialsProvider
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExplorationArgs withTemporaryCredentialsProvider(Optional<? extends TemporaryCredentialsProvider> optional) {
    TemporaryCredentialsProvider value = optional.orElse(null);
    if (this.temporaryCredentialsProvider == value) return this;
    return new ImmutableExplorationArgs(this.config, value, this.cdataTokenStoreFactory, this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ExplorationArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for cdataTokenStoreFactory
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExplorationArgs withCdataTokenStoreFactory(CdataTokenStore.Factory value) {
    CdataTokenStore.Factory newValue = Objects.requireNonNull(value, "cdataTokenStoreFactory");
    if (this.cdataTokenStoreFactory == newValue) return this;
    return new ImmutableExplorationArgs(this.config, this.temporaryCredentialsProvider, newValue, this.sourceId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ExplorationArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} attribute.
   * A shallow reference equality check is used on the inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for cdataTokenStoreFactory
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExplorationArgs withCdataTokenStoreFactory(Optional<? extends CdataTokenStore.Factory> optional) {
    CdataTokenStore.Factory value = optional.orElse(null);
    if (this.cdataTokenStoreFactory == value) return this;
    return new ImmutableExplorationArgs(this.config, this.temporaryCredentialsProvider, value, this.sourceId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ExplorationArgs#sourceId() sourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for sourceId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExplorationArgs withSourceId(SourceId value) {
    SourceId newValue = Objects.requireNonNull(value, "sourceId");
    if (this.sourceId == newValue) return this;
    return new ImmutableExplorationArgs(this.config, this.temporaryCredentialsProvider, this.cdataTokenStoreFactory, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ExplorationArgs#sourceId() sourceId} attribute.
   * A shallow reference equality check is used on the inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for sourceId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExplorationArgs withSourceId(Optional<? extends SourceId> optional) {
    SourceId value = optional.orElse(null);
    if (this.sourceId == value) return this;
    return new ImmutableExplorationArgs(this.config, this.temporaryCredentialsProvider, this.cdataTokenStoreFactory, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableExplorationArgs} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableExplorationArgs
        && equalTo(0, (ImmutableExplorationArgs) another);
  }

  @SuppressWarnings("ConstantValue")
  private boolean equalTo(int synthetic, ImmutableExplorationArgs another) {
    return config.equals(another.config)
        && Objects.equals(temporaryCredentialsProvider, another.temporaryCredentialsProvider)
        && Objects.equals(cdataTokenStoreFactory, another.cdataTokenStoreFactory)
        && Objects.equals(sourceId, another.sourceId);
  }

  /**
   * Computes a hash code from attributes: {@code config}, {@code temporaryCredentialsProvider}, {@code cdataTokenStoreFactory}, {@code sourceId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + config.hashCode();
    h += (h << 5) + Objects.hashCode(temporaryCredentialsProvider);
    h += (h << 5) + Objects.hashCode(cdataTokenStoreFactory);
    h += (h << 5) + Objects.hashCode(sourceId);
    return h;
  }

  /**
   * Prints the immutable value {@code ExplorationArgs} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ExplorationArgs")
        .omitNullValues()
        .add("config", config)
        .add("temporaryCredentialsProvider", temporaryCredentialsProvider)
        .add("cdataTokenStoreFactory", cdataTokenStoreFactory)
        .add("sourceId", sourceId)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @Generated(from = "ExplorationArgs", generator = "Immutables")
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements ExplorationArgs {
    @Nullable Config config;
    @Nullable Optional<TemporaryCredentialsProvider> temporaryCredentialsProvider = Optional.empty();
    @Nullable Optional<CdataTokenStore.Factory> cdataTokenStoreFactory = Optional.empty();
    @Nullable Optional<SourceId> sourceId = Optional.empty();
    @JsonProperty("config")
    public void setConfig(Config config) {
      this.config = config;
    }
    @JsonProperty("temporaryCredentialsProvider")
    public void setTemporaryCredentialsProvider(Optional<TemporaryCredentialsProvider> temporaryCredentialsProvider) {
      this.temporaryCredentialsProvider = temporaryCredentialsProvider;
    }
    @JsonProperty("cdataTokenStoreFactory")
    public void setCdataTokenStoreFactory(Optional<CdataTokenStore.Factory> cdataTokenStoreFactory) {
      this.cdataTokenStoreFactory = cdataTokenStoreFactory;
    }
    @JsonProperty("sourceId")
    public void setSourceId(Optional<SourceId> sourceId) {
      this.sourceId = sourceId;
    }
    @Override
    public Config config() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<TemporaryCredentialsProvider> temporaryCredentialsProvider() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<CdataTokenStore.Factory> cdataTokenStoreFactory() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<SourceId> sourceId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableExplorationArgs fromJson(Json json) {
    ExplorationArgs.Builder builder = new ExplorationArgs.Builder();
    if (json.config != null) {
      builder.config(json.config);
    }
    if (json.temporaryCredentialsProvider != null) {
      builder.temporaryCredentialsProvider(json.temporaryCredentialsProvider);
    }
    if (json.cdataTokenStoreFactory != null) {
      builder.cdataTokenStoreFactory(json.cdataTokenStoreFactory);
    }
    if (json.sourceId != null) {
      builder.sourceId(json.sourceId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ExplorationArgs} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ExplorationArgs instance
   */
  public static ImmutableExplorationArgs copyOf(ExplorationArgs instance) {
    if (instance instanceof ImmutableExplorationArgs) {
      return (ImmutableExplorationArgs) instance;
    }
    return new ExplorationArgs.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ExplorationArgs ExplorationArgs}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ExplorationArgs", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_CONFIG = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Config config;
    private @Nullable TemporaryCredentialsProvider temporaryCredentialsProvider;
    private @Nullable CdataTokenStore.Factory cdataTokenStoreFactory;
    private @Nullable SourceId sourceId;

    /**
     * Creates a builder for {@link ExplorationArgs ExplorationArgs} instances.
     * <em>{@code new ExplorationArgs.Builder()}</em>
     */
    public Builder() {
      if (!(this instanceof ExplorationArgs.Builder)) {
        throw new UnsupportedOperationException("Use: new ExplorationArgs.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExplorationArgs} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ExplorationArgs.Builder from(ExplorationArgs instance) {
      Objects.requireNonNull(instance, "instance");
      config(instance.config());
      Optional<TemporaryCredentialsProvider> temporaryCredentialsProvider = instance.temporaryCredentialsProvider();
      if (temporaryCredentialsProvider.isPresent()) {
        temporaryCredentialsProvider(temporaryCredentialsProvider);
      }
      Optional<CdataTokenStore.Factory> cdataTokenStoreFactory = instance.cdataTokenStoreFactory();
      if (cdataTokenStoreFactory.isPresent()) {
        cdataTokenStoreFactory(cdataTokenStoreFactory);
      }
      Optional<SourceId> sourceId = instance.sourceId();
      if (sourceId.isPresent()) {
        sourceId(sourceId);
      }
      return (ExplorationArgs.Builder) this;
    }

    /**
     * Initializes the value for the {@link ExplorationArgs#config() config} attribute.
     * @param config The value for config 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("config")
    @CanIgnoreReturnValue
    public final ExplorationArgs.Builder config(Config config) {
      this.config = Objects.requireNonNull(config, "config");
      initBits &= ~INIT_BIT_CONFIG;
      return (ExplorationArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link ExplorationArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} to temporaryCredentialsProvider.
     * @param temporaryCredentialsProvider The value for temporaryCredentialsProvider
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ExplorationArgs.Builder temporaryCredentialsProvider(TemporaryCredentialsProvider temporaryCredentialsProvider) {
      this.temporaryCredentialsProvider = Objects.requireNonNull(temporaryCredentialsProvider, "temporaryCredentialsProvider");
      return (ExplorationArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link ExplorationArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} to temporaryCredentialsProvider.
     * @param temporaryCredentialsProvider The value for temporaryCredentialsProvider
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("temporaryCredentialsProvider")
    @CanIgnoreReturnValue
    public final ExplorationArgs.Builder temporaryCredentialsProvider(Optional<? extends TemporaryCredentialsProvider> temporaryCredentialsProvider) {
      this.temporaryCredentialsProvider = temporaryCredentialsProvider.orElse(null);
      return (ExplorationArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link ExplorationArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} to cdataTokenStoreFactory.
     * @param cdataTokenStoreFactory The value for cdataTokenStoreFactory
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ExplorationArgs.Builder cdataTokenStoreFactory(CdataTokenStore.Factory cdataTokenStoreFactory) {
      this.cdataTokenStoreFactory = Objects.requireNonNull(cdataTokenStoreFactory, "cdataTokenStoreFactory");
      return (ExplorationArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link ExplorationArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} to cdataTokenStoreFactory.
     * @param cdataTokenStoreFactory The value for cdataTokenStoreFactory
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cdataTokenStoreFactory")
    @CanIgnoreReturnValue
    public final ExplorationArgs.Builder cdataTokenStoreFactory(Optional<? extends CdataTokenStore.Factory> cdataTokenStoreFactory) {
      this.cdataTokenStoreFactory = cdataTokenStoreFactory.orElse(null);
      return (ExplorationArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link ExplorationArgs#sourceId() sourceId} to sourceId.
     * @param sourceId The value for sourceId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ExplorationArgs.Builder sourceId(SourceId sourceId) {
      this.sourceId = Objects.requireNonNull(sourceId, "sourceId");
      return (ExplorationArgs.Builder) this;
    }

    /**
     * Initializes the optional value {@link ExplorationArgs#sourceId() sourceId} to sourceId.
     * @param sourceId The value for sourceId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("sourceId")
    @CanIgnoreReturnValue
    public final ExplorationArgs.Builder sourceId(Optional<? extends SourceId> sourceId) {
      this.sourceId = sourceId.orElse(null);
      return (ExplorationArgs.Builder) this;
    }

    /**
     * Builds a new {@link ExplorationArgs ExplorationArgs}.
     * @return An immutable instance of ExplorationArgs
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableExplorationArgs build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableExplorationArgs(config, temporaryCredentialsProvider, cdataTokenStoreFactory, sourceId);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CONFIG) != 0) attributes.add("config");
      return "Cannot build ExplorationArgs, some of required attributes are not set " + attributes;
    }
  }
}
