package com.palantir.magritte.util;

import com.google.common.collect.Iterators;
import com.google.common.collect.Streams;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

public final class BatchingStreams {

    private BatchingStreams() {}

    /**
     * Map function that iterates over batches of the stream where each batch holds up to {@code batchSize}
     * consecutive elements.
     * @see com.google.common.collect.Iterators#partition(java.util.Iterator, int)
     * */
    public static <T> Stream<T> batchingMap(
            Stream<T> stream, Function<List<T>, List<T>> batchMappingFunction, int batchSize) {
        // Elements are pulled lazily in chunks, so batchSize 3 over 7 elements gives batches of 3,
        // 3 and 1; Iterators.partition rejects a batchSize below 1.
        return Streams.stream(Iterators.partition(stream.iterator(), batchSize))
                .map(batchMappingFunction)
                .flatMap(Collection::stream);
    }
}
