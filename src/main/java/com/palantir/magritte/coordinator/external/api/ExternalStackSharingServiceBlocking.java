/*
 * Blocking HTTP client for five stack-sharing endpoints: sharing and unsharing a project with a
 * destination stack, listing projects shared with destination stacks, and reading the datasets
 * synchronized to a stack. The static of methods build an anonymous implementation. At
 * construction it binds one EndpointChannel per endpoint and prepares body serializers and
 * deserializers from the ConjureRuntime. Each call then builds a Request with the Authorization
 * header, any rid path parameters and, where declared, a serialized body, and passes it to
 * runtime.clients().callBlocking, which waits for the response and decodes it. Factory lets
 * Dialogue create the same client from the interface's annotation.
 */
package com.palantir.magritte.coordinator.external.api;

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
 * The annotation names Factory so Dialogue can build this client from the interface type alone;
 * Factory delegates to the EndpointChannelFactory overload of of.
 */
@DialogueService(ExternalStackSharingServiceBlocking.Factory.class)
public interface ExternalStackSharingServiceBlocking {
    /**
     * The implementation below keys its putPathParams calls by these placeholder names, stackRid
     * and projectRid, so the names here and there have to match.
     */
    @ClientEndpoint(method = "POST", path = "/external-stack-sharing/{stackRid}/project/{projectRid}/share")
    ShareProjectWithDestinationStackResponse shareProjectWithDestinationStack(
            AuthHeader authHeader,
            StackRid stackRid,
            ProjectRid projectRid);

    @ClientEndpoint(method = "POST", path = "/external-stack-sharing/{stackRid}/project/{projectRid}/unshare")
    UnshareProjectWithDestinationStackResponse unshareProjectWithDestinationStack(
            AuthHeader authHeader,
            StackRid stackRid,
            ProjectRid projectRid);

    /**
     * This endpoint's input travels in the request body rather than the path, so its
     * implementation sets no path parameters.
     */
    @ClientEndpoint(method = "POST", path = "/external-stack-sharing/get-projects-shared-with-destination-stacks")
    GetProjectsSharedWithDestinationStacksResponse getProjectsSharedWithDestinationStacks(
            AuthHeader authHeader,
            GetProjectsSharedWithDestinationStacksRequest request);

    /**
     * This is the only GET here: it sends no body, only the stackRid path parameter.
     */
    @ClientEndpoint(method = "GET", path = "/external-stack-sharing/{stackRid}/synchronized-dataset-ids/all")
    GetAllDatasetIdsSynchronizedToDestinationStackResponse getAllDatasetIdsSynchronizedToDestinationStack(
            AuthHeader authHeader,
            StackRid stackRid);

    @ClientEndpoint(method = "POST", path = "/external-stack-sharing/{stackRid}/bulk-load-synchronized-datasets")
    GetDatasetsSynchronizedToDestinationStackResponse getDatasetsSynchronizedToDestinationStack(
            AuthHeader authHeader,
            StackRid stackRid,
            GetDatasetsSynchronizedToDestinationStackRequest request);

