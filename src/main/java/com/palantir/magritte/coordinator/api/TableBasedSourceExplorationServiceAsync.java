/*
 * Client for a remote table-exploration API keyed by source, whose five methods each turn their
 * arguments into an HTTP request and return a ListenableFuture of the decoded response. The static
 * of methods build an anonymous implementation. At construction it binds one EndpointChannel per
 * operation and prepares body serializers and deserializers from the ConjureRuntime, so a later
 * call only assembles a Request and hands it to the runtime's client. Callers holding a plain
 * Channel go through the Channel overload, which first adapts it to an EndpointChannelFactory.
 * Factory offers the same construction to code that reads the @DialogueService annotation.
 */
package com.palantir.magritte.coordinator.api;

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
import com.palantir.magritte.explorer.jdbc.ClientGetTablesResponse;
import com.palantir.magritte.explorer.jdbc.GetBulkMetadataRequest;
import com.palantir.magritte.explorer.jdbc.GetBulkMetadataResponse;
import com.palantir.magritte.explorer.jdbc.GetTablesRequest;
import com.palantir.magritte.explorer.jdbc.PreviewTableRequest;
import com.palantir.magritte.explorer.jdbc.PreviewTableResponse;
import com.palantir.magritte.explorer.jdbc.SearchColumnsRequest;
import com.palantir.magritte.explorer.jdbc.SearchColumnsResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Names Factory as the class that builds instances of this interface from an
 * EndpointChannelFactory and a ConjureRuntime.
 */
@DialogueService(TableBasedSourceExplorationServiceAsync.Factory.class)
public interface TableBasedSourceExplorationServiceAsync {
    /**
     * The HTTP method and path template recorded here describe the request; the {sourceId}
     * placeholder corresponds to the sourceId path parameter that the implementation fills in.
     */
    @ClientEndpoint(method = "POST", path = "/explore/table-based/{sourceId}/get-tables")
    ListenableFuture<ClientGetTablesResponse> getTables(
            AuthHeader authHeader, SourceId sourceId, GetTablesRequest request);

    /**
     * GET with no request body: only the auth header and sourceId reach the server, and the future
     * completes with the count decoded as an Integer.
     */
    @ClientEndpoint(method = "GET", path = "/explore/table-based/{sourceId}/get-table-count")
    ListenableFuture<Integer> getTableCount(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "POST", path = "/explore/table-based/{sourceId}/search-columns")
    ListenableFuture<SearchColumnsResponse> searchColumns(
            AuthHeader authHeader, SourceId sourceId, SearchColumnsRequest request);

    @ClientEndpoint(method = "POST", path = "/explore/table-based/{sourceId}/preview-table")
    ListenableFuture<PreviewTableResponse> previewTable(
            AuthHeader authHeader, SourceId sourceId, PreviewTableRequest request);

    @ClientEndpoint(method = "POST", path = "/explore/table-based/{sourceId}/bulkMetadata")
    ListenableFuture<GetBulkMetadataResponse> getBulkMetadataForTables(
            AuthHeader authHeader, SourceId sourceId, GetBulkMetadataRequest request);

    /**
     * All channels, serializers and deserializers are created once here, as fields of the returned
     * object, and every later call shares them; endpoint() is therefore invoked exactly five times
     * per client, once per operation.
     */
    static TableBasedSourceExplorationServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new TableBasedSourceExplorationServiceAsync() {
            // Renders the resource identifier inside SourceId as the string placed in the URL
            // path.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<GetTablesRequest> getTablesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<GetTablesRequest>() {});

            // Bound once to the getTables endpoint; every getTables call reuses this channel
            // instead of binding again.
            private final EndpointChannel getTablesChannel = _endpointChannelFactory.endpoint(
                    DialogueTableBasedSourceExplorationEndpoints.getTables);

            private final Deserializer<ClientGetTablesResponse> getTablesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<ClientGetTablesResponse>() {});

            // getTableCount has a channel and deserializer but no serializer, because its request
            // carries no body.
            private final EndpointChannel getTableCountChannel = _endpointChannelFactory.endpoint(
                    DialogueTableBasedSourceExplorationEndpoints.getTableCount);

