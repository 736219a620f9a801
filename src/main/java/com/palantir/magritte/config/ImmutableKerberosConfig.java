package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.common.primitives.Booleans;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "KerberosConfig", generator = "Immutables")
@Immutable
public final class ImmutableKerberosConfig extends KerberosConfig {
  private final File keytab;
  private final String principal;
  private final Boolean useRecommendedConfigs;
  private final ImmutableMap<String, String> configOverrides;
  private final boolean refreshCreds;
  private final String kinitPath;
  private final String krb5Conf;
  private final int kinitRefreshTime;

  private ImmutableKerberosConfig(Builder builder) {
    this.keytab = builder.keytab;
    this.principal = builder.principal;
    this.configOverrides = builder.configOverrides.build();
    if (builder.useRecommendedConfigs != null) {
      initShim.useRecommendedConfigs(builder.useRecommendedConfigs);
    }
    if (builder.refreshCredsIsSet()) {
      initShim.refreshCreds(builder.refreshCreds);
    }
    if (builder.kinitPath != null) {
      initShim.kinitPath(builder.kinitPath);
    }
    if (builder.krb5Conf != null) {
      initShim.krb5Conf(builder.krb5Conf);
    }
    if (builder.kinitRefreshTimeIsSet()) {
      initShim.kinitRefreshTime(builder.kinitRefreshTime);
    }
    this.useRecommendedConfigs = initShim.useRecommendedConfigs();
    this.refreshCreds = initShim.refreshCreds();
    this.kinitPath = initShim.kinitPath();
    this.krb5Conf = initShim.krb5Conf();
    this.kinitRefreshTime = initShim.kinitRefreshTime();
    this.initShim = null;
  }

  private ImmutableKerberosConfig(
      File keytab,
      String principal,
      Boolean useRecommendedConfigs,
      ImmutableMap<String, String> configOverrides,
      boolean refreshCreds,
      String kinitPath,
      String krb5Conf,
      int kinitRefreshTime) {
    this.keytab = keytab;
    this.principal = principal;
    this.useRecommendedConfigs = useRecommendedConfigs;
    this.configOverrides = configOverrides;
    this.refreshCreds = refreshCreds;
    this.kinitPath = kinitPath;
    this.krb5Conf = krb5Conf;
    this.kinitRefreshTime = kinitRefreshTime;
    this.initShim = null;
  }

  @Generated(from = "KerberosConfig", generator = "Immutables")
  private final class InitShim {
    private byte useRecommendedConfigsBuildStage = STAGE_UNINITIALIZED;
    private Boolean useRecommendedConfigs;

