/*
 * Declares an asynchronous HTTP client for six endpoints that link code resources to the sources
 * they import and read or change source usage restrictions, and builds it on the Dialogue runtime.
 * The of method creates one anonymous implementation that binds an EndpointChannel and prepares
 * the body serializers and deserializers for each endpoint once, up front. Each call then builds a
 * fresh Request with the Authorization header, any rid path parameter and any JSON body, and
 * passes it to the runtime's clients, which return a ListenableFuture for the decoded response.
 * The Channel overload of of adapts a plain Channel into an EndpointChannelFactory so both entry
 * points share one implementation.
 */
package com.palantir.magritte.source.imports.api;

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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * The annotation names Factory so that Dialogue's service loading can build this client from an
 * EndpointChannelFactory without calling of directly.
 */
@DialogueService(CodeResourceSourceImportServiceAsync.Factory.class)
public interface CodeResourceSourceImportServiceAsync {
    /**
     * The {codeResourceRid} placeholder is filled by putPathParams under exactly that key, so
     * renaming either side breaks URL expansion; GET sends no body.
     */
    @ClientEndpoint(method = "GET", path = "/code-resource-source-import/code-resources/{codeResourceRid}/sources")
    ListenableFuture<CodeResourceSourceImports> getImportedSourcesForCodeResource(
            AuthHeader authHeader, CodeResourceRid codeResourceRid);

    /**
     * Here the placeholder key is sourceRid, even though the Java parameter type is SourceId.
     */
    @ClientEndpoint(method = "GET", path = "/code-resource-source-import/sources/{sourceRid}/code-resources")
    ListenableFuture<SourceImports> getImportingCodeResourcesForSource(
            AuthHeader authHeader, SourceId sourceRid);

    @ClientEndpoint(method = "PUT", path = "/code-resource-source-import/code-resources/{codeResourceRid}/sources")
    ListenableFuture<ModifySourceImportsResponse> modifySourceImportsForCodeResource(
            AuthHeader authHeader,
            CodeResourceRid codeResourceRid,
            ModifySourceImportsRequest request);

    /**
     * Unlike the GET endpoints, this DELETE carries a serialized request body as well as the
     * sourceRid path parameter.
     */
    @ClientEndpoint(method = "DELETE", path = "/code-resource-source-import/sources/{sourceRid}/code-resources")
    ListenableFuture<RemoveImportingCodeResourcesForSourceResponse> removeImportingCodeResourcesForSource(
            AuthHeader authHeader,
            SourceId sourceRid,
            RemoveImportingCodeResourcesForSourceRequest request);

    /**
     * PUT is used for a bulk read, and the path has no placeholder, so the whole query travels in
     * the request body.
     */
    @ClientEndpoint(method = "PUT", path = "/code-resource-source-import/sources/usage-restrictions/bulk")
    ListenableFuture<BulkGetUsageRestrictionsForSourcesResponse> bulkGetUsageRestrictions(
            AuthHeader authHeader, BulkGetUsageRestrictionsForSourcesRequest request);

    @ClientEndpoint(method = "PUT", path = "/code-resource-source-import/sources/{sourceRid}/usage-restrictions")
    ListenableFuture<ModifySourceUsageRestrictionsResponse> modifySourceUsageRestrictions(
            AuthHeader authHeader,
            SourceId sourceRid,
            ModifySourceUsageRestrictionsRequest request);

