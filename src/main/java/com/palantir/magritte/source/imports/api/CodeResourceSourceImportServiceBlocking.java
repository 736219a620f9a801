/*
 * Declares a blocking HTTP client for the same six code-resource and source-import endpoints, also
 * built on the Dialogue runtime. The of method returns one anonymous implementation that binds an
 * EndpointChannel for every endpoint and prepares the body serializers and deserializers once,
 * when the client is created. Every method call builds a fresh Request with the Authorization
 * header, any rid path parameter and any JSON body, then uses the runtime's callBlocking, which
 * holds the calling thread until the decoded response is ready. A second of overload accepts a
 * plain Channel and adapts it into an EndpointChannelFactory before delegating.
 */
package com.palantir.magritte.source.imports.api;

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
 * The annotation ties this interface to Factory, which lets the Dialogue runtime build the
 * blocking client from an EndpointChannelFactory.
 */
@DialogueService(CodeResourceSourceImportServiceBlocking.Factory.class)
public interface CodeResourceSourceImportServiceBlocking {
    /**
     * The path placeholder name must match the key later passed to putPathParams, here
     * codeResourceRid.
     */
    @ClientEndpoint(method = "GET", path = "/code-resource-source-import/code-resources/{codeResourceRid}/sources")
    CodeResourceSourceImports getImportedSourcesForCodeResource(
            AuthHeader authHeader, CodeResourceRid codeResourceRid);

    /**
     * This read takes only a source rid, which fills the {sourceRid} placeholder; there is no
     * request body.
     */
    @ClientEndpoint(method = "GET", path = "/code-resource-source-import/sources/{sourceRid}/code-resources")
    SourceImports getImportingCodeResourcesForSource(AuthHeader authHeader, SourceId sourceRid);

    /**
     * PUT replaces or changes the imports of one code resource, using both the path rid and a
     * serialized request body.
     */
    @ClientEndpoint(method = "PUT", path = "/code-resource-source-import/code-resources/{codeResourceRid}/sources")
    ModifySourceImportsResponse modifySourceImportsForCodeResource(
            AuthHeader authHeader,
            CodeResourceRid codeResourceRid,
            ModifySourceImportsRequest request);

    /**
     * This DELETE sends a request body in addition to the {sourceRid} path parameter.
     */
    @ClientEndpoint(method = "DELETE", path = "/code-resource-source-import/sources/{sourceRid}/code-resources")
    RemoveImportingCodeResourcesForSourceResponse removeImportingCodeResourcesForSource(
            AuthHeader authHeader,
            SourceId sourceRid,
            RemoveImportingCodeResourcesForSourceRequest request);

    /**
     * A bulk lookup sent as PUT with no path parameters, so all of its input is in the body.
     */
    @ClientEndpoint(method = "PUT", path = "/code-resource-source-import/sources/usage-restrictions/bulk")
    BulkGetUsageRestrictionsForSourcesResponse bulkGetUsageRestrictions(
            AuthHeader authHeader, BulkGetUsageRestrictionsForSourcesRequest request);

    @ClientEndpoint(method = "PUT", path = "/code-resource-source-import/sources/{sourceRid}/usage-restrictions")
    ModifySourceUsageRestrictionsResponse modifySourceUsageRestrictions(
            AuthHeader authHeader,
            SourceId sourceRid,
            ModifySourceUsageRestrictionsRequest request);

    /**
     * Factory simply delegates to of, so there is one place where the client's channels and codecs
     * are set up.
     */
    final class Factory implements DialogueServiceFactory<CodeResourceSourceImportServiceBlocking> {
        @Override
        public CodeResourceSourceImportServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return CodeResourceSourceImportServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }

