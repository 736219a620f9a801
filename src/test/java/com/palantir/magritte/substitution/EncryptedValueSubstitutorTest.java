/*
 * Checks that a secret placeholder in a source config becomes a reference to its encrypted value,
 * and that a missing encrypted value fails with a specific error. It also checks that a listed
 * secret value is masked in an exception message.
 */
package com.palantir.magritte.substitution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.core.type.TypeReference;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.magritte.common.SecretNameExtractor;
import com.palantir.magritte.common.SourceSecretRedactor;
import com.palantir.magritte.config.MapperProvider;
import com.palantir.magritte.store.source.api.AgentSpecificConfig;
import com.palantir.magritte.store.source.api.EncryptedSecretValue;
import com.palantir.magritte.store.source.api.MagritteSourceStoreErrors;
import com.palantir.magritte.store.source.api.SourceConfig;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class EncryptedValueSubstitutorTest {
    private static final SecretName PASSWORD = SecretName.of("sftp_password");

    @Test
    void placeholdersBecomeEncryptedValueReferences() throws Exception {
        // The password field holds the placeholder {{sftp_password}}, whose name matches PASSWORD.
        SourceConfig config = MapperProvider.getJsonMapper().readValue(
                "{\"source\":{\"type\":\"sftp\",\"user\":\"bob\",\"auth\":{\"password\":\"{{sftp_password}}\"}}}",
                SourceConfig.class);

        // The agent config supplies an encrypted value for that one name.
        SourceConfig substituted = new EncryptedValueSubstitutor().apply(
                config, AgentSpecificConfig.of(Map.of(PASSWORD, EncryptedSecretValue.of("c2VjcmV0"))));

        // config is used again below with its placeholder, so apply must return a new config
        // rather than rewrite this one.
        assertEquals(Set.of(PASSWORD), SecretNameExtractor.extractSecretNames(config));
        // The placeholder becomes ${enc:...} around the encrypted text exactly as given.
        assertEquals("${enc:c2VjcmV0}", substituted.source().at("/auth/password").asText());
        // The type still comes from the source's type field.
        assertEquals("sftp", substituted.type());
        ServiceException missing = assertThrows(
                ServiceException.class,
                () -> new EncryptedValueSubstitutor().apply(config, AgentSpecificConfig.of(Map.of())));
        assertEquals(MagritteSourceStoreErrors.MISSING_ENCRYPTED_VALUES_DURING_SUBSTITUTION, missing.getErrorType());
    }

    @Test
    void secretValuesAreRedactedFromErrors() {
        Throwable redacted = SourceSecretRedactor.redactSourceSecrets(
                new IllegalStateException("login as bob with hunter2 failed"),
                Set.of("hunter2"),
                new TypeReference<IllegalStateException>() {});

        // The listed value is replaced by the word REDACTED and the rest of the message is kept.
        assertEquals("login as bob with REDACTED failed", redacted.getMessage());
    }
}
