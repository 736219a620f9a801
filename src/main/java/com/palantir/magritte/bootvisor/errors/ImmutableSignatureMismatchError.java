package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.packages.PackageSignature;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(
        from = "PackagesError.SignatureMismatchError",
        generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableSignatureMismatchError implements PackagesError.SignatureMismatchError {
    private final PackageSignature requestSignature;
    private final @Nullable PackageSignature actualSignature;

    private ImmutableSignatureMismatchError(
            PackageSignature requestSignature,
            Optional<? extends PackageSignature> actualSignature) {
        this.requestSignature = Objects.requireNonNull(requestSignature, "requestSignature");
        this.actualSignature = actualSignature.orElse(null);
    }

    private ImmutableSignatureMismatchError(
            ImmutableSignatureMismatchError original,
            PackageSignature requestSignature,
            @Nullable PackageSignature actualSignature) {
        this.requestSignature = requestSignature;
        this.actualSignature = actualSignature;
    }

    /**
     * @return The value of the {@code requestSignature} attribute
     */
    @JsonProperty("requestSignature")
    @Override
    public PackageSignature requestSignature() {
        return requestSignature;
    }

    /**
     * @return The value of the {@code actualSignature} attribute
     */
    @JsonProperty("actualSignature")
    @Override
    public Optional<PackageSignature> actualSignature() {
        return Optional.ofNullable(actualSignature);
    }

    /**
     * Copy the current immutable object by setting a value for the {@code requestSignature} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for requestSignature
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSignatureMismatchError withRequestSignature(PackageSignature value) {
        if (this.requestSignature == value) return this;
        PackageSignature newValue = Objects.requireNonNull(value, "requestSignature");
        return new ImmutableSignatureMismatchError(this, newValue, this.actualSignature);
    }

    /**
     * Copy the current immutable object by setting a present value for the optional {@code actualSignature} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param value The value for actualSignature
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSignatureMismatchError withActualSignature(PackageSignature value) {
        PackageSignature newValue = Objects.requireNonNull(value, "actualSignature");
        if (this.actualSignature == newValue) return this;
        return new ImmutableSignatureMismatchError(this, this.requestSignature, newValue);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@code actualSignature} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for actualSignature
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSignatureMismatchError withActualSignature(Optional<? extends PackageSignature> optional) {
        @Nullable PackageSignature value = optional.orElse(null);
        if (this.actualSignature == value) return this;
        return new ImmutableSignatureMismatchError(this, this.requestSignature, value);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableSignatureMismatchError} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableSignatureMismatchError
                && equalTo(0, (ImmutableSignatureMismatchError) another);
    }

    private boolean equalTo(int synthetic, ImmutableSignatureMismatchError another) {
        return requestSignature.equals(another.requestSignature)
                && Objects.equals(actualSignature, another.actualSignature);
    }

    /**
     * Computes a hash code from attributes: {@code requestSignature}, {@code actualSignature}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + requestSignature.hashCode();
        h += (h << 5) + Objects.hashCode(actualSignature);
        return h;
    }

    /**
     * Prints the immutable value {@code SignatureMismatchError} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SignatureMismatchError{");
        builder.append("requestSignature=").append(requestSignature);
        if (actualSignature != null) {
            builder.append(", ");
            builder.append("actualSignature=").append(actualSignature);
        }
        return builder.append("}").toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Generated(
            from = "PackagesError.SignatureMismatchError",
            generator = "Immutables")
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Json implements PackagesError.SignatureMismatchError {
        @Nullable
        PackageSignature requestSignature;
        @Nullable
        Optional<PackageSignature> actualSignature = Optional.empty();

        @JsonProperty("requestSignature")
        public void setRequestSignature(PackageSignature requestSignature) {
            this.requestSignature = requestSignature;
        }

        @JsonProperty("actualSignature")
        public void setActualSignature(Optional<PackageSignature> actualSignature) {
            this.actualSignature = actualSignature;
        }

        @Override
        public PackageSignature requestSignature() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<PackageSignature> actualSignature() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableSignatureMismatchError fromJson(Json json) {
        Builder builder = ImmutableSignatureMismatchError.builder();
        if (json.requestSignature != null) {
            builder.requestSignature(json.requestSignature);
        }
        if (json.actualSignature != null) {
            builder.actualSignature(json.actualSignature);
        }
        return builder.build();
    }

    /**
     * Construct a new immutable {@code SignatureMismatchError} instance.
     * @param requestSignature The value for the {@code requestSignature} attribute
     * @param actualSignature The value for the {@code actualSignature} attribute
     * @return An immutable SignatureMismatchError instance
     */
    public static ImmutableSignatureMismatchError of(PackageSignature requestSignature, Optional<? extends PackageSignature> actualSignature) {
        return new ImmutableSignatureMismatchError(requestSignature, actualSignature);
    }

    /**
     * Creates an immutable copy of a {@link PackagesError.SignatureMismatchError} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable SignatureMismatchError instance
     */
    public static ImmutableSignatureMismatchError copyOf(PackagesError.SignatureMismatchError instance) {
        if (instance instanceof ImmutableSignatureMismatchError) {
            return (ImmutableSignatureMismatchError) instance;
        }
        return ImmutableSignatureMismatchError.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableSignatureMismatchError ImmutableSignatureMismatchError}.
     * <pre>
     * ImmutableSignatureMismatchError.builder()
     *    .requestSignature(com.palantir.magritte.bootvisor.packages.PackageSignature) // required {@link PackagesError.SignatureMismatchError#requestSignature() requestSignature}
     *    .actualSignature(com.palantir.magritte.bootvisor.packages.PackageSignature) // optional {@link PackagesError.SignatureMismatchError#actualSignature() actualSignature}
     *    .build();
     * </pre>
     * @return A new ImmutableSignatureMismatchError builder
     */
    public static ImmutableSignatureMismatchError.Builder builder() {
        return new ImmutableSignatureMismatchError.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableSignatureMismatchError ImmutableSignatureMismatchError}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(
            from = "PackagesError.SignatureMismatchError",
            generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_REQUEST_SIGNATURE = 0x1L;
        private long initBits = 0x1L;

        private @Nullable PackageSignature requestSignature;
        private @Nullable PackageSignature actualSignature;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PackagesError.SignatureMismatchError} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(PackagesError.SignatureMismatchError instance) {
            Objects.requireNonNull(instance, "instance");
            requestSignature(instance.requestSignature());
            Optional<PackageSignature> actualSignatureOptional = instance.actualSignature();
            if (actualSignatureOptional.isPresent()) {
                actualSignature(actualSignatureOptional);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link PackagesError.SignatureMismatchError#requestSignature() requestSignature} attribute.
         * @param requestSignature The value for requestSignature
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder requestSignature(PackageSignature requestSignature) {
            this.requestSignature = Objects.requireNonNull(requestSignature, "requestSignature");
            initBits &= ~INIT_BIT_REQUEST_SIGNATURE;
            return this;
        }

        /**
         * Initializes the optional value {@link PackagesError.SignatureMismatchError#actualSignature() actualSignature} to actualSignature.
         * @param actualSignature The value for actualSignature
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder actualSignature(PackageSignature actualSignature) {
            this.actualSignature = Objects.requireNonNull(actualSignature, "actualSignature");
            return this;
        }

        /**
         * Initializes the optional value {@link PackagesError.SignatureMismatchError#actualSignature() actualSignature} to actualSignature.
         * @param actualSignature The value for actualSignature
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder actualSignature(Optional<? extends PackageSignature> actualSignature) {
            this.actualSignature = actualSignature.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link ImmutableSignatureMismatchError ImmutableSignatureMismatchError}.
         * @return An immutable instance of SignatureMismatchError
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableSignatureMismatchError build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableSignatureMismatchError(null, requestSignature, actualSignature);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_REQUEST_SIGNATURE) != 0) attributes.add("requestSignature");
            return "Cannot build SignatureMismatchError, some of required attributes are not set " + attributes;
        }
    }
}
