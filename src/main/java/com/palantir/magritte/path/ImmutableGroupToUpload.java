package com.palantir.magritte.path;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.Target;
import com.palantir.magritte.metadata.IncrementalStateReducer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "GroupToUpload", generator = "Immutables")
@Immutable
public final class ImmutableGroupToUpload implements GroupToUpload {
    private final Target target;
    private final ImmutableList<FileToUpload> fileGroup;
    private final Supplier<Optional<IncrementalStateReducer>> incrementalMetadataSupplier;

    private ImmutableGroupToUpload(ImmutableGroupToUpload.Builder builder) {
        this.target = builder.target;
        this.fileGroup = builder.fileGroup.build();
        this.incrementalMetadataSupplier = builder.incrementalMetadataSupplier != null
                ? builder.incrementalMetadataSupplier
                : Objects.requireNonNull(
                        GroupToUpload.super.incrementalMetadataSupplier(), "incrementalMetadataSupplier");
    }

    private ImmutableGroupToUpload(
            Target target,
            ImmutableList<FileToUpload> fileGroup,
            Supplier<Optional<IncrementalStateReducer>> incrementalMetadataSupplier) {
        this.target = target;
        this.fileGroup = fileGroup;
        this.incrementalMetadataSupplier = incrementalMetadataSupplier;
    }

    /**
     * @return The value of the {@code target} attribute
     */
    @Override
    public Target target() {
        return target;
    }

    /**
     * @return The value of the {@code fileGroup} attribute
     */
    @Override
    public ImmutableList<FileToUpload> fileGroup() {
        return fileGroup;
    }