    /**
     * Factory only forwards to of, so any change to how the client is wired belongs in of.
     */
    @SuppressWarnings("all")
    final class Factory implements DialogueServiceFactory<CodeResourceSourceImportServiceAsync> {
        @Override
        public CodeResourceSourceImportServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return CodeResourceSourceImportServiceAsync.of(endpointChannelFactory, runtime);
        }
    }

    /**
     * All field initializers below run once, when the client is built, so each endpoint is bound
     * to a channel only once and later calls just assemble a request and dispatch it.
     */
    static CodeResourceSourceImportServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new CodeResourceSourceImportServiceAsync() {
            // PlainSerDe turns rid values into the plain string form that is substituted into URL
            // paths.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // Each endpoint gets its own EndpointChannel from the factory, keyed by the matching
            // constant in DialogueCodeResourceSourceImportEndpoints; pairing a method with the
            // wrong constant would send it to another route.
            private final EndpointChannel getImportedSourcesForCodeResourceChannel =
                    _endpointChannelFactory.endpoint(DialogueCodeResourceSourceImportEndpoints
                            .getImportedSourcesForCodeResource);
            // The empty anonymous TypeMarker subclass keeps the full generic type at runtime,
            // which the body SerDe needs to pick the right deserializer.
            private final Deserializer<CodeResourceSourceImports> getImportedSourcesForCodeResourceDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<CodeResourceSourceImports>() {});
            private final EndpointChannel getImportingCodeResourcesForSourceChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueCodeResourceSourceImportEndpoints.getImportingCodeResourcesForSource);
            private final Deserializer<SourceImports> getImportingCodeResourcesForSourceDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<SourceImports>() {});
            // Serializers exist only for the four endpoints that send a body; the two GET
            // endpoints have deserializers but no serializer.
            private final Serializer<ModifySourceImportsRequest> modifySourceImportsForCodeResourceSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<ModifySourceImportsRequest>() {});
            private final EndpointChannel modifySourceImportsForCodeResourceChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueCodeResourceSourceImportEndpoints.modifySourceImportsForCodeResource);
            private final Deserializer<ModifySourceImportsResponse> modifySourceImportsForCodeResourceDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<ModifySourceImportsResponse>() {});
            private final Serializer<RemoveImportingCodeResourcesForSourceRequest>
                    removeImportingCodeResourcesForSourceSerializer = _runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<RemoveImportingCodeResourcesForSourceRequest>() {});
            private final EndpointChannel removeImportingCodeResourcesForSourceChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueCodeResourceSourceImportEndpoints.removeImportingCodeResourcesForSource);
            private final Deserializer<RemoveImportingCodeResourcesForSourceResponse>
                    removeImportingCodeResourcesForSourceDeserializer = _runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<RemoveImportingCodeResourcesForSourceResponse>() {});
            // The bulk endpoint needs only a serializer, a channel and a deserializer, because it
            // has no path parameter to encode.
            private final Serializer<BulkGetUsageRestrictionsForSourcesRequest> bulkGetUsageRestrictionsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<BulkGetUsageRestrictionsForSourcesRequest>() {});
            private final EndpointChannel bulkGetUsageRestrictionsChannel = _endpointChannelFactory.endpoint(
                    DialogueCodeResourceSourceImportEndpoints.bulkGetUsageRestrictions);
            private final Deserializer<BulkGetUsageRestrictionsForSourcesResponse> bulkGetUsageRestrictionsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<BulkGetUsageRestrictionsForSourcesResponse>() {});
            private final Serializer<ModifySourceUsageRestrictionsRequest> modifySourceUsageRestrictionsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<ModifySourceUsageRestrictionsRequest>() {});
            private final EndpointChannel modifySourceUsageRestrictionsChannel = _endpointChannelFactory.endpoint(
                    DialogueCodeResourceSourceImportEndpoints.modifySourceUsageRestrictions);
            private final Deserializer<ModifySourceUsageRestrictionsResponse> modifySourceUsageRestrictionsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<ModifySourceUsageRestrictionsResponse>() {});

            @Override
            public ListenableFuture<CodeResourceSourceImports> getImportedSourcesForCodeResource(
                    AuthHeader authHeader, CodeResourceRid codeResourceRid) {
                // A new builder is made on every call, so requests never share mutable state
                // across concurrent calls.
                Request.Builder _request = Request.builder();
                // The token reaches the server only through this header; the header name must stay
                // Authorization.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // codeResourceRid.get() unwraps the rid, which serializeRid renders as text; for
                // example the path becomes /code-resource-source-import/code-resources/<rid
                // text>/sources.
                _request.putPathParams("codeResourceRid", _plainSerDe.serializeRid(codeResourceRid.get()));
                // call returns at once with a future, and the response is decoded by the paired
                // deserializer only when it arrives; remote failures are delivered through that
                // future rather than thrown here.
                return _runtime
                        .clients()
                        .<CodeResourceSourceImports>call(
                                getImportedSourcesForCodeResourceChannel,
                                _request.build(),
                                getImportedSourcesForCodeResourceDeserializer);
            }

            @Override
            public ListenableFuture<SourceImports> getImportingCodeResourcesForSource(
                    AuthHeader authHeader, SourceId sourceRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Same pattern as above, keyed by sourceRid so that it fills the {sourceRid}
                // placeholder of this endpoint's path.
                _request.putPathParams("sourceRid", _plainSerDe.serializeRid(sourceRid.get()));
                return _runtime
                        .clients()
                        .<SourceImports>call(
                                getImportingCodeResourcesForSourceChannel,
                                _request.build(),
                                getImportingCodeResourcesForSourceDeserializer);
            }

            @Override
            public ListenableFuture<ModifySourceImportsResponse> modifySourceImportsForCodeResource(
                    AuthHeader authHeader,
                    CodeResourceRid codeResourceRid,
                    ModifySourceImportsRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("codeResourceRid", _plainSerDe.serializeRid(codeResourceRid.get()));
                // The body is serialized here, on the calling thread, before the request is built
                // and sent.
                _request.body(modifySourceImportsForCodeResourceSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<ModifySourceImportsResponse>call(
                                modifySourceImportsForCodeResourceChannel,
                                _request.build(),
                                modifySourceImportsForCodeResourceDeserializer);
            }

            @Override
            public ListenableFuture<RemoveImportingCodeResourcesForSourceResponse>
                    removeImportingCodeResourcesForSource(
                            AuthHeader authHeader,
                            SourceId sourceRid,
                            RemoveImportingCodeResourcesForSourceRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceRid", _plainSerDe.serializeRid(sourceRid.get()));
                // The DELETE body is attached exactly like a PUT body; the endpoint definition
                // decides how it is sent.
                _request.body(removeImportingCodeResourcesForSourceSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<RemoveImportingCodeResourcesForSourceResponse>call(
                                removeImportingCodeResourcesForSourceChannel,
                                _request.build(),
                                removeImportingCodeResourcesForSourceDeserializer);
            }

            @Override
            public ListenableFuture<BulkGetUsageRestrictionsForSourcesResponse> bulkGetUsageRestrictions(
                    AuthHeader authHeader, BulkGetUsageRestrictionsForSourcesRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // No putPathParams call is needed, because this endpoint's path contains no
                // placeholder.
                _request.body(bulkGetUsageRestrictionsSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<BulkGetUsageRestrictionsForSourcesResponse>call(
                                bulkGetUsageRestrictionsChannel,
                                _request.build(),
                                bulkGetUsageRestrictionsDeserializer);
            }

            @Override
            public ListenableFuture<ModifySourceUsageRestrictionsResponse> modifySourceUsageRestrictions(
                    AuthHeader authHeader,
                    SourceId sourceRid,
                    ModifySourceUsageRestrictionsRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceRid", _plainSerDe.serializeRid(sourceRid.get()));
                // Both the sourceRid path parameter and the body must be set before build, because
                // the built Request is what the channel sends.
                _request.body(modifySourceUsageRestrictionsSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<ModifySourceUsageRestrictionsResponse>call(
                                modifySourceUsageRestrictionsChannel,
                                _request.build(),
                                modifySourceUsageRestrictionsDeserializer);
            }

            // Prints the factory and runtime the client was built from, which helps tell client
            // instances apart in logs.
            @Override
            public String toString() {
                return "CodeResourceSourceImportServiceAsync{" + "_endpointChannelFactory="
                        + _endpointChannelFactory + ", " + "runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * Accepts a plain Channel as well; if it already implements EndpointChannelFactory it is used
     * directly, so per-endpoint binding stays with that channel's own implementation.
     */
    static CodeResourceSourceImportServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            // Otherwise the channel is wrapped in a factory whose endpoint method binds it to each
            // requested endpoint.
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // The field initializers in of call this once per endpoint, so there
                            // are six bind calls when the client is built and none per request.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }
}
