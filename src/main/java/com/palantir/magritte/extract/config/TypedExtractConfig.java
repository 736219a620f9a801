/*
 * Holds an extract configuration as typed objects and converts it into the JSON-based
 * ExtractConfig. Immutables generates the concrete class and builder from the abstract accessors;
 * toUntypedConfig sends each typed value through the shared JSON mapper, element by element for
 * the two lists, and passes output options through unchanged.
 */
package com.palantir.magritte.extract.config;

import com.fasterxml.jackson.databind.JsonNode;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.api.Transformer;
import com.palantir.magritte.config.MapperProvider;
import com.palantir.magritte.extract.ExtractConfig;
import com.palantir.magritte.extract.OutputOptions;
import com.palantir.magritte.path.completion.PathCompletionStrategy;
import com.palantir.magritte.source.adapter.SourceAdapter;

import java.util.List;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@Value.Immutable
@DoNotLog
@Value.Style(builderVisibility = Value.Style.BuilderVisibility.PUBLIC)
public abstract class TypedExtractConfig {

    protected abstract SourceAdapter<?> sourceAdapter();

    protected abstract List<PathCompletionStrategy> completionStrategies();

    protected abstract List<Transformer> transforms();

    protected abstract OutputOptions outputOptions();

    public ExtractConfig toUntypedConfig() {
        return ExtractConfig.builder()
                .sourceAdapter(toJson(sourceAdapter()))
                .completionStrategies(listToJson(completionStrategies()))
                .transforms(listToJson(transforms()))
                .outputOptions(outputOptions())
                .build();
    }

    private List<JsonNode> listToJson(List<?> list) {
        return list.stream().map(this::toJson).collect(Collectors.toList());
    }

    /**
     * Jackson's convertValue throws IllegalArgumentException if a value cannot be mapped to a
     * tree, which aborts toUntypedConfig.
     */
    private JsonNode toJson(Object value) {
        return MapperProvider.getJsonMapper().convertValue(value, JsonNode.class);
    }

    /**
     * Returns the generated builder, whose build fails unless sourceAdapter and outputOptions were
     * set.
     */
    public static ImmutableTypedExtractConfig.Builder builder() {
        return ImmutableTypedExtractConfig.builder();
    }
}
