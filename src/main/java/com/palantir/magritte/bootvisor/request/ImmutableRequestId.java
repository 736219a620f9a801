package com.palantir.magritte.bootvisor.request;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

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
        from = "RequestId",
        generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableRequestId extends RequestId {
    private final String id;

    private ImmutableRequestId(String id) {
        this.id = Objects.requireNonNull(id, "id");
    }

    private ImmutableRequestId(ImmutableRequestId original, String id) {
        this.id = id;
    }

    /**
     * @return The value of the {@code id} attribute
     */
    @JsonProperty("id")
    @Override
    public String id() {
        return id;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RequestId#id() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableRequestId withId(String value) {
        String newValue = Objects.requireNonNull(value, "id");
        if (this.id.equals(newValue)) return this;
        return new ImmutableRequestId(this, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableRequestId} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableRequestId
                && equalTo(0, (ImmutableRequestId) another);
    }

    private boolean equalTo(int synthetic, ImmutableRequestId another) {
        return id.equals(another.id);
    }

    /**
     * Computes a hash code from attributes: {@code id}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + id.hashCode();
        return h;
    }

    /**
     * Construct a new immutable {@code RequestId} instance.
     * @param id The value for the {@code id} attribute
     * @return An immutable RequestId instance
     */

    public static ImmutableRequestId of(String id) {
        return new ImmutableRequestId(id);
    }

    /**
     * Creates an immutable copy of a {@link RequestId} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable RequestId instance
     */
    public static ImmutableRequestId copyOf(RequestId instance) {
        if (instance instanceof ImmutableRequestId) {
            return (ImmutableRequestId) instance;
        }
        return ImmutableRequestId.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableRequestId ImmutableRequestId}.
     * <pre>
     * ImmutableRequestId.builder()
     *    .id(String) // required {@link RequestId#id() id}
     *    .build();
     * </pre>
     * @return A new ImmutableRequestId builder
     */
    public static ImmutableRequestId.Builder builder() {
        return new ImmutableRequestId.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableRequestId ImmutableRequestId}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(
            from = "RequestId",
            generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_ID = 0x1L;
        private long initBits = 0x1L;

        private @Nullable String id;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code RequestId} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(RequestId instance) {
            Objects.requireNonNull(instance, "instance");
            id(instance.id());
            return this;
        }

        /**
         * Initializes the value for the {@link RequestId#id() id} attribute.
         * @param id The value for id 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder id(String id) {
            this.id = Objects.requireNonNull(id, "id");
            initBits &= ~INIT_BIT_ID;
            return this;
        }

        /**
         * Builds a new {@link ImmutableRequestId ImmutableRequestId}.
         * @return An immutable instance of RequestId
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableRequestId build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableRequestId(null, id);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
            return "Cannot build RequestId, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Mutable holder used only to read {@link RequestId} values from JSON.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Generated(
            from = "RequestId",
            generator = "Immutables")
    @Deprecated
    @SuppressWarnings("Immutable")
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Json extends RequestId {
        @Nullable String id;
        @JsonProperty("id")
        public void setId(String id) {
            this.id = id;
        }
        @Override
        public String id() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING)
    static ImmutableRequestId fromJson(Json json) {
        ImmutableRequestId.Builder builder = ImmutableRequestId.builder();
        if (json.id != null) {
            builder.id(json.id);
        }
        return builder.build();
    }
}
