/*
 * Defines the immutable argument bundle handed to exploration calls: a required config plus an
 * optional credentials provider, token-store factory and source id. The Immutables-generated class
 * supplies JSON binding and the builder, whose build throws if config was never set.
 */
package com.palantir.magritte.source.explore;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.magritte.api.TemporaryCredentialsProvider;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.source.cdata.CdataTokenStore;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonSerialize(as = ImmutableExplorationArgs.class)
@JsonDeserialize(as = ImmutableExplorationArgs.class)
public interface ExplorationArgs {
    /**
     * The generated builder's constructor throws unless the instance is this subclass.
     */
    class Builder extends ImmutableExplorationArgs.Builder {}

    Config config();

    Optional<TemporaryCredentialsProvider> temporaryCredentialsProvider();

    // used for autoconnect cdata sources
    Optional<CdataTokenStore.Factory> cdataTokenStoreFactory();

    Optional<SourceId> sourceId();

    static Builder builder() {
        return new Builder();
    }
}
