package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.files.RelativePath;

import java.io.IOException;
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
        from = "RenderFileError.CleanUpError",
        generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableCleanUpError implements RenderFileError.CleanUpError {
    private final RelativePath path;
    private final IOException exception;
    private final RenderFileError cleanUpTrigger;

    private ImmutableCleanUpError(
            RelativePath path,
            IOException exception,
            RenderFileError cleanUpTrigger) {
        this.path = Objects.requireNonNull(path, "path");
        this.exception = Objects.requireNonNull(exception, "exception");
        this.cleanUpTrigger = Objects.requireNonNull(cleanUpTrigger, "cleanUpTrigger");
    }

    private ImmutableCleanUpError(ImmutableCleanUpError original, RelativePath path, IOException exception, RenderFileError cleanUpTrigger) {
        this.path = path;
        this.exception = exception;
        this.cleanUpTrigger = cleanUpTrigger;
    }

    /**
     * @return The value of the {@code path} attribute
     */
    @JsonProperty("path")
    @Override
    public RelativePath path() {
        return path;
    }

    /**
     * @return The value of the {@code exception} attribute
     */
    @JsonProperty("exception")
    @Override
    public IOException exception() {
        return exception;
    }

    /**
     * @return The value of the {@code cleanUpTrigger} attribute
     */
    @JsonProperty("cleanUpTrigger")
    @Override
    public RenderFileError cleanUpTrigger() {
        return cleanUpTrigger;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RenderFileError.CleanUpError#path() path} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for path
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableCleanUpError withPath(RelativePath value) {
        if (this.path == value) return this;
        RelativePath newValue = Objects.requireNonNull(value, "path");
        return new ImmutableCleanUpError(this, newValue, this.exception, this.cleanUpTrigger);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RenderFileError.CleanUpError#exception() exception} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for exception
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableCleanUpError withException(IOException value) {
        if (this.exception == value) return this;
        IOException newValue = Objects.requireNonNull(value, "exception");
        return new ImmutableCleanUpError(this, this.path, newValue, this.cleanUpTrigger);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RenderFileError.CleanUpError#cleanUpTrigger() cleanUpTrigger} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for cleanUpTrigger
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableCleanUpError withCleanUpTrigger(RenderFileError value) {
        if (this.cleanUpTrigger == value) return this;
        RenderFileError newValue = Objects.requireNonNull(value, "cleanUpTrigger");
        return new ImmutableCleanUpError(this, this.path, this.exception, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableCleanUpError} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableCleanUpError
                && equalTo(0, (ImmutableCleanUpError) another);
    }

    private boolean equalTo(int synthetic, ImmutableCleanUpError another) {
        return path.equals(another.path)
                && exception.equals(another.exception)
                && cleanUpTrigger.equals(another.cleanUpTrigger);
    }

    /**
     * Computes a hash code from attributes: {@code path}, {@code exception}, {@code cleanUpTrigger}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + path.hashCode();
        h += (h << 5) + exception.hashCode();
        h += (h << 5) + cleanUpTrigger.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code CleanUpError} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "CleanUpError{"
                + "path=" + path
                + ", exception=" + exception
                + ", cleanUpTrigger=" + cleanUpTrigger
                + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Generated(from = "RenderFileError.CleanUpError", generator = "Immutables")
    @Deprecated
    @SuppressWarnings("ALL")
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Json implements RenderFileError.CleanUpError {
        @Nullable RelativePath path;
        @Nullable IOException exception;
        @Nullable RenderFileError cleanUpTrigger;
        @JsonProperty("path")
        public void setPath(RelativePath path) {
            this.path = path;
        }
        @JsonProperty("exception")
        public void setException(IOException exception) {
            this.exception = exception;
        }
        @JsonProperty("cleanUpTrigger")
        public void setCleanUpTrigger(RenderFileError cleanUpTrigger) {
            this.cleanUpTrigger = cleanUpTrigger;
        }
        @Override
        public RelativePath path() { throw new UnsupportedOperationException(); }
        @Override
        public IOException exception() { throw new UnsupportedOperationException(); }
        @Override
        public RenderFileError cleanUpTrigger() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableCleanUpError fromJson(Json json) {
        Builder builder = builder();
        if (json.path != null) {
            builder.path(json.path);
        }
        if (json.exception != null) {
            builder.exception(json.exception);
        }
        if (json.cleanUpTrigger != null) {
            builder.cleanUpTrigger(json.cleanUpTrigger);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link RenderFileError.CleanUpError} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable CleanUpError instance
     */
    public static ImmutableCleanUpError copyOf(CleanUpError instance) {
        if (instance instanceof ImmutableCleanUpError) {
            return (ImmutableCleanUpError) instance;
        }
        return ImmutableCleanUpError.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableCleanUpError ImmutableCleanUpError}.
     * <pre>
     * ImmutableCleanUpError.builder()
     *    .path(com.palantir.magritte.bootvisor.files.RelativePath) // required {@link RenderFileError.CleanUpError#path() path}
     *    .exception(IOException) // required {@link RenderFileError.CleanUpError#exception() exception}
     *    .cleanUpTrigger(com.palantir.magritte.bootvisor.errors.RenderFileError) // required {@link RenderFileError.CleanUpError#cleanUpTrigger() cleanUpTrigger}
     *    .build();
     * </pre>
     * @return A new ImmutableCleanUpError builder
     */
    public static ImmutableCleanUpError.Builder builder() {
        return new ImmutableCleanUpError.Builder();
    }

    /**
     * Creates an immutable instance of {@link com.palantir.magritte.bootvisor.errors.ImmutableCleanUpError ImmutableCleanUpError} with attribute values.
     * @param path The value for {@link RenderFileError.CleanUpError#path() path}
     * @param exception The value for {@link RenderFileError.CleanUpError#exception() exception}
     * @param cleanUpTrigger The value for {@link RenderFileError.CleanUpError#cleanUpTrigger() cleanUpTrigger}
     * @return An immutable ImmutableCleanUpError instance
     */
    public static ImmutableCleanUpError of(RelativePath path, IOException exception, RenderFileError cleanUpTrigger) {
        return new ImmutableCleanUpError(path, exception, cleanUpTrigger);
    }

    /**
     * Builds instances of type {@link com.palantir.magritte.bootvisor.errors.ImmutableCleanUpError ImmutableCleanUpError}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "RenderFileError.CleanUpError", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_PATH = 0x1L;
        private static final long INIT_BIT_EXCEPTION = 0x2L;
        private static final long INIT_BIT_CLEAN_UP_TRIGGER = 0x4L;
        private long initBits = 0x7L;

        private @Nullable RelativePath path;
        private @Nullable IOException exception;
        private @Nullable RenderFileError cleanUpTrigger;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code CleanUpError} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder from(CleanUpError instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code RenderFileError} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder from(RenderFileError instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        private void from(Object object) {
            long bits = 0;
            if (object instanceof CleanUpError) {
                CleanUpError instance = (CleanUpError) object;
                exception(instance.exception());
                cleanUpTrigger(instance.cleanUpTrigger());
                if ((bits & 0x1L) == 0) {
                    path(instance.path());
                    bits |= 0x1L;
                }
            }
            if (object instanceof RenderFileError) {
                RenderFileError instance = (RenderFileError) object;
                if ((bits & 0x1L) == 0) {
                    path(instance.path());
                    bits |= 0x1L;
                }
            }
        }

        /**
         * Initializes the value for the {@link RenderFileError.CleanUpError#path() path} attribute.
         * @param path The value for path 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder path(RelativePath path) {
            this.path = Objects.requireNonNull(path, "path");
            initBits &= ~INIT_BIT_PATH;
            return this;
        }

        /**
         * Initializes the value for the {@link RenderFileError.CleanUpError#exception() exception} attribute.
         * @param exception The value for exception 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder exception(IOException exception) {
            this.exception = Objects.requireNonNull(exception, "exception");
            initBits &= ~INIT_BIT_EXCEPTION;
            return this;
        }

        /**
         * Initializes the value for the {@link RenderFileError.CleanUpError#cleanUpTrigger() cleanUpTrigger} attribute.
         * @param cleanUpTrigger The value for cleanUpTrigger 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder cleanUpTrigger(RenderFileError cleanUpTrigger) {
            this.cleanUpTrigger = Objects.requireNonNull(cleanUpTrigger, "cleanUpTrigger");
            initBits &= ~INIT_BIT_CLEAN_UP_TRIGGER;
            return this;
        }

        /**
         * Builds a new {@link com.palantir.magritte.bootvisor.errors.ImmutableCleanUpError ImmutableCleanUpError}.
         * @return An immutable instance of CleanUpError
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableCleanUpError build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableCleanUpError(null, this.path, this.exception, this.cleanUpTrigger);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
            if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
            if ((initBits & INIT_BIT_CLEAN_UP_TRIGGER) != 0) attributes.add("cleanUpTrigger");
            return "Cannot build CleanUpError, some of required attributes are not set " + attributes;
        }
    }
}
