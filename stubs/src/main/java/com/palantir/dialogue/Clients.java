// Stand-in for the maker's dialogue client library: sends a request through its endpoint channel and decodes
// the answer.
package com.palantir.dialogue;

import com.google.common.base.Throwables;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.ExecutionException;

public final class Clients {
    Clients() {}

    public <T> ListenableFuture<T> call(EndpointChannel channel, Request request, Deserializer<T> deserializer) {
        return Futures.transform(
                channel.execute(withAccept(request, deserializer)),
                deserializer::deserialize,
                MoreExecutors.directExecutor());
    }

    /** Decodes on the calling thread; a failure is rethrown as is when unchecked (e.g. RemoteException). */
    public <T> T callBlocking(EndpointChannel channel, Request request, Deserializer<T> deserializer) {
        ListenableFuture<Response> response = channel.execute(withAccept(request, deserializer));
        try {
            return deserializer.deserialize(response.get());
        } catch (InterruptedException e) {
            response.cancel(true);
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted waiting for a response", e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            Throwables.throwIfUnchecked(cause);
            if (cause instanceof IOException) {
                throw new UncheckedIOException((IOException) cause);
            }
            throw new IllegalStateException(cause);
        }
    }

    public EndpointChannel bind(Channel channel, Endpoint endpoint) {
        return request -> channel.execute(endpoint, request);
    }

    private static Request withAccept(Request request, Deserializer<?> deserializer) {
        if (deserializer.accepts().isEmpty() || request.headerParams().containsKey("Accept")) {
            return request;
        }
        return Request.builder()
                .from(request)
                .putHeaderParams("Accept", deserializer.accepts().get())
                .build();
    }
}
