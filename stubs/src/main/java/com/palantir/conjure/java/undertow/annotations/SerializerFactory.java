// Stand-in for the maker's conjure-undertow annotations: makes the response serializer of a @Handle endpoint.
package com.palantir.conjure.java.undertow.annotations;

import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;

public interface SerializerFactory<T> {
    <U extends T> Serializer<U> serializer(TypeMarker<U> type, UndertowRuntime runtime, Endpoint endpoint);
}
