package com.palantir.magritte.source.adapter;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.jdbc.collection.ColumnSchemaFields;
import com.palantir.magritte.path.FileToUpload;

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

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "FilesAndMetadataToUpload", generator = "Immutables")
@Immutable
public final class ImmutableFilesAndMetadataToUpload implements FilesAndMetadataToUpload {
  private final ImmutableList<FileToUpload> files;
  private final AdditionalMetadata metadata;
  private final Runnable cleanup;
  private final Runnable postCommit;
  private final @Nullable ColumnSchemaFields schema;
  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;

  private ImmutableFilesAndMetadataToUpload(Iterable<? extends FileToUpload> files) {
    this.files = ImmutableList.copyOf(files);
    this.schema = null;
    this.metadata = initShim.metadata();
    this.cleanup = initShim.cleanup();
    this.postCommit = initShim.postCommit();
    this.initShim = null;
  }

  private ImmutableFilesAndMetadataToUpload(ImmutableFilesAndMetadataToUpload.Builder builder) {
    this.files = builder.files.build();
    this.schema = builder.schema;
    if (builder.metadata != null) {
      initShim.metadata(builder.metadata);
    }
    if (builder.cleanup != null) {
      initShim.cleanup(builder.cleanup);
    }
    if (builder.postCommit != null) {
      initShim.postCommit(builder.postCommit);
    }
    this.metadata = initShim.metadata();
    this.cleanup = initShim.cleanup();
    this.postCommit = initShim.postCommit();
    this.initShim = null;
  }

  private ImmutableFilesAndMetadataToUpload(
      ImmutableList<FileToUpload> files,
      AdditionalMetadata metadata,
      Runnable cleanup,
      Runnable postCommit,
      @Nullable ColumnSchemaFields schema) {
    this.files = files;
    this.metadata = metadata;
    this.cleanup = cleanup;
    this.postCommit = postCommit;
    this.schema = schema;
    this.initShim = null;
  }

  private transient volatile InitShim initShim = new InitShim();

  @Generated(from = "FilesAndMetadataToUpload", generator = "Immutables")
  private final class InitShim {
    private byte metadataBuildStage = STAGE_UNINITIALIZED;
    private AdditionalMetadata metadata;

    AdditionalMetadata metadata() {
      if (metadataBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (metadataBuildStage == STAGE_UNINITIALIZED) {
        metadataBuildStage = STAGE_INITIALIZING;
        this.metadata = Objects.requireNonNull(ImmutableFilesAndMetadataToUpload.this.metadataInitialize(), "metadata");
        metadataBuildStage = STAGE_INITIALIZED;
      }
      return this.metadata;
    }

    void metadata(AdditionalMetadata metadata) {
      this.metadata = metadata;
      metadataBuildStage = STAGE_INITIALIZED;
    }

    private byte cleanupBuildStage = STAGE_UNINITIALIZED;
    private Runnable cleanup;

    Runnable cleanup() {
      if (cleanupBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cleanupBuildStage == STAGE_UNINITIALIZED) {
        cleanupBuildStage = STAGE_INITIALIZING;
        this.cleanup = Objects.requireNonNull(ImmutableFilesAndMetadataToUpload.this.cleanupInitialize(), "cleanup");
        cleanupBuildStage = STAGE_INITIALIZED;
      }
      return this.cleanup;
    }

    void cleanup(Runnable cleanup) {
      this.cleanup = cleanup;
      cleanupBuildStage = STAGE_INITIALIZED;
    }

    private byte postCommitBuildStage = STAGE_UNINITIALIZED;
    private Runnable postCommit;

    Runnable postCommit() {
      if (postCommitBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (postCommitBuildStage == STAGE_UNINITIALIZED) {
        postCommitBuildStage = STAGE_INITIALIZING;
        this.postCommit = Objects.requireNonNull(ImmutableFilesAndMetadataToUpload.this.postCommitInitialize(), "postCommit");
        postCommitBuildStage = STAGE_INITIALIZED;
      }
      return this.postCommit;
    }

    void postCommit(Runnable postCommit) {
      this.postCommit = postCommit;
      postCommitBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (metadataBuildStage == STAGE_INITIALIZING) attributes.add("metadata");
      if (cleanupBuildStage == STAGE_INITIALIZING) attributes.add("cleanup");
      if (postCommitBuildStage == STAGE_INITIALIZING) attributes.add("postCommit");
      return "Cannot build FilesAndMetadataToUpload, attribute initializers form cycle " + attributes;
    }
  }

  private AdditionalMetadata metadataInitialize() {
    return FilesAndMetadataToUpload.super.metadata();
  }

  private Runnable cleanupInitialize() {
    return FilesAndMetadataToUpload.super.cleanup();
  }

  private Runnable postCommitInitialize() {
    return FilesAndMetadataToUpload.super.postCommit();
  }

  /**
   * @return The value of the {@code files} attribute
   */
  @Override
  public ImmutableList<FileToUpload> files() {
    return files;
  }

  /**
   * @return The value of the {@code metadata} attribute
   */
  @Override
  public AdditionalMetadata metadata() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.metadata()
        : this.metadata;
  }

