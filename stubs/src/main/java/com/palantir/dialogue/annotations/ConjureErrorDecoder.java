// Stand-in for the maker's dialogue client annotations library: turns a non-2xx answer into an exception, a
// RemoteException when the body is a conjure error ({errorCode, errorName, errorInstanceId, parameters}).
package com.palantir.dialogue.annotations;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.conjure.java.api.errors.RemoteException;
import com.palantir.conjure.java.api.errors.SerializableError;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.dialogue.Response;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class ConjureErrorDecoder {
    private static final ObjectMapper MAPPER = ObjectMappers.newClientObjectMapper();

    /**
     * Codes outside 200-299 all count as errors here; the library checks only 300-599.
     */
    public boolean isError(Response response) {
        return response.code() < 200 || response.code() > 299;
    }

    /** Reads and closes the answer. */
    public RuntimeException decode(Response response) {
        byte[] body;
        try (response) {
            body = response.body().readAllBytes();
        } catch (IOException e) {
            return new UncheckedIOException("Cannot read error response with status " + response.code(), e);
        }
        try {
            return new RemoteException(MAPPER.readValue(body, SerializableError.class), response.code());
        } catch (IOException | RuntimeException e) {
            return new IllegalStateException("Error response with status " + response.code() + ": "
                    + new String(body, StandardCharsets.UTF_8));
        }
    }
}
