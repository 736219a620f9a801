package com.palantir.magritte.store.source.v2.api;

import com.palantir.foundry.credential.api.SecretName;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.store.source.api.EncryptedSecretValue;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

/**
 * Server-side contract for the v2 source store endpoints; each method receives the caller's auth
 * header and ids already parsed from the request.
 */
public interface UndertowSourceStoreV2 {
    /**
     * Updates a portion of the given Source and returns the result.
     */
    PatchSourceResponse patchSource(AuthHeader authHeader, SourceId sourceId, PatchSourceRequest body);

    /**
     * Get the runtime platform that can be used to connect to a given Source.
     */
    RuntimePlatformResponse getRuntimePlatform(AuthHeader authHeader, SourceId sourceId);

    /**
     * Get the runtime platforms that can be used to connect to the given Sources.
     */
    Map<SourceId, RuntimePlatformResponse> bulkGetRuntimePlatforms(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * Returns the Source secret values encrypted for the given agent.
     */
    Map<SecretName, EncryptedSecretValue> getEncryptedSourceSecrets(
            AuthHeader authHeader, SourceId sourceId, AgentId agentId);
}
