// Stand-in for the maker's dialogue client library: what a client knows about one remote operation.
package com.palantir.dialogue;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import java.util.Set;

public interface Endpoint {
    /** Appends this endpoint's path segments to {@code url}, taking variable segments from {@code params}. */
    void renderPath(ListMultimap<String, String> params, UrlBuilder url);

    HttpMethod httpMethod();

    String serviceName();

    String endpointName();

    String version();

    default Set<String> tags() {
        return ImmutableSet.of();
    }
}