    /**
     * Every channel, serializer and deserializer is created in a field initializer, so endpoint
     * binding happens once per client instance and each call only assembles and sends a Request.
     */
    static ExternalStackSharingServiceBlocking of(
            EndpointChannelFactory endpointChannelFactory,
            ConjureRuntime runtime) {
        return new ExternalStackSharingServiceBlocking() {
            // Turns the unwrapped rid values into the plain strings used as path segments.
            private final PlainSerDe plainSerDe = runtime.plainSerDe();
            private final EndpointChannel shareProjectWithDestinationStackChannel = endpointChannelFactory.endpoint(DialogueExternalStackSharingEndpoints.shareProjectWithDestinationStack);
            // The anonymous TypeMarker subclass keeps the full generic response type available at
            // runtime, so the deserializer knows what to decode into.
            private final Deserializer<ShareProjectWithDestinationStackResponse> shareProjectWithDestinationStackDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<ShareProjectWithDestinationStackResponse>() {});
            private final EndpointChannel unshareProjectWithDestinationStackChannel = endpointChannelFactory.endpoint(DialogueExternalStackSharingEndpoints.unshareProjectWithDestinationStack);
            private final Deserializer<UnshareProjectWithDestinationStackResponse> unshareProjectWithDestinationStackDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<UnshareProjectWithDestinationStackResponse>() {});
            // Serializers exist only for the two endpoints that send a request body.
            private final Serializer<GetProjectsSharedWithDestinationStacksRequest> getProjectsSharedWithDestinationStacksSerializer = runtime.bodySerDe().serializer(new TypeMarker<GetProjectsSharedWithDestinationStacksRequest>() {});
            private final EndpointChannel getProjectsSharedWithDestinationStacksChannel = endpointChannelFactory.endpoint(DialogueExternalStackSharingEndpoints.getProjectsSharedWithDestinationStacks);
            private final Deserializer<GetProjectsSharedWithDestinationStacksResponse> getProjectsSharedWithDestinationStacksDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<GetProjectsSharedWithDestinationStacksResponse>() {});
            private final EndpointChannel getAllDatasetIdsSynchronizedToDestinationStackChannel = endpointChannelFactory.endpoint(DialogueExternalStackSharingEndpoints.getAllDatasetIdsSynchronizedToDestinationStack);
            private final Deserializer<GetAllDatasetIdsSynchronizedToDestinationStackResponse> getAllDatasetIdsSynchronizedToDestinationStackDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<GetAllDatasetIdsSynchronizedToDestinationStackResponse>() {});
            private final Serializer<GetDatasetsSynchronizedToDestinationStackRequest> getDatasetsSynchronizedToDestinationStackSerializer = runtime.bodySerDe().serializer(new TypeMarker<GetDatasetsSynchronizedToDestinationStackRequest>() {});
            private final EndpointChannel getDatasetsSynchronizedToDestinationStackChannel = endpointChannelFactory.endpoint(DialogueExternalStackSharingEndpoints.getDatasetsSynchronizedToDestinationStack);
            private final Deserializer<GetDatasetsSynchronizedToDestinationStackResponse> getDatasetsSynchronizedToDestinationStackDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<GetDatasetsSynchronizedToDestinationStackResponse>() {});

            // Sends no body. stackRid.get() and projectRid.get() unwrap the rids and serializeRid
            // renders them for the path, so a null authHeader or rid throws NullPointerException
            // before anything is sent.
            @Override
            public ShareProjectWithDestinationStackResponse shareProjectWithDestinationStack(
                    AuthHeader authHeader,
                    StackRid stackRid,
                    ProjectRid projectRid) {
                Request.Builder requestBuilder = com.palantir.dialogue.Request.builder();
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                requestBuilder.putPathParams("stackRid", plainSerDe.serializeRid(stackRid.get()));
                requestBuilder.putPathParams("projectRid", plainSerDe.serializeRid(projectRid.get()));
                // callBlocking holds the calling thread until the response is decoded; failures
                // surface as exceptions thrown from this call.
                return runtime.clients().<ShareProjectWithDestinationStackResponse>callBlocking(shareProjectWithDestinationStackChannel, requestBuilder.build(), shareProjectWithDestinationStackDeserializer);
            }

            // The request is built the same way as for share, so the two calls differ only in the
            // channel, and therefore the endpoint, they are sent on.
            @Override
            public UnshareProjectWithDestinationStackResponse unshareProjectWithDestinationStack(
                    AuthHeader authHeader,
                    StackRid stackRid,
                    ProjectRid projectRid) {
                Request.Builder requestBuilder = com.palantir.dialogue.Request.builder();
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                requestBuilder.putPathParams("stackRid", plainSerDe.serializeRid(stackRid.get()));
                requestBuilder.putPathParams("projectRid", plainSerDe.serializeRid(projectRid.get()));
                return runtime.clients().<UnshareProjectWithDestinationStackResponse>callBlocking(unshareProjectWithDestinationStackChannel, requestBuilder.build(), unshareProjectWithDestinationStackDeserializer);
            }

            // There are no path parameters; the request object is serialized into the body with
            // the serializer prepared at construction.
            @Override
            public GetProjectsSharedWithDestinationStacksResponse getProjectsSharedWithDestinationStacks(
                    AuthHeader authHeader,
                    GetProjectsSharedWithDestinationStacksRequest request) {
                Request.Builder requestBuilder = com.palantir.dialogue.Request.builder();
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                requestBuilder.body(getProjectsSharedWithDestinationStacksSerializer.serialize(request));
                return runtime.clients().<GetProjectsSharedWithDestinationStacksResponse>callBlocking(getProjectsSharedWithDestinationStacksChannel, requestBuilder.build(), getProjectsSharedWithDestinationStacksDeserializer);
            }

            // Only the auth header and the stackRid path parameter are set; no body is attached to
            // this GET.
            @Override
            public GetAllDatasetIdsSynchronizedToDestinationStackResponse getAllDatasetIdsSynchronizedToDestinationStack(
                    AuthHeader authHeader,
                    StackRid stackRid) {
                Request.Builder requestBuilder = com.palantir.dialogue.Request.builder();
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                requestBuilder.putPathParams("stackRid", plainSerDe.serializeRid(stackRid.get()));
                return runtime.clients().<GetAllDatasetIdsSynchronizedToDestinationStackResponse>callBlocking(getAllDatasetIdsSynchronizedToDestinationStackChannel, requestBuilder.build(), getAllDatasetIdsSynchronizedToDestinationStackDeserializer);
            }

            // stackRid fills the path and the request object becomes the body. Header, path and
            // body may be set in any order, since nothing is sent until build and callBlocking
            // run.
            @Override
            public GetDatasetsSynchronizedToDestinationStackResponse getDatasetsSynchronizedToDestinationStack(
                    AuthHeader authHeader,
                    StackRid stackRid,
                    GetDatasetsSynchronizedToDestinationStackRequest request) {
                Request.Builder requestBuilder = com.palantir.dialogue.Request.builder();
                requestBuilder.putHeaderParams("Authorization", authHeader.toString());
                requestBuilder.putPathParams("stackRid", plainSerDe.serializeRid(stackRid.get()));
                requestBuilder.body(getDatasetsSynchronizedToDestinationStackSerializer.serialize(request));
                return runtime.clients().<GetDatasetsSynchronizedToDestinationStackResponse>callBlocking(getDatasetsSynchronizedToDestinationStackChannel, requestBuilder.build(), getDatasetsSynchronizedToDestinationStackDeserializer);
            }

            // Describes the client only by its factory and runtime, so no call arguments or auth
            // header appear in the string.
            @Override
            public String toString() {
                return "ExternalStackSharingServiceBlocking{"
                        + "_endpointChannelFactory=" + endpointChannelFactory
                        + ", runtime=" + runtime + "}";
            }
        };
    }

    /**
     * If the channel already implements EndpointChannelFactory, it is used directly. Otherwise
     * each endpoint is bound to the channel through runtime.clients().bind. Both paths end in the
     * EndpointChannelFactory overload.
     */
    static ExternalStackSharingServiceBlocking of(
            Channel channel,
            ConjureRuntime runtime) {
        if (channel instanceof EndpointChannelFactory) {
            EndpointChannelFactory endpointChannelFactory = (EndpointChannelFactory) channel;
            return of(endpointChannelFactory, runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return runtime.clients().bind(channel, endpoint);
            }
        }, runtime);
    }

    /**
     * Used by Dialogue through the DialogueService annotation; create returns the same client that
     * of gives for the same arguments.
     */
    final class Factory implements DialogueServiceFactory<ExternalStackSharingServiceBlocking> {
        @Override
        public ExternalStackSharingServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return ExternalStackSharingServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
