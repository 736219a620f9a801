/*
 * Blocking HTTP client for the files-cache endpoints. Each interface method sends a serialized
 * request body with the caller's Authorization header and waits for the decoded reply. The
 * of(EndpointChannelFactory, ConjureRuntime) overload builds an anonymous implementation. When
 * constructed, it binds one EndpointChannel per endpoint and prepares one serializer and one
 * deserializer, then reuses them on every call. The of(Channel, ConjureRuntime) overload first
 * adapts a plain Channel into an EndpointChannelFactory. The nested Factory lets Dialogue create
 * the client through the class named in @DialogueService.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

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
import com.palantir.magritte.api.FileDescription;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;
import java.util.Set;

@DialogueService(FoundryFilesCacheServiceBlocking.Factory.class)
public interface FoundryFilesCacheServiceBlocking {
    /**
     * The V3 and V2 triggers take the same FilterFilesJobRequestV2 body and differ only in the
     * path they POST to. Both return the reply wrapped in an Optional, so callers must handle the
     * empty case.
     */
    @ClientEndpoint(method = "POST", path = "/foundry-files-cache/filter-files3")
    Optional<FilterResponse> triggerFilterFilesJobV3(AuthHeader _header, FilterFilesJobRequestV2 jobRequest);

    @ClientEndpoint(method = "POST", path = "/foundry-files-cache/filter-files2")
    Optional<FilterResponse> triggerFilterFilesJobV2(AuthHeader _header, FilterFilesJobRequestV2 jobRequest);

    @Deprecated
    @ClientEndpoint(method = "POST", path = "/foundry-files-cache/filter-files")
    Optional<FilterResponse> triggerFilterFilesJob(AuthHeader _header, FilterFilesJobRequest jobRequest);

    @Deprecated
    @ClientEndpoint(method = "POST", path = "/foundry-files-cache/not-in-foundry")
    Set<FileDescription> getFilesNotInFoundry(AuthHeader _header, GetFilesNotInFoundryRequest request);

    /**
     * Both clear-cache methods send the ClearCacheRequest as the body of a DELETE and return
     * nothing, so their deserializers expect an empty response body. The glass-break variant
     * differs only by path.
     */
    @ClientEndpoint(method = "DELETE", path = "/foundry-files-cache/clear-cache")
    void clearCacheForDatasetAndBranch(AuthHeader _header, ClearCacheRequest request);

    @ClientEndpoint(method = "DELETE", path = "/foundry-files-cache/clear-cache-glass-break")
    void clearCacheForDatasetAndBranchGlassBreak(AuthHeader _header, ClearCacheRequest request);

    /**
     * Every field below is initialized once, when the instance is created. So the factory's
     * endpoint() is called once per endpoint per client, not once per request.
     */
    static FoundryFilesCacheServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new FoundryFilesCacheServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Each endpoint has its own serializer, channel and deserializer. The V3 and V2
            // serializers handle the same type but are separate objects.
            private final Serializer<FilterFilesJobRequestV2> triggerFilterFilesJobV3Serializer = _runtime.bodySerDe().serializer(new TypeMarker<FilterFilesJobRequestV2>() {});
            private final EndpointChannel triggerFilterFilesJobV3Channel = _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheEndpoints.triggerFilterFilesJobV3);
            private final Deserializer<Optional<FilterResponse>> triggerFilterFilesJobV3Deserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Optional<FilterResponse>>() {});

            private final Serializer<FilterFilesJobRequestV2> triggerFilterFilesJobV2Serializer = _runtime.bodySerDe().serializer(new TypeMarker<FilterFilesJobRequestV2>() {});
            private final EndpointChannel triggerFilterFilesJobV2Channel = _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheEndpoints.triggerFilterFilesJobV2);
            private final Deserializer<Optional<FilterResponse>> triggerFilterFilesJobV2Deserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Optional<FilterResponse>>() {});

            private final Serializer<FilterFilesJobRequest> triggerFilterFilesJobSerializer = _runtime.bodySerDe().serializer(new TypeMarker<FilterFilesJobRequest>() {});
            private final EndpointChannel triggerFilterFilesJobChannel = _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheEndpoints.triggerFilterFilesJob);
            private final Deserializer<Optional<FilterResponse>> triggerFilterFilesJobDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Optional<FilterResponse>>() {});

            private final Serializer<GetFilesNotInFoundryRequest> getFilesNotInFoundrySerializer = _runtime.bodySerDe().serializer(new TypeMarker<GetFilesNotInFoundryRequest>() {});
            private final EndpointChannel getFilesNotInFoundryChannel = _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheEndpoints.getFilesNotInFoundry);
            private final Deserializer<Set<FileDescription>> getFilesNotInFoundryDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Set<FileDescription>>() {});

            private final Serializer<ClearCacheRequest> clearCacheForDatasetAndBranchSerializer = _runtime.bodySerDe().serializer(new TypeMarker<ClearCacheRequest>() {});
            private final EndpointChannel clearCacheForDatasetAndBranchChannel = _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheEndpoints.clearCacheForDatasetAndBranch);
            // Void endpoints use emptyBodyDeserializer rather than a TypeMarker-based
            // deserializer, since no value is returned to the caller.
            private final Deserializer<Void> clearCacheForDatasetAndBranchDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<ClearCacheRequest> clearCacheForDatasetAndBranchGlassBreakSerializer = _runtime.bodySerDe().serializer(new TypeMarker<ClearCacheRequest>() {});
            private final EndpointChannel clearCacheForDatasetAndBranchGlassBreakChannel = _endpointChannelFactory.endpoint(DialogueFoundryFilesCacheEndpoints.clearCacheForDatasetAndBranchGlassBreak);
            private final Deserializer<Void> clearCacheForDatasetAndBranchGlassBreakDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public Optional<FilterResponse> triggerFilterFilesJobV3(AuthHeader _header, FilterFilesJobRequestV2 jobRequest) {
                // Each call uses a fresh builder, so requests share no state. The order is:
                // header, then body, then build and send on the bound channel.
                Request.Builder _request = Request.builder();
                // The header value is the AuthHeader's string form. A null _header fails here with
                // a NullPointerException before any request is sent.
                _request.putHeaderParams("Authorization", _header.toString());
                _request.body(triggerFilterFilesJobV3Serializer.serialize(jobRequest));
                // callBlocking holds the calling thread until the response arrives and returns the
                // value decoded by this endpoint's deserializer.
                return _runtime.clients().callBlocking(triggerFilterFilesJobV3Channel, _request.build(), triggerFilterFilesJobV3Deserializer);
            }

            @Override
            public Optional<FilterResponse> triggerFilterFilesJobV2(AuthHeader _header, FilterFilesJobRequestV2 jobRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", _header.toString());
                _request.body(triggerFilterFilesJobV2Serializer.serialize(jobRequest));
                return _runtime.clients().callBlocking(triggerFilterFilesJobV2Channel, _request.build(), triggerFilterFilesJobV2Deserializer);
            }

            @Override
            public Optional<FilterResponse> triggerFilterFilesJob(AuthHeader _header, FilterFilesJobRequest jobRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", _header.toString());
                _request.body(triggerFilterFilesJobSerializer.serialize(jobRequest));
                return _runtime.clients().callBlocking(triggerFilterFilesJobChannel, _request.build(), triggerFilterFilesJobDeserializer);
            }

            @Override
            public Set<FileDescription> getFilesNotInFoundry(AuthHeader _header, GetFilesNotInFoundryRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", _header.toString());
                _request.body(getFilesNotInFoundrySerializer.serialize(request));
                return _runtime.clients().callBlocking(getFilesNotInFoundryChannel, _request.build(), getFilesNotInFoundryDeserializer);
            }

            @Override
            public void clearCacheForDatasetAndBranch(AuthHeader _header, ClearCacheRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", _header.toString());
                _request.body(clearCacheForDatasetAndBranchSerializer.serialize(request));
                // The decoded Void is discarded. The call is made only for its effect on the
                // server.
                _runtime.clients().callBlocking(clearCacheForDatasetAndBranchChannel, _request.build(), clearCacheForDatasetAndBranchDeserializer);
            }

            @Override
            public void clearCacheForDatasetAndBranchGlassBreak(AuthHeader _header, ClearCacheRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", _header.toString());
                _request.body(clearCacheForDatasetAndBranchGlassBreakSerializer.serialize(request));
                _runtime.clients().callBlocking(clearCacheForDatasetAndBranchGlassBreakChannel, _request.build(), clearCacheForDatasetAndBranchGlassBreakDeserializer);
            }

            // The description names the channel factory and runtime but not the auth header, which
            // only appears inside individual requests.
            @java.lang.Override
            public java.lang.String toString() {
                return "FoundryFilesCacheServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", " + "runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Entry point for callers that hold only a Channel rather than an endpoint factory.
     */
    static FoundryFilesCacheServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used as is, with no extra
        // wrapper.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            // Otherwise each endpoint is bound to the channel through clients().bind. The returned
            // instance requests its channels in its field initializers, so all six bindings happen
            // inside this call.
            return of(new EndpointChannelFactory() {
                @Override
                public EndpointChannel endpoint(Endpoint endpoint) {
                    return _runtime.clients().bind(_channel, endpoint);
                }
            }, _runtime);
        }
    }

    final class Factory implements DialogueServiceFactory<FoundryFilesCacheServiceBlocking> {
        @Override
        public FoundryFilesCacheServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return FoundryFilesCacheServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
