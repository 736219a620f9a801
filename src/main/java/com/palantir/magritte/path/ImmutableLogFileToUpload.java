package com.palantir.magritte.path;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.ri.ResourceIdentifier;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "LogFileToUpload", generator = "Immutables")
@Immutable
public final class ImmutableLogFileToUpload extends LogFileToUpload {
    private final ResourceIdentifier transactionRid;
    private final Supplier<InputStream> inputStreamSupplier;
    private final String fileName;
    private final transient RelativePath path;
    private final BasicFileMetadata fileMetadata;

    private ImmutableLogFileToUpload(ImmutableLogFileToUpload.Builder builder) {
        this.transactionRid = builder.transactionRid;
        this.inputStreamSupplier = builder.inputStreamSupplier;
        if (builder.fileName != null) {
            initShim.fileName(builder.fileName);
        }
        if (builder.fileMetadata != null) {
            initShim.fileMetadata(builder.fileMetadata);
        }
        this.fileName = initShim.fileName();
        this.path = initShim.path();
        this.fileMetadata = initShim.fileMetadata();
        this.initShim = null;
    }

    private ImmutableLogFileToUpload(
            ResourceIdentifier transactionRid,
            Supplier<InputStream> inputStreamSupplier,
            String fileName,
            BasicFileMetadata fileMetadata) {
        this.transactionRid = transactionRid;
        this.inputStreamSupplier = inputStreamSupplier;
        this.initShim.fileName(fileName);
        this.initShim.fileMetadata(fileMetadata);
        this.fileName = initShim.fileName();
        this.path = initShim.path();
        this.fileMetadata = initShim.fileMetadata();
        this.initShim = null;
    }

    private static final byte STAGE_INITIALIZING = -1;
    private static final byte STAGE_UNINITIALIZED = 0;
    private static final byte STAGE_INITIALIZED = 1;

    // Resolves default and derived attributes during construction; cleared once all values are set
    private transient volatile InitShim initShim = new InitShim();

    @Generated(from = "LogFileToUpload", generator = "Immutables")
    private final class InitShim {
        private byte fileNameBuildStage = STAGE_UNINITIALIZED;
        private String fileName;

