/*
 * Declares the non-blocking client for the JDBC table preview service, whose calls return a
 * ListenableFuture instead of waiting for the HTTP response. The of() factories build an anonymous
 * implementation that binds one endpoint channel per constant of DialogueJdbcTablePreviewEndpoints
 * and creates the body serializers and deserializers once, then reuses them on every call. Each
 * method fills a fresh request with the Authorization header and the sourceId path parameter, adds
 * a serialized body for the POST endpoints, and hands the request to the runtime's clients with
 * the matching channel and deserializer. Factory lets the DialogueService annotation create the
 * same implementation.
 */
package com.palantir.magritte.coordinator.api.jdbc.preview;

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
import com.palantir.magritte.explorer.jdbc.PreviewResults;
import com.palantir.magritte.explorer.jdbc.PreviewTableRequest;
import com.palantir.magritte.explorer.jdbc.TableMetadata;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Set;

/**
 * Provides a JDBC data preview service.
 */
@DialogueService(JdbcTablePreviewServiceAsync.Factory.class)
public interface JdbcTablePreviewServiceAsync {
    /**
     * This path has to stay in step with the getTables path template, because requests are
     * rendered through the channel bound to that template.
     */
    @ClientEndpoint(method = "GET", path = "/jdbc-table-preview/source/{sourceId}/tables")
    ListenableFuture<Set<TableMetadata>> getTables(
            AuthHeader _auth,
            SourceId sourceId);

    @ClientEndpoint(method = "GET", path = "/jdbc-table-preview/source/{sourceId}/tables/count")
    ListenableFuture<Integer> countTables(
            AuthHeader _auth,
            SourceId sourceId);

    @ClientEndpoint(method = "POST", path = "/jdbc-table-preview/source/{sourceId}/table")
    ListenableFuture<PreviewResults> previewTable(
            AuthHeader _auth,
            SourceId sourceId,
            PreviewTableRequest request);

    @ClientEndpoint(method = "POST", path = "/jdbc-table-preview/source/{sourceId}/query")
    ListenableFuture<PreviewResults> previewQuery(
            AuthHeader _auth,
            SourceId sourceId,
            PreviewQueryRequest request);

    /**
     * Binds every endpoint and builds every serializer and deserializer when the client is
     * created, so each call only assembles a request and reuses these fields.
     */
    static JdbcTablePreviewServiceAsync of(final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new JdbcTablePreviewServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final EndpointChannel getTablesChannel = _endpointChannelFactory.endpoint(DialogueJdbcTablePreviewEndpoints.getTables);
            // The anonymous TypeMarker subclass keeps the generic Set<TableMetadata> type
            // available at runtime so the body deserializer can decode into it.
            private final Deserializer<Set<TableMetadata>> getTablesDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Set<TableMetadata>>() {});
            private final EndpointChannel countTablesChannel = _endpointChannelFactory.endpoint(DialogueJdbcTablePreviewEndpoints.countTables);
            private final Deserializer<Integer> countTablesDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Integer>() {});
            private final Serializer<PreviewTableRequest> previewTableSerializer = _runtime.bodySerDe().serializer(new TypeMarker<PreviewTableRequest>() {});
            private final EndpointChannel previewTableChannel = _endpointChannelFactory.endpoint(DialogueJdbcTablePreviewEndpoints.previewTable);
            private final Deserializer<PreviewResults> previewTableDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<PreviewResults>() {});
            private final Serializer<PreviewQueryRequest> previewQuerySerializer = _runtime.bodySerDe().serializer(new TypeMarker<PreviewQueryRequest>() {});
            private final EndpointChannel previewQueryChannel = _endpointChannelFactory.endpoint(DialogueJdbcTablePreviewEndpoints.previewQuery);
            private final Deserializer<PreviewResults> previewQueryDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<PreviewResults>() {});

            @Override
            public ListenableFuture<Set<TableMetadata>> getTables(final AuthHeader authHeader, final SourceId sourceId) {
                // A new builder per call means requests share no mutable state, so concurrent
                // calls on one client do not interfere.
                Request.Builder _request = Request.builder();
                // The auth header's string form is sent unchanged as the Authorization value on
                // every endpoint.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Serializes the wrapped resource identifier. The key must match the sourceId
                // variable in the path template, or the path cannot be filled.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Returns at once; the future later completes with the decoded set or fails with
                // the call's error.
                return _runtime.clients().<Set<TableMetadata>>call(getTablesChannel, _request.build(), getTablesDeserializer);
            }

            @Override
            public ListenableFuture<Integer> countTables(final AuthHeader authHeader, final SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The count arrives boxed as an Integer inside the future.
                return _runtime.clients().<Integer>call(countTablesChannel, _request.build(), countTablesDeserializer);
            }

            @Override
            public ListenableFuture<PreviewResults> previewTable(final AuthHeader authHeader, final SourceId sourceId, final PreviewTableRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Only the two POST methods set a body, each with the serializer built for its own
                // request type.
                _request.body(previewTableSerializer.serialize(request));
                return _runtime.clients().<PreviewResults>call(previewTableChannel, _request.build(), previewTableDeserializer);
            }

            @Override
            public ListenableFuture<PreviewResults> previewQuery(final AuthHeader authHeader, final SourceId sourceId, final PreviewQueryRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(previewQuerySerializer.serialize(request));
                return _runtime.clients().<PreviewResults>call(previewQueryChannel, _request.build(), previewQueryDeserializer);
            }

            @Override
            public String toString() {
                // Shows the channel factory and runtime the client was built from.
                return "JdbcTablePreviewServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }

        };
    }

    /**
     * Accepts any channel. One that already implements EndpointChannelFactory is used directly;
     * any other is wrapped so that each endpoint is bound to the same channel through the
     * runtime's clients.
     */
    static JdbcTablePreviewServiceAsync of(final Channel _channel, final ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }

        }, _runtime);
    }

    /**
     * Named by the DialogueService annotation so the runtime can build this client from an
     * endpoint channel factory; it only delegates to of().
     */
    final class Factory implements DialogueServiceFactory<JdbcTablePreviewServiceAsync> {
        @Override
        public JdbcTablePreviewServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return JdbcTablePreviewServiceAsync.of(endpointChannelFactory, runtime);
        }

    }

}
