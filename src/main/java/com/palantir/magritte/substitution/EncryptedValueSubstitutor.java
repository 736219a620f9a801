package com.palantir.magritte.substitution;

import com.fasterxml.jackson.core.type.TypeReference;
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.magritte.store.source.api.AgentSpecificConfig;
import com.palantir.magritte.store.source.api.EncryptedSecretValue;
import com.palantir.magritte.store.source.api.SourceConfig;

/**
 * Replaces {{name}} placeholders in a serialized SourceConfig with the agent's secrets, each
 * wrapped as ${enc:...} for later decryption.
 */
public class EncryptedValueSubstitutor {

    /**
     * Goes through the full SourceConfig and raw substitutes all encrypted values.
     * Note that this happens on the raw serialized string of the SourceConfig.
     *
     * Fails with a source decryption error when an IOException is encountered
     * while performing a substitution.
     */
    public SourceConfig apply(
            SourceConfig sourceConfig,
            AgentSpecificConfig agentSpecificConfig) {

        // Keys are secret names as strings; values become the wrapped form, so substitution writes
        // ${enc:<value>} into the JSON rather than the bare value.
        MappedValueSubstitutor<SecretName, EncryptedSecretValue> substitutor =
                new MappedValueSubstitutor<>(
                        agentSpecificConfig.getSecrets(),
                        SecretName::toString,
                        encryptedSecretValue -> EncryptedValueUtils.getWrappedEncryptedValue(encryptedSecretValue).get());
        return substitutor.apply(sourceConfig, new TypeReference<SourceConfig>() {});
    }

}
