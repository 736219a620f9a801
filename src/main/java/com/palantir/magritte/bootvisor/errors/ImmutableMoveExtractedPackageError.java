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
@Generated(from = "PackagesError.MoveExtractedPackageError", generator = "Immutables")
@Immutable
public final class ImmutableMoveExtractedPackageError implements PackagesError.MoveExtractedPackageError {
    private final Path source;
    private final Path destination;
    private final Exception exception;

    private ImmutableMoveExtractedPackageError(Path source, Path destination, Exception exception) {
        this.source = Objects.requireNonNull(source, "source");
        this.destination = Objects.requireNonNull(destination, "destination");
        this.exception = Objects.requireNonNull(exception, "exception");
    }

    private ImmutableMoveExtractedPackageError(
            ImmutableMoveExtractedPackageError original,
            Path source,
            Path destination,
            Exception exception) {
        this.source = source;
        this.destination = destination;
        this.exception = exception;
    }

    /**
     * @return The value of the {@code source} attribute
     */
    @JsonProperty("source")
    @Override
    public Path source() {
        return source;
    }

    /**
     * @return The value of the {@code destination} attribute
     */
    @JsonProperty("destination")
    @Override
    public Path destination() {
        return destination;
    }

    /**
     * @return The value of the {@code exception} attribute
     */
    @JsonProperty("exception")
    @Override
    public Exception exception() {
        return exception;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PackagesError.MoveExtractedPackageError#source() source} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for source
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableMoveExtractedPackageError withSource(Path value) {
        if (this.source == value) return this;
        Path newValue = Objects.requireNonNull(value, "source");
        return new ImmutableMoveExtractedPackageError(this, newValue, this.destination, this.exception);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PackagesError.MoveExtractedPackageError#destination() destination} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for destination
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableMoveExtractedPackageError withDestination(Path value) {
        if (this.destination == value) return this;
        Path newValue = Objects.requireNonNull(value, "destination");
        return new ImmutableMoveExtractedPackageError(this, this.source, newValue, this.exception);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PackagesError.MoveExtractedPackageError#exception() exception} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for exception
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableMoveExtractedPackageError withException(Exception value) {
        if (this.exception == value) return this;
        Exception newValue = Objects.requireNonNull(value, "exception");
        return new ImmutableMoveExtractedPackageError(this, this.source, this.destination, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableMoveExtractedPackageError} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableMoveExtractedPackageError
                && equalTo(0, (ImmutableMoveExtractedPackageError) another);
    }

    private boolean equalTo(int synthetic, ImmutableMoveExtractedPackageError another) {
        return source.equals(another.source)
                && destination.equals(another.destination)
                && exception.equals(another.exception);
    }

    /**
     * Computes a hash code from attributes: {@code source}, {@code destination}, {@code exception}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + source.hashCode();
        h += (h << 5) + destination.hashCode();
        h += (h << 5) + exception.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code MoveExtractedPackageError} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "MoveExtractedPackageError{"
                + "source="
                + source
                + ", "
                + "destination="
                + destination
                + ", "
                + "exception="
                + exception
                + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     */
    @Generated(from = "PackagesError.MoveExtractedPackageError", generator = "Immutables")
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Json implements PackagesError.MoveExtractedPackageError {
        @Nullable Path source;
        @Nullable Path destination;
        @Nullable Exception exception;

        @JsonProperty("source")
        public void setSource(Path source) {
            this.source = source;
        }

        @JsonProperty("destination")
        public void setDestination(Path destination) {
            this.destination = destination;
        }

        @JsonProperty("exception")
        public void setException(Exception exception) {
            this.exception = exception;
        }

        @Override
        public Path source() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Path destination() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Exception exception() {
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
    static ImmutableMoveExtractedPackageError fromJson(Json json) {
        ImmutableMoveExtractedPackageError.Builder builder = ImmutableMoveExtractedPackageError.builder();
        if (json.source != null) {
            builder.source(json.source);
        }
        if (json.destination != null) {
            builder.destination(json.destination);
        }
        if (json.exception != null) {
            builder.exception(json.exception);
        }
        return builder.build();
    }

    /**
     * Construct a new immutable {@code MoveExtractedPackageError} instance.
     * @param source The value for the {@code source} attribute
     * @param destination The value for the {@code destination} attribute
     * @param exception The value for the {@code exception} attribute
     * @return An immutable MoveExtractedPackageError instance
     */
    public static ImmutableMoveExtractedPackageError of(Path source, Path destination, Exception exception) {
        return new ImmutableMoveExtractedPackageError(source, destination, exception);
    }

    /**
     * Creates an immutable copy of a {@link PackagesError.MoveExtractedPackageError} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable MoveExtractedPackageError instance
     */
    public static ImmutableMoveExtractedPackageError copyOf(PackagesError.MoveExtractedPackageError instance) {
        if (instance instanceof ImmutableMoveExtractedPackageError) {
            return (ImmutableMoveExtractedPackageError) instance;
        }
        return ImmutableMoveExtractedPackageError.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableMoveExtractedPackageError ImmutableMoveExtractedPackageError}.
     * <pre>
     * ImmutableMoveExtractedPackageError.builder()
     *    .source(java.nio.file.Path) // required {@link PackagesError.MoveExtractedPackageError#source() source}
     *    .destination(java.nio.file.Path) // required {@link PackagesError.MoveExtractedPackageError#destination() destination}
     *    .exception(Exception) // required {@link PackagesError.MoveExtractedPackageError#exception() exception}
     *    .build();
     * </pre>
     * @return A new ImmutableMoveExtractedPackageError builder
     */
    public static ImmutableMoveExtractedPackageError.Builder builder() {
        return new ImmutableMoveExtractedPackageError.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableMoveExtractedPackageError ImmutableMoveExtractedPackageError}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "PackagesError.MoveExtractedPackageError", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_SOURCE = 0x1L;
        private static final long INIT_BIT_DESTINATION = 0x2L;
        private static final long INIT_BIT_EXCEPTION = 0x4L;
        private long initBits = 0x7L;

        private @Nullable Path source;
        private @Nullable Path destination;
        private @Nullable Exception exception;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code com.palantir.magritte.bootvisor.errors.PackagesError.MoveExtractedPackageError} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(PackagesError.MoveExtractedPackageError instance) {
            Objects.requireNonNull(instance, "instance");
            source(instance.source());
            destination(instance.destination());
            exception(instance.exception());
            return this;
        }

        /**
         * Initializes the value for the {@link PackagesError.MoveExtractedPackageError#source() source} attribute.
         * @param source The value for source 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder source(Path source) {
            this.source = Objects.requireNonNull(source, "source");
            initBits &= ~INIT_BIT_SOURCE;
            return this;
        }

        /**
         * Initializes the value for the {@link PackagesError.MoveExtractedPackageError#destination() destination} attribute.
         * @param destination The value for destination 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder destination(Path destination) {
            this.destination = Objects.requireNonNull(destination, "destination");
            initBits &= ~INIT_BIT_DESTINATION;
            return this;
        }

        /**
         * Initializes the value for the {@link PackagesError.MoveExtractedPackageError#exception() exception} attribute.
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
         * Builds a new {@link ImmutableMoveExtractedPackageError ImmutableMoveExtractedPackageError}.
         * @return An immutable instance of MoveExtractedPackageError
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableMoveExtractedPackageError build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableMoveExtractedPackageError(null, source, destination, exception);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_SOURCE) != 0) {
                attributes.add("source");
            }
            if ((initBits & INIT_BIT_DESTINATION) != 0) {
                attributes.add("destination");
            }
            if ((initBits & INIT_BIT_EXCEPTION) != 0) {
                attributes.add("exception");
            }
            return "Cannot build MoveExtractedPackageError, some of required attributes are not set " + attributes;
        }
    }
}
