/*
 * Blocking HTTP client for four POST endpoints that read, write and force-repair transaction
 * metadata. The EndpointChannelFactory overload of `of` builds an anonymous implementation that,
 * when it is created, obtains one channel per endpoint from DialogueTransactionMetadataEndpoints
 * and one body serializer and deserializer per endpoint from the runtime. Each method then builds
 * a request with the Authorization header and the serialized body, and blocks on the runtime until
 * the response is deserialized. The Channel overload adapts a plain channel by binding it per
 * endpoint. Factory sends annotation-driven creation down the same path.
 */
package com.palantir.magritte.coordinator.api.metadata;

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
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;

/**
 * Creates, fetches and updates transaction metadata.
 * It also has a "repair" endpoint to allow force updating of metadata.
 */
@SuppressWarnings({"all", "deprecation"})
@DialogueService(TransactionMetadataServiceBlocking.Factory.class)
public interface TransactionMetadataServiceBlocking {
    /**
     * Get metadata for an existing transaction
     */
    @ClientEndpoint(method = "POST", path = "/transaction-metadata/get-metadata")
    TransactionMetadataResponse getTransactionMetadata(
            AuthHeader authHeader, GetTransactionMetadataRequest request);

    /**
     * Get metadata for the most recent transaction
     */
    @ClientEndpoint(method = "POST", path = "/transaction-metadata/get-most-recent-metadata")
    Optional<TransactionMetadataResponse> getMostRecentTransactionMetadata(
            AuthHeader authHeader,
            GetMostRecentTransactionMetadataRequest request);

    /**
     * Write metadata for a transaction
     */
    @ClientEndpoint(method = "POST", path = "/transaction-metadata/post-metadata")
    void putTransactionMetadata(
            AuthHeader authHeader, UpdateTransactionMetadataRequest request);

    /**
     * Unsafely repair a transaction's metadata.
     */
    @ClientEndpoint(method = "POST", path = "/transaction-metadata/unsafe-repair-metadata")
    void unsafeRepairMagritteMetadataForTxn(
            AuthHeader authHeader,
            UnsafeRepairMagritteMetadataForTxnRequest request);

