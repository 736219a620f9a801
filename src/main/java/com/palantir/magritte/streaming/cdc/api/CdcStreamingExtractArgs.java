/*
 * Gathers, as one immutable Jackson-bound value, what a CDC streaming extract is handed: the
 * CdcRecordConsumer that takes record batches, the metadata manager, metrics and security config,
 * plus per-entity stream config and per-dataset schemas. Instances come from the builder of the
 * generated ImmutableCdcStreamingExtractArgs.
 */
package com.palantir.magritte.streaming.cdc.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.foundry.schemas.api.types.FoundrySchema;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.security.SecurityConfig;
import com.palantir.magritte.store.extract.api.DatasetId;

import java.util.Map;

import org.immutables.value.Value;

/**
 * Unknown JSON properties are skipped on read instead of failing deserialization.
 */
@Value.Immutable
@JsonDeserialize(as = ImmutableCdcStreamingExtractArgs.class)
@JsonSerialize(as = ImmutableCdcStreamingExtractArgs.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@DoNotLog
public interface CdcStreamingExtractArgs {
    CdcRecordConsumer cdcRecordConsumer();

    Metrics metrics();

    SecurityConfig securityConfig();

    Map<EntityName, OutputStreamConfig> enabledEntities();

    CdcOutputMetadataManager cdcOutputMetadataManager();

    Map<DatasetId, FoundrySchema> outputDatasetSchemas();

    static ImmutableCdcStreamingExtractArgs.Builder builder() {
        return ImmutableCdcStreamingExtractArgs.builder();
    }
}
