/*
 * Builds a blocking HTTP client for downloading files and returns the response body of each call
 * as an InputStream. One call reads a file by its hash and the other reads a Maven artifact by
 * resource identifier and coordinates. The adapter binds one EndpointChannel per endpoint when it
 * is created. Each call builds a Request with the Authorization header and path parameters, and
 * the thread waits for the response before the stream is returned. It mirrors the asynchronous
 * variant in the same package, which uses the same endpoint enum.
 */
package com.palantir.magritte.bootvisor.files;

import com.google.errorprone.annotations.MustBeClosed;
import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.ConjureRuntime;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.DialogueServiceFactory;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.EndpointChannel;
import com.palantir.dialogue.EndpointChannelFactory;
import com.palantir.dialogue.PlainSerDe;
import com.palantir.dialogue.Request;
import com.palantir.logsafe.Safe;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.io.InputStream;
import java.util.Objects;

@DialogueService(BootvisorFileStreamingServiceBlocking.Factory.class)
public interface BootvisorFileStreamingServiceBlocking {
    @ClientEndpoint(method = "GET", path = "/bootvisor/files/{fileHash}")
    @MustBeClosed
    InputStream streamFile(
            AuthHeader authHeader, FileHash fileHash);

    @ClientEndpoint(method = "GET", path = "/bootvisor/maven/{rid}/{coordinate}")
    @MustBeClosed
    InputStream getMavenFile(
            AuthHeader authHeader, @Safe ResourceIdentifier rid, MavenCoordinates coordinate);

    /**
     * Both channels are bound in field initializers, so building the adapter calls the factory's
     * endpoint method twice, and later calls reuse those channels.
     */
    static BootvisorFileStreamingServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        class BootvisorFileStreamingServiceBlockingAdapter implements BootvisorFileStreamingServiceBlocking {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel streamFileChannel =
                    _endpointChannelFactory.endpoint(DialogueBootvisorFileStreamingEndpoints.streamFile);

            private final EndpointChannel getMavenFileChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueBootvisorFileStreamingEndpoints.getMavenFile);

            @Override
            public InputStream streamFile(AuthHeader authHeader, FileHash fileHash) {
                Request.Builder _request = Request.builder();
                // The header carries the AuthHeader's toString text; a null authHeader throws a
                // NullPointerException before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The hash string from fileHash.get() becomes the single fileHash segment of
                // /bootvisor/files/{fileHash}.
                _request.putPathParams("fileHash", _plainSerDe.serializeString(fileHash.get()));
                // The result is the InputStream produced by inputStreamDeserializer.
                return _runtime
                                .clients()
                                .callBlocking(
                                        streamFileChannel,
                                        _request.build(),
                                        _runtime.bodySerDe().inputStreamDeserializer());
            }

            @Override
            public InputStream getMavenFile(
                    AuthHeader authHeader, ResourceIdentifier rid, MavenCoordinates coordinate) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // rid and coordinate fill consecutive segments, giving
                // /bootvisor/maven/{rid}/{coordinate}.
                _request.putPathParams("rid", _plainSerDe.serializeRid(rid));
                // The coordinates are sent as their toString text.
                _request.putPathParams("coordinate", Objects.toString(coordinate));
                // callBlocking waits for the response and returns its body as the stream, which
                // the caller must close.
                return _runtime
                                .clients()
                                .callBlocking(
                                        getMavenFileChannel,
                                        _request.build(),
                                        _runtime.bodySerDe().inputStreamDeserializer());
            }

            @Override
            public String toString() {
                return "BootvisorFileStreamingServiceBlocking{" + "_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", "
                        + "runtime="
                        + _runtime
                        + "}";
            }
        }
        return new BootvisorFileStreamingServiceBlockingAdapter();
    }

    /**
     * Uses the channel as the endpoint factory when it already is one; otherwise each endpoint is
     * bound to it with clients().bind.
     */
    static BootvisorFileStreamingServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return BootvisorFileStreamingServiceBlocking.of(
                    (EndpointChannelFactory) _channel, _runtime);
        }
        return BootvisorFileStreamingServiceBlocking.of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<BootvisorFileStreamingServiceBlocking> {
        @Override
        public BootvisorFileStreamingServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return BootvisorFileStreamingServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
