/*
 * Asynchronous client for four SourceStoreV2 operations: patching a source, reading one source's
 * runtime platform, reading many in a single POST, and fetching a source's encrypted secrets for
 * one agent. The factory-based of builds an anonymous implementation whose fields hold, for each
 * endpoint, a channel bound to a DialogueSourceStoreV2Endpoints constant plus the serializer and
 * deserializer that endpoint needs. These fields are initialised in declaration order when the
 * instance is created. Each method builds a Request with the Authorization header, path parameters
 * and optional body, then hands it to the runtime, which returns a ListenableFuture. The
 * channel-based of adapts a plain Channel, and Factory serves the DialogueService annotation.
 */
package com.palantir.magritte.store.source.v2.api;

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
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.store.source.api.EncryptedSecretValue;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({
    "checkstyle:LineLength",
    "ExecutableParameters",
    "ParameterName",
    "ReturnsReceiver",
    "UnnecessaryDefaultModifier",
    "FinalClass",
    "FinalParameters",
    "UnusedVariable"
})
@DialogueService(SourceStoreV2Async.Factory.class)
public interface SourceStoreV2Async {
    // The source id goes in the path, and the patch itself is serialized as the body.
    @ClientEndpoint(method = "PUT", path = "/source-store/v2/sources/{sourceId}")
    ListenableFuture<PatchSourceResponse> patchSource(
            AuthHeader authHeader,
            SourceId sourceId,
            PatchSourceRequest request);

    // A read with no body; only the header and the sourceId path parameter are sent.
    @ClientEndpoint(method = "GET", path = "/source-store/v2/source/{sourceId}/runtimePlatform")
    ListenableFuture<RuntimePlatformResponse> getRuntimePlatform(
            AuthHeader authHeader, SourceId sourceId);

    // POST carries the id set in the body. The response maps each requested SourceId to its
    // RuntimePlatformResponse.
    @ClientEndpoint(method = "POST", path = "/source-store/v2/sources/runtime-platform/bulk")
    ListenableFuture<Map<SourceId, RuntimePlatformResponse>> bulkGetRuntimePlatforms(
            AuthHeader authHeader, Set<SourceId> sourceIds);

    // Both ids are path segments; the result maps secret names to encrypted values.
    @ClientEndpoint(method = "GET", path = "/source-store/v2/source/{sourceId}/encryptedSecrets/{agentId}")
    ListenableFuture<Map<SecretName, EncryptedSecretValue>> getEncryptedSourceSecrets(
            AuthHeader authHeader,
            SourceId sourceId,
            AgentId agentId);

    static SourceStoreV2Async of(
            final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new SourceStoreV2Async() {
            // Turns identifier values into path text for the sourceId parameter in three of the
            // methods.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final Serializer<PatchSourceRequest> patchSourceSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<PatchSourceRequest>() {});
            private final EndpointChannel patchSourceChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceStoreV2Endpoints.patchSource);
            private final Deserializer<PatchSourceResponse> patchSourceDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PatchSourceResponse>() {});
            // getRuntimePlatform has no request body, so only a channel and a response
            // deserializer are kept for it, with no serializer.
            private final EndpointChannel getRuntimePlatformChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceStoreV2Endpoints.getRuntimePlatform);
            private final Deserializer<RuntimePlatformResponse> getRuntimePlatformDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<RuntimePlatformResponse>() {});
            // The TypeMarker keeps Set<SourceId> intact at runtime so the body serializer knows
            // the element type.
            private final Serializer<Set<SourceId>> bulkGetRuntimePlatformsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<SourceId>>() {});
            private final EndpointChannel bulkGetRuntimePlatformsChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceStoreV2Endpoints.bulkGetRuntimePlatforms);
            private final Deserializer<Map<SourceId, RuntimePlatformResponse>> bulkGetRuntimePlatformsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceId, RuntimePlatformResponse>>() {});
            private final EndpointChannel getEncryptedSourceSecretsChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceStoreV2Endpoints.getEncryptedSourceSecrets);
            // Decodes the secrets response into a map keyed by SecretName.
            private final Deserializer<Map<SecretName, EncryptedSecretValue>> getEncryptedSourceSecretsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<SecretName, EncryptedSecretValue>>() {});

            @Override
            public ListenableFuture<PatchSourceResponse> patchSource(
                    final AuthHeader authHeader, final SourceId sourceId, final PatchSourceRequest request) {
                final Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Unwraps the SourceId and renders its resource identifier as plain text. The key
                // must match the sourceId variable in the endpoint's path template, and a null
                // sourceId throws here.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(patchSourceSerializer.serialize(request));
                // The future completes with the PatchSourceResponse decoded by the stored
                // deserializer.
                return _runtime.clients().call(patchSourceChannel, _request.build(), patchSourceDeserializer);
            }

            @Override
            public ListenableFuture<RuntimePlatformResponse> getRuntimePlatform(
                    final AuthHeader authHeader, final SourceId sourceId) {
                final Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // No body is set, matching the GET method of the bound endpoint.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().call(getRuntimePlatformChannel, _request.build(), getRuntimePlatformDeserializer);
            }

            @Override
            public ListenableFuture<Map<SourceId, RuntimePlatformResponse>> bulkGetRuntimePlatforms(
                    final AuthHeader authHeader, final Set<SourceId> sourceIds) {
                final Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The whole id set is one JSON-style body. Sending a single source's id still
                // returns a one-entry map.
                _request.body(bulkGetRuntimePlatformsSerializer.serialize(sourceIds));
                return _runtime.clients().call(bulkGetRuntimePlatformsChannel, _request.build(), bulkGetRuntimePlatformsDeserializer);
            }

            @Override
            public ListenableFuture<Map<SecretName, EncryptedSecretValue>> getEncryptedSourceSecrets(
                    final AuthHeader authHeader, final SourceId sourceId, final AgentId agentId) {
                final Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Objects.toString turns a null agentId into the text "null" rather than throwing,
                // and any other value into its toString form.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Resolves to the map decoded from the response.
                return _runtime.clients()
                        .call(getEncryptedSourceSecretsChannel, _request.build(), getEncryptedSourceSecretsDeserializer);
            }

            @Override
            public String toString() {
                return "SourceStoreV2Async{" + "_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + '}';
            }
        };
    }

    // Reuses the channel directly when it already implements EndpointChannelFactory. Otherwise
    // each of the four endpoint fields gets its own binding from the adapter below.
    static SourceStoreV2Async of(final Channel _channel, final ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(final Endpoint endpoint) {
                        // Called once per endpoint field during construction of the anonymous
                        // client, not on every request.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<SourceStoreV2Async> {
        @Override
        public SourceStoreV2Async create(final EndpointChannelFactory endpointChannelFactory, final ConjureRuntime runtime) {
            // Delegates to the static of so the annotation-driven path builds the same client.
            return SourceStoreV2Async.of(endpointChannelFactory, runtime);
        }
    }
}
