/*
 * Turns a list of raw filters into the file metadata filters that actually parse, and keeps track
 * of where each one sat in the input. parsedFilters holds one Optional per raw filter, and
 * appliedFilters and appliedFiltersIndices are both derived from it; the generated immutable
 * subclass computes each lazy value once and caches it.
 */
package com.palantir.magritte.source.explore;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.palantir.magritte.api.FileMetadataFilter;
import com.palantir.magritte.config.MapperProvider;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.immutables.value.Value;

/**
 * A stateful wrapper around a list of filters that offers some derived values for use in explore
 * preview use cases.
 */
@Value.Immutable
public abstract class PreviewFilters {

    public abstract List<Filter> rawFilters();

    @Value.Lazy
    public List<FileMetadataFilter> appliedFilters() {
        return parsedFilters().stream()
                .<FileMetadataFilter>mapMulti(Optional::ifPresent)
                .collect(Collectors.toList());
    }

    @Value.Lazy
    public List<Integer> appliedFiltersIndices() {
        // Positions refer to rawFilters: for raw filters [A, B, C] where only B fails to parse,
        // appliedFilters is [a, c] and this returns [0, 2].
        return IntStream.range(0, parsedFilters().size())
                .filter(index -> parsedFilters().get(index).isPresent())
                .boxed()
                .collect(Collectors.toList());
    }

    @Value.Lazy
    List<Optional<FileMetadataFilter>> parsedFilters() {
        return rawFilters().stream()
                .map(this::tryParseFileMetadataFilter)
                .collect(Collectors.toList());
    }

    public static ImmutablePreviewFilters.Builder builder() {
        return ImmutablePreviewFilters.builder();
    }

    private Optional<FileMetadataFilter> tryParseFileMetadataFilter(final Filter filter) {
        try {
            // Only a JsonProcessingException from reading the processor as a FileMetadataFilter
            // gives an empty result; any other exception propagates to the caller.
            return Optional.of(MapperProvider.getJsonMapper()
                    .treeToValue(filter.getProcessor(), FileMetadataFilter.class));
        } catch (JsonProcessingException e) {
            return Optional.empty();
        }
    }
}
