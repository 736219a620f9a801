package com.palantir.magritte.source.adapter;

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
import java.util.OptionalInt;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "PreviewSourceArgs", generator = "Immutables")
@CheckReturnValue
@Immutable
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
public final class ImmutablePreviewSourceArgs implements PreviewSourceArgs {
  private final Config config;
  private final TemporaryCredentialsProvider temporaryCredentialsProvider;
  private final @Nullable CdataTokenStore.Factory cdataTokenStoreFactory;
  private final @Nullable SourceId sourceId;
  private final @Nullable Integer limitResponse;

  private ImmutablePreviewSourceArgs(
      Config config,
      TemporaryCredentialsProvider temporaryCredentialsProvider,
      @Nullable CdataTokenStore.Factory cdataTokenStoreFactory,
      @Nullable SourceId sourceId,
      @Nullable Integer limitResponse) {
    this.config = config;
    this.temporaryCredentialsProvider = temporaryCredentialsProvider;
    this.cdataTokenStoreFactory = cdataTokenStoreFactory;
    this.sourceId = sourceId;
    this.limitResponse = limitResponse;
  }

  /**
   * @return The value of the {@code config} attribute
   */
  @Override
  public Config config() {
    return config;
  }

  /**
   * @return The value of the {@code temporaryCredentialsProvider} attribute
   */
  @Override
  public TemporaryCredentialsProvider temporaryCredentialsProvider() {
    return temporaryCredentialsProvider;
  }

  /**
   * @return The value of the {@code cdataTokenStoreFactory} attribute
   */
  @Override
  public Optional<CdataTokenStore.Factory> cdataTokenStoreFactory() {
    return Optional.ofNullable(cdataTokenStoreFactory);
  }

  /**
   * @return The value of the {@code sourceId} attribute
   */
  @Override
  public Optional<SourceId> sourceId() {
    return Optional.ofNullable(sourceId);
  }