        String fileName() {
            if (fileNameBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (fileNameBuildStage == STAGE_UNINITIALIZED) {
                fileNameBuildStage = STAGE_INITIALIZING;
                this.fileName = Objects.requireNonNull(ImmutableLogFileToUpload.super.fileName(), "fileName");
                fileNameBuildStage = STAGE_INITIALIZED;
            }
            return this.fileName;
        }

        void fileName(String fileName) {
            this.fileName = fileName;
            fileNameBuildStage = STAGE_INITIALIZED;
        }

        private byte pathBuildStage = STAGE_UNINITIALIZED;
        private RelativePath path;

        RelativePath path() {
            if (pathBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (pathBuildStage == STAGE_UNINITIALIZED) {
                pathBuildStage = STAGE_INITIALIZING;
                this.path = Objects.requireNonNull(ImmutableLogFileToUpload.super.path(), "path");
                pathBuildStage = STAGE_INITIALIZED;
            }
            return this.path;
        }

        private byte fileMetadataBuildStage = STAGE_UNINITIALIZED;
        private BasicFileMetadata fileMetadata;

        BasicFileMetadata fileMetadata() {
            if (fileMetadataBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (fileMetadataBuildStage == STAGE_UNINITIALIZED) {
                fileMetadataBuildStage = STAGE_INITIALIZING;
                this.fileMetadata =
                        Objects.requireNonNull(ImmutableLogFileToUpload.super.fileMetadata(), "fileMetadata");
                fileMetadataBuildStage = STAGE_INITIALIZED;
            }
            return this.fileMetadata;
        }

        void fileMetadata(BasicFileMetadata fileMetadata) {
            this.fileMetadata = fileMetadata;
            fileMetadataBuildStage = STAGE_INITIALIZED;
        }

        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (fileNameBuildStage == STAGE_INITIALIZING) {
                attributes.add("fileName");
            }
            if (pathBuildStage == STAGE_INITIALIZING) {
                attributes.add("path");
            }
            if (fileMetadataBuildStage == STAGE_INITIALIZING) {
                attributes.add("fileMetadata");
            }
            return "Cannot build LogFileToUpload, attribute initializers form cycle " + attributes;
        }
    }

    @Override
    protected ResourceIdentifier transactionRid() {
        return transactionRid;
    }

    @Override
    protected Supplier<InputStream> inputStreamSupplier() {
        return inputStreamSupplier;
    }

    /**
     * @return The value of the {@code fileName} attribute
     */
    @Override
    public String fileName() {
        InitShim shim = this.initShim;
        return shim != null ? shim.fileName() : this.fileName;
    }

    /**
     * @return The value of the {@code path} attribute
     */
    @Override
    public RelativePath path() {
        InitShim shim = this.initShim;
        return shim != null ? shim.path() : this.path;
    }

    /**
     * @return The value of the {@code fileMetadata} attribute
     */
    @Override
    public BasicFileMetadata fileMetadata() {
        InitShim shim = this.initShim;
        return shim != null ? shim.fileMetadata() : this.fileMetadata;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link LogFileToUpload#transactionRid()
     * transactionRid} attribute. A shallow reference equality check is used to prevent copying of the same value by
     * returning {@code this}.
     *
     * @param value
     *                A new value for transactionRid
     * @return A modified copy or the {@code this} object
     */
    public final ImmutableLogFileToUpload withTransactionRid(ResourceIdentifier value) {
        if (this.transactionRid == value) {
            return this;
        }
        ResourceIdentifier newValue = Objects.requireNonNull(value, "transactionRid");
        return validate(new ImmutableLogFileToUpload(newValue, this.inputStreamSupplier, this.fileName, this.fileMetadata));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link LogFileToUpload#inputStreamSupplier()
     * inputStreamSupplier} attribute. A shallow reference equality check is used to prevent copying of the same value
     * by returning {@code this}.
     *
     * @param value
     *                A new value for inputStreamSupplier
     * @return A modified copy or the {@code this} object
     */
    public final ImmutableLogFileToUpload withInputStreamSupplier(Supplier<InputStream> value) {
        if (this.inputStreamSupplier == value) {
            return this;
        }
        Supplier<InputStream> newValue = Objects.requireNonNull(value, "inputStreamSupplier");
        return validate(new ImmutableLogFileToUpload(this.transactionRid, newValue, this.fileName, this.fileMetadata));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link LogFileToUpload#fileName() fileName}
     * attribute. An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value
     *                A new value for fileName
     * @return A modified copy or the {@code this} object
     */
    public final ImmutableLogFileToUpload withFileName(String value) {
        String newValue = Objects.requireNonNull(value, "fileName");
        if (this.fileName.equals(newValue)) {
            return this;
        }
        return validate(new ImmutableLogFileToUpload(this.transactionRid, this.inputStreamSupplier, newValue, this.fileMetadata));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link LogFileToUpload#fileMetadata() fileMetadata}
     * attribute. A shallow reference equality check is used to prevent copying of the same value by returning
     * {@code this}.
     *
     * @param value
     *                A new value for fileMetadata
     * @return A modified copy or the {@code this} object
     */
    public final ImmutableLogFileToUpload withFileMetadata(BasicFileMetadata value) {
        if (this.fileMetadata == value) {
            return this;
        }
        BasicFileMetadata newValue = Objects.requireNonNull(value, "fileMetadata");
        return validate(new ImmutableLogFileToUpload(this.transactionRid, this.inputStreamSupplier, this.fileName, newValue));
    }

    /**
     * This instance is equal to all instances of {@code ImmutableLogFileToUpload} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ImmutableLogFileToUpload
                && equalTo(0, (ImmutableLogFileToUpload) another);
    }

    private boolean equalTo(int synthetic, ImmutableLogFileToUpload another) {
        return transactionRid.equals(another.transactionRid)
                && fileName.equals(another.fileName)
                && path.equals(another.path)
                && fileMetadata.equals(another.fileMetadata);
    }

    /**
     * Computes a hash code from attributes: {@code transactionRid}, {@code fileName}, {@code path},
     * {@code fileMetadata}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + transactionRid.hashCode();
        h += (h << 5) + fileName.hashCode();
        h += (h << 5) + path.hashCode();
        h += (h << 5) + fileMetadata.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code LogFileToUpload} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("LogFileToUpload")
                .omitNullValues()
                .add("transactionRid", transactionRid)
                .add("fileName", fileName)
                .add("path", path)
                .add("fileMetadata", fileMetadata)
                .toString();
    }

    private static final long SOURCE_PATH_LAZY_INIT_BIT = 0x1L;
    private transient volatile long lazyInitBitmap;

    private transient String sourcePath;

    /**
     * {@inheritDoc}
     *
     * <p>
     * Lazily initialized and memoized value.
     */
    @Override
    public String sourcePath() {
        if ((lazyInitBitmap & SOURCE_PATH_LAZY_INIT_BIT) == 0) {
            synchronized (this) {
                if ((lazyInitBitmap & SOURCE_PATH_LAZY_INIT_BIT) == 0) {
                    this.sourcePath = Objects.requireNonNull(super.sourcePath(), "sourcePath");
                    lazyInitBitmap |= SOURCE_PATH_LAZY_INIT_BIT;
                }
            }
        }
        return sourcePath;
    }

    private static ImmutableLogFileToUpload validate(ImmutableLogFileToUpload instance) {
        instance.checkMetadataFileIsHidden();
        return instance;
    }

    /**
     * Creates an immutable copy of a {@link LogFileToUpload} value. Uses accessors to get values to initialize the new
     * immutable instance. If an instance is already immutable, it is returned as is.
     *
     * @param instance
     *                The instance to copy
     * @return A copied immutable LogFileToUpload instance
     */
    public static ImmutableLogFileToUpload copyOf(LogFileToUpload instance) {
        if (instance instanceof ImmutableLogFileToUpload) {
            return (ImmutableLogFileToUpload) instance;
        }
        return ImmutableLogFileToUpload.builder().from(instance).build();
    }

    /**
     * Creates a builder for {@link ImmutableLogFileToUpload ImmutableLogFileToUpload}.
     *
     * <pre>
     * ImmutableLogFileToUpload.builder()
     *     .transactionRid(com.palantir.ri.ResourceIdentifier) // required {@link LogFileToUpload#transactionRid() transactionRid}
     *     .inputStreamSupplier(java.util.function.Supplier&lt;java.io.InputStream&gt;) // required {@link LogFileToUpload#inputStreamSupplier() inputStreamSupplier}
     *     .fileName(String) // optional {@link LogFileToUpload#fileName() fileName}
     *     .fileMetadata(com.palantir.magritte.api.BasicFileMetadata) // optional {@link LogFileToUpload#fileMetadata() fileMetadata}
     *     .build();
     * </pre>
     *
     * @return A new ImmutableLogFileToUpload builder
     */
    public static ImmutableLogFileToUpload.Builder builder() {
        return new ImmutableLogFileToUpload.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableLogFileToUpload ImmutableLogFileToUpload}. Initialize attributes and
     * then invoke the {@link #build()} method to create an immutable instance.
     *
     * <p>
     * <em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection, but instead
     * used immediately to create instances.</em>
     */
    @Generated(from = "LogFileToUpload", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_TRANSACTION_RID = 0x1L;
        private static final long INIT_BIT_INPUT_STREAM_SUPPLIER = 0x2L;
        private long initBits = 0x3L;

        private @Nullable ResourceIdentifier transactionRid;
        private @Nullable Supplier<InputStream> inputStreamSupplier;
        private @Nullable String fileName;
        private @Nullable BasicFileMetadata fileMetadata;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code FileToUpload} instance. Regular attribute values
         * will be replaced with those from the given instance. Absent optional values will not replace present values.
         *
         * @param instance
         *                The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ImmutableLogFileToUpload.Builder from(FileToUpload instance) {
            Objects.requireNonNull(instance, "instance");
            from((short)0, instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code LogFileToUpload} instance. Regular attribute
         * values will be replaced with those from the given instance. Absent optional values will not replace present
         * values.
         *
         * @param instance
         *                The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ImmutableLogFileToUpload.Builder from(LogFileToUpload instance) {
            Objects.requireNonNull(instance, "instance");
            from((short)0, instance);
            return this;
        }

        private void from(short temporary, Object object) {
            long bits = temporary;
            if (object instanceof FileToUpload) {
                FileToUpload instance = (FileToUpload) object;
                if ((bits & 0x1L) == 0) {
                    fileMetadata(instance.fileMetadata());
                    bits |= 0x1L;
                }
            }
            if (object instanceof LogFileToUpload) {
                LogFileToUpload instance = (LogFileToUpload) object;
                fileName(instance.fileName());
                transactionRid(instance.transactionRid());
                if ((bits & 0x1L) == 0) {
                    fileMetadata(instance.fileMetadata());
                    bits |= 0x1L;
                }
                inputStreamSupplier(instance.inputStreamSupplier());
            }
        }

        /**
         * Initializes the value for the {@link LogFileToUpload#transactionRid() transactionRid} attribute.
         *
         * @param transactionRid
         *                       The value for transactionRid
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ImmutableLogFileToUpload.Builder transactionRid(ResourceIdentifier transactionRid) {
            this.transactionRid = Objects.requireNonNull(transactionRid, "transactionRid");
            initBits &= ~INIT_BIT_TRANSACTION_RID;
            return this;
        }

        /**
         * Initializes the value for the {@link LogFileToUpload#inputStreamSupplier() inputStreamSupplier} attribute.
         *
         * @param inputStreamSupplier
         *                            The value for inputStreamSupplier
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ImmutableLogFileToUpload.Builder inputStreamSupplier(Supplier<InputStream> inputStreamSupplier) {
            this.inputStreamSupplier = Objects.requireNonNull(inputStreamSupplier, "inputStreamSupplier");
            initBits &= ~INIT_BIT_INPUT_STREAM_SUPPLIER;
            return this;
        }

        /**
         * Initializes the value for the {@link LogFileToUpload#fileName() fileName} attribute.
         *
         * @param fileName
         *                 The value for fileName
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ImmutableLogFileToUpload.Builder fileName(String fileName) {
            this.fileName = Objects.requireNonNull(fileName, "fileName");
            return this;
        }

        /**
         * Initializes the value for the {@link LogFileToUpload#fileMetadata() fileMetadata} attribute.
         *
         * @param fileMetadata
         *                     The value for fileMetadata
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final ImmutableLogFileToUpload.Builder fileMetadata(BasicFileMetadata fileMetadata) {
            this.fileMetadata = Objects.requireNonNull(fileMetadata, "fileMetadata");
            return this;
        }

        /**
         * Builds a new {@link ImmutableLogFileToUpload ImmutableLogFileToUpload}.
         *
         * @return An immutable instance of LogFileToUpload
         * @throws IllegalStateException
         *                               if any required attributes are missing
         */
        public ImmutableLogFileToUpload build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return ImmutableLogFileToUpload.validate(new ImmutableLogFileToUpload(this));
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_TRANSACTION_RID) != 0) {
                attributes.add("transactionRid");
            }
            if ((initBits & INIT_BIT_INPUT_STREAM_SUPPLIER) != 0) {
                attributes.add("inputStreamSupplier");
            }
            return "Cannot build LogFileToUpload, some of required attributes are not set " + attributes;
        }
    }
}
