/*
 * Declares a blocking HTTP client for the same per-agent bootstrapper operations and builds its
 * implementation on the Dialogue runtime. Either of() overload leads to the EndpointChannelFactory
 * overload. That overload instantiates a local class holding one bound EndpointChannel per
 * endpoint, plus body serializers and deserializers, each set up once when the client is created.
 * Every method assembles a Request from the Authorization header, an agentId path parameter or a
 * serialized body. It then calls clients().callBlocking, so the calling thread waits and receives
 * the decoded value or an exception directly. The nested Factory exposes this construction through
 * DialogueServiceFactory.
 */
package com.palantir.magritte.bootvisor.bootstrapper;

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

@DialogueService(BootvisorBootstrapperControllerServiceBlocking.Factory.class)
public interface BootvisorBootstrapperControllerServiceBlocking {
    @ClientEndpoint(method = "POST", path = "/bootvisor/{agentId}/bootstrapper/start")
    ProcessId start(AuthHeader authHeader, AgentId agentId);

    @ClientEndpoint(method = "POST", path = "/bootvisor/bootstrapper/auto-start")
    ProcessId autoStart(AuthHeader authHeader);

    @ClientEndpoint(method = "POST", path = "/bootvisor/{agentId}/bootstrapper/stop")
    void stop(AuthHeader authHeader, AgentId agentId);

    @ClientEndpoint(method = "POST", path = "/bootvisor/{agentId}/bootstrapper/stop-all")
    void stopAll(AuthHeader authHeader, AgentId agentId);

    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/bootstrapper/process-id")
    Optional<ProcessId> processId(AuthHeader authHeader, AgentId agentId);

    /**
     * Deprecated but still implemented; it shares its request type with bulkBootstrapperReportsV2
     * and differs in path, channel and response type.
     */
    @Deprecated()
    @ClientEndpoint(method = "POST", path = "/bootvisor/bootstrapper/reports")
    BulkBootstrapperReportsResponse bulkBootstrapperReports(AuthHeader authHeader, BulkBootstrapperReportsRequest bulkRequest);

    @ClientEndpoint(method = "POST", path = "/bootvisor/bootstrapper/reports/v2")
    BulkBootstrapperReportsResponseV2 bulkBootstrapperReportsV2(AuthHeader authHeader, BulkBootstrapperReportsRequest bulkRequest);

    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/bootstrapper/managed-state")
    BootvisorLongRunningProcessManagedState getManagedState(AuthHeader authHeader, AgentId agentId);

    /**
     * Creates a client that sends each request through the channel created for its endpoint.
     */
    static BootvisorBootstrapperControllerServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        // All fields are final and filled in declaration order when the instance is created at the
        // return below. Each endpoint channel and serializer is therefore created once per client
        // and reused by every call.
        class BootvisorBootstrapperControllerServiceBlockingBlockingImpl implements BootvisorBootstrapperControllerServiceBlocking {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            /**
             * One channel per endpoint, taken from the factory once; every method sends only
             * through its own channel.
             */
            private final EndpointChannel startChannel =
                _endpointChannelFactory.endpoint(DialogueBootvisorBootstrapperControllerEndpoints.start);
            /**
             * The TypeMarker subclass preserves the generic type for the runtime. start and
             * autoStart each hold their own ProcessId deserializer.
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
             * The Void endpoints decode with the empty-body deserializer; stop and stopAll discard
             * its result, so they return normally only when the call succeeds.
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
             * The Optional<ProcessId> marker makes the decoder itself produce the Optional that
             * processId returns.
             */
            private final Deserializer<Optional<ProcessId>> processIdDeserializer =
                _runtime.bodySerDe().deserializer(new TypeMarker<Optional<ProcessId>>() {});