  /**
   * @return The value of the {@code cleanup} attribute
   */
  @Override
  public Runnable cleanup() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.cleanup()
        : this.cleanup;
  }

  /**
   * @return The value of the {@code postCommit} attribute
   */
  @Override
  public Runnable postCommit() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.postCommit()
        : this.postCommit;
  }

  /**
   * @return The value of the {@code schema} attribute
   */
  @Override
  public Optional<ColumnSchemaFields> schema() {
    return Optional.ofNullable(schema);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FilesAndMetadataToUpload#files() files}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFilesAndMetadataToUpload withFiles(FileToUpload... elements) {
    ImmutableList<FileToUpload> newValue = ImmutableList.copyOf(elements);
    return new ImmutableFilesAndMetadataToUpload(newValue, this.metadata, this.cleanup, this.postCommit, this.schema);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FilesAndMetadataToUpload#files() files}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of files elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFilesAndMetadataToUpload withFiles(Iterable<? extends FileToUpload> elements) {
    if (this.files == elements) return this;
    ImmutableList<FileToUpload> newValue = ImmutableList.copyOf(elements);
    return new ImmutableFilesAndMetadataToUpload(newValue, this.metadata, this.cleanup, this.postCommit, this.schema);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FilesAndMetadataToUpload#metadata() metadata} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for metadata
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFilesAndMetadataToUpload withMetadata(AdditionalMetadata value) {
    if (this.metadata == value) return this;
    AdditionalMetadata newValue = Objects.requireNonNull(value, "metadata");
    return new ImmutableFilesAndMetadataToUpload(this.files, newValue, this.cleanup, this.postCommit, this.schema);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FilesAndMetadataToUpload#cleanup() cleanup} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cleanup
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFilesAndMetadataToUpload withCleanup(Runnable value) {
    if (this.cleanup == value) return this;
    Runnable newValue = Objects.requireNonNull(value, "cleanup");
    return new ImmutableFilesAndMetadataToUpload(this.files, this.metadata, newValue, this.postCommit, this.schema);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FilesAndMetadataToUpload#postCommit() postCommit} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for postCommit
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFilesAndMetadataToUpload withPostCommit(Runnable value) {
    if (this.postCommit == value) return this;
    Runnable newValue = Objects.requireNonNull(value, "postCommit");
    return new ImmutableFilesAndMetadataToUpload(this.files, this.metadata, this.cleanup, newValue, this.schema);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link FilesAndMetadataToUpload#schema() schema} attribute.
   * @param value The value for schema
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFilesAndMetadataToUpload withSchema(ColumnSchemaFields value) {
    ColumnSchemaFields newValue = Objects.requireNonNull(value, "schema");
    if (this.schema == newValue) return this;
    return new ImmutableFilesAndMetadataToUpload(this.files, this.metadata, this.cleanup, this.postCommit, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FilesAndMetadataToUpload#schema() schema} attribute.
   * A shallow reference equality check on the inner value is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for schema
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFilesAndMetadataToUpload withSchema(Optional<? extends ColumnSchemaFields> optional) {
    ColumnSchemaFields value = optional.orElse(null);
    if (this.schema == value) return this;
    return new ImmutableFilesAndMetadataToUpload(this.files, this.metadata, this.cleanup, this.postCommit, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFilesAndMetadataToUpload} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFilesAndMetadataToUpload
        && equalTo(0, (ImmutableFilesAndMetadataToUpload) another);
  }

  private boolean equalTo(int synthetic, ImmutableFilesAndMetadataToUpload another) {
    return files.equals(another.files)
        && metadata.equals(another.metadata)
        && cleanup.equals(another.cleanup)
        && postCommit.equals(another.postCommit)
        && Objects.equals(schema, another.schema);
  }

  /**
   * Computes a hash code from attributes: {@code files}, {@code metadata}, {@code cleanup}, {@code postCommit}, {@code schema}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + files.hashCode();
    h += (h << 5) + metadata.hashCode();
    h += (h << 5) + cleanup.hashCode();
    h += (h << 5) + postCommit.hashCode();
    h += (h << 5) + Objects.hashCode(schema);
    return h;
  }

  /**
   * Prints the immutable value {@code FilesAndMetadataToUpload} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FilesAndMetadataToUpload")
        .omitNullValues()
        .add("files", files)
        .add("metadata", metadata)
        .add("cleanup", cleanup)
        .add("postCommit", postCommit)
        .add("schema", schema)
        .toString();
  }

  /**
   * Construct a new immutable {@code ImmutableFilesAndMetadataToUpload} instance.
   * @param files The value for the {@code files} attribute
   * @return An immutable FilesAndMetadataToUpload instance
   */
  public static ImmutableFilesAndMetadataToUpload of(List<FileToUpload> files) {
    return of((Iterable<FileToUpload>) files);
  }

  /**
   * Construct a new immutable {@code ImmutableFilesAndMetadataToUpload} instance.
   * @param files The value for the {@code files} attribute
   * @return An immutable FilesAndMetadataToUpload instance
   */
  public static ImmutableFilesAndMetadataToUpload of(Iterable<? extends FileToUpload> files) {
    return new ImmutableFilesAndMetadataToUpload(files);
  }

  /**
   * Creates an immutable copy of a {@link FilesAndMetadataToUpload} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FilesAndMetadataToUpload instance
   */
  public static ImmutableFilesAndMetadataToUpload copyOf(FilesAndMetadataToUpload instance) {
    if (instance instanceof ImmutableFilesAndMetadataToUpload) {
      return (ImmutableFilesAndMetadataToUpload) instance;
    }
    return new FilesAndMetadataToUpload.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableFilesAndMetadataToUpload ImmutableFilesAndMetadataToUpload}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FilesAndMetadataToUpload", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private ImmutableList.Builder<FileToUpload> files = ImmutableList.builder();
    private @Nullable AdditionalMetadata metadata;
    private @Nullable Runnable cleanup;
    private @Nullable Runnable postCommit;
    private @Nullable ColumnSchemaFields schema;

    /**
     * Creates a builder for {@link ImmutableFilesAndMetadataToUpload ImmutableFilesAndMetadataToUpload} instances.
     * Only usable through the {@code FilesAndMetadataToUpload.Builder} subclass.
     * <pre>
     * new FilesAndMetadataToUpload.Builder()
     *    .addFiles|addAllFiles(com.palantir.magritte.path.FileToUpload) // {@link FilesAndMetadataToUpload#files() files} elements
     *    .metadata(com.palantir.magritte.source.adapter.AdditionalMetadata) // optional {@link FilesAndMetadataToUpload#metadata() metadata}
     *    .cleanup(Runnable) // optional {@link FilesAndMetadataToUpload#cleanup() cleanup}
     *    .postCommit(Runnable) // optional {@link FilesAndMetadataToUpload#postCommit() postCommit}
     *    .schema(com.palantir.jdbc.collection.ColumnSchemaFields) // optional {@link FilesAndMetadataToUpload#schema() schema}
     *    .build();
     * </pre>
     */
    public Builder() {
      if (!(this instanceof FilesAndMetadataToUpload.Builder)) {
        throw new UnsupportedOperationException("Use: new FilesAndMetadataToUpload.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code FilesAndMetadataToUpload} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final FilesAndMetadataToUpload.Builder from(FilesAndMetadataToUpload instance) {
      Objects.requireNonNull(instance, "instance");
      addAllFiles(instance.files());
      metadata(instance.metadata());
      cleanup(instance.cleanup());
      postCommit(instance.postCommit());
      Optional<ColumnSchemaFields> schemaOptional = instance.schema();
      if (schemaOptional.isPresent()) {
        schema(schemaOptional);
      }
      return (FilesAndMetadataToUpload.Builder) this;
    }

    /**
     * Adds one element to {@link FilesAndMetadataToUpload#files() files} list.
     * @param element A files element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final FilesAndMetadataToUpload.Builder addFiles(FileToUpload element) {
      this.files.add(element);
      return (FilesAndMetadataToUpload.Builder) this;
    }

    /**
     * Adds elements to {@link FilesAndMetadataToUpload#files() files} list.
     * @param elements An array of files elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final FilesAndMetadataToUpload.Builder addFiles(FileToUpload... elements) {
      this.files.add(elements);
      return (FilesAndMetadataToUpload.Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link FilesAndMetadataToUpload#files() files} list.
     * @param elements An iterable of files elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final FilesAndMetadataToUpload.Builder files(Iterable<? extends FileToUpload> elements) {
      this.files = ImmutableList.builder();
      return addAllFiles(elements);
    }

    /**
     * Adds elements to {@link FilesAndMetadataToUpload#files() files} list.
     * @param elements An iterable of files elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final FilesAndMetadataToUpload.Builder addAllFiles(Iterable<? extends FileToUpload> elements) {
      this.files.addAll(elements);
      return (FilesAndMetadataToUpload.Builder) this;
    }

    /**
     * Initializes the value for the {@link FilesAndMetadataToUpload#metadata() metadata} attribute.
     * @param metadata The value for metadata
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final FilesAndMetadataToUpload.Builder metadata(AdditionalMetadata metadata) {
      this.metadata = Objects.requireNonNull(metadata, "metadata");
      return (FilesAndMetadataToUpload.Builder) this;
    }

    /**
     * Initializes the value for the {@link FilesAndMetadataToUpload#cleanup() cleanup} attribute.
     * @param cleanup The value for cleanup
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final FilesAndMetadataToUpload.Builder cleanup(Runnable cleanup) {
      this.cleanup = Objects.requireNonNull(cleanup, "cleanup");
      return (FilesAndMetadataToUpload.Builder) this;
    }

    /**
     * Initializes the value for the {@link FilesAndMetadataToUpload#postCommit() postCommit} attribute.
     * @param postCommit The value for postCommit
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final FilesAndMetadataToUpload.Builder postCommit(Runnable postCommit) {
      this.postCommit = Objects.requireNonNull(postCommit, "postCommit");
      return (FilesAndMetadataToUpload.Builder) this;
    }

    /**
     * Initializes the optional value {@link FilesAndMetadataToUpload#schema() schema} to schema.
     * @param schema The value for schema
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    public final FilesAndMetadataToUpload.Builder schema(ColumnSchemaFields schema) {
      this.schema = Objects.requireNonNull(schema, "schema");
      return (FilesAndMetadataToUpload.Builder) this;
    }

    /**
     * Initializes the optional value {@link FilesAndMetadataToUpload#schema() schema} to schema.
     * @param schema The value for schema
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final FilesAndMetadataToUpload.Builder schema(Optional<? extends ColumnSchemaFields> schema) {
      this.schema = schema.orElse(null);
      return (FilesAndMetadataToUpload.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableFilesAndMetadataToUpload ImmutableFilesAndMetadataToUpload}.
     * @return An immutable instance of FilesAndMetadataToUpload
     * @throws java.lang.IllegalStateException if the attribute initializers form a cycle
     */
    public ImmutableFilesAndMetadataToUpload build() {
      return new ImmutableFilesAndMetadataToUpload(this);
    }
  }
}