    /**
     * @return The value of the {@code incrementalMetadataSupplier} attribute
     */
    @Override
    public Supplier<Optional<IncrementalStateReducer>> incrementalMetadataSupplier() {
        return incrementalMetadataSupplier;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link GroupToUpload#target() target} attribute. A
     * shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value
     *                A new value for target
     * @return A modified copy or the {@code this} object
     */
    public final ImmutableGroupToUpload withTarget(Target value) {
        if (this.target == value) {
            return this;
        }
        Target newValue = Objects.requireNonNull(value, "target");
        return new ImmutableGroupToUpload(newValue, this.fileGroup, this.incrementalMetadataSupplier);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link GroupToUpload#fileGroup()
     * fileGroup}.
     *
     * @param elements
     *                The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableGroupToUpload withFileGroup(FileToUpload... elements) {
        ImmutableList<FileToUpload> newValue = ImmutableList.copyOf(elements);
        return new ImmutableGroupToUpload(this.target, newValue, this.incrementalMetadataSupplier);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link GroupToUpload#fileGroup()
     * fileGroup}. A shallow reference equality check is used to prevent copying of the same value by returning {@code
     * this}.
     *
     * @param elements
     *                An iterable of fileGroup elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableGroupToUpload withFileGroup(Iterable<? extends FileToUpload> elements) {
        if (this.fileGroup == elements) {
            return this;
        }
        ImmutableList<FileToUpload> newValue = ImmutableList.copyOf(elements);
        return new ImmutableGroupToUpload(this.target, newValue, this.incrementalMetadataSupplier);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link GroupToUpload#incrementalMetadataSupplier()
     * incrementalMetadataSupplier} attribute. A shallow reference equality check is used to prevent copying of the same
     * value by returning {@code this}.
     *
     * @param value
     *                A new value for incrementalMetadataSupplier
     * @return A modified copy or the {@code this} object
     */
    public final ImmutableGroupToUpload withIncrementalMetadataSupplier(
            Supplier<Optional<IncrementalStateReducer>> value) {
        if (this.incrementalMetadataSupplier == value) {
            return this;
        }
        Supplier<Optional<IncrementalStateReducer>> newValue =
                Objects.requireNonNull(value, "incrementalMetadataSupplier");
        return new ImmutableGroupToUpload(this.target, this.fileGroup, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableGroupToUpload} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ImmutableGroupToUpload
                && equalTo(0, (ImmutableGroupToUpload) another);
    }

    private boolean equalTo(int synthetic, ImmutableGroupToUpload another) {
        return target.equals(another.target)
                && fileGroup.equals(another.fileGroup)
                && incrementalMetadataSupplier.equals(another.incrementalMetadataSupplier);
    }

    /**
     * Computes a hash code from attributes: {@code target}, {@code fileGroup}, {@code incrementalMetadataSupplier}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + target.hashCode();
        h += (h << 5) + fileGroup.hashCode();
        h += (h << 5) + incrementalMetadataSupplier.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code GroupToUpload} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("GroupToUpload")
                .omitNullValues()
                .add("target", target)
                .add("fileGroup", fileGroup)
                .add("incrementalMetadataSupplier", incrementalMetadataSupplier)
                .toString();
    }

    /**
     * Creates an immutable copy of a {@link GroupToUpload} value. Uses accessors to get values to initialize the new
     * immutable instance. If an instance is already immutable, it is returned as is.
     *
     * @param instance
     *                The instance to copy
     * @return A copied immutable GroupToUpload instance
     */
    public static ImmutableGroupToUpload copyOf(GroupToUpload instance) {
        if (instance instanceof ImmutableGroupToUpload) {
            return (ImmutableGroupToUpload) instance;
        }
        return ImmutableGroupToUpload.builder().from(instance).build();
    }

    /**
     * Creates a builder for {@link ImmutableGroupToUpload ImmutableGroupToUpload}.
     *
     * <pre>
     * ImmutableGroupToUpload.builder()
     *     .target(com.palantir.magritte.api.Target) // required {@link GroupToUpload#target() target}
     *     .addFileGroup|addAllFileGroup(com.palantir.magritte.path.FileToUpload) // {@link GroupToUpload#fileGroup()
     *                                                                               fileGroup} elements
     *     .incrementalMetadataSupplier(java.util.function.Supplier&lt;java.util.Optional&lt;com.palantir.magritte.metadata.IncrementalStateReducer&gt;&gt;) //
     *                                                                                                                       optional
     *                                                                                                                       {@link GroupToUpload#incrementalMetadataSupplier()
     *                                                                                                                       incrementalMetadataSupplier}
     *     .build();
     * </pre>
     *
     * @return A new ImmutableGroupToUpload builder
     */
    public static ImmutableGroupToUpload.Builder builder() {
        return new ImmutableGroupToUpload.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableGroupToUpload ImmutableGroupToUpload}. Initialize attributes and then
     * invoke the {@link #build()} method to create an immutable instance.
     *
     * <p>
     * <em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection, but instead
     * used immediately to create instances.</em>
     */
    @Generated(from = "GroupToUpload", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_TARGET = 0x1L;
        private long initBits = 0x1L;

        private @Nullable Target target;
        private ImmutableList.Builder<FileToUpload> fileGroup = ImmutableList.builder();
        private @Nullable Supplier<Optional<IncrementalStateReducer>> incrementalMetadataSupplier;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code GroupToUpload} instance. Regular attribute
         * values will be replaced with those from the given instance. Absent optional values will not replace present
         * values. Collection elements and entries will be added, not replaced.
         *
         * @param instance
         *                The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ImmutableGroupToUpload.Builder from(GroupToUpload instance) {
            Objects.requireNonNull(instance, "instance");
            target(instance.target());
            addAllFileGroup(instance.fileGroup());
            incrementalMetadataSupplier(instance.incrementalMetadataSupplier());
            return this;
        }

        /**
         * Initializes the value for the {@link GroupToUpload#target() target} attribute.
         *
         * @param target
         *                The value for target
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ImmutableGroupToUpload.Builder target(Target target) {
            this.target = Objects.requireNonNull(target, "target");
            initBits &= ~INIT_BIT_TARGET;
            return this;
        }

        /**
         * Adds one element to {@link GroupToUpload#fileGroup() fileGroup} list.
         *
         * @param element
         *                A fileGroup element
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ImmutableGroupToUpload.Builder addFileGroup(FileToUpload element) {
            fileGroup.add(element);
            return this;
        }

        /**
         * Adds elements to {@link GroupToUpload#fileGroup() fileGroup} list.
         *
         * @param elements
         *                An array of fileGroup elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ImmutableGroupToUpload.Builder addFileGroup(FileToUpload... elements) {
            fileGroup.add(elements);
            return this;
        }

        /**
         * Sets or replaces all elements for {@link GroupToUpload#fileGroup() fileGroup} list.
         *
         * @param elements
         *                An iterable of fileGroup elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ImmutableGroupToUpload.Builder fileGroup(Iterable<? extends FileToUpload> elements) {
            fileGroup = ImmutableList.builder();
            return addAllFileGroup(elements);
        }

        /**
         * Adds elements to {@link GroupToUpload#fileGroup() fileGroup} list.
         *
         * @param elements
         *                An iterable of fileGroup elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ImmutableGroupToUpload.Builder addAllFileGroup(Iterable<? extends FileToUpload> elements) {
            fileGroup.addAll(elements);
            return this;
        }

        /**
         * Initializes the value for the {@link GroupToUpload#incrementalMetadataSupplier() incrementalMetadataSupplier}
         * attribute.
         *
         * @param incrementalMetadataSupplier
         *                The value for incrementalMetadataSupplier
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ImmutableGroupToUpload.Builder incrementalMetadataSupplier(
                Supplier<Optional<IncrementalStateReducer>> incrementalMetadataSupplier) {
            this.incrementalMetadataSupplier =
                    Objects.requireNonNull(incrementalMetadataSupplier, "incrementalMetadataSupplier");
            return this;
        }

        /**
         * Builds a new {@link ImmutableGroupToUpload ImmutableGroupToUpload}.
         *
         * @return An immutable instance of GroupToUpload
         * @throws IllegalStateException
         *                               if any required attributes are missing
         */
        public ImmutableGroupToUpload build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableGroupToUpload(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_TARGET) != 0) {
                attributes.add("target");
            }
            return "Cannot build GroupToUpload, some of required attributes are not set " + attributes;
        }
    }
}