    /**
     * Every channel and codec field below is created once during construction and reused by all
     * calls, so a call only has to assemble and send a request.
     */
    static CodeResourceSourceImportServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new CodeResourceSourceImportServiceBlocking() {
            // Used only to render rids as the plain strings that are placed into URL paths.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // Each channel is bound to the endpoint constant with the same name; the method, path
            // and wiring of the route come from that constant.
            private final EndpointChannel getImportedSourcesForCodeResourceChannel =
                    _endpointChannelFactory.endpoint(DialogueCodeResourceSourceImportEndpoints
                            .getImportedSourcesForCodeResource);
            // The anonymous TypeMarker keeps the generic type available at runtime, so the body
            // SerDe can choose a deserializer for CodeResourceSourceImports.
            private final Deserializer<CodeResourceSourceImports> getImportedSourcesForCodeResourceDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<CodeResourceSourceImports>() {});
            private final EndpointChannel getImportingCodeResourcesForSourceChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueCodeResourceSourceImportEndpoints.getImportingCodeResourcesForSource);
            private final Deserializer<SourceImports> getImportingCodeResourcesForSourceDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<SourceImports>() {});
            // Only endpoints that send a body get a serializer, so the GET endpoints have none.
            private final Serializer<ModifySourceImportsRequest> modifySourceImportsForCodeResourceSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<ModifySourceImportsRequest>() {});
            private final EndpointChannel modifySourceImportsForCodeResourceChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueCodeResourceSourceImportEndpoints.modifySourceImportsForCodeResource);
            private final Deserializer<ModifySourceImportsResponse> modifySourceImportsForCodeResourceDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<ModifySourceImportsResponse>() {});
            // The request and response codecs for the DELETE endpoint are prepared like those of
            // any PUT, because this DELETE also sends a body.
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
            // The bulk endpoint has no path parameter, so its serializer, channel and deserializer
            // are all it needs.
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
            public CodeResourceSourceImports getImportedSourcesForCodeResource(
                    AuthHeader authHeader, CodeResourceRid codeResourceRid) {
                // A new builder is made for each call, so concurrent callers never share a
                // request.
                Request.Builder _request = Request.builder();
                // The token is sent only as the Authorization header, taken from
                // authHeader.toString().
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The rid is unwrapped with get(), turned into text, and substituted into
                // {codeResourceRid} when the request is sent.
                _request.putPathParams("codeResourceRid", _plainSerDe.serializeRid(codeResourceRid.get()));
                // callBlocking sends the request on this channel and holds the current thread
                // until the paired deserializer produces the response; a failed call is raised to
                // the caller here instead of through a future.
                return _runtime
                        .clients()
                        .<CodeResourceSourceImports>callBlocking(
                                getImportedSourcesForCodeResourceChannel,
                                _request.build(),
                                getImportedSourcesForCodeResourceDeserializer);
            }

            @Override
            public SourceImports getImportingCodeResourcesForSource(AuthHeader authHeader, SourceId sourceRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key sourceRid must match the {sourceRid} placeholder in this endpoint's
                // path.
                _request.putPathParams("sourceRid", _plainSerDe.serializeRid(sourceRid.get()));
                return _runtime
                        .clients()
                        .<SourceImports>callBlocking(
                                getImportingCodeResourcesForSourceChannel,
                                _request.build(),
                                getImportingCodeResourcesForSourceDeserializer);
            }

            @Override
            public ModifySourceImportsResponse modifySourceImportsForCodeResource(
                    AuthHeader authHeader,
                    CodeResourceRid codeResourceRid,
                    ModifySourceImportsRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("codeResourceRid", _plainSerDe.serializeRid(codeResourceRid.get()));
                // The request body is serialized before build, so any serialization failure occurs
                // before anything is sent.
                _request.body(modifySourceImportsForCodeResourceSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<ModifySourceImportsResponse>callBlocking(
                                modifySourceImportsForCodeResourceChannel,
                                _request.build(),
                                modifySourceImportsForCodeResourceDeserializer);
            }

            @Override
            public RemoveImportingCodeResourcesForSourceResponse removeImportingCodeResourcesForSource(
                    AuthHeader authHeader,
                    SourceId sourceRid,
                    RemoveImportingCodeResourcesForSourceRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceRid", _plainSerDe.serializeRid(sourceRid.get()));
                // The removal request body and the sourceRid path parameter must both be set on
                // the builder, because the built Request is immutable input to the channel.
                _request.body(removeImportingCodeResourcesForSourceSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<RemoveImportingCodeResourcesForSourceResponse>callBlocking(
                                removeImportingCodeResourcesForSourceChannel,
                                _request.build(),
                                removeImportingCodeResourcesForSourceDeserializer);
            }

            @Override
            public BulkGetUsageRestrictionsForSourcesResponse bulkGetUsageRestrictions(
                    AuthHeader authHeader, BulkGetUsageRestrictionsForSourcesRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // There is no putPathParams call, because the bulk path has no placeholder.
                _request.body(bulkGetUsageRestrictionsSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<BulkGetUsageRestrictionsForSourcesResponse>callBlocking(
                                bulkGetUsageRestrictionsChannel,
                                _request.build(),
                                bulkGetUsageRestrictionsDeserializer);
            }

            @Override
            public ModifySourceUsageRestrictionsResponse modifySourceUsageRestrictions(
                    AuthHeader authHeader, SourceId sourceRid, ModifySourceUsageRestrictionsRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceRid", _plainSerDe.serializeRid(sourceRid.get()));
                // A path rid and a body are both required here: the rid selects the source and the
                // body carries the change.
                _request.body(modifySourceUsageRestrictionsSerializer.serialize(request));
                return _runtime
                        .clients()
                        .<ModifySourceUsageRestrictionsResponse>callBlocking(
                                modifySourceUsageRestrictionsChannel,
                                _request.build(),
                                modifySourceUsageRestrictionsDeserializer);
            }

            // Reports the factory and runtime behind this client, which helps tell client
            // instances apart when debugging.
            @Override
            public String toString() {
                return "CodeResourceSourceImportServiceBlocking{" + "_endpointChannelFactory="
                        + _endpointChannelFactory + ", " + "runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * A Channel that already implements EndpointChannelFactory is reused as it is; any other
     * channel is wrapped below.
     */
    static CodeResourceSourceImportServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            // The wrapper's endpoint method binds the plain channel to each endpoint when of's
            // field initializers ask for it, once per endpoint at construction.
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // bind pairs the raw channel with one Endpoint so that requests sent
                            // through the result carry that endpoint's method and path.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }
}
