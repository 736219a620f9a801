// Stand-in for the maker's conjure-undertow annotations: bodies through the runtime's BodySerDe (JSON, or a
// streamed BinaryResponseBody).
package com.palantir.conjure.java.undertow.annotations;

import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;

public enum DefaultSerDe implements SerializerFactory<Object> {
    INSTANCE;

    @Override
    public <T> Serializer<T> serializer(TypeMarker<T> type, UndertowRuntime runtime, Endpoint endpoint) {
        return runtime.bodySerDe().serializer(type, endpoint);
    }

    public <T> Deserializer<T> deserializer(TypeMarker<T> type, UndertowRuntime runtime, Endpoint endpoint) {
        return runtime.bodySerDe().deserializer(type, endpoint);
    }
}
