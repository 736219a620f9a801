/*
 * Asynchronous client for the cloud migration v2 service, obtained through one of the of methods
 * or through Factory. Each call returns a ListenableFuture that completes with the decoded
 * response. The instance built by of(EndpointChannelFactory, ConjureRuntime) binds one
 * EndpointChannel per endpoint and creates its serializers and deserializers once, at
 * construction, and every method reuses them. A call builds a Request with the Authorization
 * header plus either a serialized body or the sourceId path parameter. It then hands that Request,
 * the matching channel and the matching deserializer to the runtime's clients().call.
 */
package com.palantir.magritte.source.migration.api;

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
 * Names Factory so that Dialogue can create this client from an EndpointChannelFactory without
 * calling of directly.
 */
@DialogueService(CloudMigrationV2ServiceAsync.Factory.class)
public interface CloudMigrationV2ServiceAsync {
    /**
     * The method and path here mirror DialogueCloudMigrationV2Endpoints.migrateSourceToCloud, and
     * that enum constant is what requests actually use.
     */
    @ClientEndpoint(method = "POST", path = "/cloud-migration-v2/migrate-source")
    ListenableFuture<Void> migrateSourceToCloud(AuthHeader authHeader, SourceCloudMigrationV2Request request);

    @ClientEndpoint(method = "POST", path = "/cloud-migration-v2/revert-source-migration/{sourceId}")
    ListenableFuture<Void> revertSourceMigration(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "POST", path = "/cloud-migration-v2/source-migration-info/{sourceId}")
    ListenableFuture<CloudSourceMigrationInfo> getCloudSourceMigrationInfo(AuthHeader authHeader, SourceId sourceId);

    static CloudMigrationV2ServiceAsync of(final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new CloudMigrationV2ServiceAsync() {
            // Turns the resource identifier inside a SourceId into the text placed in the sourceId
            // path segment.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The empty anonymous TypeMarker subclass keeps the generic type available at runtime,
            // so the body serializer knows it is writing a SourceCloudMigrationV2Request.
            private final Serializer<SourceCloudMigrationV2Request> migrateSourceToCloudSerializer = _runtime.bodySerDe().serializer(new TypeMarker<SourceCloudMigrationV2Request>() {
            });

            private final EndpointChannel migrateSourceToCloudChannel = _endpointChannelFactory.endpoint(DialogueCloudMigrationV2Endpoints.migrateSourceToCloud);

            // Both Void endpoints use an empty-body deserializer, so their futures can only
            // complete with null rather than a decoded object.
            private final Deserializer<Void> migrateSourceToCloudDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel revertSourceMigrationChannel = _endpointChannelFactory.endpoint(DialogueCloudMigrationV2Endpoints.revertSourceMigration);

            private final Deserializer<Void> revertSourceMigrationDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getCloudSourceMigrationInfoChannel = _endpointChannelFactory.endpoint(DialogueCloudMigrationV2Endpoints.getCloudSourceMigrationInfo);

            private final Deserializer<CloudSourceMigrationInfo> getCloudSourceMigrationInfoDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<CloudSourceMigrationInfo>() {
            });

            public ListenableFuture<Void> migrateSourceToCloud(AuthHeader authHeader, SourceCloudMigrationV2Request request) {
                Request.Builder _request = Request.builder();
                // The header value is authHeader.toString(), so a null authHeader throws
                // NullPointerException here before any request is built or sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(migrateSourceToCloudSerializer.serialize(request));
                // call does not wait for the response; the returned future completes with the
                // result of migrateSourceToCloudDeserializer.
                return _runtime.clients().call(migrateSourceToCloudChannel, _request.build(), migrateSourceToCloudDeserializer);
            }

            public ListenableFuture<Void> revertSourceMigration(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must equal the sourceId variable in the endpoint's path template,
                // because renderPath fills the URL from these params. If sourceId is null,
                // sourceId.get() throws NullPointerException first.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().call(revertSourceMigrationChannel, _request.build(), revertSourceMigrationDeserializer);
            }

            public ListenableFuture<CloudSourceMigrationInfo> getCloudSourceMigrationInfo(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().call(getCloudSourceMigrationInfoChannel, _request.build(), getCloudSourceMigrationInfoDeserializer);
            }

            @java.lang.Override
            public String toString() {
                // Shows only the factory and the runtime; the other fields hold channels and
                // serializers, and no credentials are stored, so none can appear here.
                return "CloudMigrationV2ServiceAsync{_endpointChannelFactory=" + String.valueOf(_endpointChannelFactory) +
                        ", runtime=" + String.valueOf(_runtime) +
                        '}';
            }
        };
    }

    static CloudMigrationV2ServiceAsync of(final Channel _channel, final ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used as-is, which skips the
        // per-endpoint bind wrapper below.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @java.lang.Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Otherwise the runtime binds the single plain channel to each endpoint. This runs
                // once per endpoint while the returned client's fields are being initialized.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    final class Factory implements DialogueServiceFactory<CloudMigrationV2ServiceAsync> {
        @java.lang.Override
        public CloudMigrationV2ServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
