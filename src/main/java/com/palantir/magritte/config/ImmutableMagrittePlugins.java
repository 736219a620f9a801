package com.palantir.magritte.config;

import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.api.FileMetadataFilter;
import com.palantir.magritte.api.FileProcessor;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.api.TargetedDestinationDefinition;
import com.palantir.magritte.api.Transformer;
import com.palantir.magritte.metadata.IncrementalStateReducer;
import com.palantir.magritte.path.completion.PathCompletionStrategy;
import com.palantir.magritte.plugin.cdc.CdcSourceAdapter;
import com.palantir.magritte.plugin.exports.ExportSourceAdapter;
import com.palantir.magritte.plugin.media.MediaSourceAdapter;
import com.palantir.magritte.source.adapter.SourceAdapter;
import com.palantir.magritte.source.adapter.StreamingExtractSourceAdapter;
import com.palantir.magritte.streaming.extract.StreamingExtractStateValue;
import com.palantir.magritte.task.MagritteTask;
import com.palantir.magritte.webhooks.MagritteWebhookTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link MagrittePlugins}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableMagrittePlugins.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "MagrittePlugins", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableMagrittePlugins extends MagrittePlugins {
  private final ImmutableSet<Class<?>> allJsonTypeAnnotatedClasses;
  private final transient Map<String, Class<? extends FileProcessor>> processors;
  private final transient Map<String, Class<? extends Transformer>> transformers;
  private final transient Map<String, Class<? extends TargetedDestinationDefinition>> targetedDestinations;
  private final transient Map<String, Class<? extends Source>> sources;
  private final transient Map<String, Class<? extends SourceAdapter>> sourceFilters;
  private final transient Map<String, Class<? extends ExportSourceAdapter>> exports;
  private final transient Map<String, Class<? extends CdcSourceAdapter>> cdcExtracts;
  private final transient Map<String, Class<? extends MediaSourceAdapter>> mediaExtracts;
  private final transient Map<String, Class<? extends StreamingExtractSourceAdapter>> streamingExtracts;
  private final transient Map<String, Class<? extends StreamingExtractStateValue>> streamingExtractValues;
  private final transient Map<String, Class<? extends MagritteTask>> magritteTasks;
  private final transient Map<String, Class<? extends IncrementalStateReducer>> incrementalStateReducers;
  private final transient Map<String, Class<? extends PathCompletionStrategy>> completionStrategies;
  private final transient Map<String, Class<? extends FileMetadataFilter>> fileMetadataFilters;
  private final transient Map<String, Class<? extends MagritteWebhookTask>> magritteWebhookTasks;
  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;

  private ImmutableMagrittePlugins(ImmutableSet<Class<?>> allJsonTypeAnnotatedClasses) {
    this.allJsonTypeAnnotatedClasses = allJsonTypeAnnotatedClasses;
    this.processors = initShim.processors();
    this.transformers = initShim.transformers();
    this.targetedDestinations = initShim.targetedDestinations();
    this.sources = initShim.sources();
    this.sourceFilters = initShim.sourceFilters();
    this.exports = initShim.exports();
    this.cdcExtracts = initShim.cdcExtracts();
    this.mediaExtracts = initShim.mediaExtracts();
    this.streamingExtracts = initShim.streamingExtracts();
    this.streamingExtractValues = initShim.streamingExtractValues();
    this.magritteTasks = initShim.magritteTasks();
    this.incrementalStateReducers = initShim.incrementalStateReducers();
    this.completionStrategies = initShim.completionStrategies();
    this.fileMetadataFilters = initShim.fileMetadataFilters();
    this.magritteWebhookTasks = initShim.magritteWebhookTasks();
    this.initShim = null;
  }

  @Generated(from = "MagrittePlugins", generator = "Immutables")
  private final class InitShim {
    private byte processorsBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends FileProcessor>> processors;

    Map<String, Class<? extends FileProcessor>> processors() {
      if (processorsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (processorsBuildStage == STAGE_UNINITIALIZED) {
        processorsBuildStage = STAGE_INITIALIZING;
        this.processors = Objects.requireNonNull(ImmutableMagrittePlugins.super.processors(), "processors");
        processorsBuildStage = STAGE_INITIALIZED;
      }
      return this.processors;
    }

    private byte transformersBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends Transformer>> transformers;

    Map<String, Class<? extends Transformer>> transformers() {
      if (transformersBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (transformersBuildStage == STAGE_UNINITIALIZED) {
        transformersBuildStage = STAGE_INITIALIZING;
        this.transformers = Objects.requireNonNull(ImmutableMagrittePlugins.super.transformers(), "transformers");
        transformersBuildStage = STAGE_INITIALIZED;
      }
      return this.transformers;
    }

    private byte targetedDestinationsBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends TargetedDestinationDefinition>> targetedDestinations;

    Map<String, Class<? extends TargetedDestinationDefinition>> targetedDestinations() {
      if (targetedDestinationsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (targetedDestinationsBuildStage == STAGE_UNINITIALIZED) {
        targetedDestinationsBuildStage = STAGE_INITIALIZING;
        this.targetedDestinations = Objects.requireNonNull(ImmutableMagrittePlugins.super.targetedDestinations(), "targetedDestinations");
        targetedDestinationsBuildStage = STAGE_INITIALIZED;
      }
      return this.targetedDestinations;
    }

    private byte sourcesBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends Source>> sources;

    Map<String, Class<? extends Source>> sources() {
      if (sourcesBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (sourcesBuildStage == STAGE_UNINITIALIZED) {
        sourcesBuildStage = STAGE_INITIALIZING;
        this.sources = Objects.requireNonNull(ImmutableMagrittePlugins.super.sources(), "sources");
        sourcesBuildStage = STAGE_INITIALIZED;
      }
      return this.sources;
    }

    private byte sourceFiltersBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends SourceAdapter>> sourceFilters;

    Map<String, Class<? extends SourceAdapter>> sourceFilters() {
      if (sourceFiltersBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (sourceFiltersBuildStage == STAGE_UNINITIALIZED) {
        sourceFiltersBuildStage = STAGE_INITIALIZING;
        this.sourceFilters = Objects.requireNonNull(ImmutableMagrittePlugins.super.sourceFilters(), "sourceFilters");
        sourceFiltersBuildStage = STAGE_INITIALIZED;
      }
      return this.sourceFilters;
    }

    private byte exportsBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends ExportSourceAdapter>> exports;

    Map<String, Class<? extends ExportSourceAdapter>> exports() {
      if (exportsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (exportsBuildStage == STAGE_UNINITIALIZED) {
        exportsBuildStage = STAGE_INITIALIZING;
        this.exports = Objects.requireNonNull(ImmutableMagrittePlugins.super.exports(), "exports");
        exportsBuildStage = STAGE_INITIALIZED;
      }
      return this.exports;
    }

    private byte cdcExtractsBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends CdcSourceAdapter>> cdcExtracts;

    Map<String, Class<? extends CdcSourceAdapter>> cdcExtracts() {
      if (cdcExtractsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cdcExtractsBuildStage == STAGE_UNINITIALIZED) {
        cdcExtractsBuildStage = STAGE_INITIALIZING;
        this.cdcExtracts = Objects.requireNonNull(ImmutableMagrittePlugins.super.cdcExtracts(), "cdcExtracts");
        cdcExtractsBuildStage = STAGE_INITIALIZED;
      }
      return this.cdcExtracts;
    }

    private byte mediaExtractsBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends MediaSourceAdapter>> mediaExtracts;

    Map<String, Class<? extends MediaSourceAdapter>> mediaExtracts() {
      if (mediaExtractsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (mediaExtractsBuildStage == STAGE_UNINITIALIZED) {
        mediaExtractsBuildStage = STAGE_INITIALIZING;
        this.mediaExtracts = Objects.requireNonNull(ImmutableMagrittePlugins.super.mediaExtracts(), "mediaExtracts");
        mediaExtractsBuildStage = STAGE_INITIALIZED;
      }
      return this.mediaExtracts;
    }

    private byte streamingExtractsBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends StreamingExtractSourceAdapter>> streamingExtracts;

    Map<String, Class<? extends StreamingExtractSourceAdapter>> streamingExtracts() {
      if (streamingExtractsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (streamingExtractsBuildStage == STAGE_UNINITIALIZED) {
        streamingExtractsBuildStage = STAGE_INITIALIZING;
        this.streamingExtracts = Objects.requireNonNull(ImmutableMagrittePlugins.super.streamingExtracts(), "streamingExtracts");
        streamingExtractsBuildStage = STAGE_INITIALIZED;
      }
      return this.streamingExtracts;
    }

    private byte streamingExtractValuesBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends StreamingExtractStateValue>> streamingExtractValues;

    Map<String, Class<? extends StreamingExtractStateValue>> streamingExtractValues() {
      if (streamingExtractValuesBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (streamingExtractValuesBuildStage == STAGE_UNINITIALIZED) {
        streamingExtractValuesBuildStage = STAGE_INITIALIZING;
        this.streamingExtractValues = Objects.requireNonNull(ImmutableMagrittePlugins.super.streamingExtractValues(), "streamingExtractValues");
        streamingExtractValuesBuildStage = STAGE_INITIALIZED;
      }
      return this.streamingExtractValues;
    }

    private byte magritteTasksBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends MagritteTask>> magritteTasks;

    Map<String, Class<? extends MagritteTask>> magritteTasks() {
      if (magritteTasksBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (magritteTasksBuildStage == STAGE_UNINITIALIZED) {
        magritteTasksBuildStage = STAGE_INITIALIZING;
        this.magritteTasks = Objects.requireNonNull(ImmutableMagrittePlugins.super.magritteTasks(), "magritteTasks");
        magritteTasksBuildStage = STAGE_INITIALIZED;
      }
      return this.magritteTasks;
    }

    private byte incrementalStateReducersBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends IncrementalStateReducer>> incrementalStateReducers;

    Map<String, Class<? extends IncrementalStateReducer>> incrementalStateReducers() {
      if (incrementalStateReducersBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (incrementalStateReducersBuildStage == STAGE_UNINITIALIZED) {
        incrementalStateReducersBuildStage = STAGE_INITIALIZING;
        this.incrementalStateReducers = Objects.requireNonNull(ImmutableMagrittePlugins.super.incrementalStateReducers(), "incrementalStateReducers");
        incrementalStateReducersBuildStage = STAGE_INITIALIZED;
      }
      return this.incrementalStateReducers;
    }

    private byte completionStrategiesBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends PathCompletionStrategy>> completionStrategies;

    Map<String, Class<? extends PathCompletionStrategy>> completionStrategies() {
      if (completionStrategiesBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (completionStrategiesBuildStage == STAGE_UNINITIALIZED) {
        completionStrategiesBuildStage = STAGE_INITIALIZING;
        this.completionStrategies = Objects.requireNonNull(ImmutableMagrittePlugins.super.completionStrategies(), "completionStrategies");
        completionStrategiesBuildStage = STAGE_INITIALIZED;
      }
      return this.completionStrategies;
    }

    private byte fileMetadataFiltersBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends FileMetadataFilter>> fileMetadataFilters;

    Map<String, Class<? extends FileMetadataFilter>> fileMetadataFilters() {
      if (fileMetadataFiltersBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (fileMetadataFiltersBuildStage == STAGE_UNINITIALIZED) {
        fileMetadataFiltersBuildStage = STAGE_INITIALIZING;
        this.fileMetadataFilters = Objects.requireNonNull(ImmutableMagrittePlugins.super.fileMetadataFilters(), "fileMetadataFilters");
        fileMetadataFiltersBuildStage = STAGE_INITIALIZED;
      }
      return this.fileMetadataFilters;
    }

    private byte magritteWebhookTasksBuildStage = STAGE_UNINITIALIZED;
    private Map<String, Class<? extends MagritteWebhookTask>> magritteWebhookTasks;

    Map<String, Class<? extends MagritteWebhookTask>> magritteWebhookTasks() {
      if (magritteWebhookTasksBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (magritteWebhookTasksBuildStage == STAGE_UNINITIALIZED) {
        magritteWebhookTasksBuildStage = STAGE_INITIALIZING;
        this.magritteWebhookTasks = Objects.requireNonNull(ImmutableMagrittePlugins.super.magritteWebhookTasks(), "magritteWebhookTasks");
        magritteWebhookTasksBuildStage = STAGE_INITIALIZED;
      }
      return this.magritteWebhookTasks;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (processorsBuildStage == STAGE_INITIALIZING) attributes.add("processors");
      if (transformersBuildStage == STAGE_INITIALIZING) attributes.add("transformers");
      if (targetedDestinationsBuildStage == STAGE_INITIALIZING) attributes.add("targetedDestinations");
      if (sourcesBuildStage == STAGE_INITIALIZING) attributes.add("sources");
      if (sourceFiltersBuildStage == STAGE_INITIALIZING) attributes.add("sourceFilters");
      if (exportsBuildStage == STAGE_INITIALIZING) attributes.add("exports");
      if (cdcExtractsBuildStage == STAGE_INITIALIZING) attributes.add("cdcExtracts");
      if (mediaExtractsBuildStage == STAGE_INITIALIZING) attributes.add("mediaExtracts");
      if (streamingExtractsBuildStage == STAGE_INITIALIZING) attributes.add("streamingExtracts");
      if (streamingExtractValuesBuildStage == STAGE_INITIALIZING) attributes.add("streamingExtractValues");
      if (magritteTasksBuildStage == STAGE_INITIALIZING) attributes.add("magritteTasks");
      if (incrementalStateReducersBuildStage == STAGE_INITIALIZING) attributes.add("incrementalStateReducers");
      if (completionStrategiesBuildStage == STAGE_INITIALIZING) attributes.add("completionStrategies");
      if (fileMetadataFiltersBuildStage == STAGE_INITIALIZING) attributes.add("fileMetadataFilters");
      if (magritteWebhookTasksBuildStage == STAGE_INITIALIZING) attributes.add("magritteWebhookTasks");
      return "Cannot build MagrittePlugins, attribute initializers form cycle " + attributes;
    }
  }

  private transient volatile InitShim initShim = new InitShim();

  /**
   * @return The value of the {@code allJsonTypeAnnotatedClasses} attribute
   */
  @Override
  public ImmutableSet<Class<?>> allJsonTypeAnnotatedClasses() {
    return allJsonTypeAnnotatedClasses;
  }

  /**
   * @return The computed-at-construction value of the {@code processors} attribute
   */
  @Override
  public Map<String, Class<? extends FileProcessor>> processors() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.processors()
        : this.processors;
  }

  /**
   * @return The computed-at-construction value of the {@code transformers} attribute
   */
  @Override
  public Map<String, Class<? extends Transformer>> transformers() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.transformers()
        : this.transformers;
  }

  /**
   * @return The computed-at-construction value of the {@code targetedDestinations} attribute
   */
  @Override
  public Map<String, Class<? extends TargetedDestinationDefinition>> targetedDestinations() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.targetedDestinations()
        : this.targetedDestinations;
  }

  /**
   * @return The computed-at-construction value of the {@code sources} attribute
   */
  @Override
  public Map<String, Class<? extends Source>> sources() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.sources()
        : this.sources;
  }

  /**
   * @return The computed-at-construction value of the {@code sourceFilters} attribute
   */
  @Override
  public Map<String, Class<? extends SourceAdapter>> sourceFilters() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.sourceFilters()
        : this.sourceFilters;
  }

  /**
   * @return The computed-at-construction value of the {@code exports} attribute
   */
  @Override
  public Map<String, Class<? extends ExportSourceAdapter>> exports() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.exports()
        : this.exports;
  }

  /**
   * @return The computed-at-construction value of the {@code cdcExtracts} attribute
   */
  @Override
  public Map<String, Class<? extends CdcSourceAdapter>> cdcExtracts() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.cdcExtracts()
        : this.cdcExtracts;
  }

  /**
   * @return The computed-at-construction value of the {@code mediaExtracts} attribute
   */
  @Override
  public Map<String, Class<? extends MediaSourceAdapter>> mediaExtracts() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.mediaExtracts()
        : this.mediaExtracts;
  }

  /**
   * @return The computed-at-construction value of the {@code streamingExtracts} attribute
   */
  @Override
  public Map<String, Class<? extends StreamingExtractSourceAdapter>> streamingExtracts() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.streamingExtracts()
        : this.streamingExtracts;
  }

  /**
   * @return The computed-at-construction value of the {@code streamingExtractValues} attribute
   */
  @Override
  public Map<String, Class<? extends StreamingExtractStateValue>> streamingExtractValues() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.streamingExtractValues()
        : this.streamingExtractValues;
  }

  /**
   * @return The computed-at-construction value of the {@code magritteTasks} attribute
   */
  @Override
  public Map<String, Class<? extends MagritteTask>> magritteTasks() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.magritteTasks()
        : this.magritteTasks;
  }

  /**
   * @return The computed-at-construction value of the {@code incrementalStateReducers} attribute
   */
  @Override
  public Map<String, Class<? extends IncrementalStateReducer>> incrementalStateReducers() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.incrementalStateReducers()
        : this.incrementalStateReducers;
  }

  /**
   * @return The computed-at-construction value of the {@code completionStrategies} attribute
   */
  @Override
  public Map<String, Class<? extends PathCompletionStrategy>> completionStrategies() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.completionStrategies()
        : this.completionStrategies;
  }

  /**
   * @return The computed-at-construction value of the {@code fileMetadataFilters} attribute
   */
  @Override
  public Map<String, Class<? extends FileMetadataFilter>> fileMetadataFilters() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.fileMetadataFilters()
        : this.fileMetadataFilters;
  }

  /**
   * @return The computed-at-construction value of the {@code magritteWebhookTasks} attribute
   */
  @Override
  public Map<String, Class<? extends MagritteWebhookTask>> magritteWebhookTasks() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.magritteWebhookTasks()
        : this.magritteWebhookTasks;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MagrittePlugins#allJsonTypeAnnotatedClasses() allJsonTypeAnnotatedClasses} attribute.
   * @param elements The value for allJsonTypeAnnotatedClasses
   * @return A modified copy of the {@code this} object
   */
  @SafeVarargs
  public final ImmutableMagrittePlugins withAllJsonTypeAnnotatedClasses(Class<?>... elements) {
    ImmutableSet<Class<?>> newValue = ImmutableSet.copyOf(elements);
    return new ImmutableMagrittePlugins(newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MagrittePlugins#allJsonTypeAnnotatedClasses() allJsonTypeAnnotatedClasses} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of similar object.
   * @param elements An iterable of allJsonTypeAnnotatedClasses elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMagrittePlugins withAllJsonTypeAnnotatedClasses(Iterable<? extends Class<?>> elements) {
    if (this.allJsonTypeAnnotatedClasses == elements) return this;
    ImmutableSet<Class<?>> newValue = ImmutableSet.copyOf(elements);
    return new ImmutableMagrittePlugins(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMagrittePlugins} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMagrittePlugins
        && equalTo(0, (ImmutableMagrittePlugins) another);
  }

  private boolean equalTo(int synthetic, ImmutableMagrittePlugins another) {
    return allJsonTypeAnnotatedClasses.equals(another.allJsonTypeAnnotatedClasses)
        && processors.equals(another.processors)
        && transformers.equals(another.transformers)
        && targetedDestinations.equals(another.targetedDestinations)
        && sources.equals(another.sources)
        && sourceFilters.equals(another.sourceFilters)
        && exports.equals(another.exports)
        && cdcExtracts.equals(another.cdcExtracts)
        && mediaExtracts.equals(another.mediaExtracts)
        && streamingExtracts.equals(another.streamingExtracts)
        && streamingExtractValues.equals(another.streamingExtractValues)
        && magritteTasks.equals(another.magritteTasks)
        && incrementalStateReducers.equals(another.incrementalStateReducers)
        && completionStrategies.equals(another.completionStrategies)
        && fileMetadataFilters.equals(another.fileMetadataFilters)
        && magritteWebhookTasks.equals(another.magritteWebhookTasks);
  }

  /**
   * Computes a hash code from attributes: {@code allJsonTypeAnnotatedClasses}, {@code processors}, {@code transformers}, {@code targetedDestinations}, {@code sources}, {@code sourceFilters}, {@code exports}, {@code cdcExtracts}, {@code mediaExtracts}, {@code streamingExtracts}, {@code streamingExtractValues}, {@code magritteTasks}, {@code incrementalStateReducers}, {@code completionStrategies}, {@code fileMetadataFilters}, {@code magritteWebhookTasks}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + allJsonTypeAnnotatedClasses.hashCode();
    h += (h << 5) + processors.hashCode();
    h += (h << 5) + transformers.hashCode();
    h += (h << 5) + targetedDestinations.hashCode();
    h += (h << 5) + sources.hashCode();
    h += (h << 5) + sourceFilters.hashCode();
    h += (h << 5) + exports.hashCode();
    h += (h << 5) + cdcExtracts.hashCode();
    h += (h << 5) + mediaExtracts.hashCode();
    h += (h << 5) + streamingExtracts.hashCode();
    h += (h << 5) + streamingExtractValues.hashCode();
    h += (h << 5) + magritteTasks.hashCode();
    h += (h << 5) + incrementalStateReducers.hashCode();
    h += (h << 5) + completionStrategies.hashCode();
    h += (h << 5) + fileMetadataFilters.hashCode();
    h += (h << 5) + magritteWebhookTasks.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MagrittePlugins} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("MagrittePlugins")
        .omitNullValues()
        .add("allJsonTypeAnnotatedClasses", allJsonTypeAnnotatedClasses)
        .add("processors", processors)
        .add("transformers", transformers)
        .add("targetedDestinations", targetedDestinations)
        .add("sources", sources)
        .add("sourceFilters", sourceFilters)
        .add("exports", exports)
        .add("cdcExtracts", cdcExtracts)
        .add("mediaExtracts", mediaExtracts)
        .add("streamingExtracts", streamingExtracts)
        .add("streamingExtractValues", streamingExtractValues)
        .add("magritteTasks", magritteTasks)
        .add("incrementalStateReducers", incrementalStateReducers)
        .add("completionStrategies", completionStrategies)
        .add("fileMetadataFilters", fileMetadataFilters)
        .add("magritteWebhookTasks", magritteWebhookTasks)
        .toString();
  }

  private static final long JACKSON_MODULE_LAZY_INIT_BIT = 0x1L;
  private static final long NAMED_TYPES_LAZY_INIT_BIT = 0x2L;
  private transient volatile long lazyInitBitmap;
  private transient com.fasterxml.jackson.databind.Module jacksonModule;

  /**
   * Lazily computes and caches the Jackson module of the abstract value.
   * @return JacksonModule
   */
  @Override
  public com.fasterxml.jackson.databind.Module jacksonModule() {
    if ((lazyInitBitmap & JACKSON_MODULE_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & JACKSON_MODULE_LAZY_INIT_BIT) == 0) {
          this.jacksonModule = Objects.requireNonNull(super.jacksonModule(), "jacksonModule");
          lazyInitBitmap |= JACKSON_MODULE_LAZY_INIT_BIT;
        }
      }
    }
    return jacksonModule;
  }

  private transient List<NamedType> namedTypes;

  /**
   * Lazily computes and caches the json type bindings of the abstract value.
   * @return {@link NamedType} bindings to configure
   */
  @Override
  public List<NamedType> namedTypes() {
    if ((lazyInitBitmap & NAMED_TYPES_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & NAMED_TYPES_LAZY_INIT_BIT) == 0) {
          this.namedTypes = Objects.requireNonNull(super.namedTypes(), "namedTypes");
          lazyInitBitmap |= NAMED_TYPES_LAZY_INIT_BIT;
        }
      }
    }
    return namedTypes;
  }

  /**
   * Creates an immutable copy of a {@link MagrittePlugins} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MagrittePlugins instance
   */
  public static ImmutableMagrittePlugins copyOf(MagrittePlugins instance) {
    if (instance instanceof ImmutableMagrittePlugins) {
      return (ImmutableMagrittePlugins) instance;
    }
    return ImmutableMagrittePlugins.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMagrittePlugins ImmutableMagrittePlugins}.
   * <pre>
   * ImmutableMagrittePlugins.builder()
   *    .addAllJsonTypeAnnotatedClasses(add) // {@link MagrittePlugins#allJsonTypeAnnotatedClasses() allJsonTypeAnnotatedClasses} element
   *    .build();
   * </pre>
   * @return A new ImmutableMagrittePlugins builder
   */
  public static ImmutableMagrittePlugins.Builder builder() {
    return new ImmutableMagrittePlugins.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMagrittePlugins ImmutableMagrittePlugins}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MagrittePlugins", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private ImmutableSet.Builder<Class<?>> allJsonTypeAnnotatedClasses = ImmutableSet.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MagrittePlugins} instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation 
     */
    @CanIgnoreReturnValue 
    public final Builder from(MagrittePlugins instance) {
      Objects.requireNonNull(instance, "instance");
      addAllAllJsonTypeAnnotatedClasses(instance.allJsonTypeAnnotatedClasses());
      return this;
    }

    /**
     * Adds one element to {@link MagrittePlugins#allJsonTypeAnnotatedClasses() allJsonTypeAnnotatedClasses} set.
     * @param element A allJsonTypeAnnotatedClasses element
     * @return {@code this} builder for use in a chained invocation 
     */
    @CanIgnoreReturnValue 
    public final Builder addAllJsonTypeAnnotatedClasses(Class<?> element) {
      this.allJsonTypeAnnotatedClasses.add(element);
      return this;
    }

    /**
     * Adds elements to {@link MagrittePlugins#allJsonTypeAnnotatedClasses() allJsonTypeAnnotatedClasses} set.
     * @param elements An array of allJsonTypeAnnotatedClasses elements
     * @return {@code this} builder for use in a chained invocation
     */
    @SafeVarargs
    @CanIgnoreReturnValue 
    public final Builder addAllJsonTypeAnnotatedClasses(Class<?>... elements) {
      this.allJsonTypeAnnotatedClasses.add(elements);
      return this;
    }

    /**
     * Sets or replaces all elements for {@link MagrittePlugins#allJsonTypeAnnotatedClasses() allJsonTypeAnnotatedClasses} set.
     * @param elements An iterable of allJsonTypeAnnotatedClasses elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder allJsonTypeAnnotatedClasses(Iterable<? extends Class<?>> elements) {
      this.allJsonTypeAnnotatedClasses = ImmutableSet.builder();
      return addAllAllJsonTypeAnnotatedClasses(elements);
    }

    /**
     * Adds elements to {@link MagrittePlugins#allJsonTypeAnnotatedClasses() allJsonTypeAnnotatedClasses} set.
     * @param elements An iterable of allJsonTypeAnnotatedClasses elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllAllJsonTypeAnnotatedClasses(Iterable<? extends Class<?>> elements) {
      this.allJsonTypeAnnotatedClasses.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ImmutableMagrittePlugins ImmutableMagrittePlugins}.
     * @return An immutable instance of MagrittePlugins
     */
    public ImmutableMagrittePlugins build() {
      return new ImmutableMagrittePlugins(allJsonTypeAnnotatedClasses.build());
    }
  }
}