  /**
   * @return The value of the {@code limitResponse} attribute
   */
  @Override
  public OptionalInt limitResponse() {
    return limitResponse != null
        ? OptionalInt.of(limitResponse)
        : OptionalInt.empty();
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PreviewSourceArgs#config() config} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for config
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePreviewSourceArgs withConfig(Config value) {
    if (this.config == value) return this;
    Config newValue = Objects.requireNonNull(value, "config");
    return new ImmutablePreviewSourceArgs(newValue, this.temporaryCredentialsProvider, this.cdataTokenStoreFactory, this.sourceId, this.limitResponse);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PreviewSourceArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for temporaryCredentialsProvider
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePreviewSourceArgs withTemporaryCredentialsProvider(TemporaryCredentialsProvider value) {
    if (this.temporaryCredentialsProvider == value) return this;
    TemporaryCredentialsProvider newValue = Objects.requireNonNull(value, "temporaryCredentialsProvider");
    return new ImmutablePreviewSourceArgs(this.config, newValue, this.cdataTokenStoreFactory, this.sourceId, this.limitResponse);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PreviewSourceArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for cdataTokenStoreFactory
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePreviewSourceArgs withCdataTokenStoreFactory(CdataTokenStore.Factory value) {
    CdataTokenStore.Factory newValue = Objects.requireNonNull(value, "cdataTokenStoreFactory");
    if (this.cdataTokenStoreFactory == newValue) return this;
    return new ImmutablePreviewSourceArgs(this.config, this.temporaryCredentialsProvider, newValue, this.sourceId, this.limitResponse);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link PreviewSourceArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for cdataTokenStoreFactory
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePreviewSourceArgs withCdataTokenStoreFactory(Optional<? extends CdataTokenStore.Factory> optional) {
    CdataTokenStore.Factory value = optional.orElse(null);
    if (this.cdataTokenStoreFactory == value) return this;
    return new ImmutablePreviewSourceArgs(this.config, this.temporaryCredentialsProvider, value, this.sourceId, this.limitResponse);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PreviewSourceArgs#sourceId() sourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for sourceId
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePreviewSourceArgs withSourceId(SourceId value) {
    SourceId newValue = Objects.requireNonNull(value, "sourceId");
    if (this.sourceId == newValue) return this;
    return new ImmutablePreviewSourceArgs(this.config, this.temporaryCredentialsProvider, this.cdataTokenStoreFactory, newValue, this.limitResponse);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link PreviewSourceArgs#sourceId() sourceId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for sourceId
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePreviewSourceArgs withSourceId(Optional<? extends SourceId> optional) {
    SourceId value = optional.orElse(null);
    if (this.sourceId == value) return this;
    return new ImmutablePreviewSourceArgs(this.config, this.temporaryCredentialsProvider, this.cdataTokenStoreFactory, value, this.limitResponse);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PreviewSourceArgs#limitResponse() limitResponse} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for limitResponse
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePreviewSourceArgs withLimitResponse(int value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.limitResponse, newValue)) return this;
    return new ImmutablePreviewSourceArgs(this.config, this.temporaryCredentialsProvider, this.cdataTokenStoreFactory, this.sourceId, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link PreviewSourceArgs#limitResponse() limitResponse} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for limitResponse
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePreviewSourceArgs withLimitResponse(OptionalInt optional) {
    @Nullable Integer value = optional.isPresent() ? optional.getAsInt() : null;
    if (Objects.equals(this.limitResponse, value)) return this;
    return new ImmutablePreviewSourceArgs(this.config, this.temporaryCredentialsProvider, this.cdataTokenStoreFactory, this.sourceId, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePreviewSourceArgs} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePreviewSourceArgs
        && equalTo(0, (ImmutablePreviewSourceArgs) another);
  }

  private boolean equalTo(int synthetic, ImmutablePreviewSourceArgs another) {
    return config.equals(another.config)
        && temporaryCredentialsProvider.equals(another.temporaryCredentialsProvider)
        && Objects.equals(cdataTokenStoreFactory, another.cdataTokenStoreFactory)
        && Objects.equals(sourceId, another.sourceId)
        && Objects.equals(limitResponse, another.limitResponse);
  }

  /**
   * Computes a hash code from attributes: {@code config}, {@code temporaryCredentialsProvider}, {@code cdataTokenStoreFactory}, {@code sourceId}, {@code limitResponse}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + config.hashCode();
    h += (h << 5) + temporaryCredentialsProvider.hashCode();
    h += (h << 5) + Objects.hashCode(cdataTokenStoreFactory);
    h += (h << 5) + Objects.hashCode(sourceId);
    h += (h << 5) + Objects.hashCode(limitResponse);
    return h;
  }

  /**
   * Prints the immutable value {@code PreviewSourceArgs} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("PreviewSourceArgs")
        .omitNullValues()
        .add("config", config)
        .add("temporaryCredentialsProvider", temporaryCredentialsProvider)
        .add("cdataTokenStoreFactory", cdataTokenStoreFactory)
        .add("sourceId", sourceId)
        .add("limitResponse", limitResponse)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link PreviewSourceArgs} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PreviewSourceArgs instance
   */
  public static ImmutablePreviewSourceArgs copyOf(PreviewSourceArgs instance) {
    if (instance instanceof ImmutablePreviewSourceArgs) {
      return (ImmutablePreviewSourceArgs) instance;
    }
    return ImmutablePreviewSourceArgs.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePreviewSourceArgs ImmutablePreviewSourceArgs}.
   * <pre>
   * ImmutablePreviewSourceArgs.builder()
   *    .config(com.palantir.magritte.config.Config) // required {@link PreviewSourceArgs#config() config}
   *    .temporaryCredentialsProvider(com.palantir.magritte.api.TemporaryCredentialsProvider) // required {@link PreviewSourceArgs#temporaryCredentialsProvider() temporaryCredentialsProvider}
   *    .cdataTokenStoreFactory(com.palantir.magritte.source.cdata.CdataTokenStore.Factory) // optional {@link PreviewSourceArgs#cdataTokenStoreFactory() cdataTokenStoreFactory}
   *    .sourceId(com.palantir.magritte.store.source.api.SourceId) // optional {@link PreviewSourceArgs#sourceId() sourceId}
   *    .limitResponse(int) // optional {@link PreviewSourceArgs#limitResponse() limitResponse}
   *    .build();
   * </pre>
   * @return A new ImmutablePreviewSourceArgs builder
   */
  public static ImmutablePreviewSourceArgs.Builder builder() {
    return new ImmutablePreviewSourceArgs.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePreviewSourceArgs ImmutablePreviewSourceArgs}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PreviewSourceArgs", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_CONFIG = 0x1L;
    private static final long INIT_BIT_TEMPORARY_CREDENTIALS_PROVIDER = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Config config;
    private @Nullable TemporaryCredentialsProvider temporaryCredentialsProvider;
    private @Nullable CdataTokenStore.Factory cdataTokenStoreFactory;
    private @Nullable SourceId sourceId;
    private @Nullable Integer limitResponse;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PreviewSourceArgs} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PreviewSourceArgs instance) {
      Objects.requireNonNull(instance, "instance");
      config(instance.config());
      temporaryCredentialsProvider(instance.temporaryCredentialsProvider());
      Optional<CdataTokenStore.Factory> cdataTokenStoreFactoryOptional = instance.cdataTokenStoreFactory();
      if (cdataTokenStoreFactoryOptional.isPresent()) {
        cdataTokenStoreFactory(cdataTokenStoreFactoryOptional);
      }
      Optional<SourceId> sourceIdOptional = instance.sourceId();
      if (sourceIdOptional.isPresent()) {
        sourceId(sourceIdOptional);
      }
      OptionalInt limitResponseOptional = instance.limitResponse();
      if (limitResponseOptional.isPresent()) {
        limitResponse(limitResponseOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link PreviewSourceArgs#config() config} attribute.
     * @param config The value for config 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder config(Config config) {
      this.config = Objects.requireNonNull(config, "config");
      initBits &= ~INIT_BIT_CONFIG;
      return this;
    }

    /**
     * Initializes the value for the {@link PreviewSourceArgs#temporaryCredentialsProvider() temporaryCredentialsProvider} attribute.
     * @param temporaryCredentialsProvider The value for temporaryCredentialsProvider 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder temporaryCredentialsProvider(TemporaryCredentialsProvider temporaryCredentialsProvider) {
      this.temporaryCredentialsProvider = Objects.requireNonNull(temporaryCredentialsProvider, "temporaryCredentialsProvider");
      initBits &= ~INIT_BIT_TEMPORARY_CREDENTIALS_PROVIDER;
      return this;
    }

    /**
     * Initializes the optional value {@link PreviewSourceArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} to cdataTokenStoreFactory.
     * @param cdataTokenStoreFactory The value for cdataTokenStoreFactory
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder cdataTokenStoreFactory(CdataTokenStore.Factory cdataTokenStoreFactory) {
      this.cdataTokenStoreFactory = Objects.requireNonNull(cdataTokenStoreFactory, "cdataTokenStoreFactory");
      return this;
    }

    /**
     * Initializes the optional value {@link PreviewSourceArgs#cdataTokenStoreFactory() cdataTokenStoreFactory} to cdataTokenStoreFactory.
     * @param cdataTokenStoreFactory The value for cdataTokenStoreFactory
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder cdataTokenStoreFactory(Optional<? extends CdataTokenStore.Factory> cdataTokenStoreFactory) {
      this.cdataTokenStoreFactory = cdataTokenStoreFactory.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link PreviewSourceArgs#sourceId() sourceId} to sourceId.
     * @param sourceId The value for sourceId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder sourceId(SourceId sourceId) {
      this.sourceId = Objects.requireNonNull(sourceId, "sourceId");
      return this;
    }

    /**
     * Initializes the optional value {@link PreviewSourceArgs#sourceId() sourceId} to sourceId.
     * @param sourceId The value for sourceId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder sourceId(Optional<? extends SourceId> sourceId) {
      this.sourceId = sourceId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link PreviewSourceArgs#limitResponse() limitResponse} to limitResponse.
     * @param limitResponse The value for limitResponse
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder limitResponse(int limitResponse) {
      this.limitResponse = limitResponse;
      return this;
    }

    /**
     * Initializes the optional value {@link PreviewSourceArgs#limitResponse() limitResponse} to limitResponse.
     * @param limitResponse The value for limitResponse
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder limitResponse(OptionalInt limitResponse) {
      this.limitResponse = limitResponse.isPresent() ? limitResponse.getAsInt() : null;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePreviewSourceArgs ImmutablePreviewSourceArgs}.
     * @return An immutable instance of PreviewSourceArgs
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePreviewSourceArgs build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePreviewSourceArgs(config, temporaryCredentialsProvider, cdataTokenStoreFactory, sourceId, limitResponse);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CONFIG) != 0) attributes.add("config");
      if ((initBits & INIT_BIT_TEMPORARY_CREDENTIALS_PROVIDER) != 0) attributes.add("temporaryCredentialsProvider");
      return "Cannot build PreviewSourceArgs, some of required attributes are not set " + attributes;
    }
  }
}
