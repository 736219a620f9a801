package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.files.RelativePath;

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
        from = "RenderFileError.DeleteTemporaryFileError",
        generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableDeleteTemporaryFileError implements RenderFileError.DeleteTemporaryFileError {
    private final RelativePath path;
    private final Exception exception;

    private ImmutableDeleteTemporaryFileError(
            RelativePath path,
            Exception exception) {
        this.path = Objects.requireNonNull(path, "path");
        this.exception = Objects.requireNonNull(exception, "exception");
    }

    private ImmutableDeleteTemporaryFileError(ImmutableDeleteTemporaryFileError original, RelativePath path, Exception exception) {
        this.path = path;
        this.exception = exception;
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
    @JsonProperty("exception") @JsonIgnore
    @Override
    public Exception exception() {
        return exception;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RenderFileError.DeleteTemporaryFileError#path() path} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for path
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableDeleteTemporaryFileError withPath(RelativePath value) {
        if (this.path == value) return this;
        RelativePath newValue = Objects.requireNonNull(value, "path");
        return new ImmutableDeleteTemporaryFileError(this, newValue, this.exception);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RenderFileError.DeleteTemporaryFileError#exception() exception} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for exception
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableDeleteTemporaryFileError withException(Exception value) {
        if (this.exception == value) return this;
        Exception newValue = Objects.requireNonNull(value, "exception");
        return new ImmutableDeleteTemporaryFileError(this, this.path, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableDeleteTemporaryFileError} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableDeleteTemporaryFileError
                && equalTo(0, (ImmutableDeleteTemporaryFileError) another);
    }

    private boolean equalTo(int synthetic, ImmutableDeleteTemporaryFileError another) {
        return path.equals(another.path)
                && exception.equals(another.exception);
    }

    /**
     * Computes a hash code from attributes: {@code path}, {@code exception}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + path.hashCode();
        h += (h << 5) + exception.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code DeleteTemporaryFileError} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "DeleteTemporaryFileError{"
                + "path=" + path
                + ", exception=" + exception
                + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Generated(from = "RenderFileError.DeleteTemporaryFileError", generator = "Immutables")
    @Deprecated
    @SuppressWarnings("ALL")
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Json implements RenderFileError.DeleteTemporaryFileError {
        @Nullable RelativePath path;
        @Nullable Exception exception;
        @JsonProperty("path")
        public void setPath(RelativePath path) {
            this.path = path;
        }
        @JsonProperty("exception") @JsonIgnore
        public void setException(Exception exception) {
            this.exception = exception;
        }
        @Override
        public RelativePath path() { throw new UnsupportedOperationException(); }
        @Override
        public Exception exception() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableDeleteTemporaryFileError fromJson(Json json) {
        Builder builder = builder();
        if (json.path != null) {
            builder.path(json.path);
        }
        if (json.exception != null) {
            builder.exception(json.exception);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link RenderFileError.DeleteTemporaryFileError} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable DeleteTemporaryFileError instance
     */
    public static ImmutableDeleteTemporaryFileError copyOf(DeleteTemporaryFileError instance) {
        if (instance instanceof ImmutableDeleteTemporaryFileError) {
            return (ImmutableDeleteTemporaryFileError) instance;
        }
        return ImmutableDeleteTemporaryFileError.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableDeleteTemporaryFileError ImmutableDeleteTemporaryFileError}.
     * <pre>
     * ImmutableDeleteTemporaryFileError.builder()
     *    .path(com.palantir.magritte.bootvisor.files.RelativePath) // required {@link RenderFileError.DeleteTemporaryFileError#path() path}
     *    .exception(Exception) // required {@link RenderFileError.DeleteTemporaryFileError#exception() exception}
     *    .build();
     * </pre>
     * @return A new ImmutableDeleteTemporaryFileError builder
     */
    public static ImmutableDeleteTemporaryFileError.Builder builder() {
        return new ImmutableDeleteTemporaryFileError.Builder();
    }

    /**
     * Creates an immutable instance of {@link com.palantir.magritte.bootvisor.errors.ImmutableDeleteTemporaryFileError ImmutableDeleteTemporaryFileError} with attribute values.
     * @param path The value for {@link RenderFileError.DeleteTemporaryFileError#path() path}
     * @param exception The value for {@link RenderFileError.DeleteTemporaryFileError#exception() exception}
     * @return An immutable ImmutableDeleteTemporaryFileError instance
     */
    public static ImmutableDeleteTemporaryFileError of(RelativePath path, Exception exception) {
        return new ImmutableDeleteTemporaryFileError(path, exception);
    }

    /**
     * Builds instances of type {@link com.palantir.magritte.bootvisor.errors.ImmutableDeleteTemporaryFileError ImmutableDeleteTemporaryFileError}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "RenderFileError.DeleteTemporaryFileError", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_PATH = 0x1L;
        private static final long INIT_BIT_EXCEPTION = 0x2L;
        private long initBits = 0x3L;

        private @Nullable RelativePath path;
        private @Nullable Exception exception;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code DeleteTemporaryFileError} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder from(DeleteTemporaryFileError instance) {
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
            if (object instanceof DeleteTemporaryFileError) {
                DeleteTemporaryFileError instance = (DeleteTemporaryFileError) object;
                exception(instance.exception());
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
         * Initializes the value for the {@link RenderFileError.DeleteTemporaryFileError#path() path} attribute.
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
         * Initializes the value for the {@link RenderFileError.DeleteTemporaryFileError#exception() exception} attribute.
         * @param exception The value for exception 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder exception(Exception exception) {
            this.exception = Objects.requireNonNull(exception, "exception");
            initBits &= ~INIT_BIT_EXCEPTION;
            return this;
        }

        /**
         * Builds a new {@link com.palantir.magritte.bootvisor.errors.ImmutableDeleteTemporaryFileError ImmutableDeleteTemporaryFileError}.
         * @return An immutable instance of DeleteTemporaryFileError
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableDeleteTemporaryFileError build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableDeleteTemporaryFileError(null, this.path, this.exception);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
            if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
            return "Cannot build DeleteTemporaryFileError, some of required attributes are not set " + attributes;
        }
    }
}