            // The type argument must be the boxed Integer, matching the ListenableFuture<Integer>
            // this client returns.
            private final Deserializer<Integer> getTableCountDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Integer>() {});

            private final Serializer<SearchColumnsRequest> searchColumnsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<SearchColumnsRequest>() {});

            private final EndpointChannel searchColumnsChannel = _endpointChannelFactory.endpoint(
                    DialogueTableBasedSourceExplorationEndpoints.searchColumns);

            private final Deserializer<SearchColumnsResponse> searchColumnsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<SearchColumnsResponse>() {});

            private final Serializer<PreviewTableRequest> previewTableSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<PreviewTableRequest>() {});

            private final EndpointChannel previewTableChannel = _endpointChannelFactory.endpoint(
                    DialogueTableBasedSourceExplorationEndpoints.previewTable);

            private final Deserializer<PreviewTableResponse> previewTableDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PreviewTableResponse>() {});

            private final Serializer<GetBulkMetadataRequest> getBulkMetadataForTablesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<GetBulkMetadataRequest>() {});

            private final EndpointChannel getBulkMetadataForTablesChannel = _endpointChannelFactory.endpoint(
                    DialogueTableBasedSourceExplorationEndpoints.getBulkMetadataForTables);

            private final Deserializer<GetBulkMetadataResponse> getBulkMetadataForTablesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetBulkMetadataResponse>() {});

            // Each operation follows the same steps. It creates a builder and sets the
            // Authorization header from authHeader's string form. It puts the identifier from
            // sourceId under the sourceId path key and serializes the request object as the body
            // when there is one. The runtime then sends it over the operation's channel.
            @Override
            public ListenableFuture<ClientGetTablesResponse> getTables(
                    AuthHeader authHeader, SourceId sourceId, GetTablesRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(getTablesSerializer.serialize(request));
                // The reply is decoded by getTablesDeserializer when it arrives and is delivered
                // through the returned future rather than awaited here.
                return _runtime.clients().call(getTablesChannel, _request.build(), getTablesDeserializer);
            }

            // Same steps as getTables but without a body, matching the GET endpoint.
            @Override
            public ListenableFuture<Integer> getTableCount(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().call(getTableCountChannel, _request.build(), getTableCountDeserializer);
            }

            @Override
            public ListenableFuture<SearchColumnsResponse> searchColumns(
                    AuthHeader authHeader, SourceId sourceId, SearchColumnsRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(searchColumnsSerializer.serialize(request));
                return _runtime.clients().call(searchColumnsChannel, _request.build(), searchColumnsDeserializer);
            }

            @Override
            public ListenableFuture<PreviewTableResponse> previewTable(
                    AuthHeader authHeader, SourceId sourceId, PreviewTableRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(previewTableSerializer.serialize(request));
                return _runtime.clients().call(previewTableChannel, _request.build(), previewTableDeserializer);
            }

            @Override
            public ListenableFuture<GetBulkMetadataResponse> getBulkMetadataForTables(
                    AuthHeader authHeader, SourceId sourceId, GetBulkMetadataRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(getBulkMetadataForTablesSerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                getBulkMetadataForTablesChannel,
                                _request.build(),
                                getBulkMetadataForTablesDeserializer);
            }

            // Shows only the factory and runtime the client was built from; the per-endpoint
            // channels and serializers are not included.
            @Override
            public String toString() {
                return "TableBasedSourceExplorationServiceAsync{"
                        + "_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + '}';
            }
        };
    }

    /**
     * Accepts any Channel. One that already implements EndpointChannelFactory is used directly, so
     * its own endpoint binding applies. Any other channel is wrapped in a factory that binds each
     * Endpoint to it through the runtime's clients.
     */
    static TableBasedSourceExplorationServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // Runs once per endpoint field while the client is built, so a plain
                            // channel ends up bound five times, giving one EndpointChannel per
                            // operation.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    final class Factory implements DialogueServiceFactory<TableBasedSourceExplorationServiceAsync> {
        @Override
        public TableBasedSourceExplorationServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return TableBasedSourceExplorationServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
