/*
 * Asynchronous client for the external-stack sharing endpoints, built on the Dialogue library.
 * Each interface method maps to one endpoint given by its annotation and returns a
 * ListenableFuture instead of waiting. The static factories resolve one endpoint channel per
 * method and create body serializers and response deserializers once, from the shared runtime.
 * Each call builds a request with the authorization header and rid path parameters, plus a
 * serialized body for two of the endpoints. It passes the request to the runtime, whose future
 * completes with the decoded response. A plain channel is first adapted into an endpoint-channel
 * factory, so both entry points share one construction path.
 */
package com.palantir.magritte.coordinator.external.api;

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
import com.palantir.tokens.auth.AuthHeader;

/**
 * Names the nested factory that Dialogue uses to build instances of this interface.
 */
@DialogueService(ExternalStackSharingServiceAsync.Factory.class)
public interface ExternalStackSharingServiceAsync {
    /**
     * Two path placeholders are filled from stackRid and projectRid. The POST carries no body, so
     * the path alone identifies the project and stack.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/external-stack-sharing/{stackRid}/project/{projectRid}/share")
    ListenableFuture<ShareProjectWithDestinationStackResponse> shareProjectWithDestinationStack(
            AuthHeader authorization, StackRid stackRid, ProjectRid projectRid);

    /**
     * Mirrors share, with the same two placeholders and no body; only the last path segment
     * differs.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/external-stack-sharing/{stackRid}/project/{projectRid}/unshare")
    ListenableFuture<UnshareProjectWithDestinationStackResponse> unshareProjectWithDestinationStack(
            AuthHeader authorization, StackRid stackRid, ProjectRid projectRid);

    /**
     * There are no path parameters, so the whole selection travels in the serialized request body.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/external-stack-sharing/get-projects-shared-with-destination-stacks")
    ListenableFuture<GetProjectsSharedWithDestinationStacksResponse> getProjectsSharedWithDestinationStacks(
            AuthHeader authorization, GetProjectsSharedWithDestinationStacksRequest request);

    /**
     * A GET with the stack rid in the path and no body. All ids come back in one response, with no
     * paging parameter.
     */
    @ClientEndpoint(
            method = "GET",
            path = "/external-stack-sharing/{stackRid}/synchronized-dataset-ids/all")
    ListenableFuture<GetAllDatasetIdsSynchronizedToDestinationStackResponse>
            getAllDatasetIdsSynchronizedToDestinationStack(AuthHeader authorization, StackRid stackRid);

