/*
 * Server-side counterpart to MavenFileDeserializer: it writes a MavenFile to an Undertow response
 * by setting the checksum header when one is present and copying the stream into the body. One
 * stateless serializer serves every type, runtime and endpoint.
 */
package com.palantir.magritte.bootvisor.files;

import com.palantir.conjure.java.undertow.annotations.SerializerFactory;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;

import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;

import java.io.IOException;
import java.io.InputStream;

public enum MavenFileSerializerFactory implements SerializerFactory<MavenFile> {
    INSTANCE;

    @Override
    public <T extends MavenFile> Serializer<T> serializer(
            TypeMarker<T> _type, UndertowRuntime _runtime, Endpoint _endpoint) {
        // The cast is unchecked; the serializer only calls MavenFile methods, which every T
        // provides.
        return (Serializer<T>) MavenFileSerializer.INSTANCE;
    }

    private enum MavenFileSerializer implements Serializer<MavenFile> {
        INSTANCE;

        @Override
        public void serialize(MavenFile value, HttpServerExchange exchange) throws IOException {
            // The header is added before any body bytes are written, because the response headers
            // go out once output begins.
            value.checksum()
                    .ifPresent(
                            checksum -> exchange.getResponseHeaders()
                                    .add(HttpString.tryFromString(MavenFileConstants.CHECKSUM_HEADER), checksum));

            // Try-with-resources closes the source stream even if the copy throws.
            try (InputStream body = value.inputStream()) {
                body.transferTo(exchange.getOutputStream());
            }
        }
    }
}
