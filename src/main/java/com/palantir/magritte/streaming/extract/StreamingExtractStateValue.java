/*
 * Marker type for state values; Jackson writes each subtype's name under "type".
 */
package com.palantir.magritte.streaming.extract;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "type")
public interface StreamingExtractStateValue {

}
