/*
 * Groups five required collaborators into an Immutables value type, and Jackson reads and writes
 * it through the generated ImmutableMediaSourceAdapterArgs. Instances come from builder(), whose
 * setters reject null.
 */
package com.palantir.magritte.media.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.api.TemporaryCredentialsProvider;
import com.palantir.magritte.api.TemporaryFileManager;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.security.SecurityConfig;

import org.immutables.value.Value;

@DoNotLog
@Value.Immutable
@JsonSerialize(as = ImmutableMediaSourceAdapterArgs.class)
@JsonDeserialize(as = ImmutableMediaSourceAdapterArgs.class)
public interface MediaSourceAdapterArgs {
    Metrics metrics();

    SecurityConfig securityConfig();

    TemporaryCredentialsProvider temporaryCredentialsProvider();

    ExistingMediaItemsFilter existingItemsFilter();

    TemporaryFileManager temporaryFileManager();

    /**
     * build() throws IllegalStateException naming every attribute left unset, so all five setters
     * must be called first.
     */
    static ImmutableMediaSourceAdapterArgs.Builder builder() {
        return ImmutableMediaSourceAdapterArgs.builder();
    }
}
