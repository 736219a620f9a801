// Stand-in for the maker's dialogue client library: a channel already bound to one endpoint
// (see Clients.bind).
package com.palantir.dialogue;

import com.google.common.util.concurrent.ListenableFuture;

public interface EndpointChannel {
    ListenableFuture<Response> execute(Request request);
}