    /**
     * Combines a path rid with a body: the stack comes from the path, and the rest of the input
     * comes from the serialized request.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/external-stack-sharing/{stackRid}/bulk-load-synchronized-datasets")
    ListenableFuture<GetDatasetsSynchronizedToDestinationStackResponse> getDatasetsSynchronizedToDestinationStack(
            AuthHeader authorization, StackRid stackRid, GetDatasetsSynchronizedToDestinationStackRequest request);

    /**
     * Adapter the runtime uses to create the client; it only delegates to the
     * endpoint-channel-factory overload of of.
     */
    final class Factory implements DialogueServiceFactory<ExternalStackSharingServiceAsync> {
        @Override
        public ExternalStackSharingServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return ExternalStackSharingServiceAsync.of(endpointChannelFactory, runtime);
        }
    }

    /**
     * Every endpoint channel, serializer and deserializer is created once, in final fields, when
     * the instance is built. Calls reuse them and only build a fresh request each time. The
     * captured factory and runtime also appear in toString.
     */
    static ExternalStackSharingServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ExternalStackSharingServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Initializers run in declaration order at construction, so each endpoint is resolved
            // through the factory exactly once, before any call.
            private final EndpointChannel shareProjectWithDestinationStackChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueExternalStackSharingEndpoints.shareProjectWithDestinationStack);

            // The anonymous TypeMarker subclass keeps the generic response type at run time so the
            // runtime can pick the matching body decoder.
            private final Deserializer<ShareProjectWithDestinationStackResponse>
                    shareProjectWithDestinationStackDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<ShareProjectWithDestinationStackResponse>() {});

            private final EndpointChannel unshareProjectWithDestinationStackChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueExternalStackSharingEndpoints.unshareProjectWithDestinationStack);

            private final Deserializer<UnshareProjectWithDestinationStackResponse>
                    unshareProjectWithDestinationStackDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<UnshareProjectWithDestinationStackResponse>() {});

            // Only the two endpoints that send a request body get a serializer.
            private final Serializer<GetProjectsSharedWithDestinationStacksRequest>
                    getProjectsSharedWithDestinationStacksSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<GetProjectsSharedWithDestinationStacksRequest>() {});

            private final EndpointChannel getProjectsSharedWithDestinationStacksChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueExternalStackSharingEndpoints.getProjectsSharedWithDestinationStacks);

            private final Deserializer<GetProjectsSharedWithDestinationStacksResponse>
                    getProjectsSharedWithDestinationStacksDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<GetProjectsSharedWithDestinationStacksResponse>() {});

            private final EndpointChannel getAllDatasetIdsSynchronizedToDestinationStackChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueExternalStackSharingEndpoints.getAllDatasetIdsSynchronizedToDestinationStack);

            private final Deserializer<GetAllDatasetIdsSynchronizedToDestinationStackResponse>
                    getAllDatasetIdsSynchronizedToDestinationStackDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<GetAllDatasetIdsSynchronizedToDestinationStackResponse>() {});

            private final Serializer<GetDatasetsSynchronizedToDestinationStackRequest>
                    getDatasetsSynchronizedToDestinationStackSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<GetDatasetsSynchronizedToDestinationStackRequest>() {});

            private final EndpointChannel getDatasetsSynchronizedToDestinationStackChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueExternalStackSharingEndpoints.getDatasetsSynchronizedToDestinationStack);

            private final Deserializer<GetDatasetsSynchronizedToDestinationStackResponse>
                    getDatasetsSynchronizedToDestinationStackDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<GetDatasetsSynchronizedToDestinationStackResponse>() {});

            // Same request steps as the blocking client, but call returns a future at once instead
            // of waiting. The deserializer decodes the response when it arrives. Argument errors,
            // such as a null authorization or rid, still throw synchronously while the request is
            // built, rather than failing the future.
            @Override
            public ListenableFuture<ShareProjectWithDestinationStackResponse>
                    shareProjectWithDestinationStack(
                            AuthHeader authorization, StackRid stackRid, ProjectRid projectRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // Each key must equal its path placeholder. Every typed rid is unwrapped with
                // get() and rendered as path text, so this request fills both {stackRid} and
                // {projectRid}.
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                _request.putPathParams("projectRid", _plainSerDe.serializeRid(projectRid.get()));
                return _runtime
                        .clients()
                        .<ShareProjectWithDestinationStackResponse>call(
                                shareProjectWithDestinationStackChannel,
                                _request.build(),
                                shareProjectWithDestinationStackDeserializer);
            }

            @Override
            public ListenableFuture<UnshareProjectWithDestinationStackResponse>
                    unshareProjectWithDestinationStack(
                            AuthHeader authorization, StackRid stackRid, ProjectRid projectRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // The request has the same shape as in share; only the channel, and so the final
                // path segment, differs.
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                _request.putPathParams("projectRid", _plainSerDe.serializeRid(projectRid.get()));
                return _runtime
                        .clients()
                        .<UnshareProjectWithDestinationStackResponse>call(
                                unshareProjectWithDestinationStackChannel,
                                _request.build(),
                                unshareProjectWithDestinationStackDeserializer);
            }

            @Override
            public ListenableFuture<GetProjectsSharedWithDestinationStacksResponse>
                    getProjectsSharedWithDestinationStacks(
                            AuthHeader authorization, GetProjectsSharedWithDestinationStacksRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // The body is serialized while the request is built, before call is invoked, so
                // serialization errors throw here instead of failing the future.
                _request.body(getProjectsSharedWithDestinationStacksSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<GetProjectsSharedWithDestinationStacksResponse>call(
                                getProjectsSharedWithDestinationStacksChannel,
                                _request.build(),
                                getProjectsSharedWithDestinationStacksDeserializer);
            }

            @Override
            public ListenableFuture<GetAllDatasetIdsSynchronizedToDestinationStackResponse>
                    getAllDatasetIdsSynchronizedToDestinationStack(
                            AuthHeader authorization, StackRid stackRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // Only the stack rid goes into the path; with no body, this is a plain GET.
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                return _runtime
                        .clients()
                        .<GetAllDatasetIdsSynchronizedToDestinationStackResponse>call(
                                getAllDatasetIdsSynchronizedToDestinationStackChannel,
                                _request.build(),
                                getAllDatasetIdsSynchronizedToDestinationStackDeserializer);
            }

            @Override
            public ListenableFuture<GetDatasetsSynchronizedToDestinationStackResponse>
                    getDatasetsSynchronizedToDestinationStack(
                            AuthHeader authorization,
                            StackRid stackRid,
                            GetDatasetsSynchronizedToDestinationStackRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // The stack rid fills the path and the request object becomes the body; this
                // endpoint needs both.
                _request.putPathParams("stackRid", _plainSerDe.serializeRid(stackRid.get()));
                _request.body(getDatasetsSynchronizedToDestinationStackSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<GetDatasetsSynchronizedToDestinationStackResponse>call(
                                getDatasetsSynchronizedToDestinationStackChannel,
                                _request.build(),
                                getDatasetsSynchronizedToDestinationStackDeserializer);
            }

            // Shows the captured factory and runtime, not the per-endpoint channels or
            // serializers.
            @java.lang.Override
            public java.lang.String toString() {
                return "ExternalStackSharingServiceAsync{" +
                        "_endpointChannelFactory=" + _endpointChannelFactory +
                        ", runtime=" + _runtime +
                        '}';
            }
        };
    }

    /**
     * Entry point for a plain channel. A channel that already implements EndpointChannelFactory is
     * reused directly. Any other channel is wrapped so that each endpoint is bound to it through
     * the runtime, and construction then continues through the factory overload.
     */
    static ExternalStackSharingServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Called once per endpoint during construction; all five resulting
                        // endpoint channels share this one underlying channel.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }
}
