/*
 * Declares the blocking client for the JDBC table preview service, whose methods hold the calling
 * thread until the HTTP response is decoded or the call fails. It mirrors the async client. The
 * of() factories create one endpoint channel per constant of DialogueJdbcTablePreviewEndpoints and
 * build the serializers and deserializers once. Each method fills a fresh request with the
 * Authorization header, the sourceId path parameter and, for the POST endpoints, a serialized
 * body, then waits on callBlocking. Factory lets the DialogueService annotation create the same
 * implementation.
 */
package com.palantir.magritte.coordinator.api.jdbc.preview;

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
@DialogueService(JdbcTablePreviewServiceBlocking.Factory.class)
public interface JdbcTablePreviewServiceBlocking {
    @ClientEndpoint(method = "GET", path = "/jdbc-table-preview/source/{sourceId}/tables")
    Set<TableMetadata> getTables(
            AuthHeader _auth,
            SourceId sourceId);

    /**
     * Returns a primitive int, while the underlying deserializer yields an Integer that is unboxed
     * on return.
     */
    @ClientEndpoint(method = "GET", path = "/jdbc-table-preview/source/{sourceId}/tables/count")
    int countTables(
            AuthHeader _auth,
            SourceId sourceId);

    @ClientEndpoint(method = "POST", path = "/jdbc-table-preview/source/{sourceId}/table")
    PreviewResults previewTable(
            AuthHeader _auth,
            SourceId sourceId,
            PreviewTableRequest request);

    /**
     * The path must match the previewQuery template, whose endpoint also reports the 1mb
     * request-size tag.
     */
    @ClientEndpoint(method = "POST", path = "/jdbc-table-preview/source/{sourceId}/query")
    PreviewResults previewQuery(
            AuthHeader _auth,
            SourceId sourceId,
            PreviewQueryRequest request);

    /**
     * Binds each endpoint once at creation, so later calls only build a request and reuse the
     * channels and serde held in the fields below.
     */
    static JdbcTablePreviewServiceBlocking of(final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new JdbcTablePreviewServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final EndpointChannel getTablesChannel = _endpointChannelFactory.endpoint(DialogueJdbcTablePreviewEndpoints.getTables);
            // The TypeMarker subclass preserves the generic element type so the response body
            // decodes into a Set of TableMetadata.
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
            public Set<TableMetadata> getTables(final AuthHeader authHeader, final SourceId sourceId) {
                // A fresh builder per call keeps requests independent when one client is shared
                // across threads.
                Request.Builder _request = Request.builder();
                // The Authorization header value is the auth header's string form, exactly as for
                // the async client.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must be sourceId to fill the template's variable segment, and the
                // identifier is written in its plain resource-identifier form.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Blocks until the response arrives, then returns the decoded set, or throws the
                // failure raised by the call.
                return _runtime.clients().<Set<TableMetadata>>callBlocking(getTablesChannel, _request.build(), getTablesDeserializer);
            }

            @Override
            public int countTables(final AuthHeader authHeader, final SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The Integer result is unboxed to satisfy the int return type.
                return _runtime.clients().<Integer>callBlocking(countTablesChannel, _request.build(), countTablesDeserializer);
            }

            @Override
            public PreviewResults previewTable(final AuthHeader authHeader, final SourceId sourceId, final PreviewTableRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Adds the body only for POST endpoints, using the serializer built for
                // PreviewTableRequest.
                _request.body(previewTableSerializer.serialize(request));
                return _runtime.clients().<PreviewResults>callBlocking(previewTableChannel, _request.build(), previewTableDeserializer);
            }

            @Override
            public PreviewResults previewQuery(final AuthHeader authHeader, final SourceId sourceId, final PreviewQueryRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Serializes the query request with its own serializer; the endpoint carries a 1mb
                // request-size tag that the surrounding stack can read.
                _request.body(previewQuerySerializer.serialize(request));
                return _runtime.clients().<PreviewResults>callBlocking(previewQueryChannel, _request.build(), previewQueryDeserializer);
            }

            @Override
            public String toString() {
                // Lists the channel factory and runtime behind this client for debugging output.
                return "JdbcTablePreviewServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }

        };
    }

    /**
     * Reuses the channel directly when it already implements EndpointChannelFactory. Otherwise
     * each endpoint is bound to the channel through the runtime's clients.
     */
    static JdbcTablePreviewServiceBlocking of(final Channel _channel, final ConjureRuntime _runtime) {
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
     * Used through the DialogueService annotation so the runtime can create the blocking client;
     * it adds nothing beyond delegating to of().
     */
    final class Factory implements DialogueServiceFactory<JdbcTablePreviewServiceBlocking> {
        @Override
        public JdbcTablePreviewServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return JdbcTablePreviewServiceBlocking.of(endpointChannelFactory, runtime);
        }

    }

}
