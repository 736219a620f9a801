// Stand-in for the maker's dialogue client library: builds a client from per-endpoint channels.
package com.palantir.dialogue;

public interface DialogueServiceFactory<T> {
    T create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime);
}
