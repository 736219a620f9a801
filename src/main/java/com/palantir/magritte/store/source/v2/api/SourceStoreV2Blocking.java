/*
 * Blocking HTTP client for a source store service: the interface declares four remote calls, and
 * each carries its HTTP method and path. The static factory `of` returns an anonymous
 * implementation that builds its serializers, deserializers and per-endpoint channels once, when
 * the instance is created. Each call then builds a Request with the Authorization header, path
 * parameters and an optional body, and passes it to the runtime's blocking call. The Channel
 * overload adapts a plain channel into an endpoint channel factory, and the nested Factory creates
 * instances through that same path.
 */
package com.palantir.magritte.store.source.v2.api;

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
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.store.source.api.EncryptedSecretValue;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The annotation points Dialogue at the nested Factory, so a client can be created from an
 * EndpointChannelFactory and a ConjureRuntime without calling `of` directly.
 */
@DialogueService(SourceStoreV2Blocking.Factory.class)
public interface SourceStoreV2Blocking {
    /**
     * The request object is serialized as the body, and sourceId fills the {sourceId} segment of
     * the path.
     */
    @ClientEndpoint(method = "PUT", path = "/source-store/v2/sources/{sourceId}")
    PatchSourceResponse patchSource(
            AuthHeader authHeader,
            SourceId sourceId,
            PatchSourceRequest request);

    @ClientEndpoint(method = "GET", path = "/source-store/v2/source/{sourceId}/runtimePlatform")
    RuntimePlatformResponse getRuntimePlatform(
            AuthHeader authHeader, SourceId sourceId);

    /**
     * The IDs travel in the request body rather than the path, and the reply maps each SourceId to
     * its runtime platform.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/v2/sources/runtime-platform/bulk")
    Map<SourceId, RuntimePlatformResponse> bulkGetRuntimePlatforms(
            AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * Both sourceId and agentId are path variables, so a request names exactly one source and one
     * agent.
     */
    @ClientEndpoint(method = "GET", path = "/source-store/v2/source/{sourceId}/encryptedSecrets/{agentId}")
    Map<SecretName, EncryptedSecretValue> getEncryptedSourceSecrets(
            AuthHeader authHeader,
            SourceId sourceId,
            AgentId agentId);

    /**
     * Every field below is computed once here, so calls only reuse prepared objects. The factory's
     * endpoint(...) is therefore called at construction, once per endpoint, with the endpoint
     * constants defined in DialogueSourceStoreV2Endpoints.
     */
    static SourceStoreV2Blocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new SourceStoreV2Blocking() {
            // Renders typed identifiers as path-segment text; the three calls that take a sourceId
            // use it.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The anonymous TypeMarker subclass keeps the full generic type at runtime, so the
            // body serializer knows what it is writing.
            private final Serializer<PatchSourceRequest> patchSourceSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<PatchSourceRequest>() {});
            private final EndpointChannel patchSourceChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceStoreV2Endpoints.patchSource);
            private final Deserializer<PatchSourceResponse> patchSourceDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PatchSourceResponse>() {});

            // The two GET endpoints send no body, so they get a channel and a deserializer but no
            // serializer.
            private final EndpointChannel getRuntimePlatformChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceStoreV2Endpoints.getRuntimePlatform);
            private final Deserializer<RuntimePlatformResponse> getRuntimePlatformDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<RuntimePlatformResponse>() {});

            // The set type must match the declared parameter exactly, because the TypeMarker
            // captures Set<SourceId> for the body encoding.
            private final Serializer<Set<SourceId>> bulkGetRuntimePlatformsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<SourceId>>() {});
            private final EndpointChannel bulkGetRuntimePlatformsChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceStoreV2Endpoints.bulkGetRuntimePlatforms);
            private final Deserializer<Map<SourceId, RuntimePlatformResponse>> bulkGetRuntimePlatformsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceId, RuntimePlatformResponse>>() {});

            private final EndpointChannel getEncryptedSourceSecretsChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceStoreV2Endpoints.getEncryptedSourceSecrets);
            private final Deserializer<Map<SecretName, EncryptedSecretValue>> getEncryptedSourceSecretsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<SecretName, EncryptedSecretValue>>() {});

            @Override
            public PatchSourceResponse patchSource(
                    AuthHeader authHeader, SourceId sourceId, PatchSourceRequest request) {
                Request.Builder _request = Request.builder();
                // The caller's AuthHeader is sent verbatim as the Authorization header, using its
                // string form.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // sourceId.get() unwraps the underlying resource identifier, and serializeRid
                // turns it into the text substituted for {sourceId}.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(patchSourceSerializer.serialize(request));
                // The call blocks the current thread until the response arrives and the
                // deserializer has turned it into a PatchSourceResponse.
                return _runtime.clients().callBlocking(patchSourceChannel, _request.build(), patchSourceDeserializer);
            }

            @Override
            public RuntimePlatformResponse getRuntimePlatform(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .callBlocking(getRuntimePlatformChannel, _request.build(), getRuntimePlatformDeserializer);
            }

            @Override
            public Map<SourceId, RuntimePlatformResponse> bulkGetRuntimePlatforms(
                    AuthHeader authHeader, Set<SourceId> sourceIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // No path parameters are set here; the whole ID set is the body.
                _request.body(bulkGetRuntimePlatformsSerializer.serialize(sourceIds));
                return _runtime
                        .clients()
                        .callBlocking(
                                bulkGetRuntimePlatformsChannel, _request.build(), bulkGetRuntimePlatformsDeserializer);
            }

            @Override
            public Map<SecretName, EncryptedSecretValue> getEncryptedSourceSecrets(
                    AuthHeader authHeader, SourceId sourceId, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Unlike sourceId, agentId goes through Objects.toString rather than the plain
                // serializer, so its string form becomes the path segment.
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime
                        .clients()
                        .callBlocking(
                                getEncryptedSourceSecretsChannel,
                                _request.build(),
                                getEncryptedSourceSecretsDeserializer);
            }

            // Reports only the factory and runtime, because the per-endpoint fields are derived
            // entirely from those two.
            @Override
            public String toString() {
                return "SourceStoreV2Blocking{_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * A channel that already implements EndpointChannelFactory is reused directly. Otherwise it is
     * wrapped so that each endpoint is bound through the runtime's clients().bind, which the other
     * overload does once per endpoint at construction.
     */
    static SourceStoreV2Blocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    /**
     * Used by the service loading that the annotation on the interface points to, and it delegates
     * to the same `of` overload.
     */
    final class Factory implements DialogueServiceFactory<SourceStoreV2Blocking> {
        @Override
        public SourceStoreV2Blocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return SourceStoreV2Blocking.of(endpointChannelFactory, runtime);
        }
    }
}
