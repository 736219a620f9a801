/*
 * Blocking client for the same three cloud migration v2 operations, in which each method sends its
 * request and waits for the decoded result before returning. The implementation from
 * of(EndpointChannelFactory, ConjureRuntime) resolves one EndpointChannel per endpoint, plus the
 * needed serializers and deserializers, once when it is built, and every call reuses them.
 * Requests carry the Authorization header and either a serialized SourceCloudMigrationV2Request
 * body or the sourceId path parameter. The endpoint enum's path template reads that parameter when
 * rendering the URL. of(Channel, ConjureRuntime) and Factory are the other ways in, and both end
 * at the first of.
 */
package com.palantir.magritte.source.migration.api;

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
 * Lets Dialogue build this blocking client through Factory, which simply delegates to of.
 */
@DialogueService(CloudMigrationV2ServiceBlocking.Factory.class)
public interface CloudMigrationV2ServiceBlocking {
    @ClientEndpoint(method = "POST", path = "/cloud-migration-v2/migrate-source")
    void migrateSourceToCloud(AuthHeader authHeader, SourceCloudMigrationV2Request request);

    @ClientEndpoint(method = "POST", path = "/cloud-migration-v2/revert-source-migration/{sourceId}")
    void revertSourceMigration(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "POST", path = "/cloud-migration-v2/source-migration-info/{sourceId}")
    CloudSourceMigrationInfo getCloudSourceMigrationInfo(AuthHeader authHeader, SourceId sourceId);

    /**
     * The anonymous class's field initializers run right here. If the endpoint lookups or SerDe
     * lookups throw, that happens when the client is created, not on its first call.
     */
    static CloudMigrationV2ServiceBlocking of(final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new CloudMigrationV2ServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<SourceCloudMigrationV2Request> migrateSourceToCloudSerializer = _runtime.bodySerDe().serializer(new TypeMarker<SourceCloudMigrationV2Request>() {
            });

            private final EndpointChannel migrateSourceToCloudChannel = _endpointChannelFactory.endpoint(DialogueCloudMigrationV2Endpoints.migrateSourceToCloud);

            private final Deserializer<Void> migrateSourceToCloudDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel revertSourceMigrationChannel = _endpointChannelFactory.endpoint(DialogueCloudMigrationV2Endpoints.revertSourceMigration);

            private final Deserializer<Void> revertSourceMigrationDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getCloudSourceMigrationInfoChannel = _endpointChannelFactory.endpoint(DialogueCloudMigrationV2Endpoints.getCloudSourceMigrationInfo);

            // Only getCloudSourceMigrationInfo decodes a body, and the TypeMarker subclass
            // captures CloudSourceMigrationInfo as the deserializer's target type.
            private final Deserializer<CloudSourceMigrationInfo> getCloudSourceMigrationInfoDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<CloudSourceMigrationInfo>() {
            });

            public void migrateSourceToCloud(AuthHeader authHeader, SourceCloudMigrationV2Request request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(migrateSourceToCloudSerializer.serialize(request));
                // callBlocking waits for the response and its Void result is discarded, so the
                // caller learns of a failure only if callBlocking throws.
                _runtime.clients().callBlocking(migrateSourceToCloudChannel, _request.build(), migrateSourceToCloudDeserializer);
            }

            public void revertSourceMigration(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // serializeRid writes the identifier inside SourceId as path text. The sourceId
                // key matches the template variable in
                // DialogueCloudMigrationV2Endpoints.revertSourceMigration.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _runtime.clients().callBlocking(revertSourceMigrationChannel, _request.build(), revertSourceMigrationDeserializer);
            }

            public CloudSourceMigrationInfo getCloudSourceMigrationInfo(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Returns the deserialized CloudSourceMigrationInfo directly. The enum declares
                // POST for this endpoint, so the request goes out as a POST with no body.
                return _runtime.clients().callBlocking(getCloudSourceMigrationInfoChannel, _request.build(), getCloudSourceMigrationInfoDeserializer);
            }

            @java.lang.Override
            public String toString() {
                return "CloudMigrationV2ServiceBlocking{_endpointChannelFactory=" + String.valueOf(_endpointChannelFactory) +
                        ", runtime=" + String.valueOf(_runtime) +
                        '}';
            }
        };
    }

    static CloudMigrationV2ServiceBlocking of(final Channel _channel, final ConjureRuntime _runtime) {
        // Reusing a Channel that is already an EndpointChannelFactory avoids wrapping it a second
        // time.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @java.lang.Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Binds the plain channel to one endpoint. It is called three times, once for each
                // EndpointChannel field, while the client is being constructed.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    final class Factory implements DialogueServiceFactory<CloudMigrationV2ServiceBlocking> {
        @java.lang.Override
        public CloudMigrationV2ServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
