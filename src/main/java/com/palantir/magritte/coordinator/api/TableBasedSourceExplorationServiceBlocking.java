/*
 * Client for the same table-exploration API keyed by source, but each of its five methods blocks
 * the calling thread until the response is decoded and then returns it directly. The static of
 * methods build an anonymous implementation that binds one EndpointChannel per operation. It also
 * prepares body serializers and deserializers from the ConjureRuntime once, when the client is
 * built. Each call then assembles a Request and passes it to the runtime's callBlocking. The
 * Channel overload adapts a plain Channel into an EndpointChannelFactory, and Factory offers the
 * same construction to code that reads @DialogueService.
 */
package com.palantir.magritte.coordinator.api;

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
 * Links the interface to Factory, which creates instances from an EndpointChannelFactory and a
 * ConjureRuntime.
 */
@DialogueService(TableBasedSourceExplorationServiceBlocking.Factory.class)
public interface TableBasedSourceExplorationServiceBlocking {
    @ClientEndpoint(method = "POST", path = "/explore/table-based/{sourceId}/get-tables")
    ClientGetTablesResponse getTables(AuthHeader authHeader, SourceId sourceId, GetTablesRequest request);

    /**
     * Declared as primitive int, while the deserializer below yields Integer; the Integer returned
     * by callBlocking is unboxed on return.
     */
    @ClientEndpoint(method = "GET", path = "/explore/table-based/{sourceId}/get-table-count")
    int getTableCount(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "POST", path = "/explore/table-based/{sourceId}/search-columns")
    SearchColumnsResponse searchColumns(AuthHeader authHeader, SourceId sourceId, SearchColumnsRequest request);

    @ClientEndpoint(method = "POST", path = "/explore/table-based/{sourceId}/preview-table")
    PreviewTableResponse previewTable(AuthHeader authHeader, SourceId sourceId, PreviewTableRequest request);

    /**
     * The URL segment is bulkMetadata, which differs from the Java method name
     * getBulkMetadataForTables.
     */
    @ClientEndpoint(method = "POST", path = "/explore/table-based/{sourceId}/bulkMetadata")
    GetBulkMetadataResponse getBulkMetadataForTables(
            AuthHeader authHeader, SourceId sourceId, GetBulkMetadataRequest request);

    /**
     * Every field of the returned object is set up here and reused by every call. That covers five
     * endpoint channels, four body serializers (getTableCount sends none) and five deserializers.
     */
    static TableBasedSourceExplorationServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new TableBasedSourceExplorationServiceBlocking() {
            // Used only to render the resource identifier inside SourceId for the sourceId path
            // segment.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<GetTablesRequest> getTablesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<GetTablesRequest>() {});

            private final EndpointChannel getTablesChannel = _endpointChannelFactory.endpoint(
                    DialogueTableBasedSourceExplorationEndpoints.getTables);

            // Decodes the getTables reply body into ClientGetTablesResponse; one instance serves
            // all calls.
            private final Deserializer<ClientGetTablesResponse> getTablesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<ClientGetTablesResponse>() {});

            private final EndpointChannel getTableCountChannel = _endpointChannelFactory.endpoint(
                    DialogueTableBasedSourceExplorationEndpoints.getTableCount);

            // The boxed Integer is required as the type argument; getTableCount later unboxes it
            // to int.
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

            // Builds the request in order. The Authorization header comes from authHeader's string
            // form and the sourceId path parameter from the identifier inside SourceId. The
            // serialized request object becomes the body.
            @Override
            public ClientGetTablesResponse getTables(
                    AuthHeader authHeader, SourceId sourceId, GetTablesRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(getTablesSerializer.serialize(request));
                // callBlocking waits for the response and returns the value produced by
                // getTablesDeserializer, so this thread is held for the whole round trip.
                return _runtime.clients().callBlocking(getTablesChannel, _request.build(), getTablesDeserializer);
            }

            // No body is attached since the endpoint is a GET; only the header and the path
            // parameter are set.
            @Override
            public int getTableCount(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .callBlocking(getTableCountChannel, _request.build(), getTableCountDeserializer);
            }

            @Override
            public SearchColumnsResponse searchColumns(
                    AuthHeader authHeader, SourceId sourceId, SearchColumnsRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(searchColumnsSerializer.serialize(request));
                return _runtime
                        .clients()
                        .callBlocking(searchColumnsChannel, _request.build(), searchColumnsDeserializer);
            }

            @Override
            public PreviewTableResponse previewTable(
                    AuthHeader authHeader, SourceId sourceId, PreviewTableRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(previewTableSerializer.serialize(request));
                return _runtime
                        .clients()
                        .callBlocking(previewTableChannel, _request.build(), previewTableDeserializer);
            }

            // Same sequence as getTables, using the bulk metadata serializer, channel and
            // deserializer.
            @Override
            public GetBulkMetadataResponse getBulkMetadataForTables(
                    AuthHeader authHeader, SourceId sourceId, GetBulkMetadataRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(getBulkMetadataForTablesSerializer.serialize(request));
                return _runtime
                        .clients()
                        .callBlocking(
                                getBulkMetadataForTablesChannel,
                                _request.build(),
                                getBulkMetadataForTablesDeserializer);
            }

            // Reports only the factory and runtime captured by of; the prepared channels and
            // serializers are left out.
            @Override
            public String toString() {
                return "TableBasedSourceExplorationServiceBlocking{"
                        + "_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + '}';
            }
        };
    }

    /**
     * A channel that already implements EndpointChannelFactory is cast and used as is. Any other
     * Channel gets a wrapping factory whose endpoint method binds through the runtime.
     */
    static TableBasedSourceExplorationServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // Runs once per endpoint field during construction, giving one bound
                            // EndpointChannel for each of the five operations.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    final class Factory implements DialogueServiceFactory<TableBasedSourceExplorationServiceBlocking> {
        @Override
        public TableBasedSourceExplorationServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return TableBasedSourceExplorationServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
