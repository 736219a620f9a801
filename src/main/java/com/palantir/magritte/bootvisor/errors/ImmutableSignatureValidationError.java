package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.magritte.bootvisor.packages.PackageSignature;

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
        from = "RenderFileError.SignatureValidationError",
        generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableSignatureValidationError implements RenderFileError.SignatureValidationError {
    private final RelativePath path;
    private final PackageSignature existingEntrySignature;
    private final PackageSignature suppliedFileSignature;

    private ImmutableSignatureValidationError(
            RelativePath path,
            PackageSignature existingEntrySignature,
            PackageSignature suppliedFileSignature) {
        this.path = Objects.requireNonNull(path, "path");
        this.existingEntrySignature = Objects.requireNonNull(existingEntrySignature, "existingEntrySignature");
        this.suppliedFileSignature = Objects.requireNonNull(suppliedFileSignature, "suppliedFileSignature");
    }

    private ImmutableSignatureValidationError(
            ImmutableSignatureValidationError original,
            RelativePath path,
            PackageSignature existingEntrySignature,
            PackageSignature suppliedFileSignature) {
        this.path = path;
        this.existingEntrySignature = existingEntrySignature;
        this.suppliedFileSignature = suppliedFileSignature;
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
     * @return The value of the {@code existingEntrySignature} attribute
     */
    @JsonProperty("existingEntrySignature")
    @Override
    public PackageSignature existingEntrySignature() {
        return existingEntrySignature;
    }

    /**
     * @return The value of the {@code suppliedFileSignature} attribute
     */
    @JsonProperty("suppliedFileSignature")
    @Override
    public PackageSignature suppliedFileSignature() {
        return suppliedFileSignature;
    }

    /**
     * Copy the current immutable object by setting a value for the {@code path} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for path
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSignatureValidationError withPath(RelativePath value) {
        if (this.path == value) return this;
        RelativePath newValue = Objects.requireNonNull(value, "path");
        return new ImmutableSignatureValidationError(this, newValue, this.existingEntrySignature, this.suppliedFileSignature);
    }

    /**
     * Copy the current immutable object by setting a value for the {@code existingEntrySignature} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for existingEntrySignature
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSignatureValidationError withExistingEntrySignature(PackageSignature value) {
        if (this.existingEntrySignature == value) return this;
        PackageSignature newValue = Objects.requireNonNull(value, "existingEntrySignature");
        return new ImmutableSignatureValidationError(this, this.path, newValue, this.suppliedFileSignature);
    }

    /**
     * Copy the current immutable object by setting a value for the {@code suppliedFileSignature} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for suppliedFileSignature
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSignatureValidationError withSuppliedFileSignature(PackageSignature value) {
        if (this.suppliedFileSignature == value) return this;
        PackageSignature newValue = Objects.requireNonNull(value, "suppliedFileSignature");
        return new ImmutableSignatureValidationError(this, this.path, this.existingEntrySignature, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableSignatureValidationError} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableSignatureValidationError
                && equalTo(0, (ImmutableSignatureValidationError) another);
    }

    private boolean equalTo(int synthetic, ImmutableSignatureValidationError another) {
        return path.equals(another.path)
                && existingEntrySignature.equals(another.existingEntrySignature)
                && suppliedFileSignature.equals(another.suppliedFileSignature);
    }

    /**
     * Computes a hash code from attributes: {@code path}, {@code existingEntrySignature}, {@code suppliedFileSignature}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + path.hashCode();
        h += (h << 5) + existingEntrySignature.hashCode();
        h += (h << 5) + suppliedFileSignature.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code SignatureValidationError} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "SignatureValidationError{"
                + "path=" + path
                + ", existingEntrySignature=" + existingEntrySignature
                + ", suppliedFileSignature=" + suppliedFileSignature
                + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Generated(
            from = "RenderFileError.SignatureValidationError",
            generator = "Immutables")
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Json implements RenderFileError.SignatureValidationError {
        @Nullable RelativePath path;
        @Nullable PackageSignature existingEntrySignature;
        @Nullable PackageSignature suppliedFileSignature;

        @JsonProperty("path")
        public void setPath(RelativePath path) {
            this.path = path;
        }

        @JsonProperty("existingEntrySignature")
        public void setExistingEntrySignature(PackageSignature existingEntrySignature) {
            this.existingEntrySignature = existingEntrySignature;
        }

        @JsonProperty("suppliedFileSignature")
        public void setSuppliedFileSignature(PackageSignature suppliedFileSignature) {
            this.suppliedFileSignature = suppliedFileSignature;
        }

        @Override
        public RelativePath path() { throw new UnsupportedOperationException(); }

        @Override
        public PackageSignature existingEntrySignature() { throw new UnsupportedOperationException(); }

        @Override
        public PackageSignature suppliedFileSignature() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableSignatureValidationError fromJson(Json json) {
        Builder builder = ImmutableSignatureValidationError.builder();
        if (json.path != null) {
            builder.path(json.path);
        }
        if (json.existingEntrySignature != null) {
            builder.existingEntrySignature(json.existingEntrySignature);
        }
        if (json.suppliedFileSignature != null) {
            builder.suppliedFileSignature(json.suppliedFileSignature);
        }
        return builder.build();
    }

    /**
     * Construct a new immutable {@code SignatureValidationError} instance.
     * @param path The value for the {@code path} attribute
     * @param existingEntrySignature The value for the {@code existingEntrySignature} attribute
     * @param suppliedFileSignature The value for the {@code suppliedFileSignature} attribute
     * @return An immutable SignatureValidationError instance
     */
    public static ImmutableSignatureValidationError of(RelativePath path, PackageSignature existingEntrySignature, PackageSignature suppliedFileSignature) {
        return new ImmutableSignatureValidationError(path, existingEntrySignature, suppliedFileSignature);
    }

    /**
     * Creates an immutable copy of a {@link RenderFileError.SignatureValidationError} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable SignatureValidationError instance
     */
    public static ImmutableSignatureValidationError copyOf(RenderFileError.SignatureValidationError instance) {
        if (instance instanceof ImmutableSignatureValidationError) {
            return (ImmutableSignatureValidationError) instance;
        }
        return ImmutableSignatureValidationError.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableSignatureValidationError ImmutableSignatureValidationError}.
     * <pre>
     * ImmutableSignatureValidationError.builder()
     *    .path(com.palantir.magritte.bootvisor.files.RelativePath) // required {@link RenderFileError.SignatureValidationError#path() path}
     *    .existingEntrySignature(com.palantir.magritte.bootvisor.packages.PackageSignature) // required {@link RenderFileError.SignatureValidationError#existingEntrySignature() existingEntrySignature}
     *    .suppliedFileSignature(com.palantir.magritte.bootvisor.packages.PackageSignature) // required {@link RenderFileError.SignatureValidationError#suppliedFileSignature() suppliedFileSignature}
     *    .build();
     * </pre>
     * @return A new ImmutableSignatureValidationError builder
     */
    public static ImmutableSignatureValidationError.Builder builder() {
        return new ImmutableSignatureValidationError.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableSignatureValidationError ImmutableSignatureValidationError}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(
            from = "RenderFileError.SignatureValidationError",
            generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_PATH = 0x1L;
        private static final long INIT_BIT_EXISTING_ENTRY_SIGNATURE = 0x2L;
        private static final long INIT_BIT_SUPPLIED_FILE_SIGNATURE = 0x4L;
        private long initBits = 0x7L;

        private @Nullable RelativePath path;
        private @Nullable PackageSignature existingEntrySignature;
        private @Nullable PackageSignature suppliedFileSignature;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code RenderFileError.SignatureValidationError} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(RenderFileError.SignatureValidationError instance) {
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
            if (object instanceof RenderFileError.SignatureValidationError) {
                RenderFileError.SignatureValidationError instance = (RenderFileError.SignatureValidationError) object;
                existingEntrySignature(instance.existingEntrySignature());
                if ((bits & 0x1L) == 0) {
                    path(instance.path());
                    bits |= 0x1L;
                }
                suppliedFileSignature(instance.suppliedFileSignature());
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
         * Initializes the value for the {@link RenderFileError.SignatureValidationError#path() path} attribute.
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
         * Initializes the value for the {@link RenderFileError.SignatureValidationError#existingEntrySignature() existingEntrySignature} attribute.
         * @param existingEntrySignature The value for existingEntrySignature
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder existingEntrySignature(PackageSignature existingEntrySignature) {
            this.existingEntrySignature = Objects.requireNonNull(existingEntrySignature, "existingEntrySignature");
            initBits &= ~INIT_BIT_EXISTING_ENTRY_SIGNATURE;
            return this;
        }

        /**
         * Initializes the value for the {@link RenderFileError.SignatureValidationError#suppliedFileSignature() suppliedFileSignature} attribute.
         * @param suppliedFileSignature The value for suppliedFileSignature
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder suppliedFileSignature(PackageSignature suppliedFileSignature) {
            this.suppliedFileSignature = Objects.requireNonNull(suppliedFileSignature, "suppliedFileSignature");
            initBits &= ~INIT_BIT_SUPPLIED_FILE_SIGNATURE;
            return this;
        }

        /**
         * Builds a new {@link ImmutableSignatureValidationError ImmutableSignatureValidationError}.
         * @return An immutable instance of SignatureValidationError
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableSignatureValidationError build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableSignatureValidationError(null, path, existingEntrySignature, suppliedFileSignature);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_PATH) != 0) attributes.add("path");
            if ((initBits & INIT_BIT_EXISTING_ENTRY_SIGNATURE) != 0) attributes.add("existingEntrySignature");
            if ((initBits & INIT_BIT_SUPPLIED_FILE_SIGNATURE) != 0) attributes.add("suppliedFileSignature");
            return "Cannot build SignatureValidationError, some of required attributes are not set " + attributes;
        }
    }
}
