/*
 * Declares reading, replacing and patching a string-keyed metadata map for CDC output.
 */
package com.palantir.magritte.streaming.cdc.api;

import java.util.Map;

public interface CdcOutputMetadataManager {
    Map<String, Object> getMetadata();

    void putMetadata(Map<String, Object> metadata);

    void patchMetadata(Map<String, Object> metadata);
}
