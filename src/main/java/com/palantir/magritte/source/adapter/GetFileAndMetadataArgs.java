/*
 * Immutable bundle of what an adapter receives when asked for files and metadata. It holds the
 * config, run id, a status reporter, destination operations, metrics, a temporary file manager and
 * schema options. It also holds an optional proxy, credentials provider, Cdata token store factory
 * and source id. Non-Optional attributes without a default must be set on the builder, or build()
 * fails; Optional ones may be left absent.
 */
package com.palantir.magritte.source.adapter;

import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.api.ExtractListener;
import com.palantir.magritte.api.TemporaryCredentialsProvider;
import com.palantir.magritte.api.TemporaryFileManager;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.config.ProxyConfiguration;
import com.palantir.magritte.destination.DestinationOperations;
import com.palantir.magritte.extract.api.ExtractFetchingData;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.source.cdata.CdataTokenStore;
import com.palantir.magritte.store.extract.api.FoundrySchemaOptions;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import org.immutables.value.Value;

@DoNotLog
@Value.Immutable
public interface GetFileAndMetadataArgs {

    /** FoundrySource config. */
    Config config();

    Optional<ProxyConfiguration> proxyConfiguration();

    /** runId of the current sync task. */
    UUID runId();

    /**
     * Falls back to a NoopExtractListener when unset, so readers always get a non-null listener.
     */
    @Value.Default
    @Deprecated
    default ExtractListener extractListener() {
        return new NoopExtractListener();
    }

    /**
     * Required, with no default; it receives ExtractFetchingData status updates.
     */
    Consumer<ExtractFetchingData> statusReporter();

    /** Provides internal Magritte destination operations utility hooks */
    DestinationOperations destination();

    /** Allows per-plugin specific metrics */
    Metrics metrics();

    TemporaryFileManager temporaryFileManager();

    Optional<TemporaryCredentialsProvider> temporaryCredentialProvider();

    FoundrySchemaOptions foundrySchemaOptions();

    /**
     * Absent unless the caller supplies a factory.
     */
    Optional<CdataTokenStore.Factory> cdataTokenStoreFactory();

    Optional<SourceId> sourceId();

    /**
     * Returns the builder of ImmutableGetFileAndMetadataArgs; calling build() with a required
     * attribute unset throws.
     */
    static ImmutableGetFileAndMetadataArgs.Builder builder() {
        return ImmutableGetFileAndMetadataArgs.builder();
    }
}
