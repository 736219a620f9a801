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
        from = "Row",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableRow implements Row {
    private final ImmutableList<Cell> cells;

    private ImmutableRow(ImmutableList<Cell> cells) {
        this.cells = cells;
    }

    @Override
    @JsonProperty("cells")
    public ImmutableList<Cell> cells() {
        return cells;
    }

    /**
     * Copy the current immutable object by replacing the {@link Row#cells() cells} elements. A new immutable
     * object instance is always created.
     *
     * @param elements The elements to set to {@link Row#cells()}.
     * @return A modified copy of {@code this} object.
     */
    public final ImmutableRow withCells(Cell... elements) {
        ImmutableList<Cell> newValue = ImmutableList.copyOf(elements);
        return new ImmutableRow(newValue);
    }

    /**
     * Copy the current immutable object by replacing the {@link Row#cells() cells} elements. A new
     * immutable object instance is created if the value is not the same (using identity check) as the current value.
     *
     * @param elements An iterable of cells elements to set to {@link Row#cells()}.
     * @return A modified copy of {@code this} object.
     */
    public final ImmutableRow withCells(Iterable<? extends Cell> elements) {
        if (this.cells == elements) {
            return this;
        }
        ImmutableList<Cell> newValue = ImmutableList.copyOf(elements);
        return new ImmutableRow(newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableRow} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ImmutableRow
                && equalTo(0, (ImmutableRow) another);
    }

    private boolean equalTo(int synthetic, ImmutableRow another) {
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
     * Prints the immutable value {@code Row} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("Row")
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
    @Generated(from = "Row", generator = "Immutables")
    static final class Json implements Row {
        @Nullable
        List<Cell> cells = ImmutableList.of();

        @JsonProperty("cells")
        public void setCells(List<Cell> cells) {
            this.cells = cells;
        }

        @Override
        public List<Cell> cells() {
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
    static ImmutableRow fromJson(Json json) {
        ImmutableRow.Builder builder = ImmutableRow.builder();
        if (json.cells != null) {
            builder.addAllCells(json.cells);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link Row} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Row instance
     */
    public static ImmutableRow copyOf(Row instance) {
        if (instance instanceof ImmutableRow) {
            return (ImmutableRow) instance;
        }
        return ImmutableRow.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableRow ImmutableRow}.
     * <pre>
     * ImmutableRow.builder()
     *    .addCells|addAllCells(com.palantir.magritte.exports.api.Cell) // {@link Row#cells() cells} elements
     *    .build();
     * </pre>
     * @return A new ImmutableRow builder
     */
    public static ImmutableRow.Builder builder() {
        return new ImmutableRow.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableRow ImmutableRow}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "Row", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private ImmutableList.Builder<Cell> cells = ImmutableList.builder();

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code Row} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(Row instance) {
            Objects.requireNonNull(instance, "instance");
            addAllCells(instance.cells());
            return this;
        }

        /**
         * Adds one element to {@link Row#cells() cells} list.
         * @param element A cells element
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addCells(Cell element) {
            this.cells.add(element);
            return this;
        }

        /**
         * Adds elements to {@link Row#cells() cells} list.
         * @param elements An array of cells elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addCells(Cell... elements) {
            this.cells.add(elements);
            return this;
        }


        /**
         * Sets or replaces all elements for {@link Row#cells() cells} list.
         * @param elements An iterable of cells elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("cells")
        @CanIgnoreReturnValue
        public final Builder cells(Iterable<? extends Cell> elements) {
            this.cells = ImmutableList.builder();
            return addAllCells(elements);
        }

        /**
         * Adds elements to {@link Row#cells() cells} list.
         * @param elements An iterable of cells elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addAllCells(Iterable<? extends Cell> elements) {
            this.cells.addAll(elements);
            return this;
        }


        /**
         * Builds a new {@link ImmutableRow ImmutableRow}.
         * @return An immutable instance of Row
         */
        public ImmutableRow build() {
            return new ImmutableRow(cells.build());
        }
    }
}
