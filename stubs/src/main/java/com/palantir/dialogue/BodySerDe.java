// Stand-in for the maker's dialogue client library: request and response bodies. JSON through the given
// mapper, binary bodies and InputStream answers passed through, empty answers for void and Optional endpoints. Every
// deserializer here throws the decoded error (RemoteException for a conjure error body) for a non-2xx answer.
package com.palantir.dialogue;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.palantir.dialogue.annotations.ConjureErrorDecoder;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Optional;

public final class BodySerDe {
    private static final String JSON = "application/json";
    private static final String BINARY = "application/octet-stream";

    private final ObjectMapper mapper;
    private final ConjureErrorDecoder errorDecoder = new ConjureErrorDecoder();

    BodySerDe(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    public <T> Serializer<T> serializer(TypeMarker<T> type) {
        ObjectWriter writer = mapper.writerFor(mapper.constructType(type.getType()));
        return value -> {
            byte[] bytes;
            try {
                bytes = writer.writeValueAsBytes(value);
            } catch (JsonProcessingException e) {
                throw new IllegalArgumentException("Cannot serialize request body as " + type, e);
            }
            return body(JSON, () -> new ByteArrayInputStream(bytes));
        };
    }

    public <T> Deserializer<T> deserializer(TypeMarker<T> type) {
        JavaType javaType = mapper.constructType(type.getType());
        ObjectReader reader = mapper.readerFor(javaType);
        return new Deserializer<>() {
            @Override
            public T deserialize(Response response) {
                try (response) {
                    throwIfError(response);
                    byte[] bytes = response.body().readAllBytes();
                    // The answer's Content-Type header is never checked here and a non-empty body
                    // is always read as JSON, whereas the library's body deserializer chooses the
                    // decoding by that header.
                    return bytes.length == 0 ? emptyValue(javaType) : reader.readValue(bytes);
                } catch (IOException e) {
                    throw new UncheckedIOException("Cannot read response body as " + type, e);
                }
            }

            @Override
            public Optional<String> accepts() {
                return Optional.of(JSON);
            }
        };
    }

    public Deserializer<Void> emptyBodyDeserializer() {
        return response -> {
            try (response) {
                throwIfError(response);
                return null;
            }
        };
    }

    /** The body stream is handed back open; the caller closes it. */
    public Deserializer<InputStream> inputStreamDeserializer() {
        return new Deserializer<>() {
            @Override
            public InputStream deserialize(Response response) {
                throwIfError(response);
                return response.body();
            }

            @Override
            public Optional<String> accepts() {
                return Optional.of(BINARY);
            }
        };
    }

    public RequestBody serialize(BinaryRequestBody body) {
        return body(BINARY, body::content);
    }

    private void throwIfError(Response response) {
        if (errorDecoder.isError(response)) {
            throw errorDecoder.decode(response);
        }
    }

    // A 204 or empty answer is an empty Optional.
    private <T> T emptyValue(JavaType type) throws IOException {
        if (type.isTypeOrSubTypeOf(Optional.class)) {
            return mapper.readValue("null", type);
        }
        throw new IOException("Empty response body, expected " + type);
    }

    private static RequestBody body(String contentType, BinaryRequestBody content) {
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public InputStream content() throws IOException {
                return content.content();
            }
        };
    }
}
