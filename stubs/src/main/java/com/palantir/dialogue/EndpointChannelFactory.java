// Stand-in for the maker's dialogue client library: hands out one bound channel per endpoint; generated
// clients call it once per endpoint when they are built.
package com.palantir.dialogue;

@FunctionalInterface
public interface EndpointChannelFactory {
    EndpointChannel endpoint(Endpoint endpoint);
}