    Boolean useRecommendedConfigs() {
      if (useRecommendedConfigsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (useRecommendedConfigsBuildStage == STAGE_UNINITIALIZED) {
        useRecommendedConfigsBuildStage = STAGE_INITIALIZING;
        this.useRecommendedConfigs = Objects.requireNonNull(ImmutableKerberosConfig.super.useRecommendedConfigs(), "useRecommendedConfigs");
        useRecommendedConfigsBuildStage = STAGE_INITIALIZED;
      }
      return this.useRecommendedConfigs;
    }

    void useRecommendedConfigs(Boolean useRecommendedConfigs) {
      this.useRecommendedConfigs = useRecommendedConfigs;
      useRecommendedConfigsBuildStage = STAGE_INITIALIZED;
    }

    private byte refreshCredsBuildStage = STAGE_UNINITIALIZED;
    private boolean refreshCreds;

    boolean refreshCreds() {
      if (refreshCredsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (refreshCredsBuildStage == STAGE_UNINITIALIZED) {
        refreshCredsBuildStage = STAGE_INITIALIZING;
        this.refreshCreds = ImmutableKerberosConfig.super.refreshCreds();
        refreshCredsBuildStage = STAGE_INITIALIZED;
      }
      return this.refreshCreds;
    }

    void refreshCreds(boolean refreshCreds) {
      this.refreshCreds = refreshCreds;
      refreshCredsBuildStage = STAGE_INITIALIZED;
    }

    private byte kinitPathBuildStage = STAGE_UNINITIALIZED;
    private String kinitPath;

    String kinitPath() {
      if (kinitPathBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (kinitPathBuildStage == STAGE_UNINITIALIZED) {
        kinitPathBuildStage = STAGE_INITIALIZING;
        this.kinitPath = Objects.requireNonNull(ImmutableKerberosConfig.super.kinitPath(), "kinitPath");
        kinitPathBuildStage = STAGE_INITIALIZED;
      }
      return this.kinitPath;
    }

    void kinitPath(String kinitPath) {
      this.kinitPath = kinitPath;
      kinitPathBuildStage = STAGE_INITIALIZED;
    }

    private byte krb5ConfBuildStage = STAGE_UNINITIALIZED;
    private String krb5Conf;

    String krb5Conf() {
      if (krb5ConfBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (krb5ConfBuildStage == STAGE_UNINITIALIZED) {
        krb5ConfBuildStage = STAGE_INITIALIZING;
        this.krb5Conf = Objects.requireNonNull(ImmutableKerberosConfig.super.krb5Conf(), "krb5Conf");
        krb5ConfBuildStage = STAGE_INITIALIZED;
      }
      return this.krb5Conf;
    }

    void krb5Conf(String krb5Conf) {
      this.krb5Conf = krb5Conf;
      krb5ConfBuildStage = STAGE_INITIALIZED;
    }

    private byte kinitRefreshTimeBuildStage = STAGE_UNINITIALIZED;
    private int kinitRefreshTime;

    int kinitRefreshTime() {
      if (kinitRefreshTimeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (kinitRefreshTimeBuildStage == STAGE_UNINITIALIZED) {
        kinitRefreshTimeBuildStage = STAGE_INITIALIZING;
        this.kinitRefreshTime = ImmutableKerberosConfig.super.kinitRefreshTime();
        kinitRefreshTimeBuildStage = STAGE_INITIALIZED;
      }
      return this.kinitRefreshTime;
    }

    void kinitRefreshTime(int kinitRefreshTime) {
      this.kinitRefreshTime = kinitRefreshTime;
      kinitRefreshTimeBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (useRecommendedConfigsBuildStage == STAGE_INITIALIZING) attributes.add("useRecommendedConfigs");
      if (refreshCredsBuildStage == STAGE_INITIALIZING) attributes.add("refreshCreds");
      if (kinitPathBuildStage == STAGE_INITIALIZING) attributes.add("kinitPath");
      if (krb5ConfBuildStage == STAGE_INITIALIZING) attributes.add("krb5Conf");
      if (kinitRefreshTimeBuildStage == STAGE_INITIALIZING) attributes.add("kinitRefreshTime");
      return "Cannot build KerberosConfig, attribute initializers form cycle " + attributes;
    }
  }

  /**
   * @return The value of the {@code keytab} attribute
   */
  @JsonProperty("keytabFile")
  @Override
  public File keytab() {
    return keytab;
  }

  /**
   * @return The value of the {@code principal} attribute
   */
  @JsonProperty("principal")
  @Override
  public String principal() {
    return principal;
  }

  /**
   * @return The value of the {@code useRecommendedConfigs} attribute
   */
  @JsonProperty("useRecommendedConfigs")
  @Override
  protected Boolean useRecommendedConfigs() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.useRecommendedConfigs()
        : this.useRecommendedConfigs;
  }

  /**
   * @return The value of the {@code configOverrides} attribute
   */
  @JsonProperty("configOverrides")
  @Override
  protected ImmutableMap<String, String> configOverrides() {
    return configOverrides;
  }

  /**
   * @return The value of the {@code refreshCreds} attribute
   */
  @JsonProperty("refreshCreds")
  @Override
  public boolean refreshCreds() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.refreshCreds()
        : this.refreshCreds;
  }

  /**
   * @return The value of the {@code kinitPath} attribute
   */
  @JsonProperty("kinitPath")
  @Override
  public String kinitPath() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.kinitPath()
        : this.kinitPath;
  }

  /**
   * @return The value of the {@code krb5Conf} attribute
   */
  @JsonProperty("krb5Conf")
  @Override
  public String krb5Conf() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.krb5Conf()
        : this.krb5Conf;
  }

