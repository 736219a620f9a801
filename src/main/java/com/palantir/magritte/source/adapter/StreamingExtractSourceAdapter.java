package com.palantir.magritte.source.adapter;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.streaming.extract.ExtractContext;
import com.palantir.magritte.streaming.extract.StateKeysResult;
import com.palantir.magritte.streaming.extract.StreamingExtractExecutor;
import com.palantir.magritte.streaming.extract.StreamingExtractStateValue;
import com.palantir.magritte.util.streaming.records.RecordConsumer;

/**
 * Unlike SourceAdapter there is no defaultImpl, so a missing or unknown "type" fails
 * deserialization.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface StreamingExtractSourceAdapter<S extends Source, V extends StreamingExtractStateValue> {

    /**
     * @param source A source to get streaming state keys from
     * @param pageSize A desired page size i.e. the number of keys to return
     * @param extractContext The ExtractContext for this stateful key acquisition
     *
     * @return A StateKeysResult containing the state keys, state values, and next extractState object.
     * This class is used to get the keys that we apply the extract function to
     */
    StateKeysResult<V> getKeys(S source, int pageSize, ExtractContext extractContext);

    /**
     * @param source The desired source
     * @param extractContext The ExtractContext for this stateful extraction
     * @param keyThreadPoolSize The size of the thread pool for extraction
     * @param recordConsumer The consumer receiving the extracted records
     *
     * @return a StreamingExtractExecutor simply responsible for stateful extraction
     */
    StreamingExtractExecutor getExecutor(
            S source, ExtractContext extractContext, int keyThreadPoolSize, RecordConsumer<V> recordConsumer);
}
