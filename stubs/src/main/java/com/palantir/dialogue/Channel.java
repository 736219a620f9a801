// Stand-in for the maker's dialogue client library: a transport that sends one request for an endpoint and
// answers with the response once it arrives. DialogueChannels.create(URI) gives one over HTTP.
package com.palantir.dialogue;

import com.google.common.util.concurrent.ListenableFuture;

public interface Channel {
    ListenableFuture<Response> execute(Endpoint endpoint, Request request);
}
