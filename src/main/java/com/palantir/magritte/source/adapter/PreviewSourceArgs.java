/*
 * Declares the inputs for a source preview: a required config and temporary credentials provider,
 * plus an optional token store factory, source id and response limit.
 */
package com.palantir.magritte.source.adapter;

import com.palantir.magritte.api.TemporaryCredentialsProvider;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.source.cdata.CdataTokenStore;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.Optional;
import java.util.OptionalInt;

import org.immutables.value.Value;

@Value.Immutable
public interface PreviewSourceArgs {

    Config config();

    TemporaryCredentialsProvider temporaryCredentialsProvider();

    Optional<CdataTokenStore.Factory> cdataTokenStoreFactory();

    Optional<SourceId> sourceId();

    OptionalInt limitResponse();

    /**
     * Delegates to the generated builder, whose build() throws IllegalStateException until config
     * and temporaryCredentialsProvider are both set.
     */
    static ImmutablePreviewSourceArgs.Builder builder() {
        return ImmutablePreviewSourceArgs.builder();
    }
}
