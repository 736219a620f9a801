/*
 * Declares an asynchronous HTTP client for starting, stopping and querying a per-agent
 * bootstrapper process, and builds its implementation on the Dialogue runtime. Both of() overloads
 * end in the EndpointChannelFactory overload. That overload creates a local class whose fields
 * bind one EndpointChannel per endpoint and fetch body serializers and deserializers from the
 * runtime, all once, when the client is created. Each interface method then builds a Request from
 * the Authorization header, an agentId path parameter or a serialized body as needed. It passes
 * the request, the endpoint's channel and its deserializer to clients().call and returns the
 * resulting ListenableFuture. The nested Factory offers the same construction through
 * DialogueServiceFactory.
 */
package com.palantir.magritte.bootvisor.bootstrapper;

import com.google.common.util.concurrent.ListenableFuture;
import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.ConjureRuntime;
import com.palantir.dialogue.Deserializer;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.DialogueServiceFactory;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.EndpointChannel;
import com.palantir.dialogue.EndpointChannelFactory;
import com.palantir.dialogue.PlainSerDe;
import com.palantir.dialogue.Request;
import com.palantir.dialogue.Serializer;
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.process.BootvisorLongRunningProcessManagedState;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsRequest;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsResponse;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsResponseV2;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;
import java.util.Optional;

@DialogueService(BootvisorBootstrapperControllerServiceAsync.Factory.class)
public interface BootvisorBootstrapperControllerServiceAsync {
    @ClientEndpoint(method = "POST", path = "/bootvisor/{agentId}/bootstrapper/start")
    ListenableFuture<ProcessId> start(AuthHeader authHeader, AgentId agentId);

    @ClientEndpoint(method = "POST", path = "/bootvisor/bootstrapper/auto-start")
    ListenableFuture<ProcessId> autoStart(AuthHeader authHeader);

    @ClientEndpoint(method = "POST", path = "/bootvisor/{agentId}/bootstrapper/stop")
    ListenableFuture<Void> stop(AuthHeader authHeader, AgentId agentId);

    @ClientEndpoint(method = "POST", path = "/bootvisor/{agentId}/bootstrapper/stop-all")
    ListenableFuture<Void> stopAll(AuthHeader authHeader, AgentId agentId);

    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/bootstrapper/process-id")
    ListenableFuture<Optional<ProcessId>> processId(AuthHeader authHeader, AgentId agentId);

    /**
     * Deprecated, yet still bound and callable: it takes the same request type as
     * bulkBootstrapperReportsV2 but answers with the older response type over its own path and
     * channel.
     */
    @Deprecated()
    @ClientEndpoint(method = "POST", path = "/bootvisor/bootstrapper/reports")
    ListenableFuture<BulkBootstrapperReportsResponse> bulkBootstrapperReports(AuthHeader authHeader, BulkBootstrapperReportsRequest bulkRequest);

    @ClientEndpoint(method = "POST", path = "/bootvisor/bootstrapper/reports/v2")
    ListenableFuture<BulkBootstrapperReportsResponseV2> bulkBootstrapperReportsV2(AuthHeader authHeader, BulkBootstrapperReportsRequest bulkRequest);

    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/bootstrapper/managed-state")
    ListenableFuture<BootvisorLongRunningProcessManagedState> getManagedState(AuthHeader authHeader, AgentId agentId);

    /**
     * Creates a client that sends each request through the channel created for its endpoint.
     */
    static BootvisorBootstrapperControllerServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        // A local class, so its field initializers can read the effectively final factory and
        // runtime parameters directly. All fields are final and initialized in declaration order
        // when the instance is created at the return below. Each endpoint is therefore bound, and
        // each serializer looked up, once per client rather than once per request.
        class BootvisorBootstrapperControllerServiceAsyncImpl implements BootvisorBootstrapperControllerServiceAsync {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            /**
             * The factory is asked for a channel once per endpoint, eight times in all, and each
             * method sends only through its own channel.
             */
            private final EndpointChannel startChannel =
                _endpointChannelFactory.endpoint(DialogueBootvisorBootstrapperControllerEndpoints.start);
            /**
             * start and autoStart both decode a ProcessId but keep separate deserializer
             * instances. The anonymous TypeMarker subclass captures the full generic type so the
             * runtime can build a decoder for it.
             */
            private final Deserializer<ProcessId> startDeserializer =
                _runtime.bodySerDe().deserializer(new TypeMarker<ProcessId>() {});

