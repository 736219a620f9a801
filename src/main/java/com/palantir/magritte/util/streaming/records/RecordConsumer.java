/*
 * A contract for consumers that take batches of extracted records and report the resulting map
 * state through a callback. The single-record method forwards a one-element list to the batch
 * method.
 */
package com.palantir.magritte.util.streaming.records;

import com.palantir.magritte.streaming.extract.MapState;
import com.palantir.magritte.streaming.extract.StreamingExtractStateValue;

import java.util.List;
import java.util.function.Consumer;

public interface RecordConsumer<V extends StreamingExtractStateValue> {

    default void consume(ExtractRecord record, Consumer<MapState<V>> stateConsumer) {
        consume(List.of(record), stateConsumer);
    }

    void consume(List<ExtractRecord> records, Consumer<MapState<V>> stateConsumer);

    MapState<V> getMapState();
}
