/*
 * Bundles security settings, optional Kerberos settings, data directories, metrics, a record
 * reader and a schema into one immutable Immutables value that Jackson binds through
 * ImmutableStreamingExportArgs. It is marked DoNotLog, so log-safety checks reject logging it.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.foundry.schemas.api.types.FoundrySchema;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.config.KerberosConfig;
import com.palantir.magritte.config.data.DataDirectories;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.security.SecurityConfig;
import com.palantir.magritte.util.streaming.records.RecordReader;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableStreamingExportArgs.class)
@JsonDeserialize(as = ImmutableStreamingExportArgs.class)
@DoNotLog
public interface StreamingExportArgs {

    /**
     * Every attribute except kerberosConfig is required, and the generated builder throws
     * IllegalStateException when one is unset.
     */
    SecurityConfig securityConfig();

    /**
     * Being Optional, this may be left unset and then reads as Optional.empty().
     */
    Optional<KerberosConfig> kerberosConfig();

    DataDirectories dataDirectories();

    Metrics metrics();

    RecordReader recordReader();

    FoundrySchema foundrySchema();

    static ImmutableStreamingExportArgs.Builder builder() {
        return ImmutableStreamingExportArgs.builder();
    }
}
