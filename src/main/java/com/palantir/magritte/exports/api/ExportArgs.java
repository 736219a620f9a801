/*
 * Bundles the services and settings an export needs into one immutable value that is marked not to
 * be logged; callers fill it through builder(), and only the Kerberos config, the CData token
 * store factory and the source id may be left absent.
 */
package com.palantir.magritte.exports.api;

import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.api.TemporaryCredentialsProvider;
import com.palantir.magritte.api.TemporaryFileManager;
import com.palantir.magritte.config.KerberosConfig;
import com.palantir.magritte.config.data.DataDirectories;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.security.SecurityConfig;
import com.palantir.magritte.source.cdata.CdataTokenStore;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@DoNotLog
public interface ExportArgs {

    TemporaryFileManager temporaryFileManager();

    Metrics metrics();

    SecurityConfig securityConfig();

    Optional<KerberosConfig> kerberosConfig();

    DataDirectories dataDirectories();

    TemporaryCredentialsProvider temporaryCredentialsProvider();

    Optional<CdataTokenStore.Factory> cdataTokenStoreFactory();

    Optional<SourceId> sourceId();

    /**
     * Immutables builders require every non-Optional attribute to be set before build() succeeds.
     */
    static ImmutableExportArgs.Builder builder() {
        return ImmutableExportArgs.builder();
    }
}
