package com.palantir.magritte.source;

import com.google.common.base.MoreObjects;
import com.google.common.primitives.Booleans;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.function.Predicate;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@SuppressWarnings({"unchecked", "CheckReturnValue"})
@CheckReturnValue
@Generated(
        from = "RecursiveFileStream",
        generator = "Immutables")
@Immutable
public final class ImmutableRecursiveFileStream<T> extends RecursiveFileStream<T> {
    private final @Nullable Integer maxDepth;
    private final FileSystemOperations<T> operations;
    private final Duration loggingInterval;
    private final Predicate<? super T> fileFilter;
    private final Integer retryAttempts;
    private final Duration delayBetweenRetries;
    private final boolean ignoreCrawlExceptions;

    @SuppressWarnings("Immutable")
    private transient volatile InitShim initShim = new InitShim();

    @Generated(
            from = "RecursiveFileStream",
            generator = "Immutables")
    private final class InitShim {
        private byte loggingIntervalBuildStage = STAGE_UNINITIALIZED;
        private Duration loggingInterval;

        Duration loggingInterval() {
            if (loggingIntervalBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (loggingIntervalBuildStage == STAGE_UNINITIALIZED) {
                loggingIntervalBuildStage = STAGE_INITIALIZING;
                this.loggingInterval = Objects.requireNonNull(
                        ImmutableRecursiveFileStream.super.loggingInterval(),
                        "loggingInterval");
                loggingIntervalBuildStage = STAGE_INITIALIZED;
            }
            return this.loggingInterval;
        }

        void loggingInterval(Duration loggingInterval) {
            this.loggingInterval = loggingInterval;
            loggingIntervalBuildStage = STAGE_INITIALIZED;
        }

        private byte fileFilterBuildStage = STAGE_UNINITIALIZED;
        private Predicate<? super T> fileFilter;

        Predicate<? super T> fileFilter() {
            if (fileFilterBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (fileFilterBuildStage == STAGE_UNINITIALIZED) {
                fileFilterBuildStage = STAGE_INITIALIZING;
                this.fileFilter = Objects.requireNonNull(
                        ImmutableRecursiveFileStream.super.fileFilter(),
                        "fileFilter");
                fileFilterBuildStage = STAGE_INITIALIZED;
            }
            return this.fileFilter;
        }

        void fileFilter(Predicate<? super T> fileFilter) {
            this.fileFilter = fileFilter;
            fileFilterBuildStage = STAGE_INITIALIZED;
        }

        private byte retryAttemptsBuildStage = STAGE_UNINITIALIZED;
        private Integer retryAttempts;

        Integer retryAttempts() {
            if (retryAttemptsBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (retryAttemptsBuildStage == STAGE_UNINITIALIZED) {
                retryAttemptsBuildStage = STAGE_INITIALIZING;
                this.retryAttempts = Objects.requireNonNull(
                        ImmutableRecursiveFileStream.super.retryAttempts(),
                        "retryAttempts");
                retryAttemptsBuildStage = STAGE_INITIALIZED;
            }
            return this.retryAttempts;
        }

        void retryAttempts(Integer retryAttempts) {
            this.retryAttempts = retryAttempts;
            retryAttemptsBuildStage = STAGE_INITIALIZED;
        }

        private byte delayBetweenRetriesBuildStage = STAGE_UNINITIALIZED;
        private Duration delayBetweenRetries;

        Duration delayBetweenRetries() {
            if (delayBetweenRetriesBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (delayBetweenRetriesBuildStage == STAGE_UNINITIALIZED) {
                delayBetweenRetriesBuildStage = STAGE_INITIALIZING;
                this.delayBetweenRetries = Objects.requireNonNull(
                        ImmutableRecursiveFileStream.super.delayBetweenRetries(),
                        "delayBetweenRetries");
                delayBetweenRetriesBuildStage = STAGE_INITIALIZED;
            }
            return this.delayBetweenRetries;
        }

        void delayBetweenRetries(Duration delayBetweenRetries) {
            this.delayBetweenRetries = delayBetweenRetries;
            delayBetweenRetriesBuildStage = STAGE_INITIALIZED;
        }

        private byte ignoreCrawlExceptionsBuildStage = STAGE_UNINITIALIZED;
        private boolean ignoreCrawlExceptions;

        boolean ignoreCrawlExceptions() {
            if (ignoreCrawlExceptionsBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (ignoreCrawlExceptionsBuildStage == STAGE_UNINITIALIZED) {
                ignoreCrawlExceptionsBuildStage = STAGE_INITIALIZING;
                this.ignoreCrawlExceptions = ImmutableRecursiveFileStream.super.ignoreCrawlExceptions();
                ignoreCrawlExceptionsBuildStage = STAGE_INITIALIZED;
            }
            return this.ignoreCrawlExceptions;
        }

        void ignoreCrawlExceptions(boolean ignoreCrawlExceptions) {
            this.ignoreCrawlExceptions = ignoreCrawlExceptions;
            ignoreCrawlExceptionsBuildStage = STAGE_INITIALIZED;
        }

        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (loggingIntervalBuildStage == STAGE_INITIALIZING) attributes.add("loggingInterval");
            if (fileFilterBuildStage == STAGE_INITIALIZING) attributes.add("fileFilter");
            if (retryAttemptsBuildStage == STAGE_INITIALIZING) attributes.add("retryAttempts");
            if (delayBetweenRetriesBuildStage == STAGE_INITIALIZING) attributes.add("delayBetweenRetries");
            if (ignoreCrawlExceptionsBuildStage == STAGE_INITIALIZING) attributes.add("ignoreCrawlExceptions");
            return "Cannot build RecursiveFileStream, attribute initializers form cycle " + attributes;
        }
    }

    private static final byte STAGE_INITIALIZING = -1;
    private static final byte STAGE_UNINITIALIZED = 0;
    private static final byte STAGE_INITIALIZED = 1;

    private ImmutableRecursiveFileStream(ImmutableRecursiveFileStream.Builder<T> builder) {
        this.maxDepth = builder.maxDepth;
        this.operations = builder.operations;
        if (builder.loggingInterval != null) {
            initShim.loggingInterval(builder.loggingInterval);
        }
        if (builder.fileFilter != null) {
            initShim.fileFilter(builder.fileFilter);
        }
        if (builder.retryAttempts != null) {
            initShim.retryAttempts(builder.retryAttempts);
        }
        if (builder.delayBetweenRetries != null) {
            initShim.delayBetweenRetries(builder.delayBetweenRetries);
        }
        if (builder.ignoreCrawlExceptionsIsSet()) {
            initShim.ignoreCrawlExceptions(builder.ignoreCrawlExceptions);
        }
        this.loggingInterval = initShim.loggingInterval();
        this.fileFilter = initShim.fileFilter();
        this.retryAttempts = initShim.retryAttempts();
        this.delayBetweenRetries = initShim.delayBetweenRetries();
        this.ignoreCrawlExceptions = initShim.ignoreCrawlExceptions();
        this.initShim = null;
    }

    private ImmutableRecursiveFileStream(
            @Nullable Integer maxDepth,
            FileSystemOperations<T> operations,
            Duration loggingInterval,
            Predicate<? super T> fileFilter,
            Integer retryAttempts,
            Duration delayBetweenRetries,
            boolean ignoreCrawlExceptions) {
        this.maxDepth = maxDepth;
        this.operations = operations;
        this.loggingInterval = loggingInterval;
        this.fileFilter = fileFilter;
        this.retryAttempts = retryAttempts;
        this.delayBetweenRetries = delayBetweenRetries;
        this.ignoreCrawlExceptions = ignoreCrawlExceptions;
        this.initShim = null;
    }

    /**
     * @return The value of the {@code maxDepth} attribute
     */
    @Override
    protected OptionalInt maxDepth() {
        return maxDepth != null
                ? OptionalInt.of(maxDepth)
                : OptionalInt.empty();
    }

    /**
     * @return The value of the {@code operations} attribute
     */
    @Override
    protected FileSystemOperations<T> operations() {
        return operations;
    }

    /**
     * @return The value of the {@code loggingInterval} attribute
     */
    @Override
    protected Duration loggingInterval() {
        InitShim shim = this.initShim;
        return shim != null
                ? shim.loggingInterval()
                : this.loggingInterval;
    }

    /**
     * @return The value of the {@code fileFilter} attribute
     */
    @Override
    protected Predicate<? super T> fileFilter() {
        InitShim shim = this.initShim;
        return shim != null
                ? shim.fileFilter()
                : this.fileFilter;
    }

    /**
     * @return The value of the {@code retryAttempts} attribute
     */
    @Override
    protected Integer retryAttempts() {
        InitShim shim = this.initShim;
        return shim != null
                ? shim.retryAttempts()
                : this.retryAttempts;
    }

    /**
     * @return The value of the {@code delayBetweenRetries} attribute
     */
    @Override
    protected Duration delayBetweenRetries() {
        InitShim shim = this.initShim;
        return shim != null
                ? shim.delayBetweenRetries()
                : this.delayBetweenRetries;
    }

    /**
     * @return The value of the {@code ignoreCrawlExceptions} attribute
     */
    @Override
    protected boolean ignoreCrawlExceptions() {
        InitShim shim = this.initShim;
        return shim != null
                ? shim.ignoreCrawlExceptions()
                : this.ignoreCrawlExceptions;
    }

    /**
     * Copy the current immutable object with a present {@link #maxDepth() maxDepth}.
     * @param value A new value for maxDepth
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableRecursiveFileStream<T> withMaxDepth(int value) {
        @Nullable Integer newValue = value;
        if (Objects.equals(this.maxDepth, newValue)) return this;
        return new ImmutableRecursiveFileStream<>(
                newValue,
                this.operations,
                this.loggingInterval,
                this.fileFilter,
                this.retryAttempts,
                this.delayBetweenRetries,
                this.ignoreCrawlExceptions);
    }

    /**
     * Copy the current immutable object with an optional value for {@link #maxDepth() maxDepth}.
     * A simple less-than-ideal alias for {@link #withMaxDepth(int)} for usage from Java 8 optionals.
     * @param optional A value for maxDepth
     * @return A modified copy of {@code this} object
     */
    public final ImmutableRecursiveFileStream<T> withMaxDepth(OptionalInt optional) {
        @Nullable Integer value = optional.isPresent() ? optional.getAsInt() : null;
        if (Objects.equals(this.maxDepth, value)) return this;
        return new ImmutableRecursiveFileStream<>(
                value,
                this.operations,
                this.loggingInterval,
                this.fileFilter,
                this.retryAttempts,
                this.delayBetweenRetries,
                this.ignoreCrawlExceptions);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link #operations() operations} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for operations
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableRecursiveFileStream<T> withOperations(FileSystemOperations<T> value) {
        if (this.operations == value) return this;
        FileSystemOperations<T> newValue = Objects.requireNonNull(value, "operations");
        return new ImmutableRecursiveFileStream<>(
                this.maxDepth,
                newValue,
                this.loggingInterval,
                this.fileFilter,
                this.retryAttempts,
                this.delayBetweenRetries,
                this.ignoreCrawlExceptions);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link #loggingInterval() loggingInterval} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for loggingInterval
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableRecursiveFileStream<T> withLoggingInterval(Duration value) {
        if (this.loggingInterval == value) return this;
        Duration newValue = Objects.requireNonNull(value, "loggingInterval");
        return new ImmutableRecursiveFileStream<>(
                this.maxDepth,
                this.operations,
                newValue,
                this.fileFilter,
                this.retryAttempts,
                this.delayBetweenRetries,
                this.ignoreCrawlExceptions);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link #fileFilter() fileFilter} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for fileFilter
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableRecursiveFileStream<T> withFileFilter(Predicate<? super T> value) {
        if (this.fileFilter == value) return this;
        Predicate<? super T> newValue = Objects.requireNonNull(value, "fileFilter");
        return new ImmutableRecursiveFileStream<>(
                this.maxDepth,
                this.operations,
                this.loggingInterval,
                newValue,
                this.retryAttempts,
                this.delayBetweenRetries,
                this.ignoreCrawlExceptions);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link #retryAttempts() retryAttempts} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for retryAttempts
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableRecursiveFileStream<T> withRetryAttempts(Integer value) {
        Integer newValue = Objects.requireNonNull(value, "retryAttempts");
        if (this.retryAttempts.equals(newValue)) return this;
        return new ImmutableRecursiveFileStream<>(
                this.maxDepth,
                this.operations,
                this.loggingInterval,
                this.fileFilter,
                newValue,
                this.delayBetweenRetries,
                this.ignoreCrawlExceptions);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link #delayBetweenRetries() delayBetweenRetries} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for delayBetweenRetries
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableRecursiveFileStream<T> withDelayBetweenRetries(Duration value) {
        if (this.delayBetweenRetries == value) return this;
        Duration newValue = Objects.requireNonNull(value, "delayBetweenRetries");
        return new ImmutableRecursiveFileStream<>(
                this.maxDepth,
                this.operations,
                this.loggingInterval,
                this.fileFilter,
                this.retryAttempts,
                newValue,
                this.ignoreCrawlExceptions);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link #ignoreCrawlExceptions() ignoreCrawlExceptions} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for ignoreCrawlExceptions
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableRecursiveFileStream<T> withIgnoreCrawlExceptions(boolean value) {
        if (this.ignoreCrawlExceptions == value) return this;
        return new ImmutableRecursiveFileStream<>(
                this.maxDepth,
                this.operations,
                this.loggingInterval,
                this.fileFilter,
                this.retryAttempts,
                this.delayBetweenRetries,
                value);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableRecursiveFileStream} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableRecursiveFileStream
                && equalTo(0, (ImmutableRecursiveFileStream<?>) another);
    }

    @SuppressWarnings("EqualsWithItself")
    private boolean equalTo(int unused, ImmutableRecursiveFileStream<?> another) {
        return Objects.equals(maxDepth, another.maxDepth)
                && operations.equals(another.operations)
                && loggingInterval.equals(another.loggingInterval)
                && fileFilter.equals(another.fileFilter)
                && retryAttempts.equals(another.retryAttempts)
                && delayBetweenRetries.equals(another.delayBetweenRetries)
                && ignoreCrawlExceptions == another.ignoreCrawlExceptions;
    }

    /**
     * Computes a hash code from attributes: {@code maxDepth}, {@code operations}, {@code loggingInterval}, {@code fileFilter}, {@code retryAttempts}, {@code delayBetweenRetries}, {@code ignoreCrawlExceptions}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Objects.hashCode(maxDepth);
        h += (h << 5) + operations.hashCode();
        h += (h << 5) + loggingInterval.hashCode();
        h += (h << 5) + fileFilter.hashCode();
        h += (h << 5) + retryAttempts.hashCode();
        h += (h << 5) + delayBetweenRetries.hashCode();
        h += (h << 5) + Booleans.hashCode(ignoreCrawlExceptions);
        return h;
    }

    /**
     * Prints the immutable value {@code RecursiveFileStream} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("RecursiveFileStream")
                .omitNullValues()
                .add("maxDepth", maxDepth)
                .add("operations", operations)
                .add("loggingInterval", loggingInterval)
                .add("fileFilter", fileFilter)
                .add("retryAttempts", retryAttempts)
                .add("delayBetweenRetries", delayBetweenRetries)
                .add("ignoreCrawlExceptions", ignoreCrawlExceptions)
                .toString();
    }

    /**
     * Creates an immutable copy of a {@link RecursiveFileStream} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable RecursiveFileStream instance
     */
    public static <T> ImmutableRecursiveFileStream<T> copyOf(RecursiveFileStream<T> instance) {
        if (instance instanceof ImmutableRecursiveFileStream<?>) {
            return (ImmutableRecursiveFileStream<T>) instance;
        }
        return new RecursiveFileStream.Builder<T>()
                .from(instance)
                .build();
    }

    /**
     * Builds instances of type {@link ImmutableRecursiveFileStream ImmutableRecursiveFileStream}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(
            from = "RecursiveFileStream",
            generator = "Immutables")
    @NotThreadSafe
    public static class Builder<T> {
        private static final long INIT_BIT_OPERATIONS = 0x1L;
        private static final long OPT_BIT_IGNORE_CRAWL_EXCEPTIONS = 0x1L;
        private long initBits = 0x1L;
        private long optBits;

        private @Nullable Integer maxDepth;
        private @Nullable FileSystemOperations<T> operations;
        private @Nullable Duration loggingInterval;
        private @Nullable Predicate<? super T> fileFilter;
        private @Nullable Integer retryAttempts;
        private @Nullable Duration delayBetweenRetries;
        private boolean ignoreCrawlExceptions;

        /**
         * Creates a builder; only instances of {@link RecursiveFileStream.Builder} may be created.
         */
        public Builder() {
            if (!(this instanceof RecursiveFileStream.Builder)) throw new UnsupportedOperationException("Use: new RecursiveFileStream.Builder<T>()");
        }

        /**
         * Fill a builder with attribute values from the provided {@code RecursiveFileStream} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final RecursiveFileStream.Builder<T> from(RecursiveFileStream<T> instance) {
            Objects.requireNonNull(instance, "instance");
            OptionalInt maxDepthOptional = instance.maxDepth();
            if (maxDepthOptional.isPresent()) {
                maxDepth(maxDepthOptional);
            }
            operations(instance.operations());
            loggingInterval(instance.loggingInterval());
            fileFilter(instance.fileFilter());
            retryAttempts(instance.retryAttempts());
            delayBetweenRetries(instance.delayBetweenRetries());
            ignoreCrawlExceptions(instance.ignoreCrawlExceptions());
            return (RecursiveFileStream.Builder<T>) this;
        }

        /**
         * Initializes the value for the {@link RecursiveFileStream#maxDepth() maxDepth} attribute.
         * @param maxDepth The value for maxDepth 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final RecursiveFileStream.Builder<T> maxDepth(int maxDepth) {
            this.maxDepth = maxDepth;
            return (RecursiveFileStream.Builder<T>) this;
        }

        /**
         * Initializes the optional value {@link RecursiveFileStream#maxDepth() maxDepth} to maxDepth.
         * @param maxDepth The value for maxDepth
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final RecursiveFileStream.Builder<T> maxDepth(OptionalInt maxDepth) {
            this.maxDepth = maxDepth.isPresent() ? maxDepth.getAsInt() : null;
            return (RecursiveFileStream.Builder<T>) this;
        }

        /**
         * Initializes the value for the {@link RecursiveFileStream#operations() operations} attribute.
         * @param operations The value for operations 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final RecursiveFileStream.Builder<T> operations(FileSystemOperations<T> operations) {
            this.operations = Objects.requireNonNull(operations, "operations");
            initBits &= ~INIT_BIT_OPERATIONS;
            return (RecursiveFileStream.Builder<T>) this;
        }

        /**
         * Initializes the value for the {@link RecursiveFileStream#loggingInterval() loggingInterval} attribute.
         * @param loggingInterval The value for loggingInterval 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final RecursiveFileStream.Builder<T> loggingInterval(Duration loggingInterval) {
            this.loggingInterval = Objects.requireNonNull(loggingInterval, "loggingInterval");
            return (RecursiveFileStream.Builder<T>) this;
        }

        /**
         * Initializes the value for the {@link RecursiveFileStream#fileFilter() fileFilter} attribute.
         * @param fileFilter The value for fileFilter 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final RecursiveFileStream.Builder<T> fileFilter(Predicate<? super T> fileFilter) {
            this.fileFilter = Objects.requireNonNull(fileFilter, "fileFilter");
            return (RecursiveFileStream.Builder<T>) this;
        }

        /**
         * Initializes the value for the {@link RecursiveFileStream#retryAttempts() retryAttempts} attribute.
         * @param retryAttempts The value for retryAttempts 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final RecursiveFileStream.Builder<T> retryAttempts(Integer retryAttempts) {
            this.retryAttempts = Objects.requireNonNull(retryAttempts, "retryAttempts");
            return (RecursiveFileStream.Builder<T>) this;
        }

        /**
         * Initializes the value for the {@link RecursiveFileStream#delayBetweenRetries() delayBetweenRetries} attribute.
         * @param delayBetweenRetries The value for delayBetweenRetries 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final RecursiveFileStream.Builder<T> delayBetweenRetries(Duration delayBetweenRetries) {
            this.delayBetweenRetries = Objects.requireNonNull(delayBetweenRetries, "delayBetweenRetries");
            return (RecursiveFileStream.Builder<T>) this;
        }

        /**
         * Initializes the value for the {@link RecursiveFileStream#ignoreCrawlExceptions() ignoreCrawlExceptions} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link RecursiveFileStream#ignoreCrawlExceptions() ignoreCrawlExceptions}.
         * @param ignoreCrawlExceptions The value for ignoreCrawlExceptions 
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final RecursiveFileStream.Builder<T> ignoreCrawlExceptions(boolean ignoreCrawlExceptions) {
            this.ignoreCrawlExceptions = ignoreCrawlExceptions;
            optBits |= OPT_BIT_IGNORE_CRAWL_EXCEPTIONS;
            return (RecursiveFileStream.Builder<T>) this;
        }

        /**
         * Builds a new {@link ImmutableRecursiveFileStream ImmutableRecursiveFileStream}.
         * @return An immutable instance of RecursiveFileStream
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableRecursiveFileStream<T> build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableRecursiveFileStream<>(this);
        }

        private boolean ignoreCrawlExceptionsIsSet() {
            return (optBits & OPT_BIT_IGNORE_CRAWL_EXCEPTIONS) != 0;
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_OPERATIONS) != 0) attributes.add("operations");
            return "Cannot build RecursiveFileStream, some of required attributes are not set " + attributes;
        }
    }
}
