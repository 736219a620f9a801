/*
 * Builds a non-blocking HTTP client for downloading files: one call fetches a file by its hash and
 * one fetches a Maven artifact by resource identifier and coordinates. Each call builds a Request
 * with the Authorization header and path parameters and sends it through an EndpointChannel bound
 * once, when the adapter is created. It then returns a ListenableFuture that completes with the
 * response body as an InputStream. Instances come from either of method or from Factory.
 */
package com.palantir.magritte.bootvisor.files;

import com.google.common.util.concurrent.ListenableFuture;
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

@DialogueService(BootvisorFileStreamingServiceAsync.Factory.class)
public interface BootvisorFileStreamingServiceAsync {
    @ClientEndpoint(method = "GET", path = "/bootvisor/files/{fileHash}")
    ListenableFuture<InputStream> streamFile(
            AuthHeader authHeader, FileHash fileHash);

    @ClientEndpoint(method = "GET", path = "/bootvisor/maven/{rid}/{coordinate}")
    ListenableFuture<InputStream> getMavenFile(
            AuthHeader authHeader, @Safe ResourceIdentifier rid, MavenCoordinates coordinate);

    static BootvisorFileStreamingServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        class BootvisorFileStreamingServiceAsyncAdapter implements BootvisorFileStreamingServiceAsync {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            /**
             * Bound once per adapter from the endpoint enum, so each call reuses the same channel.
             */
            private final EndpointChannel streamFileChannel =
                    _endpointChannelFactory.endpoint(DialogueBootvisorFileStreamingEndpoints.streamFile);

            private final EndpointChannel getMavenFileChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueBootvisorFileStreamingEndpoints.getMavenFile);

            @Override
            public ListenableFuture<InputStream> streamFile(
                    AuthHeader authHeader, FileHash fileHash) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // fileHash.get() gives the hash as a string, and serializeString renders it as the
                // plain value of the fileHash segment.
                _request.putPathParams("fileHash", _plainSerDe.serializeString(fileHash.get()));
                // call sends the request without waiting; inputStreamDeserializer hands the body
                // over as a stream rather than reading it into an object.
                return _runtime
                        .clients()
                        .call(
                                streamFileChannel,
                                _request.build(),
                                _runtime.bodySerDe().inputStreamDeserializer());
            }

            @Override
            public ListenableFuture<InputStream> getMavenFile(
                    AuthHeader authHeader,
                    ResourceIdentifier rid,
                    MavenCoordinates coordinate) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // serializeRid turns the resource identifier into its text form for the rid
                // segment.
                _request.putPathParams("rid", _plainSerDe.serializeRid(rid));
                // The coordinates fill a single path segment with their toString text, placed
                // after rid as the endpoint's template requires.
                _request.putPathParams("coordinate", Objects.toString(coordinate));
                return _runtime
                        .clients()
                        .call(
                                getMavenFileChannel,
                                _request.build(),
                                _runtime.bodySerDe().inputStreamDeserializer());
            }

            @Override
            public String toString() {
                return "BootvisorFileStreamingServiceAsync{" + "_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", "
                        + "runtime="
                        + _runtime
                        + "}";
            }
        }
        return new BootvisorFileStreamingServiceAsyncAdapter();
    }

    /**
     * Reuses the channel directly when it already is an EndpointChannelFactory; otherwise binds
     * each endpoint to the channel through clients().bind.
     */
    static BootvisorFileStreamingServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return BootvisorFileStreamingServiceAsync.of((EndpointChannelFactory) _channel, _runtime);
        }
        return BootvisorFileStreamingServiceAsync.of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<BootvisorFileStreamingServiceAsync> {
        @Override
        public BootvisorFileStreamingServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return BootvisorFileStreamingServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
