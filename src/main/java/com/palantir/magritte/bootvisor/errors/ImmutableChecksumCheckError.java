package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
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
        from = "RenderFileError.ChecksumCheckError",
        generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableChecksumCheckError implements RenderFileError.ChecksumCheckError {
    private final RelativePath path;
    private final String targetChecksum;
    private final String calculatedChecksum;

    private ImmutableChecksumCheckError(RelativePath path, String targetChecksum, String calculatedChecksum) {
        this.path = Objects.requireNonNull(path, "path");
        this.targetChecksum = Objects.requireNonNull(targetChecksum, "targetChecksum");
        this.calculatedChecksum = Objects.requireNonNull(calculatedChecksum, "calculatedChecksum");
    }

    private ImmutableChecksumCheckError(
            ImmutableChecksumCheckError original,
            RelativePath path,
            String targetChecksum,
            String calculatedChecksum) {
        this.path = path;
        this.targetChecksum = targetChecksum;
        this.calculatedChecksum = calculatedChecksum;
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
     * @return The value of the {@code targetChecksum} attribute
     */
    @JsonProperty("targetChecksum")
    @Override
    public String targetChecksum() {
        return targetChecksum;
    }

    /**
     * @return The value of the {@code calculatedChecksum} attribute
     */
    @JsonProperty("calculatedChecksum")
    @Override
    public String calculatedChecksum() {
        return calculatedChecksum;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RenderFileError.ChecksumCheckError#path() path} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for path
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableChecksumCheckError withPath(RelativePath value) {
        if (this.path == value) return this;
        RelativePath newValue = Objects.requireNonNull(value, "path");
        return new ImmutableChecksumCheckError(this, newValue, this.targetChecksum, this.calculatedChecksum);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RenderFileError.ChecksumCheckError#targetChecksum() targetChecksum} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for targetChecksum
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableChecksumCheckError withTargetChecksum(String value) {
        String newValue = Objects.requireNonNull(value, "targetChecksum");
        if (this.targetChecksum.equals(newValue)) return this;
        return new ImmutableChecksumCheckError(this, this.path, newValue, this.calculatedChecksum);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RenderFileError.ChecksumCheckError#calculatedChecksum() calculatedChecksum} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for calculatedChecksum
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableChecksumCheckError withCalculatedChecksum(String value) {
        String newValue = Objects.requireNonNull(value, "calculatedChecksum");
        if (this.calculatedChecksum.equals(newValue)) return this;
        return new ImmutableChecksumCheckError(this, this.path, this.targetChecksum, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableChecksumCheckError} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableChecksumCheckError
                && equalTo(0, (ImmutableChecksumCheckError) another);
    }

    private boolean equalTo(int synthetic, ImmutableChecksumCheckError another) {
        return path.equals(another.path)
                && targetChecksum.equals(another.targetChecksum)
                && calculatedChecksum.equals(another.calculatedChecksum);
    }

    /**
     * Computes a hash code from attributes: {@code path}, {@code targetChecksum}, {@code calculatedChecksum}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + path.hashCode();
        h += (h << 5) + targetChecksum.hashCode();
        h += (h << 5) + calculatedChecksum.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code ChecksumCheckError} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "ChecksumCheckError{"
                + "path=" + path
                + ", targetChecksum=" + targetChecksum
                + ", calculatedChecksum=" + calculatedChecksum
                + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "RenderFileError.ChecksumCheckError", generator = "Immutables")
    static final class Json implements RenderFileError.ChecksumCheckError {
        @Nullable RelativePath path;
        @Nullable String targetChecksum;
        @Nullable String calculatedChecksum;
        @JsonProperty("path")
        public void setPath(RelativePath path) {
            this.path = path;
        }
        @JsonProperty("targetChecksum")
        public void setTargetChecksum(String targetChecksum) {
            this.targetChecksum = targetChecksum;
        }
        @JsonProperty("calculatedChecksum")
        public void setCalculatedChecksum(String calculatedChecksum) {
            this.calculatedChecksum = calculatedChecksum;
        }
        @Override
        public RelativePath path() { throw new UnsupportedOperationException(); }
        @Override
        public String targetChecksum() { throw new UnsupportedOperationException(); }
        @Override
        public String calculatedChecksum() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableChecksumCheckError fromJson(Json json) {
        ImmutableChecksumCheckError.Builder builder = ImmutableChecksumCheckError.builder();
        if (json.path != null) {
            builder.path(json.path);
        }
        if (json.targetChecksum != null) {
            builder.targetChecksum(json.targetChecksum);
        }
        if (json.calculatedChecksum != null) {
            builder.calculatedChecksum(json.calculatedChecksum);
        }
        return builder.build();
    }

    /**
     * Construct a new immutable {@code ChecksumCheckError} instance.
     * @param path The value for the {@code path} attribute
     * @param targetChecksum The value for the {@code targetChecksum} attribute
     * @param calculatedChecksum The value for the {@code calculatedChecksum} attribute
     * @return An immutable ChecksumCheckError instance
     */
    public static ImmutableChecksumCheckError of(RelativePath path, String targetChecksum, String calculatedChecksum) {
        return new ImmutableChecksumCheckError(path, targetChecksum, calculatedChecksum);
    }

    /**
     * Creates an immutable copy of a {@link RenderFileError.ChecksumCheckError} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable ChecksumCheckError instance
     */
    public static ImmutableChecksumCheckError copyOf(RenderFileError.ChecksumCheckError instance) {
        if (instance instanceof ImmutableChecksumCheckError) {
            return (ImmutableChecksumCheckError) instance;
        }
        return ImmutableChecksumCheckError.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableChecksumCheckError ImmutableChecksumCheckError}.
     * <pre>
     * ImmutableChecksumCheckError.builder()
     *    .path(com.palantir.magritte.bootvisor.files.RelativePath) // required {@link RenderFileError.ChecksumCheckError#path() path}
     *    .targetChecksum(String) // required {@link RenderFileError.ChecksumCheckError#targetChecksum() targetChecksum}
     *    .calculatedChecksum(String) // required {@link RenderFileError.ChecksumCheckError#calculatedChecksum() calculatedChecksum}
     *    .build();
     * </pre>
     * @return A new ImmutableChecksumCheckError builder
     */
    public static ImmutableChecksumCheckError.Builder builder() {
        return new ImmutableChecksumCheckError.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableChecksumCheckError ImmutableChecksumCheckError}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "RenderFileError.ChecksumCheckError", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_PATH = 0x1L;
        private static final long INIT_BIT_TARGET_CHECKSUM = 0x2L;
        private static final long INIT_BIT_CALCULATED_CHECKSUM = 0x4L;
        private long initBits = 0x7L;

        private @Nullable RelativePath path;
        private @Nullable String targetChecksum;
        private @Nullable String calculatedChecksum;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code RenderFileError} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder from(RenderFileError instance) {
            Objects.requireNonNull(instance, "instance");
            from((short) 0, instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code RenderFileError.ChecksumCheckError} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder from(RenderFileError.ChecksumCheckError instance) {
            Objects.requireNonNull(instance, "instance");
            from((short) 0, instance);
            return this;
        }

        private void from(short _unused, Object object) {
            long bits = 0;
            if (object instanceof RenderFileError) {
                RenderFileError instance = (RenderFileError) object;
                if ((bits & 0x1L) == 0) {
                    path(instance.path());
                    bits |= 0x1L;
                }
            }
            if (object instanceof RenderFileError.ChecksumCheckError) {
                RenderFileError.ChecksumCheckError instance = (RenderFileError.ChecksumCheckError) object;
                if ((bits & 0x1L) == 0) {
                    path(instance.path());
                    bits |= 0x1L;
                }
                targetChecksum(instance.targetChecksum());
                calculatedChecksum(instance.calculatedChecksum());
            }
        }

        /**
         * Initializes the value for the {@link RenderFileError.ChecksumCheckError#path() path} attribute.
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
         * Initializes the value for the {@link RenderFileError.ChecksumCheckError#targetChecksum() targetChecksum} attribute.
         * @param targetChecksum The value for targetChecksum 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder targetChecksum(String targetChecksum) {
            this.targetChecksum = Objects.requireNonNull(targetChecksum, "targetChecksum");
            initBits &= ~INIT_BIT_TARGET_CHECKSUM;
            return this;
        }

        /**
         * Initializes the value for the {@link RenderFileError.ChecksumCheckError#calculatedChecksum() calculatedChecksum} attribute.
         * @param calculatedChecksum The value for calculatedChecksum 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder calculatedChecksum(String calculatedChecksum) {
            this.calculatedChecksum = Objects.requireNonNull(calculatedChecksum, "calculatedChecksum");
            initBits &= ~INIT_BIT_CALCULATED_CHECKSUM;
            return this;
        }

        /**
         * Builds a new {@link ImmutableChecksumCheckError ImmutableChecksumCheckError}.
         * @return An immutable instance of ChecksumCheckError
         * @throws IllegalStateException if any required attributes are missing
         */
        public ImmutableChecksumCheckError build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableChecksumCheckError(null, path, targetChecksum, calculatedChecksum);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
            if ((initBits & INIT_BIT_TARGET_CHECKSUM) != 0) attributes.add("targetChecksum");
            if ((initBits & INIT_BIT_CALCULATED_CHECKSUM) != 0) attributes.add("calculatedChecksum");
            return "Cannot build ChecksumCheckError, some of required attributes are not set " + attributes;
        }
    }
}