            private final EndpointChannel autoStartChannel =
                _endpointChannelFactory.endpoint(DialogueBootvisorBootstrapperControllerEndpoints.autoStart);
            private final Deserializer<ProcessId> autoStartDeserializer =
                _runtime.bodySerDe().deserializer(new TypeMarker<ProcessId>() {});

            private final EndpointChannel stopChannel =
                _endpointChannelFactory.endpoint(DialogueBootvisorBootstrapperControllerEndpoints.stop);
            /**
             * Endpoints typed Void use the empty-body deserializer, so their futures can only
             * complete with null when the call succeeds.
             */
            private final Deserializer<Void> stopDeserializer =
                _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel stopAllChannel =
                _endpointChannelFactory.endpoint(DialogueBootvisorBootstrapperControllerEndpoints.stopAll);
            private final Deserializer<Void> stopAllDeserializer =
                _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel processIdChannel =
                _endpointChannelFactory.endpoint(DialogueBootvisorBootstrapperControllerEndpoints.processId);
            /**
             * The Optional type marker makes the decoder produce Optional<ProcessId> itself, so
             * callers receive the Optional and not a bare ProcessId.
             */
            private final Deserializer<Optional<ProcessId>> processIdDeserializer =
                _runtime.bodySerDe().deserializer(new TypeMarker<Optional<ProcessId>>() {});

            /**
             * Body serializers exist only for the two bulk endpoints, the only methods that send a
             * request body.
             */
            private final Serializer<BulkBootstrapperReportsRequest> bulkBootstrapperReportsSerializer =
                _runtime.bodySerDe().serializer(new TypeMarker<BulkBootstrapperReportsRequest>() {});
            private final EndpointChannel bulkBootstrapperReportsChannel =
                _endpointChannelFactory.endpoint(DialogueBootvisorBootstrapperControllerEndpoints.bulkBootstrapperReports);
            private final Deserializer<BulkBootstrapperReportsResponse> bulkBootstrapperReportsDeserializer =
                _runtime.bodySerDe().deserializer(new TypeMarker<BulkBootstrapperReportsResponse>() {});

            private final Serializer<BulkBootstrapperReportsRequest> bulkBootstrapperReportsV2Serializer =
                _runtime.bodySerDe().serializer(new TypeMarker<BulkBootstrapperReportsRequest>() {});
            private final EndpointChannel bulkBootstrapperReportsV2Channel =
                _endpointChannelFactory.endpoint(DialogueBootvisorBootstrapperControllerEndpoints.bulkBootstrapperReportsV2);
            private final Deserializer<BulkBootstrapperReportsResponseV2> bulkBootstrapperReportsV2Deserializer =
                _runtime.bodySerDe().deserializer(new TypeMarker<BulkBootstrapperReportsResponseV2>() {});

            private final EndpointChannel getManagedStateChannel =
                _endpointChannelFactory.endpoint(DialogueBootvisorBootstrapperControllerEndpoints.getManagedState);
            private final Deserializer<BootvisorLongRunningProcessManagedState> getManagedStateDeserializer =
                _runtime.bodySerDe().deserializer(new TypeMarker<BootvisorLongRunningProcessManagedState>() {});

            @Override
            public ListenableFuture<ProcessId> start(AuthHeader authHeader, AgentId agentId) {
                // The header value is the text of authHeader.toString(). A null authHeader throws
                // NullPointerException here, on the calling thread, instead of failing the
                // returned future. Objects.toString turns agentId into the text placed into the
                // path.
                return _runtime
                    .clients()
                    .call(
                        startChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .putPathParams("agentId", Objects.toString(agentId))
                            .build(),
                        startDeserializer);
            }