  /**
   * @return The value of the {@code kinitRefreshTime} attribute
   */
  @JsonProperty("kinitRefreshTime")
  @Override
  public int kinitRefreshTime() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.kinitRefreshTime()
        : this.kinitRefreshTime;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link KerberosConfig#keytab() keytab} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for keytab
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableKerberosConfig withKeytab(File value) {
    if (this.keytab == value) return this;
    File newValue = Objects.requireNonNull(value, "keytab");
    return validate(new ImmutableKerberosConfig(newValue, this.principal, this.useRecommendedConfigs, this.configOverrides, this.refreshCreds, this.kinitPath, this.krb5Conf, this.kinitRefreshTime));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link KerberosConfig#principal() principal} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for principal
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableKerberosConfig withPrincipal(String value) {
    String newValue = Objects.requireNonNull(value, "principal");
    if (this.principal.equals(newValue)) return this;
    return validate(new ImmutableKerberosConfig(this.keytab, newValue, this.useRecommendedConfigs, this.configOverrides, this.refreshCreds, this.kinitPath, this.krb5Conf, this.kinitRefreshTime));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link KerberosConfig#useRecommendedConfigs() useRecommendedConfigs} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for useRecommendedConfigs
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableKerberosConfig withUseRecommendedConfigs(Boolean value) {
    Boolean newValue = Objects.requireNonNull(value, "useRecommendedConfigs");
    if (this.useRecommendedConfigs.equals(newValue)) return this;
    return validate(new ImmutableKerberosConfig(this.keytab, this.principal, newValue, this.configOverrides, this.refreshCreds, this.kinitPath, this.krb5Conf, this.kinitRefreshTime));
  }

  /**
   * Copy the current immutable object by replacing the {@link KerberosConfig#configOverrides() configOverrides} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the configOverrides map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableKerberosConfig withConfigOverrides(Map<String, ? extends String> entries) {
    if (this.configOverrides == entries) return this;
    ImmutableMap<String, String> newValue = ImmutableMap.copyOf(entries);
    return validate(new ImmutableKerberosConfig(this.keytab, this.principal, this.useRecommendedConfigs, newValue, this.refreshCreds, this.kinitPath, this.krb5Conf, this.kinitRefreshTime));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link KerberosConfig#refreshCreds() refreshCreds} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for refreshCreds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableKerberosConfig withRefreshCreds(boolean value) {
    if (this.refreshCreds == value) return this;
    return validate(new ImmutableKerberosConfig(this.keytab, this.principal, this.useRecommendedConfigs, this.configOverrides, value, this.kinitPath, this.krb5Conf, this.kinitRefreshTime));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link KerberosConfig#kinitPath() kinitPath} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for kinitPath
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableKerberosConfig withKinitPath(String value) {
    String newValue = Objects.requireNonNull(value, "kinitPath");
    if (this.kinitPath.equals(newValue)) return this;
    return validate(new ImmutableKerberosConfig(this.keytab, this.principal, this.useRecommendedConfigs, this.configOverrides, this.refreshCreds, newValue, this.krb5Conf, this.kinitRefreshTime));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link KerberosConfig#krb5Conf() krb5Conf} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for krb5Conf
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableKerberosConfig withKrb5Conf(String value) {
    String newValue = Objects.requireNonNull(value, "krb5Conf");
    if (this.krb5Conf.equals(newValue)) return this;
    return validate(new ImmutableKerberosConfig(this.keytab, this.principal, this.useRecommendedConfigs, this.configOverrides, this.refreshCreds, this.kinitPath, newValue, this.kinitRefreshTime));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link KerberosConfig#kinitRefreshTime() kinitRefreshTime} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for kinitRefreshTime
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableKerberosConfig withKinitRefreshTime(int value) {
    if (this.kinitRefreshTime == value) return this;
    return validate(new ImmutableKerberosConfig(this.keytab, this.principal, this.useRecommendedConfigs, this.configOverrides, this.refreshCreds, this.kinitPath, this.krb5Conf, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableKerberosConfig} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableKerberosConfig
        && equalTo(0, (ImmutableKerberosConfig) another);
  }

  private boolean equalTo(int synthetic, ImmutableKerberosConfig another) {
    return keytab.equals(another.keytab)
        && principal.equals(another.principal)
        && useRecommendedConfigs.equals(another.useRecommendedConfigs)
        && configOverrides.equals(another.configOverrides)
        && refreshCreds == another.refreshCreds
        && kinitPath.equals(another.kinitPath)
        && krb5Conf.equals(another.krb5Conf)
        && kinitRefreshTime == another.kinitRefreshTime;
  }

  /**
   * Computes a hash code from attributes: {@code keytab}, {@code principal}, {@code useRecommendedConfigs},
   * {@code configOverrides}, {@code refreshCreds}, {@code kinitPath}, {@code krb5Conf}, {@code kinitRefreshTime}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + keytab.hashCode();
    h += (h << 5) + principal.hashCode();
    h += (h << 5) + useRecommendedConfigs.hashCode();
    h += (h << 5) + configOverrides.hashCode();
    h += (h << 5) + Booleans.hashCode(refreshCreds);
    h += (h << 5) + kinitPath.hashCode();
    h += (h << 5) + krb5Conf.hashCode();
    h += (h << 5) + kinitRefreshTime;
    return h;
  }

  /**
   * Prints the immutable value {@code KerberosConfig} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("KerberosConfig")
        .omitNullValues()
        .add("keytab", keytab)
        .add("principal", principal)
        .add("useRecommendedConfigs", useRecommendedConfigs)
        .add("configOverrides", configOverrides)
        .add("refreshCreds", refreshCreds)
        .add("kinitPath", kinitPath)
        .add("krb5Conf", krb5Conf)
        .add("kinitRefreshTime", kinitRefreshTime)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "KerberosConfig", generator = "Immutables")
  static final class Json extends KerberosConfig {
    @Nullable File keytab;
    @Nullable String principal;
    @Nullable Boolean useRecommendedConfigs;
    @Nullable Map<String, String> configOverrides = ImmutableMap.<String, String>of();
    boolean refreshCreds;
    boolean refreshCredsIsSet;
    @Nullable String kinitPath;
    @Nullable String krb5Conf;
    int kinitRefreshTime;
    boolean kinitRefreshTimeIsSet;

    @JsonProperty("keytabFile")
    public void setKeytab(File keytab) {
      this.keytab = keytab;
    }

    @JsonProperty("principal")
    public void setPrincipal(String principal) {
      this.principal = principal;
    }

    @JsonProperty("useRecommendedConfigs")
    public void setUseRecommendedConfigs(Boolean useRecommendedConfigs) {
      this.useRecommendedConfigs = useRecommendedConfigs;
    }

    @JsonProperty("configOverrides")
    public void setConfigOverrides(Map<String, String> configOverrides) {
      this.configOverrides = configOverrides;
    }

    @JsonProperty("refreshCreds")
    public void setRefreshCreds(boolean refreshCreds) {
      this.refreshCreds = refreshCreds;
      this.refreshCredsIsSet = true;
    }

    @JsonProperty("kinitPath")
    public void setKinitPath(String kinitPath) {
      this.kinitPath = kinitPath;
    }

    @JsonProperty("krb5Conf")
    public void setKrb5Conf(String krb5Conf) {
      this.krb5Conf = krb5Conf;
    }

    @JsonProperty("kinitRefreshTime")
    public void setKinitRefreshTime(int kinitRefreshTime) {
      this.kinitRefreshTime = kinitRefreshTime;
      this.kinitRefreshTimeIsSet = true;
    }

    @Override
    public File keytab() { throw new UnsupportedOperationException(); }

    @Override
    public String principal() { throw new UnsupportedOperationException(); }

    @Override
    protected Boolean useRecommendedConfigs() { throw new UnsupportedOperationException(); }

    @Override
    protected Map<String, String> configOverrides() { throw new UnsupportedOperationException(); }

    @Override
    public boolean refreshCreds() { throw new UnsupportedOperationException(); }

    @Override
    public String kinitPath() { throw new UnsupportedOperationException(); }

    @Override
    public String krb5Conf() { throw new UnsupportedOperationException(); }

    @Override
    public int kinitRefreshTime() { throw new UnsupportedOperationException(); }

    @Override
    protected Map<String, String> defaultConfigs() { throw new UnsupportedOperationException(); }

    @Override
    public Map<String, String> kerberosConfigs() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableKerberosConfig fromJson(Json json) {
    Builder builder = ImmutableKerberosConfig.builder();
    if (json.keytab != null) {
      builder.keytab(json.keytab);
    }
    if (json.principal != null) {
      builder.principal(json.principal);
    }
    if (json.useRecommendedConfigs != null) {
      builder.useRecommendedConfigs(json.useRecommendedConfigs);
    }
    if (json.configOverrides != null) {
      builder.putAllConfigOverrides(json.configOverrides);
    }
    if (json.refreshCredsIsSet) {
      builder.refreshCreds(json.refreshCreds);
    }
    if (json.kinitPath != null) {
      builder.kinitPath(json.kinitPath);
    }
    if (json.krb5Conf != null) {
      builder.krb5Conf(json.krb5Conf);
    }
    if (json.kinitRefreshTimeIsSet) {
      builder.kinitRefreshTime(json.kinitRefreshTime);
    }
    return builder.build();
  }

  private transient volatile InitShim initShim = new InitShim();

  /**
   * Computed lazily from the superclass on first access, then cached.
   * @return the default configs
   */
  @Override
  protected Map<String, String> defaultConfigs() {
    if ((lazyInitBitmap & DEFAULT_CONFIGS_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & DEFAULT_CONFIGS_LAZY_INIT_BIT) == 0) {
          this.defaultConfigs = Objects.requireNonNull(super.defaultConfigs(), "defaultConfigs");
          lazyInitBitmap |= DEFAULT_CONFIGS_LAZY_INIT_BIT;
        }
      }
    }
    return defaultConfigs;
  }

