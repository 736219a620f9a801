package com.palantir.magritte.task;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.Duration;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(
        from = "ServiceFactory.ClientOverrides",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableClientOverrides implements ServiceFactory.ClientOverrides {
    private final @Nullable Duration readTimeout;
    private final @Nullable Duration writeTimeout;

    private ImmutableClientOverrides(@Nullable Duration readTimeout, @Nullable Duration writeTimeout) {
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    /**
     * @return The value of the {@code readTimeout} attribute
     */
    @Override
    public Optional<Duration> readTimeout() {
        return Optional.ofNullable(readTimeout);
    }

    /**
     * @return The value of the {@code writeTimeout} attribute
     */
    @Override
    public Optional<Duration> writeTimeout() {
        return Optional.ofNullable(writeTimeout);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ServiceFactory.ClientOverrides#readTimeout()
     * readTimeout} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for readTimeout
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableClientOverrides withReadTimeout(Duration value) {
        @Nullable Duration newValue = Objects.requireNonNull(value, "readTimeout");
        if (this.readTimeout == newValue) return this;
        return new ImmutableClientOverrides(newValue, this.writeTimeout);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link ServiceFactory.ClientOverrides#readTimeout() readTimeout}
     * attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param optional A value for readTimeout
     * @return A modified copy of {@code this} object
     */
    public final ImmutableClientOverrides withReadTimeout(Optional<? extends Duration> optional) {
        @Nullable Duration value = optional.orElse(null);
        if (this.readTimeout == value) return this;
        return new ImmutableClientOverrides(value, this.writeTimeout);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ServiceFactory.ClientOverrides#writeTimeout()
     * writeTimeout} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for writeTimeout
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableClientOverrides withWriteTimeout(Duration value) {
        @Nullable Duration newValue = Objects.requireNonNull(value, "writeTimeout");
        if (this.writeTimeout == newValue) return this;
        return new ImmutableClientOverrides(this.readTimeout, newValue);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link ServiceFactory.ClientOverrides#writeTimeout()
     * writeTimeout} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param optional A value for writeTimeout
     * @return A modified copy of {@code this} object
     */
    public final ImmutableClientOverrides withWriteTimeout(Optional<? extends Duration> optional) {
        @Nullable Duration value = optional.orElse(null);
        if (this.writeTimeout == value) return this;
        return new ImmutableClientOverrides(this.readTimeout, value);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableClientOverrides} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableClientOverrides
                && equalTo(0, (ImmutableClientOverrides) another);
    }

    private boolean equalTo(int synthetic, ImmutableClientOverrides another) {
        return Objects.equals(readTimeout, another.readTimeout)
                && Objects.equals(writeTimeout, another.writeTimeout);
    }

    /**
     * Computes a hash code from attributes: {@code readTimeout}, {@code writeTimeout}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Objects.hashCode(readTimeout);
        h += (h << 5) + Objects.hashCode(writeTimeout);
        return h;
    }

    /**
     * Prints the immutable value {@code ClientOverrides} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("ClientOverrides")
                .omitNullValues()
                .add("readTimeout", readTimeout)
                .add("writeTimeout", writeTimeout)
                .toString();
    }

    /**
     * Creates an immutable copy of a {@link ServiceFactory.ClientOverrides} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ClientOverrides instance
     */
    public static ImmutableClientOverrides copyOf(ServiceFactory.ClientOverrides instance) {
        if (instance instanceof ImmutableClientOverrides) {
            return (ImmutableClientOverrides) instance;
        }
        return new ServiceFactory.ClientOverrides.Builder()
                .from(instance)
                .build();
    }

    @Generated(
            from = "ServiceFactory.ClientOverrides",
            generator = "Immutables")
    @NotThreadSafe
    public static class Builder {
        private @Nullable Duration readTimeout;
        private @Nullable Duration writeTimeout;

        /**
         * Creates a builder for {@link ServiceFactory.ClientOverrides ClientOverrides} instances.
         * <pre>
         * new ServiceFactory.ClientOverrides.Builder()
         *    .readTimeout(java.time.Duration) // optional {@link ServiceFactory.ClientOverrides#readTimeout() readTimeout}
         *    .writeTimeout(java.time.Duration) // optional {@link ServiceFactory.ClientOverrides#writeTimeout() writeTimeout}
         *    .build();
         * </pre>
         */
        public Builder() {
            if (!(this instanceof ServiceFactory.ClientOverrides.Builder)) {
                throw new UnsupportedOperationException(
                        "Use: new ServiceFactory.ClientOverrides.Builder()");
            }
        }

        /**
         * Fill a builder with attribute values from the provided {@code instance}.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ServiceFactory.ClientOverrides.Builder from(ServiceFactory.ClientOverrides instance) {
            Objects.requireNonNull(instance, "instance");
            Optional<Duration> readTimeoutOptional = instance.readTimeout();
            if (readTimeoutOptional.isPresent()) {
                readTimeout(readTimeoutOptional);
            }
            Optional<Duration> writeTimeoutOptional = instance.writeTimeout();
            if (writeTimeoutOptional.isPresent()) {
                writeTimeout(writeTimeoutOptional);
            }
            return (ServiceFactory.ClientOverrides.Builder) this;
        }

        /**
         * Initializes the value for the {@link ServiceFactory.ClientOverrides#readTimeout() readTimeout} attribute.
         * @param readTimeout The value for readTimeout
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ServiceFactory.ClientOverrides.Builder readTimeout(Duration readTimeout) {
            this.readTimeout = Objects.requireNonNull(readTimeout, "readTimeout");
            return (ServiceFactory.ClientOverrides.Builder) this;
        }

        /**
         * Initializes the optional value {@link ServiceFactory.ClientOverrides#readTimeout() readTimeout} to readTimeout.
         * @param readTimeout The value for readTimeout
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        @SuppressWarnings("nullness")
        public final ServiceFactory.ClientOverrides.Builder readTimeout(Optional<? extends Duration> readTimeout) {
            this.readTimeout = readTimeout.orElse(null);
            return (ServiceFactory.ClientOverrides.Builder) this;
        }

        /**
         * Initializes the value for the {@link ServiceFactory.ClientOverrides#writeTimeout() writeTimeout} attribute.
         * @param writeTimeout The value for writeTimeout
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ServiceFactory.ClientOverrides.Builder writeTimeout(Duration writeTimeout) {
            this.writeTimeout = Objects.requireNonNull(writeTimeout, "writeTimeout");
            return (ServiceFactory.ClientOverrides.Builder) this;
        }

        /**
         * Initializes the optional value {@link ServiceFactory.ClientOverrides#writeTimeout() writeTimeout} to writeTimeout.
         * @param writeTimeout The value for writeTimeout
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        @SuppressWarnings("nullness")
        public final ServiceFactory.ClientOverrides.Builder writeTimeout(Optional<? extends Duration> writeTimeout) {
            this.writeTimeout = writeTimeout.orElse(null);
            return (ServiceFactory.ClientOverrides.Builder) this;
        }

        /**
         * Builds a new {@link ImmutableClientOverrides ImmutableClientOverrides}.
         * @return An immutable instance of ClientOverrides
         */
        public ImmutableClientOverrides build() {
            return new ImmutableClientOverrides(this.readTimeout, this.writeTimeout);
        }
    }
}
