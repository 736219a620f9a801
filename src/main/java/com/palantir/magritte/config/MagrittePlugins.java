/*
 * Discovers plugin implementations by scanning a package prefix for classes that declare
 * @JsonTypeName and extend one of a fixed set of plugin base types. of performs the scan and
 * stores only the resulting class set. Each derived map then filters that set by one base type,
 * keys each class by its type name and maps it to its @JsonSerialize(as=) target. namedTypes
 * flattens those maps into Jackson NamedType entries, and jacksonModule wraps them so a mapper can
 * resolve polymorphic type ids to plugin classes. The shared MAGRITTE_PLUGINS instance runs the
 * scan once, when this class is initialised.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.api.BatchingProcessor;
import com.palantir.magritte.api.FileMetadataFilter;
import com.palantir.magritte.api.FileProcessor;
import com.palantir.magritte.api.FileStreamProcessor;
import com.palantir.magritte.api.FileStreamTransformer;
import com.palantir.magritte.api.FileToUploadTransformer;
import com.palantir.magritte.api.IndividualFileProcessor;
import com.palantir.magritte.api.PathProcessor;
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

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.immutables.value.Value;
import org.reflections.Reflections;

@Value.Immutable
public abstract class MagrittePlugins {

    private static final SafeLogger log = SafeLoggerFactory.get(MagrittePlugins.class);

    /**
     * Base types that count as plugins. The scan in of keeps only classes assignable to one of
     * these and drops the base types themselves.
     */
    private static final ImmutableSet<Class<?>> pluginClasses = ImmutableSet.<Class<?>>of(
            Transformer.class,
            FileToUploadTransformer.class,
            FileStreamTransformer.class,
            FileProcessor.class,
            PathProcessor.class,
            FileStreamProcessor.class,
            BatchingProcessor.class,
            IndividualFileProcessor.class,
            TargetedDestinationDefinition.class,
            Source.class,
            SourceAdapter.class,
            ExportSourceAdapter.class,
            PathCompletionStrategy.class,
            IncrementalStateReducer.class,
            CdcSourceAdapter.class,
            MediaSourceAdapter.class,
            StreamingExtractSourceAdapter.class,
            StreamingExtractStateValue.class,
            FileMetadataFilter.class,
            MagritteTask.class,
            MagritteWebhookTask.class);

    /**
     * Matched as substrings of the fully qualified class name, so any class whose name contains
     * .custom, such as x.custom.FooImpl, counts as unpreferred in a type name collision.
     */
    private static final List<String> UNPREFERRED_PACKAGE_PATHS = List.of(
            // Implementations from these package paths lose when type names collide
            ".custom");

    /**
     * Built during class initialisation, so the first use of this class scans the classpath and
     * computes every derived map before any caller sees the instance.
     */
    public static final MagrittePlugins MAGRITTE_PLUGINS = MagrittePlugins.of("com.palantir.magritte.plugin");

    /** All Jackson-annotated plugins on the classpath, by annotation on class */
    public abstract Set<Class<?>> allJsonTypeAnnotatedClasses();

    /**
     * Lazy, so namedTypes is built on the first request and the same module instance is returned
     * on later calls.
     */
    @Value.Lazy
    public com.fasterxml.jackson.databind.Module jacksonModule() {
        return new MagrittePluginJacksonModule(namedTypes());
    }

    @Value.Lazy
    public List<NamedType> namedTypes() {
        return Stream.of(
                        processors(),
                        transformers(),
                        targetedDestinations(),
                        sources(),
                        sourceFilters(),
                        exports(),
                        cdcExtracts(),
                        mediaExtracts(),
                        streamingExtracts(),
                        streamingExtractValues(),
                        completionStrategies(),
                        incrementalStateReducers(),
                        magritteTasks(),
                        magritteWebhookTasks(),
                        fileMetadataFilters())
                .map(map -> Maps.transformEntries(map, (name, clazz) -> (Class<?>) clazz)
                        .entrySet())
                .flatMap(Set::stream)
                .map(e -> new NamedType(e.getValue(), e.getKey()))
                .collect(Collectors.toList());
    }

    @Value.Derived
    public Map<String, Class<? extends FileProcessor>> processors() {
        return classesByTypeName(FileProcessor.class);
    }

    @Value.Derived
    public Map<String, Class<? extends Transformer>> transformers() {
        return classesByTypeName(Transformer.class);
    }

    @Value.Derived
    public Map<String, Class<? extends TargetedDestinationDefinition>> targetedDestinations() {
        return classesByTypeName(TargetedDestinationDefinition.class);
    }

    @Value.Derived
    public Map<String, Class<? extends Source>> sources() {
        return classesByTypeName(Source.class);
    }

    @Value.Derived
    public Map<String, Class<? extends SourceAdapter>> sourceFilters() {
        return classesByTypeName(SourceAdapter.class);
    }

    @Value.Derived
    public Map<String, Class<? extends ExportSourceAdapter>> exports() {
        return classesByTypeName(ExportSourceAdapter.class);
    }

    @Value.Derived
    public Map<String, Class<? extends CdcSourceAdapter>> cdcExtracts() {
        return classesByTypeName(CdcSourceAdapter.class);
    }

    @Value.Derived
    public Map<String, Class<? extends MediaSourceAdapter>> mediaExtracts() {
        return classesByTypeName(MediaSourceAdapter.class);
    }

    @Value.Derived
    public Map<String, Class<? extends StreamingExtractSourceAdapter>> streamingExtracts() {
        return classesByTypeName(StreamingExtractSourceAdapter.class);
    }

    @Value.Derived
    public Map<String, Class<? extends StreamingExtractStateValue>> streamingExtractValues() {
        return classesByTypeName(StreamingExtractStateValue.class);
    }

    @Value.Derived
    public Map<String, Class<? extends MagritteTask>> magritteTasks() {
        return classesByTypeName(MagritteTask.class);
    }

    @Value.Derived
    public Map<String, Class<? extends IncrementalStateReducer>> incrementalStateReducers() {
        return classesByTypeName(IncrementalStateReducer.class);
    }

    @Value.Derived
    public Map<String, Class<? extends PathCompletionStrategy>> completionStrategies() {
        return classesByTypeName(PathCompletionStrategy.class);
    }

    @Value.Derived
    public Map<String, Class<? extends FileMetadataFilter>> fileMetadataFilters() {
        return classesByTypeName(FileMetadataFilter.class);
    }

    @Value.Derived
    public Map<String, Class<? extends MagritteWebhookTask>> magritteWebhookTasks() {
        return classesByTypeName(MagritteWebhookTask.class);
    }

    private <T> Map<String, Class<? extends T>> classesByTypeName(Class<T> clazz) {
        return allJsonTypeAnnotatedClasses().stream()
                .filter(clazz::isAssignableFrom)
                .map(c -> c.asSubclass(clazz))
                .distinct()
                .collect(Collectors.toMap(
                        MagrittePlugins::typeName, // key is 'type' string followed from '@JsonTypeName'
                        MagrittePlugins::followJsonSerialize, // value is the class is follows '@JsonSerialize(as=)' or
                        // itself
                        // On a type name collision, keep `a` unless it comes from an unpreferred package path.
                        (a, b) -> {
                            // A collision is logged at error level but does not stop the scan. The
                            // logged type name is read from the superclass of a.
                            log.error(
                                    "Encountered multiple implementations for type {}. "
                                            + "a: '{}', b: '{}'",
                                    SafeArg.of("type", typeName(a.getSuperclass())),
                                    SafeArg.of("typeA", a),
                                    SafeArg.of("typeB", b));

                            // Only a is tested: if a's name contains .custom then b is kept,
                            // otherwise a is kept, so when both contain it b wins. For a =
                            // x.custom.FooImpl and b = x.foo.FooImpl the result is b.
                            boolean aContainsNonPreferredPackagePath = UNPREFERRED_PACKAGE_PATHS.stream()
                                    .anyMatch(path -> a.getName().contains(path));
                            return aContainsNonPreferredPackagePath ? b : a;
                        }));
    }

    /**
     * Reads only an annotation declared directly on clazz, not an inherited one, and checkNotNull
     * throws when it is absent.
     */
    private static String typeName(Class<?> clazz) {
        JsonTypeName typeName = clazz.getDeclaredAnnotation(JsonTypeName.class);
        Preconditions.checkNotNull(typeName, "JsonTypeName not on this class", SafeArg.of("class", clazz));
        return typeName.value();
    }

    @SuppressWarnings("unchecked") // if 'as' is specified, it must be a subtype
    private static <T> Class<T> followJsonSerialize(Class<T> clazz) {
        return Optional.ofNullable(clazz.getAnnotation(JsonSerialize.class))
                .map(a -> (Class<T>) a.as())
                .orElse(clazz);
    }

    /**
     * Collects all classes in a package annotated with JsonTypeName.
     */
    public static MagrittePlugins of(String packagePrefix) {
        // Scans classes under packagePrefix. The filters below keep a type only if it declares
        // @JsonTypeName itself, is not one of pluginClasses, and is assignable to at least one of
        // them.
        Reflections reflections = new Reflections(packagePrefix);

        // All classes in the package that implement one of the plugin types and have properly
        // annotated themselves with @JsonTypeName

        Set<Class<?>> allJsonTypeAnnotatedClasses = reflections.getTypesAnnotatedWith(JsonTypeName.class).stream()
                .filter(c -> c.getDeclaredAnnotation(JsonTypeName.class) != null)
                .filter(it -> pluginClasses.stream().noneMatch(it::equals)) // Do not allow base plugins types
                .filter(it -> pluginClasses.stream().anyMatch(pluginClass -> pluginClass.isAssignableFrom(it)))
                .sorted(Comparator.comparing(Class::getName))
                .peek(c -> log.trace("Reflections found this class: {}", UnsafeArg.of("pluginClass", c)))
                .collect(Collectors.toSet());

        // Only the scanned class set is passed in, and every map and Jackson type derives from it.
        return ImmutableMagrittePlugins.builder()
                .allJsonTypeAnnotatedClasses(allJsonTypeAnnotatedClasses)
                .build();
    }
}