    /**
     * Creates a blocking client that uses the given endpoint channels.
     */
    static TransactionMetadataServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime runtime) {
        // All channels, serializers and deserializers below are created once, when this instance
        // is built, and every call reuses them. Per-call work is limited to building and sending
        // the request.
        return new TransactionMetadataServiceBlocking() {
            private final PlainSerDe _plainSerDe = runtime.plainSerDe();

            private final Serializer<GetTransactionMetadataRequest> getTransactionMetadataSerializer =
                    runtime.bodySerDe().serializer(new TypeMarker<GetTransactionMetadataRequest>() {});

            // The endpoint descriptor passed here supplies the HTTP method and path. Passing the
            // wrong constant would send this method's body to another endpoint.
            private final EndpointChannel getTransactionMetadataChannel =
                    _endpointChannelFactory.endpoint(DialogueTransactionMetadataEndpoints.getTransactionMetadata);

            private final Deserializer<TransactionMetadataResponse> getTransactionMetadataDeserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<TransactionMetadataResponse>() {});

            private final Serializer<GetMostRecentTransactionMetadataRequest>
                    getMostRecentTransactionMetadataSerializer =
                            runtime.bodySerDe().serializer(new TypeMarker<GetMostRecentTransactionMetadataRequest>() {
                            });

            private final EndpointChannel getMostRecentTransactionMetadataChannel =
                    _endpointChannelFactory.endpoint(DialogueTransactionMetadataEndpoints.getMostRecentTransactionMetadata);

            // The deserializer is declared for Optional of the response type, so this method can
            // return Optional rather than a bare response. How an absent body maps to an empty
            // Optional is decided by the runtime's body SerDe.
            private final Deserializer<Optional<TransactionMetadataResponse>>
                    getMostRecentTransactionMetadataDeserializer =
                            runtime.bodySerDe().deserializer(new TypeMarker<Optional<TransactionMetadataResponse>>() {});

            private final Serializer<UpdateTransactionMetadataRequest> putTransactionMetadataSerializer =
                    runtime.bodySerDe().serializer(new TypeMarker<UpdateTransactionMetadataRequest>() {});

            private final EndpointChannel putTransactionMetadataChannel =
                    _endpointChannelFactory.endpoint(DialogueTransactionMetadataEndpoints.putTransactionMetadata);

            // Put and repair expect no response payload, so they use the empty-body deserializer.
            // Their Void result is discarded by the calling method.
            private final Deserializer<Void> putTransactionMetadataDeserializer =
                    runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<UnsafeRepairMagritteMetadataForTxnRequest>
                    unsafeRepairMagritteMetadataForTxnSerializer =
                            runtime.bodySerDe().serializer(new TypeMarker<UnsafeRepairMagritteMetadataForTxnRequest>() {
                            });

            private final EndpointChannel unsafeRepairMagritteMetadataForTxnChannel =
                    _endpointChannelFactory.endpoint(DialogueTransactionMetadataEndpoints.unsafeRepairMagritteMetadataForTxn);

            private final Deserializer<Void> unsafeRepairMagritteMetadataForTxnDeserializer =
                    runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public TransactionMetadataResponse getTransactionMetadata(
                    AuthHeader authHeader,
                    GetTransactionMetadataRequest request) {
                Request.Builder _request = Request.builder();
                // The header value is authHeader.toString(). A null authHeader throws
                // NullPointerException here, before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(getTransactionMetadataSerializer.serialize(request));
                // callBlocking sends the request on the bound channel and waits for the reply. It
                // returns the deserialized body, and errors reach the caller as exceptions from
                // this call.
                return runtime.clients()
                        .callBlocking(
                                getTransactionMetadataChannel, _request.build(), getTransactionMetadataDeserializer);
            }

            @Override
            public Optional<TransactionMetadataResponse> getMostRecentTransactionMetadata(
                    AuthHeader authHeader,
                    GetMostRecentTransactionMetadataRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(getMostRecentTransactionMetadataSerializer.serialize(request));
                // The endpoint and deserializer differ from getTransactionMetadata, so the result
                // may be empty instead of always being present.
                return runtime.clients()
                        .callBlocking(
                                getMostRecentTransactionMetadataChannel,
                                _request.build(),
                                getMostRecentTransactionMetadataDeserializer);
            }

            @Override
            public void putTransactionMetadata(
                    AuthHeader authHeader,
                    UpdateTransactionMetadataRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(putTransactionMetadataSerializer.serialize(request));
                // The returned Void is ignored. The call still blocks until the server responds or
                // the runtime throws.
                runtime.clients()
                        .callBlocking(
                                putTransactionMetadataChannel, _request.build(), putTransactionMetadataDeserializer);
            }

            @Override
            public void unsafeRepairMagritteMetadataForTxn(
                    AuthHeader authHeader,
                    UnsafeRepairMagritteMetadataForTxnRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(unsafeRepairMagritteMetadataForTxnSerializer.serialize(request));
                // This has the same request shape as the put call but goes to the repair endpoint
                // with its own request type.
                runtime.clients()
                        .callBlocking(
                                unsafeRepairMagritteMetadataForTxnChannel,
                                _request.build(),
                                unsafeRepairMagritteMetadataForTxnDeserializer);
            }

            @Override
            public String toString() {
                // Only the factory and runtime are printed, not the per-endpoint channels or
                // serializers.
                return "TransactionMetadataServiceBlocking{" + "_endpointChannelFactory="
                        + _endpointChannelFactory + ", " + "runtime="
                        + runtime + "}";
            }
        };
    }

    // A channel that already is an EndpointChannelFactory is used as one directly. Any other
    // channel is wrapped so that each endpoint lookup binds that channel through the runtime.
    static TransactionMetadataServiceBlocking of(Channel _channel, ConjureRuntime runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // bind runs once per endpoint, while the client's fields are initialized.
                        // For this client that is four times, not once per request.
                        return runtime.clients().bind(_channel, endpoint);
                    }
                },
                runtime);
    }

    // Lets the DialogueService annotation on the interface create clients through the same
    // EndpointChannelFactory path as `of`.
    final class Factory implements DialogueServiceFactory<TransactionMetadataServiceBlocking> {
        @Override
        public TransactionMetadataServiceBlocking create(
                EndpointChannelFactory _endpointChannelFactory, ConjureRuntime runtime) {
            return TransactionMetadataServiceBlocking.of(_endpointChannelFactory, runtime);
        }
    }
}
