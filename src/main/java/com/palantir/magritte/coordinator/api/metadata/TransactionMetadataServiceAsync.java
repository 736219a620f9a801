/*
 * Declares the asynchronous client for the four transaction-metadata endpoints and implements it
 * on Dialogue. Constructing the anonymous implementation resolves, for each endpoint, a typed body
 * serializer, an endpoint channel and a response deserializer. Each call then serializes its
 * request object into the body, adds the Authorization header and passes both to the runtime,
 * which returns a future of the decoded reply. Two endpoints decode a response type, one of them
 * wrapped in Optional, while the other two expect an empty body. The Channel overload and Factory
 * supply the endpoint channel factory that construction depends on.
 */
package com.palantir.magritte.coordinator.api.metadata;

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
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;

@DialogueService(TransactionMetadataServiceAsync.Factory.class)
public interface TransactionMetadataServiceAsync {
    /**
     * The path has no variable parts, so all input travels in the request body; the matching
     * endpoint constant carries the tag server-limit-request-size: 1mb.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/transaction-metadata/get-metadata")
    ListenableFuture<TransactionMetadataResponse> getTransactionMetadata(
            AuthHeader authHeader, GetTransactionMetadataRequest request);

    /**
     * The reply is decoded as Optional<TransactionMetadataResponse>, so callers must handle an
     * empty value rather than expect a response every time.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/transaction-metadata/get-most-recent-metadata")
    ListenableFuture<Optional<TransactionMetadataResponse>> getMostRecentTransactionMetadata(
            AuthHeader authHeader,
            GetMostRecentTransactionMetadataRequest request);

    /**
     * The post-metadata endpoint carries the same request-size tag as get-metadata, and its reply
     * is an empty body.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/transaction-metadata/post-metadata")
    ListenableFuture<Void> putTransactionMetadata(
            AuthHeader authHeader, UpdateTransactionMetadataRequest request);

    @ClientEndpoint(
            method = "POST",
            path = "/transaction-metadata/unsafe-repair-metadata")
    ListenableFuture<Void> unsafeRepairMagritteMetadataForTxn(
            AuthHeader authHeader,
            UnsafeRepairMagritteMetadataForTxnRequest request);

    /**
     * Returns an instance of {@link TransactionMetadataServiceAsync} backed by the provided {@link EndpointChannelFactory}.
     */
    static TransactionMetadataServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new TransactionMetadataServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The TypeMarker subclasses keep the full generic type at runtime, which erasure would
            // otherwise drop; the Optional deserializer below depends on this to know its element
            // type.
            private final Serializer<GetTransactionMetadataRequest> getTransactionMetadataSerializer = _runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<GetTransactionMetadataRequest>() {});

            // Bound once here, so every getTransactionMetadata call reuses this channel; field
            // order does not matter because each field depends only on the factory and runtime.
            private final EndpointChannel getTransactionMetadataChannel = _endpointChannelFactory.endpoint(
                    DialogueTransactionMetadataEndpoints.getTransactionMetadata);

            private final Deserializer<TransactionMetadataResponse> getTransactionMetadataDeserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<TransactionMetadataResponse>() {});

            private final Serializer<GetMostRecentTransactionMetadataRequest> getMostRecentTransactionMetadataSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<GetMostRecentTransactionMetadataRequest>() {});

            private final EndpointChannel getMostRecentTransactionMetadataChannel = _endpointChannelFactory.endpoint(
                    DialogueTransactionMetadataEndpoints.getMostRecentTransactionMetadata);

            private final Deserializer<Optional<TransactionMetadataResponse>> getMostRecentTransactionMetadataDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Optional<TransactionMetadataResponse>>() {});

            private final Serializer<UpdateTransactionMetadataRequest>
                    putTransactionMetadataSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<UpdateTransactionMetadataRequest>() {});

            private final EndpointChannel putTransactionMetadataChannel = _endpointChannelFactory.endpoint(
                    DialogueTransactionMetadataEndpoints.putTransactionMetadata);

            // The Void deserializers for putTransactionMetadata and the repair endpoint expect no
            // response body; their futures complete with null.
            private final Deserializer<Void> putTransactionMetadataDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<UnsafeRepairMagritteMetadataForTxnRequest>
                    unsafeRepairMagritteMetadataForTxnSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<UnsafeRepairMagritteMetadataForTxnRequest>() {});

            private final EndpointChannel unsafeRepairMagritteMetadataForTxnChannel = _endpointChannelFactory.endpoint(
                    DialogueTransactionMetadataEndpoints.unsafeRepairMagritteMetadataForTxn);

            private final Deserializer<Void> unsafeRepairMagritteMetadataForTxnDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<TransactionMetadataResponse> getTransactionMetadata(
                    AuthHeader authHeader, GetTransactionMetadataRequest request) {
                Request.Builder _request = Request.builder();
                // A null authHeader throws NullPointerException here, so the failure surfaces from
                // the method itself rather than through the returned future.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Only a body is set, because this endpoint's path template has no variables and
                // so needs no path parameters.
                _request.body(getTransactionMetadataSerializer.serialize(request));
                // The future completes with the decoded TransactionMetadataResponse, or fails if
                // the call or the decoding fails.
                return _runtime
                        .clients()
                        .call(
                                getTransactionMetadataChannel,
                                _request.build(),
                                getTransactionMetadataDeserializer);
            }

            @Override
            public ListenableFuture<Optional<TransactionMetadataResponse>> getMostRecentTransactionMetadata(
                    AuthHeader authHeader, GetMostRecentTransactionMetadataRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Serialized with its own typed serializer; pairing it with
                // getMostRecentTransactionMetadataDeserializer yields the Optional result type.
                _request.body(getMostRecentTransactionMetadataSerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                getMostRecentTransactionMetadataChannel,
                                _request.build(),
                                getMostRecentTransactionMetadataDeserializer);
            }

            @Override
            public ListenableFuture<Void> putTransactionMetadata(
                    AuthHeader authHeader, UpdateTransactionMetadataRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The reply is read with the empty-body deserializer, so the future completes with
                // null on success.
                _request.body(putTransactionMetadataSerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                putTransactionMetadataChannel,
                                _request.build(),
                                putTransactionMetadataDeserializer);
            }

            @Override
            public ListenableFuture<Void> unsafeRepairMagritteMetadataForTxn(
                    AuthHeader authHeader, UnsafeRepairMagritteMetadataForTxnRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Same shape as putTransactionMetadata: typed body, Authorization header, empty
                // reply.
                _request.body(unsafeRepairMagritteMetadataForTxnSerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                unsafeRepairMagritteMetadataForTxnChannel,
                                _request.build(),
                                unsafeRepairMagritteMetadataForTxnDeserializer);
            }

            @Override
            public String toString() {
                return "TransactionMetadataServiceAsync{" + "_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static TransactionMetadataServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // An argument that already implements EndpointChannelFactory is passed straight through
        // without a wrapper.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Called once per endpoint while the client's fields are initialized, binding each
                // endpoint to the same plain channel.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    final class Factory implements DialogueServiceFactory<TransactionMetadataServiceAsync> {
        @Override
        public TransactionMetadataServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