            /**
             * Serializers exist only for the two bulk endpoints, which are the only ones that send
             * a request body.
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
            public ProcessId start(AuthHeader authHeader, AgentId agentId) {
                // callBlocking waits for the response on the calling thread, so transport or
                // decoding failures are thrown from here. A null authHeader throws
                // NullPointerException before anything is sent. agentId reaches the path as the
                // text from Objects.toString.
                return _runtime
                    .clients()
                    .callBlocking(
                        startChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .putPathParams("agentId", Objects.toString(agentId))
                            .build(),
                        startDeserializer);
            }

            @Override
            public ProcessId autoStart(AuthHeader authHeader) {
                // With no agentId, this request carries only the Authorization header.
                return _runtime
                    .clients()
                    .callBlocking(
                        autoStartChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .build(),
                        autoStartDeserializer);
            }

            @Override
            public void stop(AuthHeader authHeader, AgentId agentId) {
                // The call's return value is ignored because the method is void; reaching the end
                // means the call and empty-body decoding succeeded.
                _runtime
                    .clients()
                    .callBlocking(
                        stopChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .putPathParams("agentId", Objects.toString(agentId))
                            .build(),
                        stopDeserializer);
            }

            @Override
            public void stopAll(AuthHeader authHeader, AgentId agentId) {
                // Same shape as stop on its own channel; neither sends a body.
                _runtime
                    .clients()
                    .callBlocking(
                        stopAllChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .putPathParams("agentId", Objects.toString(agentId))
                            .build(),
                        stopAllDeserializer);
            }

            @Override
            public Optional<ProcessId> processId(AuthHeader authHeader, AgentId agentId) {
                // The decoded Optional is returned as is.
                return _runtime
                    .clients()
                    .callBlocking(
                        processIdChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .putPathParams("agentId", Objects.toString(agentId))
                            .build(),
                        processIdDeserializer);
            }

            @Override
            public BulkBootstrapperReportsResponse bulkBootstrapperReports(AuthHeader authHeader, BulkBootstrapperReportsRequest bulkRequest) {
                // serialize runs before callBlocking, on the calling thread, so a serialization
                // error is thrown before any request is sent.
                return _runtime
                    .clients()
                    .callBlocking(
                        bulkBootstrapperReportsChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .body(bulkBootstrapperReportsSerializer.serialize(bulkRequest))
                            .build(),
                        bulkBootstrapperReportsDeserializer);
            }

            @Override
            public BulkBootstrapperReportsResponseV2 bulkBootstrapperReportsV2(AuthHeader authHeader, BulkBootstrapperReportsRequest bulkRequest) {
                // Uses a serializer separate from the deprecated method's, though both accept
                // BulkBootstrapperReportsRequest, and decodes the V2 response.
                return _runtime
                    .clients()
                    .callBlocking(
                        bulkBootstrapperReportsV2Channel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .body(bulkBootstrapperReportsV2Serializer.serialize(bulkRequest))
                            .build(),
                        bulkBootstrapperReportsV2Deserializer);
            }

            @Override
            public BootvisorLongRunningProcessManagedState getManagedState(AuthHeader authHeader, AgentId agentId) {
                // A GET with only header and path parameter; the managed state is returned once
                // the response has been decoded.
                return _runtime
                    .clients()
                    .callBlocking(
                        getManagedStateChannel,
                        Request.builder()
                            .putHeaderParams("Authorization", authHeader.toString())
                            .putPathParams("agentId", Objects.toString(agentId))
                            .build(),
                        getManagedStateDeserializer);
            }

            @Override
            public String toString() {
                // Reports the factory and runtime behind the client, not its channels or
                // serializers.
                return "BootvisorBootstrapperControllerServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + "}";
            }
        }
        // Creating the instance binds every endpoint and builds every (de)serializer before the
        // client is handed back.
        return new BootvisorBootstrapperControllerServiceBlockingBlockingImpl();
    }

    /**
     * Binds the given interface to requests against the given {@link Channel}. A channel that is also an
     * {@link EndpointChannelFactory} is used directly as the factory.
     */
    static BootvisorBootstrapperControllerServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that is already an EndpointChannelFactory is passed on directly instead of
        // being wrapped.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // The wrapper binds each requested endpoint to the one shared channel through the runtime.
        // Since the client requests all endpoints while it is being created, each is bound once.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Lets code working through DialogueServiceFactory create the blocking client; create simply
     * forwards to of.
     */
    final class Factory implements DialogueServiceFactory<BootvisorBootstrapperControllerServiceBlocking> {
        @Override
        public BootvisorBootstrapperControllerServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
