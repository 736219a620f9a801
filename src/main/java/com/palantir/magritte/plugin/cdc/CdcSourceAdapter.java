/*
 * Runs a streaming extract for a source of type T with CDC streaming arguments; Jackson chooses
 * the implementation from the "type" property.
 */
package com.palantir.magritte.plugin.cdc;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.streaming.cdc.api.CdcStreamingExtractArgs;

@SuppressWarnings("checkstyle:InterfaceTypeParameterName")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface CdcSourceAdapter<T extends Source> {

    void run(T source, CdcStreamingExtractArgs args);
}
