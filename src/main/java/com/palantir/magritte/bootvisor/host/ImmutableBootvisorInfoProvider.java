package com.palantir.magritte.bootvisor.host;

import com.google.common.base.MoreObjects;
import com.google.common.primitives.Booleans;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.host.BootvisorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "BootvisorInfoProvider", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableBootvisorInfoProvider extends BootvisorInfoProvider {
  private final String productVersion;
  private final boolean isSkylabManaged;
  private transient volatile long lazyInitBitmap;
  private static final long INSTANCE_INFO_LAZY_INIT_BIT = 0x1L;
  private transient BootvisorInfo instanceInfo;

  private ImmutableBootvisorInfoProvider(String productVersion, boolean isSkylabManaged) {
    this.productVersion = Objects.requireNonNull(productVersion, "productVersion");
    this.isSkylabManaged = isSkylabManaged;
  }

  private ImmutableBootvisorInfoProvider(
      ImmutableBootvisorInfoProvider original,
      String productVersion,
      boolean isSkylabManaged) {
    this.productVersion = productVersion;
    this.isSkylabManaged = isSkylabManaged;
  }

  /**
   * @return The value of the {@code productVersion} attribute
   */
  @Override
  protected String productVersion() {
    return productVersion;
  }

  /**
   * @return The value of the {@code isSkylabManaged} attribute
   */
  @Override
  protected boolean isSkylabManaged() {
    return isSkylabManaged;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInfoProvider#productVersion() productVersion} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for productVersion
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInfoProvider withProductVersion(String value) {
    String newValue = Objects.requireNonNull(value, "productVersion");
    if (this.productVersion.equals(newValue)) return this;
    return new ImmutableBootvisorInfoProvider(this, newValue, this.isSkylabManaged);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInfoProvider#isSkylabManaged() isSkylabManaged} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isSkylabManaged
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInfoProvider withIsSkylabManaged(boolean value) {
    if (this.isSkylabManaged == value) return this;
    return new ImmutableBootvisorInfoProvider(this, this.productVersion, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBootvisorInfoProvider} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBootvisorInfoProvider
        && equalTo(0, (ImmutableBootvisorInfoProvider) another);
  }

  private boolean equalTo(int synthetic, ImmutableBootvisorInfoProvider another) {
    return productVersion.equals(another.productVersion)
        && isSkylabManaged == another.isSkylabManaged;
  }

  /**
   * Computes a hash code from attributes: {@code productVersion}, {@code isSkylabManaged}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + productVersion.hashCode();
    h += (h << 5) + Booleans.hashCode(isSkylabManaged);
    return h;
  }

  /**
   * Prints the immutable value {@code BootvisorInfoProvider} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("BootvisorInfoProvider")
        .omitNullValues()
        .add("productVersion", productVersion)
        .add("isSkylabManaged", isSkylabManaged)
        .toString();
  }

  /**
   * Lazily initialized instance BootvisorInfo for current provider.
   * @return initialized BootvisorInfo
   */
  @Override
  public BootvisorInfo getInstanceInfo() {
    if ((lazyInitBitmap & INSTANCE_INFO_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & INSTANCE_INFO_LAZY_INIT_BIT) == 0) {
          this.instanceInfo = Objects.requireNonNull(super.getInstanceInfo(), "instanceInfo");
          lazyInitBitmap |= INSTANCE_INFO_LAZY_INIT_BIT;
        }
      }
    }
    return instanceInfo;
  }

  /**
   * Construct a new immutable {@code BootvisorInfoProvider} instance.
   * @param productVersion The value for the {@code productVersion} attribute
   * @param isSkylabManaged The value for the {@code isSkylabManaged} attribute
   * @return An immutable BootvisorInfoProvider instance
   */
  public static ImmutableBootvisorInfoProvider of(String productVersion, boolean isSkylabManaged) {
    return new ImmutableBootvisorInfoProvider(productVersion, isSkylabManaged);
  }

  /**
   * Creates an immutable copy of a {@link BootvisorInfoProvider} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BootvisorInfoProvider instance
   */
  public static ImmutableBootvisorInfoProvider copyOf(BootvisorInfoProvider instance) {
    if (instance instanceof ImmutableBootvisorInfoProvider) {
      return (ImmutableBootvisorInfoProvider) instance;
    }
    return ImmutableBootvisorInfoProvider.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBootvisorInfoProvider ImmutableBootvisorInfoProvider}.
   * @return A new ImmutableBootvisorInfoProvider builder
   */
  public static ImmutableBootvisorInfoProvider.Builder builder() {
    return new ImmutableBootvisorInfoProvider.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBootvisorInfoProvider ImmutableBootvisorInfoProvider}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BootvisorInfoProvider", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PRODUCT_VERSION = 0x1L;
    private static final long INIT_BIT_IS_SKYLAB_MANAGED = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String productVersion;
    private boolean isSkylabManaged;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BootvisorInfoProvider} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(BootvisorInfoProvider instance) {
      Objects.requireNonNull(instance, "instance");
      productVersion(instance.productVersion());
      isSkylabManaged(instance.isSkylabManaged());
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInfoProvider#productVersion() productVersion} attribute.
     * @param productVersion The value for productVersion 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder productVersion(String productVersion) {
      this.productVersion = Objects.requireNonNull(productVersion, "productVersion");
      initBits &= ~INIT_BIT_PRODUCT_VERSION;
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInfoProvider#isSkylabManaged() isSkylabManaged} attribute.
     * @param isSkylabManaged The value for isSkylabManaged 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder isSkylabManaged(boolean isSkylabManaged) {
      this.isSkylabManaged = isSkylabManaged;
      initBits &= ~INIT_BIT_IS_SKYLAB_MANAGED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableBootvisorInfoProvider ImmutableBootvisorInfoProvider}.
     * @return An immutable instance of BootvisorInfoProvider
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableBootvisorInfoProvider build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableBootvisorInfoProvider(null, productVersion, isSkylabManaged);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRODUCT_VERSION) != 0) attributes.add("productVersion");
      if ((initBits & INIT_BIT_IS_SKYLAB_MANAGED) != 0) attributes.add("isSkylabManaged");
      return "Cannot build BootvisorInfoProvider, some of required attributes are not set " + attributes;
    }
  }
}
