package com.palantir.magritte.common;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;

import java.util.Arrays;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Redacts the given values from any passed-in object by converting the object to a string and
 * performing the replacement, then converting back to the object. If the object cannot be
 * converted back, progressively less specific types are tried, and finally a generic exception
 * is thrown instead.
 */
public final class SourceSecretRedactor {
    /**
     * Every secret is replaced with this same token, so the output does not show which secret was
     * matched.
     */
    private static final String REPLACEMENT = "REDACTED";
    private static final ObjectMapper OBJECT_MAPPER = ObjectMappers.newClientObjectMapper();
    private static final SafeLogger log = SafeLoggerFactory.get(SourceSecretRedactor.class);

    /** Redacts any matching sourceSecrets from a serializable object. */
    public static <T extends Throwable> Throwable redactSourceSecrets(
            T valueToRedact, Set<String> sourceSecrets, TypeReference<T> returnType) {
        try {
            // With no secrets there is nothing to replace, so the serialize/deserialize round trip
            // is skipped and the same instance is returned.
            if (sourceSecrets.isEmpty()) {
                return valueToRedact;
            }

            return redactSourceSecretsInternal(valueToRedact, sourceSecrets, returnType);
        } catch (Exception ignored) {
            log.warn("SerDes failed on exception, casting to throwable.");
        }

        // Fallback chain: the exact type first, then a plain Throwable, then only toString()
        // wrapped in a RuntimeException. Each step keeps less of the original structure.
        try {
            return redactSourceSecretsInternal(valueToRedact, sourceSecrets, new TypeReference<Throwable>() {});
        } catch (Exception ignored) {
            log.warn("SerDes failed on throwable, casting to string.");
        }

        try {
            return new RuntimeException(redactSourceSecretsInternal(valueToRedact.toString(), sourceSecrets,
                    new TypeReference<String>() {}));
        } catch (Exception ignored) {
            // If every attempt fails, the original exception is dropped rather than let out
            // unredacted.
            throw new SafeRuntimeException(
                    "An exception was thrown, but source secrets could not be redacted from it.");
        }
    }

    private static <T> T redactSourceSecretsInternal(
            T valueToRedact, Set<String> sourceSecrets, TypeReference<T> returnType) throws JsonProcessingException {
        // Replacement runs on the JSON text, so a secret that JSON escaping changes (quotes,
        // backslashes, control characters) will not match.
        String rawContents = OBJECT_MAPPER.writeValueAsString(valueToRedact);
        // replaceEach needs a replacement array the same length as the search array.
        String[] redactedValues = new String[sourceSecrets.size()];
        Arrays.fill(redactedValues, REPLACEMENT);
        return OBJECT_MAPPER.readValue(
                StringUtils.replaceEach(rawContents, sourceSecrets.toArray(new String[0]), redactedValues), returnType);
    }

    private SourceSecretRedactor() {}
}
