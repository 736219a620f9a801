package com.palantir.magritte.bootvisor.host;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.config.BootvisorInstallConfiguration;
import com.palantir.magritte.bootvisor.utils.FileSystemUtils;
import com.palantir.magritte.host.BootvisorInfo;
import com.palantir.magritte.host.IpAddress;
import com.palantir.magritte.host.JavaInfo;
import com.palantir.magritte.host.OperatingSystem;
import com.palantir.magritte.host.RuntimeUsername;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "HostInformation", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableHostInformation extends HostInformation {
  private final BootvisorInfo bootvisorInfo;
  private final BootvisorInstallConfiguration bootvisorConfiguration;
  private final FileSystemUtils fileUtils;
  private final Path osReleasePath;

  private ImmutableHostInformation(
      BootvisorInfo bootvisorInfo,
      BootvisorInstallConfiguration bootvisorConfiguration,
      FileSystemUtils fileUtils,
      Path osReleasePath) {
    this.bootvisorInfo = Objects.requireNonNull(bootvisorInfo, "bootvisorInfo");
    this.bootvisorConfiguration = Objects.requireNonNull(bootvisorConfiguration, "bootvisorConfiguration");
    this.fileUtils = Objects.requireNonNull(fileUtils, "fileUtils");
    this.osReleasePath = Objects.requireNonNull(osReleasePath, "osReleasePath");
  }

  private ImmutableHostInformation(
      ImmutableHostInformation original,
      BootvisorInfo bootvisorInfo,
      BootvisorInstallConfiguration bootvisorConfiguration,
      FileSystemUtils fileUtils,
      Path osReleasePath) {
    this.bootvisorInfo = bootvisorInfo;
    this.bootvisorConfiguration = bootvisorConfiguration;
    this.fileUtils = fileUtils;
    this.osReleasePath = osReleasePath;
  }

  /**
   * @return The value of the {@code bootvisorInfo} attribute
   */
  @Override
  public BootvisorInfo bootvisorInfo() {
    return bootvisorInfo;
  }

  /**
   * @return The value of the {@code bootvisorConfiguration} attribute
   */
  @Override
  public BootvisorInstallConfiguration bootvisorConfiguration() {
    return bootvisorConfiguration;
  }

  /**
   * @return The value of the {@code fileUtils} attribute
   */
  @Override
  public FileSystemUtils fileUtils() {
    return fileUtils;
  }

  /**
   * @return The value of the {@code osReleasePath} attribute
   */
  @Override
  public Path osReleasePath() {
    return osReleasePath;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HostInformation#bootvisorInfo() bootvisorInfo} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for bootvisorInfo
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHostInformation withBootvisorInfo(BootvisorInfo value) {
    if (this.bootvisorInfo == value) return this;
    BootvisorInfo newValue = Objects.requireNonNull(value, "bootvisorInfo");
    return new ImmutableHostInformation(this, newValue, this.bootvisorConfiguration, this.fileUtils, this.osReleasePath);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HostInformation#bootvisorConfiguration() bootvisorConfiguration} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for bootvisorConfiguration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHostInformation withBootvisorConfiguration(BootvisorInstallConfiguration value) {
    if (this.bootvisorConfiguration == value) return this;
    BootvisorInstallConfiguration newValue = Objects.requireNonNull(value, "bootvisorConfiguration");
    return new ImmutableHostInformation(this, this.bootvisorInfo, newValue, this.fileUtils, this.osReleasePath);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HostInformation#fileUtils() fileUtils} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fileUtils
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHostInformation withFileUtils(FileSystemUtils value) {
    if (this.fileUtils == value) return this;
    FileSystemUtils newValue = Objects.requireNonNull(value, "fileUtils");
    return new ImmutableHostInformation(this, this.bootvisorInfo, this.bootvisorConfiguration, newValue, this.osReleasePath);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HostInformation#osReleasePath() osReleasePath} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for osReleasePath
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHostInformation withOsReleasePath(Path value) {
    if (this.osReleasePath == value) return this;
    Path newValue = Objects.requireNonNull(value, "osReleasePath");
    return new ImmutableHostInformation(this, this.bootvisorInfo, this.bootvisorConfiguration, this.fileUtils, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHostInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHostInformation
        && equalTo(0, (ImmutableHostInformation) another);
  }

  private boolean equalTo(int synthetic, ImmutableHostInformation another) {
    return bootvisorInfo.equals(another.bootvisorInfo)
        && bootvisorConfiguration.equals(another.bootvisorConfiguration)
        && fileUtils.equals(another.fileUtils)
        && osReleasePath.equals(another.osReleasePath);
  }

  /**
   * Computes a hash code from attributes: {@code bootvisorInfo}, {@code bootvisorConfiguration}, {@code fileUtils}, {@code osReleasePath}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + bootvisorInfo.hashCode();
    h += (h << 5) + bootvisorConfiguration.hashCode();
    h += (h << 5) + fileUtils.hashCode();
    h += (h << 5) + osReleasePath.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code HostInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("HostInformation")
        .omitNullValues()
        .add("bootvisorInfo", bootvisorInfo)
        .add("bootvisorConfiguration", bootvisorConfiguration)
        .add("fileUtils", fileUtils)
        .add("osReleasePath", osReleasePath)
        .toString();
  }

  private transient volatile long lazyInitBitmap;

  private static final long IP_ADDRESSES_LAZY_INIT_BIT = 0x1L;
  private transient Set<IpAddress> ipAddresses;

  @Override
  public Set<IpAddress> ipAddresses() {
    if ((lazyInitBitmap & IP_ADDRESSES_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & IP_ADDRESSES_LAZY_INIT_BIT) == 0) {
          this.ipAddresses = Objects.requireNonNull(super.ipAddresses(), "ipAddresses");
          lazyInitBitmap |= IP_ADDRESSES_LAZY_INIT_BIT;
        }
      }
    }
    return ipAddresses;
  }

  private static final long OPERATING_SYSTEM_LAZY_INIT_BIT = 0x2L;
  private transient OperatingSystem operatingSystem;

  @Override
  public OperatingSystem operatingSystem() {
    if ((lazyInitBitmap & OPERATING_SYSTEM_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & OPERATING_SYSTEM_LAZY_INIT_BIT) == 0) {
          this.operatingSystem = Objects.requireNonNull(super.operatingSystem(), "operatingSystem");
          lazyInitBitmap |= OPERATING_SYSTEM_LAZY_INIT_BIT;
        }
      }
    }
    return operatingSystem;
  }

  private static final long HAS_PROXY_ENV_VARIABLE_DEFINED_LAZY_INIT_BIT = 0x4L;
  private transient boolean hasProxyEnvVariableDefined;

  @Override
  public boolean hasProxyEnvVariableDefined() {
    if ((lazyInitBitmap & HAS_PROXY_ENV_VARIABLE_DEFINED_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & HAS_PROXY_ENV_VARIABLE_DEFINED_LAZY_INIT_BIT) == 0) {
          this.hasProxyEnvVariableDefined = super.hasProxyEnvVariableDefined();
          lazyInitBitmap |= HAS_PROXY_ENV_VARIABLE_DEFINED_LAZY_INIT_BIT;
        }
      }
    }
    return hasProxyEnvVariableDefined;
  }

  private static final long JAVA_INFO_LAZY_INIT_BIT = 0x8L;
  private transient JavaInfo javaInfo;

  @Override
  public JavaInfo javaInfo() {
    if ((lazyInitBitmap & JAVA_INFO_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & JAVA_INFO_LAZY_INIT_BIT) == 0) {
          this.javaInfo = Objects.requireNonNull(super.javaInfo(), "javaInfo");
          lazyInitBitmap |= JAVA_INFO_LAZY_INIT_BIT;
        }
      }
    }
    return javaInfo;
  }

  private static final long RUNTIME_USERNAME_LAZY_INIT_BIT = 0x10L;
  private transient Optional<RuntimeUsername> runtimeUsername;

  @Override
  public Optional<RuntimeUsername> runtimeUsername() {
    if ((lazyInitBitmap & RUNTIME_USERNAME_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & RUNTIME_USERNAME_LAZY_INIT_BIT) == 0) {
          this.runtimeUsername = Objects.requireNonNull(super.runtimeUsername(), "runtimeUsername");
          lazyInitBitmap |= RUNTIME_USERNAME_LAZY_INIT_BIT;
        }
      }
    }
    return runtimeUsername;
  }

  /**
   * Construct a new immutable {@code HostInformation} instance.
   * @param bootvisorInfo The value for the {@code bootvisorInfo} attribute
   * @param bootvisorConfiguration The value for the {@code bootvisorConfiguration} attribute
   * @param fileUtils The value for the {@code fileUtils} attribute
   * @param osReleasePath The value for the {@code osReleasePath} attribute
   * @return An immutable HostInformation instance
   */
  public static ImmutableHostInformation of(BootvisorInfo bootvisorInfo, BootvisorInstallConfiguration bootvisorConfiguration, FileSystemUtils fileUtils, Path osReleasePath) {
    return new ImmutableHostInformation(bootvisorInfo, bootvisorConfiguration, fileUtils, osReleasePath);
  }

  /**
   * Creates an immutable copy of a {@link HostInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HostInformation instance
   */
  public static ImmutableHostInformation copyOf(HostInformation instance) {
    if (instance instanceof ImmutableHostInformation) {
      return (ImmutableHostInformation) instance;
    }
    return ImmutableHostInformation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHostInformation ImmutableHostInformation}.
   * <pre>
   * ImmutableHostInformation.builder()
   *    .bootvisorInfo(com.palantir.magritte.host.BootvisorInfo) // required {@link HostInformation#bootvisorInfo() bootvisorInfo}
   *    .bootvisorConfiguration(com.palantir.magritte.bootvisor.config.BootvisorInstallConfiguration) // required {@link HostInformation#bootvisorConfiguration() bootvisorConfiguration}
   *    .fileUtils(com.palantir.magritte.bootvisor.utils.FileSystemUtils) // required {@link HostInformation#fileUtils() fileUtils}
   *    .osReleasePath(java.nio.file.Path) // required {@link HostInformation#osReleasePath() osReleasePath}
   *    .build();
   * </pre>
   * @return A new ImmutableHostInformation builder
   */
  public static ImmutableHostInformation.Builder builder() {
    return new ImmutableHostInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHostInformation ImmutableHostInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HostInformation", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_BOOTVISOR_INFO = 0x1L;
    private static final long INIT_BIT_BOOTVISOR_CONFIGURATION = 0x2L;
    private static final long INIT_BIT_FILE_UTILS = 0x4L;
    private static final long INIT_BIT_OS_RELEASE_PATH = 0x8L;
    private long initBits = 0xfL;

    private @Nullable BootvisorInfo bootvisorInfo;
    private @Nullable BootvisorInstallConfiguration bootvisorConfiguration;
    private @Nullable FileSystemUtils fileUtils;
    private @Nullable Path osReleasePath;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HostInformation} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(HostInformation instance) {
      Objects.requireNonNull(instance, "instance");
      bootvisorInfo(instance.bootvisorInfo());
      bootvisorConfiguration(instance.bootvisorConfiguration());
      fileUtils(instance.fileUtils());
      osReleasePath(instance.osReleasePath());
      return this;
    }

    /**
     * Initializes the value for the {@link HostInformation#bootvisorInfo() bootvisorInfo} attribute.
     * @param bootvisorInfo The value for bootvisorInfo 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder bootvisorInfo(BootvisorInfo bootvisorInfo) {
      this.bootvisorInfo = Objects.requireNonNull(bootvisorInfo, "bootvisorInfo");
      initBits &= ~INIT_BIT_BOOTVISOR_INFO;
      return this;
    }

    /**
     * Initializes the value for the {@link HostInformation#bootvisorConfiguration() bootvisorConfiguration} attribute.
     * @param bootvisorConfiguration The value for bootvisorConfiguration 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder bootvisorConfiguration(BootvisorInstallConfiguration bootvisorConfiguration) {
      this.bootvisorConfiguration = Objects.requireNonNull(bootvisorConfiguration, "bootvisorConfiguration");
      initBits &= ~INIT_BIT_BOOTVISOR_CONFIGURATION;
      return this;
    }

    /**
     * Initializes the value for the {@link HostInformation#fileUtils() fileUtils} attribute.
     * @param fileUtils The value for fileUtils 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder fileUtils(FileSystemUtils fileUtils) {
      this.fileUtils = Objects.requireNonNull(fileUtils, "fileUtils");
      initBits &= ~INIT_BIT_FILE_UTILS;
      return this;
    }

    /**
     * Initializes the value for the {@link HostInformation#osReleasePath() osReleasePath} attribute.
     * @param osReleasePath The value for osReleasePath 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder osReleasePath(Path osReleasePath) {
      this.osReleasePath = Objects.requireNonNull(osReleasePath, "osReleasePath");
      initBits &= ~INIT_BIT_OS_RELEASE_PATH;
      return this;
    }

    /**
     * Builds a new {@link ImmutableHostInformation ImmutableHostInformation}.
     * @return An immutable instance of HostInformation
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableHostInformation build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableHostInformation(null, bootvisorInfo, bootvisorConfiguration, fileUtils, osReleasePath);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_BOOTVISOR_INFO) != 0) attributes.add("bootvisorInfo");
      if ((initBits & INIT_BIT_BOOTVISOR_CONFIGURATION) != 0) attributes.add("bootvisorConfiguration");
      if ((initBits & INIT_BIT_FILE_UTILS) != 0) attributes.add("fileUtils");
      if ((initBits & INIT_BIT_OS_RELEASE_PATH) != 0) attributes.add("osReleasePath");
      return "Cannot build HostInformation, some of required attributes are not set " + attributes;
    }
  }
}
