package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "InitScriptError.NonZeroReturn", generator = "Immutables")
@Immutable
public final class ImmutableNonZeroReturn implements InitScriptError.NonZeroReturn {
    private final Path root;
    private final int exitValue;

    private ImmutableNonZeroReturn(Path root, int exitValue) {
        this.root = Objects.requireNonNull(root, "root");
        this.exitValue = exitValue;
    }

    private ImmutableNonZeroReturn(ImmutableNonZeroReturn original, Path root, int exitValue) {
        this.root = root;
        this.exitValue = exitValue;
    }

    /**
     * @return The value of the {@code root} attribute
     */
    @JsonProperty("root")
    @Override
    public Path root() {
        return root;
    }

    /**
     * @return The value of the {@code exitValue} attribute
     */
    @JsonProperty("exitValue")
    @Override
    public int exitValue() {
        return exitValue;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link InitScriptError.NonZeroReturn#root() root} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for root
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableNonZeroReturn withRoot(Path value) {
        if (this.root == value) return this;
        Path newValue = Objects.requireNonNull(value, "root");
        return new ImmutableNonZeroReturn(this, newValue, this.exitValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link InitScriptError.NonZeroReturn#exitValue() exitValue} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for exitValue
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableNonZeroReturn withExitValue(int value) {
        if (this.exitValue == value) return this;
        return new ImmutableNonZeroReturn(this, this.root, value);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableNonZeroReturn} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableNonZeroReturn
                && equalTo(0, (ImmutableNonZeroReturn) another);
    }

    private boolean equalTo(int synthetic, ImmutableNonZeroReturn another) {
        return root.equals(another.root)
                && exitValue == another.exitValue;
    }

    /**
     * Computes a hash code from attributes: {@code root}, {@code exitValue}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + root.hashCode();
        h += (h << 5) + exitValue;
        return h;
    }

    /**
     * Prints the immutable value {@code NonZeroReturn} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "NonZeroReturn{"
                + "root=" + root
                + ", exitValue=" + exitValue
                + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     */
    @Generated(from = "InitScriptError.NonZeroReturn", generator = "Immutables")
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Json implements InitScriptError.NonZeroReturn {
        @Nullable Path root;
        int exitValue;
        boolean exitValueIsSet;

        @JsonProperty("root")
        public void setRoot(Path root) {
            this.root = root;
        }

        @JsonProperty("exitValue")
        public void setExitValue(int exitValue) {
            this.exitValue = exitValue;
            this.exitValueIsSet = true;
        }

        @Override
        public Path root() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int exitValue() {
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
    static ImmutableNonZeroReturn fromJson(Json json) {
        ImmutableNonZeroReturn.Builder builder = ImmutableNonZeroReturn.builder();
        if (json.root != null) {
            builder.root(json.root);
        }
        if (json.exitValueIsSet) {
            builder.exitValue(json.exitValue);
        }
        return builder.build();
    }

    /**
     * Construct a new immutable {@code NonZeroReturn} instance.
     * @param root The value for the {@code root} attribute
     * @param exitValue The value for the {@code exitValue} attribute
     * @return An immutable NonZeroReturn instance
     */
    public static ImmutableNonZeroReturn of(Path root, int exitValue) {
        return new ImmutableNonZeroReturn(root, exitValue);
    }

    /**
     * Creates an immutable copy of a {@link InitScriptError.NonZeroReturn} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable NonZeroReturn instance
     */
    public static ImmutableNonZeroReturn copyOf(InitScriptError.NonZeroReturn instance) {
        if (instance instanceof ImmutableNonZeroReturn) {
            return (ImmutableNonZeroReturn) instance;
        }
        return ImmutableNonZeroReturn.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableNonZeroReturn ImmutableNonZeroReturn}.
     * <pre>
     * ImmutableNonZeroReturn.builder()
     *    .root(java.nio.file.Path) // required {@link InitScriptError.NonZeroReturn#root() root}
     *    .exitValue(int) // required {@link InitScriptError.NonZeroReturn#exitValue() exitValue}
     *    .build();
     * </pre>
     * @return A new ImmutableNonZeroReturn builder
     */
    public static ImmutableNonZeroReturn.Builder builder() {
        return new ImmutableNonZeroReturn.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableNonZeroReturn ImmutableNonZeroReturn}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "InitScriptError.NonZeroReturn", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_ROOT = 0x1L;
        private static final long INIT_BIT_EXIT_VALUE = 0x2L;
        private long initBits = 0x3L;

        private @Nullable Path root;
        private int exitValue;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code com.palantir.magritte.bootvisor.errors.InitScriptError.NonZeroReturn} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(InitScriptError.NonZeroReturn instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code com.palantir.magritte.bootvisor.errors.InitScriptError} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(InitScriptError instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        private void from(Object object) {
            long bits = 0;
            if (object instanceof InitScriptError.NonZeroReturn) {
                InitScriptError.NonZeroReturn instance = (InitScriptError.NonZeroReturn) object;
                exitValue(instance.exitValue());
                if ((bits & 0x1L) == 0) {
                    root(instance.root());
                    bits |= 0x1L;
                }
            }
            if (object instanceof InitScriptError) {
                InitScriptError instance = (InitScriptError) object;
                if ((bits & 0x1L) == 0) {
                    root(instance.root());
                    bits |= 0x1L;
                }
            }
        }

        /**
         * Initializes the value for the {@link InitScriptError.NonZeroReturn#root() root} attribute.
         * @param root The value for root 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder root(Path root) {
            this.root = Objects.requireNonNull(root, "root");
            initBits &= ~INIT_BIT_ROOT;
            return this;
        }

        /**
         * Initializes the value for the {@link InitScriptError.NonZeroReturn#exitValue() exitValue} attribute.
         * @param exitValue The value for exitValue 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder exitValue(int exitValue) {
            this.exitValue = exitValue;
            initBits &= ~INIT_BIT_EXIT_VALUE;
            return this;
        }

        /**
         * Builds a new {@link ImmutableNonZeroReturn ImmutableNonZeroReturn}.
         * @return An immutable instance of NonZeroReturn
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableNonZeroReturn build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableNonZeroReturn(null, root, exitValue);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_ROOT) != 0) attributes.add("root");
            if ((initBits & INIT_BIT_EXIT_VALUE) != 0) attributes.add("exitValue");
            return "Cannot build NonZeroReturn, some of required attributes are not set " + attributes;
        }
    }
}