            @Override
            public ListenableFuture<ProcessId> autoStart(AuthHeader authHeader) {
                // autoStart has no agentId, so its request carries only the Authorization header
                // and targets a path without a placeholder.
                return _runtime
                    .clients()
                    .call(
                        autoStartChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .build(),
                        autoStartDeserializer);
            }

            @Override
            public ListenableFuture<Void> stop(AuthHeader authHeader, AgentId agentId) {
                // The future holds no value. It completes normally when the call and empty-body
                // decoding succeed, and exceptionally otherwise.
                return _runtime
                    .clients()
                    .call(
                        stopChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .putPathParams("agentId", Objects.toString(agentId))
                            .build(),
                        stopDeserializer);
            }

            @Override
            public ListenableFuture<Void> stopAll(AuthHeader authHeader, AgentId agentId) {
                // Same request shape as stop, differing only in channel and path; neither sends a
                // body.
                return _runtime
                    .clients()
                    .call(
                        stopAllChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .putPathParams("agentId", Objects.toString(agentId))
                            .build(),
                        stopAllDeserializer);
            }

            @Override
            public ListenableFuture<Optional<ProcessId>> processId(AuthHeader authHeader, AgentId agentId) {
                // A GET with header and path parameter only; the result type comes entirely from
                // processIdDeserializer.
                return _runtime
                    .clients()
                    .call(
                        processIdChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .putPathParams("agentId", Objects.toString(agentId))
                            .build(),
                        processIdDeserializer);
            }

            @Override
            public ListenableFuture<BulkBootstrapperReportsResponse> bulkBootstrapperReports(AuthHeader authHeader, BulkBootstrapperReportsRequest bulkRequest) {
                // The body is serialized on the calling thread while the request is built. A
                // serialization error is therefore thrown from this method rather than delivered
                // through the future.
                return _runtime
                    .clients()
                    .call(
                        bulkBootstrapperReportsChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .body(bulkBootstrapperReportsSerializer.serialize(bulkRequest))
                            .build(),
                        bulkBootstrapperReportsDeserializer);
            }

            @Override
            public ListenableFuture<BulkBootstrapperReportsResponseV2> bulkBootstrapperReportsV2(AuthHeader authHeader, BulkBootstrapperReportsRequest bulkRequest) {
                // Shares its request type and serialization step with the deprecated method but
                // uses its own channel and decodes BulkBootstrapperReportsResponseV2.
                return _runtime
                    .clients()
                    .call(
                        bulkBootstrapperReportsV2Channel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .body(bulkBootstrapperReportsV2Serializer.serialize(bulkRequest))
                            .build(),
                        bulkBootstrapperReportsV2Deserializer);
            }

            @Override
            public ListenableFuture<BootvisorLongRunningProcessManagedState> getManagedState(AuthHeader authHeader, AgentId agentId) {
                // Sends only the header and path parameter; the managed state arrives through
                // getManagedStateDeserializer when the future completes.
                return _runtime
                    .clients()
                    .call(
                        getManagedStateChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .putPathParams("agentId", Objects.toString(agentId))
                            .build(),
                        getManagedStateDeserializer);
            }

            @Override
            public String toString() {
                // Shows the factory and runtime the client was built from, not its per-endpoint
                // channels or serializers.
                return "BootvisorBootstrapperControllerServiceAsync{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + "}";
            }
        }
        // Creating the instance runs every field initializer, so all channels and (de)serializers
        // exist before the client is returned.
        return new BootvisorBootstrapperControllerServiceAsyncImpl();
    }

    /**
     * Binds the given interface to requests against the given {@link Channel}. A channel that is also an
     * {@link EndpointChannelFactory} is used directly as the factory.
     */
    static BootvisorBootstrapperControllerServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that can already hand out endpoint channels is used as the factory unchanged,
        // skipping the wrapper below.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise every endpoint is bound to the same underlying channel through the runtime.
        // Because the client binds all endpoints while it is being created, this bind runs once
        // per endpoint.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Lets code that only knows DialogueServiceFactory build this client; create delegates to the
     * factory-based of with the same arguments.
     */
    final class Factory implements DialogueServiceFactory<BootvisorBootstrapperControllerServiceAsync> {
        @Override
        public BootvisorBootstrapperControllerServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
