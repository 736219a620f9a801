package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(
        from = "RowV2",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableRowV2 implements RowV2 {
    private final ImmutableList<CellV2> cells;

    private ImmutableRowV2(ImmutableList<CellV2> cells) {
        this.cells = cells;
    }

    @Override
    @JsonProperty("cells")
    public ImmutableList<CellV2> cells() {
        return cells;
    }

    /**
     * Copy the current immutable object by replacing the {@link RowV2#cells() cells} elements. A new
     * immutable object instance is always created.
     *
     * @param elements The elements to set to {@link RowV2#cells()}.
     * @return A modified copy of {@code this} object.
     */
    public final ImmutableRowV2 withCells(CellV2... elements) {
        ImmutableList<CellV2> newValue = ImmutableList.copyOf(elements);
        return new ImmutableRowV2(newValue);
    }

    /**
     * Copy the current immutable object by replacing the {@link RowV2#cells() cells} elements. A
     * new immutable object instance is created if the value is not the same (using identity check) as the current
     * value.
     *
     * @param elements An iterable of cells elements to set to {@link RowV2#cells()}.
     * @return A modified copy of {@code this} object.
     */
    public final ImmutableRowV2 withCells(Iterable<? extends CellV2> elements) {
        if (this.cells == elements) {
            return this;
        }
        ImmutableList<CellV2> newValue = ImmutableList.copyOf(elements);
        return new ImmutableRowV2(newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableRowV2} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ImmutableRowV2
                && equalTo(0, (ImmutableRowV2) another);
    }

    private boolean equalTo(int synthetic, ImmutableRowV2 another) {
        return cells.equals(another.cells);
    }

    /**
     * Computes a hash code from attributes: {@code cells}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + cells.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code RowV2} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("RowV2")
                .omitNullValues()
                .add("cells", cells)
                .toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "RowV2", generator = "Immutables")
    static final class Json implements RowV2 {
        @Nullable
        List<CellV2> cells = ImmutableList.of();

        @JsonProperty("cells")
        public void setCells(List<CellV2> cells) {
            this.cells = cells;
        }

        @Override
        public List<CellV2> cells() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableRowV2 fromJson(Json json) {
        ImmutableRowV2.Builder builder = ImmutableRowV2.builder();
        if (json.cells != null) {
            builder.addAllCells(json.cells);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link RowV2} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable RowV2 instance
     */
    public static ImmutableRowV2 copyOf(RowV2 instance) {
        if (instance instanceof ImmutableRowV2) {
            return (ImmutableRowV2) instance;
        }
        return ImmutableRowV2.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableRowV2 ImmutableRowV2}.
     * <pre>
     * ImmutableRowV2.builder()
     *    .addCells|addAllCells(com.palantir.magritte.exports.api.CellV2) // {@link RowV2#cells() cells} elements
     *    .build();
     * </pre>
     * @return A new ImmutableRowV2 builder
     */
    public static ImmutableRowV2.Builder builder() {
        return new ImmutableRowV2.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableRowV2 ImmutableRowV2}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "RowV2", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private ImmutableList.Builder<CellV2> cells = ImmutableList.builder();

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code RowV2} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(RowV2 instance) {
            Objects.requireNonNull(instance, "instance");
            addAllCells(instance.cells());
            return this;
        }

        /**
         * Adds one element to {@link RowV2#cells() cells} list.
         * @param element A cells element
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addCells(CellV2 element) {
            this.cells.add(element);
            return this;
        }

        /**
         * Adds elements to {@link RowV2#cells() cells} list.
         * @param elements An array of cells elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addCells(CellV2... elements) {
            this.cells.add(elements);
            return this;
        }


        /**
         * Sets or replaces all elements for {@link RowV2#cells() cells} list.
         * @param elements An iterable of cells elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("cells")
        @CanIgnoreReturnValue
        public final Builder cells(Iterable<? extends CellV2> elements) {
            this.cells = ImmutableList.builder();
            return addAllCells(elements);
        }

        /**
         * Adds elements to {@link RowV2#cells() cells} list.
         * @param elements An iterable of cells elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addAllCells(Iterable<? extends CellV2> elements) {
            this.cells.addAll(elements);
            return this;
        }


        /**
         * Builds a new {@link ImmutableRowV2 ImmutableRowV2}.
         * @return An immutable instance of RowV2
         */
        public ImmutableRowV2 build() {
            return new ImmutableRowV2(cells.build());
        }
    }
}