  /**
   * Computed lazily from the superclass on first access, then cached.
   * @return the kerberos configs
   */
  @Override
  public Map<String, String> kerberosConfigs() {
    if ((lazyInitBitmap & KERBEROS_CONFIGS_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & KERBEROS_CONFIGS_LAZY_INIT_BIT) == 0) {
          this.kerberosConfigs = Objects.requireNonNull(super.kerberosConfigs(), "kerberosConfigs");
          lazyInitBitmap |= KERBEROS_CONFIGS_LAZY_INIT_BIT;
        }
      }
    }
    return kerberosConfigs;
  }

  private transient Map<String, String> defaultConfigs;
  private transient Map<String, String> kerberosConfigs;
  private transient volatile long lazyInitBitmap;
  private static final long DEFAULT_CONFIGS_LAZY_INIT_BIT = 0x1L;
  private static final long KERBEROS_CONFIGS_LAZY_INIT_BIT = 0x2L;

  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;

  private static ImmutableKerberosConfig validate(ImmutableKerberosConfig instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link KerberosConfig} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable KerberosConfig instance
   */
  public static ImmutableKerberosConfig copyOf(KerberosConfig instance) {
    if (instance instanceof ImmutableKerberosConfig) {
      return (ImmutableKerberosConfig) instance;
    }
    return ImmutableKerberosConfig.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableKerberosConfig ImmutableKerberosConfig}.
   * @return A new ImmutableKerberosConfig builder
   */
  public static ImmutableKerberosConfig.Builder builder() {
    return new ImmutableKerberosConfig.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableKerberosConfig ImmutableKerberosConfig}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "KerberosConfig", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_KEYTAB = 0x1L;
    private static final long INIT_BIT_PRINCIPAL = 0x2L;
    private static final long OPT_BIT_REFRESH_CREDS = 0x1L;
    private static final long OPT_BIT_KINIT_REFRESH_TIME = 0x2L;
    private long initBits = 0x3L;
    private long optBits;

    private @Nullable File keytab;
    private @Nullable String principal;
    private @Nullable Boolean useRecommendedConfigs;
    private ImmutableMap.Builder<String, String> configOverrides = ImmutableMap.builder();
    private boolean refreshCreds;
    private @Nullable String kinitPath;
    private @Nullable String krb5Conf;
    private int kinitRefreshTime;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code KerberosConfig} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(KerberosConfig instance) {
      Objects.requireNonNull(instance, "instance");
      keytab(instance.keytab());
      principal(instance.principal());
      useRecommendedConfigs(instance.useRecommendedConfigs());
      putAllConfigOverrides(instance.configOverrides());
      refreshCreds(instance.refreshCreds());
      kinitPath(instance.kinitPath());
      krb5Conf(instance.krb5Conf());
      kinitRefreshTime(instance.kinitRefreshTime());
      return this;
    }

    /**
     * Initializes the value for the {@link KerberosConfig#keytab() keytab} attribute.
     * @param keytab The value for keytab 
     * @return {@code this} builder for use in a chained invocation
     */  
    @JsonProperty("keytabFile")
    @CanIgnoreReturnValue 
    public final Builder keytab(File keytab) {
      this.keytab = Objects.requireNonNull(keytab, "keytab");
      initBits &= ~INIT_BIT_KEYTAB;
      return this;
    }

    /**
     * Initializes the value for the {@link KerberosConfig#principal() principal} attribute.
     * @param principal The value for principal 
     * @return {@code this} builder for use in a chained invocation
     */  
    @JsonProperty("principal")
    @CanIgnoreReturnValue 
    public final Builder principal(String principal) {
      this.principal = Objects.requireNonNull(principal, "principal");
      initBits &= ~INIT_BIT_PRINCIPAL;
      return this;
    }

    /**
     * Initializes the value for the {@link KerberosConfig#useRecommendedConfigs() useRecommendedConfigs} attribute.
     * @param useRecommendedConfigs The value for useRecommendedConfigs 
     * @return {@code this} builder for use in a chained invocation
     */  
    @JsonProperty("useRecommendedConfigs")
    @CanIgnoreReturnValue 
    public final Builder useRecommendedConfigs(Boolean useRecommendedConfigs) {
      this.useRecommendedConfigs = Objects.requireNonNull(useRecommendedConfigs, "useRecommendedConfigs");
      return this;
    }

    /**
     * Put one entry to the {@link KerberosConfig#configOverrides() configOverrides} map.
     * Nulls are not permitted
     * @param key The key in the configOverrides map
     * @param value The associated value in the configOverrides map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putConfigOverrides(String key, String value) {
      this.configOverrides.put(key, value);
      return this;
    }

    /**
     * Put one entry to the {@link KerberosConfig#configOverrides() configOverrides} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putConfigOverrides(Map.Entry<String, ? extends String> entry) {
      this.configOverrides.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link KerberosConfig#configOverrides() configOverrides} map. Nulls are not permitted
     * @param entries The entries that will be added to the configOverrides map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("configOverrides")
    @CanIgnoreReturnValue 
    public final Builder configOverrides(Map<String, ? extends String> entries) {
      this.configOverrides = ImmutableMap.builder();
      return putAllConfigOverrides(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link KerberosConfig#configOverrides() configOverrides} map. Nulls are not permitted
     * @param entries The entries that will be added to the configOverrides map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putAllConfigOverrides(Map<String, ? extends String> entries) {
      this.configOverrides.putAll(entries);
      return this;
    }

    /**
     * Initializes the value for the {@link KerberosConfig#refreshCreds() refreshCreds} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link KerberosConfig#refreshCreds() refreshCreds}.</em>
     * @param refreshCreds The value for refreshCreds 
     * @return {@code this} builder for use in a chained invocation
     */  
    @JsonProperty("refreshCreds")
    @CanIgnoreReturnValue 
    public final Builder refreshCreds(boolean refreshCreds) {
      this.refreshCreds = refreshCreds;
      optBits |= OPT_BIT_REFRESH_CREDS;
      return this;
    }

    /**
     * Initializes the value for the {@link KerberosConfig#kinitPath() kinitPath} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link KerberosConfig#kinitPath() kinitPath}.</em>
     * @param kinitPath The value for kinitPath 
     * @return {@code this} builder for use in a chained invocation
     */  
    @JsonProperty("kinitPath")
    @CanIgnoreReturnValue 
    public final Builder kinitPath(String kinitPath) {
      this.kinitPath = Objects.requireNonNull(kinitPath, "kinitPath");
      return this;
    }

    /**
     * Initializes the value for the {@link KerberosConfig#krb5Conf() krb5Conf} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link KerberosConfig#krb5Conf() krb5Conf}.</em>
     * @param krb5Conf The value for krb5Conf 
     * @return {@code this} builder for use in a chained invocation
     */  
    @JsonProperty("krb5Conf")
    @CanIgnoreReturnValue 
    public final Builder krb5Conf(String krb5Conf) {
      this.krb5Conf = Objects.requireNonNull(krb5Conf, "krb5Conf");
      return this;
    }

    /**
     * Initializes the value for the {@link KerberosConfig#kinitRefreshTime() kinitRefreshTime} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link KerberosConfig#kinitRefreshTime() kinitRefreshTime}.</em>
     * @param kinitRefreshTime The value for kinitRefreshTime 
     * @return {@code this} builder for use in a chained invocation
     */  
    @JsonProperty("kinitRefreshTime")
    @CanIgnoreReturnValue 
    public final Builder kinitRefreshTime(int kinitRefreshTime) {
      this.kinitRefreshTime = kinitRefreshTime;
      optBits |= OPT_BIT_KINIT_REFRESH_TIME;
      return this;
    }

    /**
     * Builds a new {@link ImmutableKerberosConfig ImmutableKerberosConfig}.
     * @return An immutable instance of KerberosConfig
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableKerberosConfig build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableKerberosConfig.validate(new ImmutableKerberosConfig(this));
    }

    private boolean refreshCredsIsSet() {
      return (optBits & OPT_BIT_REFRESH_CREDS) != 0;
    }

    private boolean kinitRefreshTimeIsSet() {
      return (optBits & OPT_BIT_KINIT_REFRESH_TIME) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_KEYTAB) != 0) attributes.add("keytab");
      if ((initBits & INIT_BIT_PRINCIPAL) != 0) attributes.add("principal");
      return "Cannot build KerberosConfig, some of required attributes are not set " + attributes;
    }
  }
}
