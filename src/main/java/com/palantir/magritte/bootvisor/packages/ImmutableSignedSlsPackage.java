package com.palantir.magritte.bootvisor.packages;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.bootvisor.MavenCoordinates;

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
        from = "SignedSlsPackage",
        generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableSignedSlsPackage extends SignedSlsPackage {
    private final MavenCoordinates coordinates;
    private final PackageSignature signature;

    private ImmutableSignedSlsPackage(
            MavenCoordinates coordinates,
            PackageSignature signature) {
        this.coordinates = coordinates;
        this.signature = signature;
    }

    /**
     * @return The value of the {@code coordinates} attribute
     */
    @JsonProperty("coordinates")
    @Override
    public MavenCoordinates coordinates() {
        return coordinates;
    }

    /**
     * @return The value of the {@code signature} attribute
     */
    @JsonProperty("signature")
    @Override
    public PackageSignature signature() {
        return signature;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link SignedSlsPackage#coordinates() coordinates} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for coordinates
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSignedSlsPackage withCoordinates(MavenCoordinates value) {
        if (this.coordinates == value) return this;
        MavenCoordinates newValue = Objects.requireNonNull(value, "coordinates");
        return new ImmutableSignedSlsPackage(newValue, this.signature);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link SignedSlsPackage#signature() signature} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for signature
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSignedSlsPackage withSignature(PackageSignature value) {
        if (this.signature == value) return this;
        PackageSignature newValue = Objects.requireNonNull(value, "signature");
        return new ImmutableSignedSlsPackage(this.coordinates, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableSignedSlsPackage} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableSignedSlsPackage
                && equalTo(0, (ImmutableSignedSlsPackage) another);
    }

    private boolean equalTo(int synthetic, ImmutableSignedSlsPackage another) {
        return coordinates.equals(another.coordinates)
                && signature.equals(another.signature);
    }

    /**
     * Computes a hash code from attributes: {@code coordinates}, {@code signature}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + coordinates.hashCode();
        h += (h << 5) + signature.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code SignedSlsPackage} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "SignedSlsPackage{"
                + "coordinates=" + coordinates
                + ", signature=" + signature
                + "}";
    }

    /**
     * Creates an immutable copy of a {@link SignedSlsPackage} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable SignedSlsPackage instance
     */
    public static ImmutableSignedSlsPackage copyOf(SignedSlsPackage instance) {
        if (instance instanceof ImmutableSignedSlsPackage) {
            return (ImmutableSignedSlsPackage) instance;
        }
        return ImmutableSignedSlsPackage.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableSignedSlsPackage ImmutableSignedSlsPackage}.
     * <pre>
     * ImmutableSignedSlsPackage.builder()
     *    .coordinates(com.palantir.magritte.bootvisor.MavenCoordinates) // required {@link SignedSlsPackage#coordinates() coordinates}
     *    .signature(com.palantir.magritte.bootvisor.packages.PackageSignature) // required {@link SignedSlsPackage#signature() signature}
     *    .build();
     * </pre>
     * @return A new ImmutableSignedSlsPackage builder
     */
    public static ImmutableSignedSlsPackage.Builder builder() {
        return new ImmutableSignedSlsPackage.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableSignedSlsPackage ImmutableSignedSlsPackage}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(
            from = "SignedSlsPackage",
            generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_COORDINATES = 0x1L;
        private static final long INIT_BIT_SIGNATURE = 0x2L;
        private long initBits = 0x3L;

        private @Nullable MavenCoordinates coordinates;
        private @Nullable PackageSignature signature;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code SignedSlsPackage} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(SignedSlsPackage instance) {
            Objects.requireNonNull(instance, "instance");
            coordinates(instance.coordinates());
            signature(instance.signature());
            return this;
        }

        /**
         * Initializes the value for the {@link SignedSlsPackage#coordinates() coordinates} attribute.
         * @param coordinates The value for coordinates 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("coordinates")
        @CanIgnoreReturnValue
        public final Builder coordinates(MavenCoordinates coordinates) {
            this.coordinates = Objects.requireNonNull(coordinates, "coordinates");
            initBits &= ~INIT_BIT_COORDINATES;
            return this;
        }

        /**
         * Initializes the value for the {@link SignedSlsPackage#signature() signature} attribute.
         * @param signature The value for signature 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("signature")
        @CanIgnoreReturnValue
        public final Builder signature(PackageSignature signature) {
            this.signature = Objects.requireNonNull(signature, "signature");
            initBits &= ~INIT_BIT_SIGNATURE;
            return this;
        }

        /**
         * Builds a new {@link ImmutableSignedSlsPackage ImmutableSignedSlsPackage}.
         * @return An immutable instance of SignedSlsPackage
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableSignedSlsPackage build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableSignedSlsPackage(coordinates, signature);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_COORDINATES) != 0) attributes.add("coordinates");
            if ((initBits & INIT_BIT_SIGNATURE) != 0) attributes.add("signature");
            return "Cannot build SignedSlsPackage, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Mutable holder used only to read {@link SignedSlsPackage} values from JSON.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Generated(
            from = "SignedSlsPackage",
            generator = "Immutables")
    @Deprecated
    @SuppressWarnings("Immutable")
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Json extends SignedSlsPackage {
        @Nullable MavenCoordinates coordinates;
        @Nullable PackageSignature signature;
        @JsonProperty("coordinates")
        public void setCoordinates(MavenCoordinates coordinates) {
            this.coordinates = coordinates;
        }
        @JsonProperty("signature")
        public void setSignature(PackageSignature signature) {
            this.signature = signature;
        }
        @Override
        public MavenCoordinates coordinates() { throw new UnsupportedOperationException(); }
        @Override
        public PackageSignature signature() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING)
    static ImmutableSignedSlsPackage fromJson(Json json) {
        ImmutableSignedSlsPackage.Builder builder = ImmutableSignedSlsPackage.builder();
        if (json.coordinates != null) {
            builder.coordinates(json.coordinates);
        }
        if (json.signature != null) {
            builder.signature(json.signature);
        }
        return builder.build();
    }
}
