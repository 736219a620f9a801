/*
 * Turns a record holding an optional source id into a string token and back. serialize writes the
 * record as JSON with the shared mapper, Base64-encodes those bytes and puts a fixed prefix in
 * front. tryParse checks for that prefix, strips it, decodes the Base64 and reads the JSON back.
 * tryParse returns empty rather than throwing when the prefix is missing or the JSON cannot be
 * read, and it logs a warning in both cases.
 */
package com.palantir.magritte.source.cdata;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.config.MapperProvider;
import com.palantir.magritte.store.source.api.SourceId;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Optional;

/// Contains the necessary identifiers to derive a token store for the cdata autoconnect plugins
@JsonSerialize
@JsonDeserialize
public record CdataTokenStoreContext(Optional<SourceId> sourceId) {
    private static final SafeLogger log = SafeLoggerFactory.get(CdataTokenStoreContext.class);
    private static final ObjectMapper MAPPER = MapperProvider.getJsonMapper();
    private static final Charset CHARSET = StandardCharsets.UTF_8;

    /**
     * Marks a string as an encoded context; tryParse rejects any input that does not begin with
     * it.
     */
    private static final String EXTERNAL_TOKEN_PREFIX = "externalToken://";

    public String serialize() {
        try {
            byte[] serialized = MAPPER.writeValueAsBytes(this);
            // Base64 output is plain ASCII, so reading it back as UTF-8 leaves it unchanged.
            return EXTERNAL_TOKEN_PREFIX + new String(Base64.getEncoder().encode(serialized), CHARSET);
        } catch (JsonProcessingException e) {
            throw new SafeRuntimeException("Failed to serialize CdataTokenStoreContext", e, new Arg[0]);
        }
    }

    public static Optional<CdataTokenStoreContext> tryParse(String context) {
        if (!context.startsWith(EXTERNAL_TOKEN_PREFIX)) {
            // The whole input is logged as an unsafe argument, because it may be any arbitrary
            // string.
            log.warn("Invalid context string: ", UnsafeArg.of("contextString", context));
            return Optional.empty();
        }
        try {
            String contextWithoutPrefix = context.substring(EXTERNAL_TOKEN_PREFIX.length());
            // Malformed Base64 makes decode throw IllegalArgumentException, which the catch below
            // does not handle, so it reaches the caller.
            byte[] decodedBytes = Base64.getDecoder().decode(contextWithoutPrefix.getBytes(CHARSET));
            return Optional.of(MAPPER.readValue(new String(decodedBytes, CHARSET), CdataTokenStoreContext.class));
        } catch (JsonProcessingException e) {
            log.warn("Failed to deserialize CdataTokenStoreContext", e);
            return Optional.empty();
        }
    }
}
