package com.palantir.magritte.bootvisor.packages;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.files.Base64String;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(
        from = "PackageSignature",
        generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutablePackageSignature extends PackageSignature {
    private final Base64String base64;

    private ImmutablePackageSignature(Base64String base64) {
        this.base64 = Objects.requireNonNull(base64, "base64");
    }

    private ImmutablePackageSignature(ImmutablePackageSignature original, Base64String base64) {
        this.base64 = base64;
    }

    /**
     * @return The value of the {@code base64} attribute
     */
    @JsonProperty("base64")
    @Override
    protected Base64String base64() {
        return base64;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PackageSignature#base64() base64} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for base64 (can not be null)
     * @return A modified copy or the {@code this} object
     */
    public final ImmutablePackageSignature withBase64(Base64String value) {
        if (this.base64 == value) return this;
        Base64String newValue = Objects.requireNonNull(value, "base64");
        return new ImmutablePackageSignature(this, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutablePackageSignature} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutablePackageSignature
                && equalTo(0, (ImmutablePackageSignature) another);
    }

    private boolean equalTo(int synthetic, ImmutablePackageSignature another) {
        return base64.equals(another.base64);
    }

    /**
     * Computes a hash code from attributes: {@code base64}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + base64.hashCode();
        return h;
    }

    /**
     * Construct a new immutable {@code PackageSignature} instance.
     * @param base64 The value for the {@code base64} attribute
     * @return An immutable PackageSignature instance
     */

    public static ImmutablePackageSignature of(Base64String base64) {
        return new ImmutablePackageSignature(base64);
    }

    /**
     * Creates an immutable copy of a {@link PackageSignature} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable PackageSignature instance
     */
    public static ImmutablePackageSignature copyOf(PackageSignature instance) {
        if (instance instanceof ImmutablePackageSignature) {
            return (ImmutablePackageSignature) instance;
        }
        return ImmutablePackageSignature.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutablePackageSignature ImmutablePackageSignature}.
     * <pre>
     * ImmutablePackageSignature.builder()
     *    .base64(com.palantir.magritte.bootvisor.files.Base64String) // required {@link PackageSignature#base64() base64}
     *    .build();
     * </pre>
     * @return A new ImmutablePackageSignature builder
     */
    public static ImmutablePackageSignature.Builder builder() {
        return new ImmutablePackageSignature.Builder();
    }

    /**
     * Builds instances of type {@link ImmutablePackageSignature ImmutablePackageSignature}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(
            from = "PackageSignature",
            generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_BASE64 = 0x1L;
        private long initBits = 0x1L;

        private @Nullable Base64String base64;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PackageSignature} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(PackageSignature instance) {
            Objects.requireNonNull(instance, "instance");
            base64(instance.base64());
            return this;
        }

        /**
         * Initializes the value for the {@link PackageSignature#base64() base64} attribute.
         * @param base64 The value for base64 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder base64(Base64String base64) {
            this.base64 = Objects.requireNonNull(base64, "base64");
            initBits &= ~INIT_BIT_BASE64;
            return this;
        }

        /**
         * Builds a new {@link ImmutablePackageSignature ImmutablePackageSignature}.
         * @return An immutable instance of PackageSignature
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutablePackageSignature build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutablePackageSignature(null, base64);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_BASE64) != 0) attributes.add("base64");
            return "Cannot build PackageSignature, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Mutable holder used only to read {@link PackageSignature} values from JSON.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Generated(
            from = "PackageSignature",
            generator = "Immutables")
    @Deprecated
    @SuppressWarnings("Immutable")
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Json extends PackageSignature {
        @Nullable Base64String base64;
        @JsonProperty("base64")
        public void setBase64(Base64String base64) {
            this.base64 = base64;
        }
        @Override
        protected Base64String base64() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING)
    static ImmutablePackageSignature fromJson(Json json) {
        ImmutablePackageSignature.Builder builder = ImmutablePackageSignature.builder();
        if (json.base64 != null) {
            builder.base64(json.base64);
        }
        return builder.build();
    }
}
