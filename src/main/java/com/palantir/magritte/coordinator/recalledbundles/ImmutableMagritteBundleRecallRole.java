package com.palantir.magritte.coordinator.recalledbundles;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.coordinator.agent.recalledbundles.VersionRange;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link MagritteBundleRecallRole}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new MagritteBundleRecallRole.Builder()}.
 */
@Generated(from = "MagritteBundleRecallRole", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableMagritteBundleRecallRole implements MagritteBundleRecallRole {
    private final ImmutableList<VersionRange> recalledVersionRanges;
    private final String product;

    private ImmutableMagritteBundleRecallRole(ImmutableList<VersionRange> recalledVersionRanges, String product) {
        this.recalledVersionRanges = recalledVersionRanges;
        this.product = product;
    }

    /**
     * @return The value of the {@code recalledVersionRanges} attribute
     */
    @JsonProperty("recalled-version-ranges")
    @Override
    public ImmutableList<VersionRange> recalledVersionRanges() {
        return recalledVersionRanges;
    }

    /**
     * @return The value of the {@code product} attribute
     */
    @JsonProperty("product")
    @Override
    public String product() {
        return product;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link MagritteBundleRecallRole#recalledVersionRanges() recalledVersionRanges} attribute.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableMagritteBundleRecallRole withRecalledVersionRanges(VersionRange... elements) {
        ImmutableList<VersionRange> newValue = ImmutableList.copyOf(elements);
        return new ImmutableMagritteBundleRecallRole(newValue, this.product);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link MagritteBundleRecallRole#recalledVersionRanges() recalledVersionRanges} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of recalledVersionRanges elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableMagritteBundleRecallRole withRecalledVersionRanges(Iterable<? extends VersionRange> elements) {
        if (this.recalledVersionRanges == elements) return this;
        ImmutableList<VersionRange> newValue = ImmutableList.copyOf(elements);
        return new ImmutableMagritteBundleRecallRole(newValue, this.product);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link MagritteBundleRecallRole#product() product} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for product
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableMagritteBundleRecallRole withProduct(String value) {
        String newValue = Objects.requireNonNull(value, "product");
        if (this.product.equals(newValue)) return this;
        return new ImmutableMagritteBundleRecallRole(this.recalledVersionRanges, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableMagritteBundleRecallRole} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableMagritteBundleRecallRole
                && equalTo(0, (ImmutableMagritteBundleRecallRole) another);
    }

    private boolean equalTo(int synthetic, ImmutableMagritteBundleRecallRole another) {
        return recalledVersionRanges.equals(another.recalledVersionRanges)
                && product.equals(another.product);
    }

    /**
     * Computes a hash code from attributes: {@code recalledVersionRanges}, {@code product}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + recalledVersionRanges.hashCode();
        h += (h << 5) + product.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code MagritteBundleRecallRole} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("MagritteBundleRecallRole")
                .omitNullValues()
                .add("recalledVersionRanges", recalledVersionRanges)
                .add("product", product)
                .toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "MagritteBundleRecallRole", generator = "Immutables")
    static final class Json implements MagritteBundleRecallRole {
        @Nullable List<VersionRange> recalledVersionRanges = ImmutableList.of();
        @Nullable String product;
        @JsonProperty("recalled-version-ranges")
        public void setRecalledVersionRanges(List<VersionRange> recalledVersionRanges) {
            this.recalledVersionRanges = recalledVersionRanges;
        }
        @JsonProperty("product")
        public void setProduct(String product) {
            this.product = product;
        }
        @Override
        public List<VersionRange> recalledVersionRanges() { throw new UnsupportedOperationException(); }
        @Override
        public String product() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableMagritteBundleRecallRole fromJson(Json json) {
        MagritteBundleRecallRole.Builder builder = new MagritteBundleRecallRole.Builder();
        if (json.recalledVersionRanges != null) {
            builder.addAllRecalledVersionRanges(json.recalledVersionRanges);
        }
        if (json.product != null) {
            builder.product(json.product);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link MagritteBundleRecallRole} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable MagritteBundleRecallRole instance
     */
    public static ImmutableMagritteBundleRecallRole copyOf(MagritteBundleRecallRole instance) {
        if (instance instanceof ImmutableMagritteBundleRecallRole) {
            return (ImmutableMagritteBundleRecallRole) instance;
        }
        return new MagritteBundleRecallRole.Builder()
                .from(instance)
                .build();
    }

    /**
     * Builds instances of type {@link ImmutableMagritteBundleRecallRole ImmutableMagritteBundleRecallRole}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "MagritteBundleRecallRole", generator = "Immutables")
    @NotThreadSafe
    public static class Builder {
        private static final long INIT_BIT_PRODUCT = 0x1L;
        private long initBits = 0x1L;

        private ImmutableList.Builder<VersionRange> recalledVersionRanges = ImmutableList.builder();
        private @Nullable String product;

        /**
         * Creates a builder for {@link ImmutableMagritteBundleRecallRole ImmutableMagritteBundleRecallRole} instances.
         * <pre>
         * new MagritteBundleRecallRole.Builder()
         *    .addRecalledVersionRanges|addAllRecalledVersionRanges(com.palantir.magritte.coordinator.agent.recalledbundles.VersionRange) // {@link MagritteBundleRecallRole#recalledVersionRanges() recalledVersionRanges} elements
         *    .product(String) // required {@link MagritteBundleRecallRole#product() product}
         *    .build();
         * </pre>
         */
        public Builder() {
            if (!(this instanceof MagritteBundleRecallRole.Builder)) {
                throw new UnsupportedOperationException("Use: new MagritteBundleRecallRole.Builder()");
            }
        }

        /**
         * Fill a builder with attribute values from the provided {@code MagritteBundleRecallRole} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final MagritteBundleRecallRole.Builder from(MagritteBundleRecallRole instance) {
            Objects.requireNonNull(instance, "instance");
            addAllRecalledVersionRanges(instance.recalledVersionRanges());
            product(instance.product());
            return (MagritteBundleRecallRole.Builder) this;
        }

        /**
         * Adds one element to {@link MagritteBundleRecallRole#recalledVersionRanges() recalledVersionRanges} list.
         * @param element A recalledVersionRanges element
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final MagritteBundleRecallRole.Builder addRecalledVersionRanges(VersionRange element) {
            this.recalledVersionRanges.add(element);
            return (MagritteBundleRecallRole.Builder) this;
        }

        /**
         * Adds elements to {@link MagritteBundleRecallRole#recalledVersionRanges() recalledVersionRanges} list.
         * @param elements An array of recalledVersionRanges elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final MagritteBundleRecallRole.Builder addRecalledVersionRanges(VersionRange... elements) {
            this.recalledVersionRanges.add(elements);
            return (MagritteBundleRecallRole.Builder) this;
        }

        /**
         * Sets or replaces all elements for {@link MagritteBundleRecallRole#recalledVersionRanges() recalledVersionRanges} list.
         * @param elements An iterable of recalledVersionRanges elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("recalled-version-ranges")
        @CanIgnoreReturnValue
        public final MagritteBundleRecallRole.Builder recalledVersionRanges(Iterable<? extends VersionRange> elements) {
            this.recalledVersionRanges = ImmutableList.builder();
            return addAllRecalledVersionRanges(elements);
        }

        /**
         * Adds elements to {@link MagritteBundleRecallRole#recalledVersionRanges() recalledVersionRanges} list.
         * @param elements An iterable of recalledVersionRanges elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final MagritteBundleRecallRole.Builder addAllRecalledVersionRanges(Iterable<? extends VersionRange> elements) {
            this.recalledVersionRanges.addAll(elements);
            return (MagritteBundleRecallRole.Builder) this;
        }

        /**
         * Initializes the value for the {@link MagritteBundleRecallRole#product() product} attribute.
         * @param product The value for product
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("product")
        @CanIgnoreReturnValue
        public final MagritteBundleRecallRole.Builder product(String product) {
            this.product = Objects.requireNonNull(product, "product");
            initBits &= ~INIT_BIT_PRODUCT;
            return (MagritteBundleRecallRole.Builder) this;
        }

        /**
         * Builds a new {@link ImmutableMagritteBundleRecallRole ImmutableMagritteBundleRecallRole}.
         * @return An immutable instance of MagritteBundleRecallRole
         * @throws IllegalStateException if any required attributes are missing
         */
        public ImmutableMagritteBundleRecallRole build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableMagritteBundleRecallRole(recalledVersionRanges.build(), product);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_PRODUCT) != 0) attributes.add("product");
            return "Cannot build MagritteBundleRecallRole, some of required attributes are not set " + attributes;
        }
    }
}
