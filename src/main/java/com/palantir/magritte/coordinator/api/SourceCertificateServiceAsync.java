/*
 * Builds a non-blocking HTTP client for a source's certificates: reading the full or redacted
 * certificate set, and adding or deleting server certificates (X509Certificate bodies) and client
 * certificates (ClientCertificate bodies) under an alias. Each of the six methods assembles a
 * Request from the Authorization header, the path parameters and, for the two add calls, a
 * serialized body. It then hands that Request to the runtime and returns a ListenableFuture at
 * once instead of waiting. The anonymous implementation binds every endpoint channel and builds
 * every serializer and deserializer once, in its field initializers, and each call reuses them.
 * The Channel overload of `of` wraps a plain channel so both entry points share that
 * implementation.
 */
package com.palantir.magritte.coordinator.api;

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
import com.palantir.magritte.coordinator.agent.certificates.Alias;
import com.palantir.magritte.coordinator.agent.certificates.X509Certificate;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(SourceCertificateServiceAsync.Factory.class)
public interface SourceCertificateServiceAsync {
    @ClientEndpoint(method = "GET", path = "/source-certificates/source/{sourceId}")
    ListenableFuture<SourceCertificates> getSourceCertificates(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "GET", path = "/source-certificates/source/{sourceId}/redacted")
    ListenableFuture<RedactedSourceCertificates> getRedactedSourceCertificates(
            AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "PUT", path = "/source-certificates/source/{sourceId}/server/{alias}")
    ListenableFuture<Void> addServerCertificate(
            AuthHeader authHeader, SourceId sourceId, Alias alias, X509Certificate certificate);

    @ClientEndpoint(method = "DELETE", path = "/source-certificates/source/{sourceId}/server/{alias}")
    ListenableFuture<Void> deleteServerCertificate(AuthHeader authHeader, SourceId sourceId, Alias alias);

    @ClientEndpoint(method = "PUT", path = "/source-certificates/source/{sourceId}/client/{alias}")
    ListenableFuture<Void> addClientCertificate(
            AuthHeader authHeader, SourceId sourceId, Alias alias, ClientCertificate certificate);

    @ClientEndpoint(method = "DELETE", path = "/source-certificates/source/{sourceId}/client/{alias}")
    ListenableFuture<Void> deleteClientCertificate(AuthHeader authHeader, SourceId sourceId, Alias alias);

    final class Factory implements DialogueServiceFactory<SourceCertificateServiceAsync> {
        @Override
        public SourceCertificateServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return SourceCertificateServiceAsync.of(endpointChannelFactory, runtime);
        }
    }

    static SourceCertificateServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new SourceCertificateServiceAsync() {
            // Converts source identifiers and alias strings into path-segment text; one instance
            // serves every method.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // This and the channels and codecs below are created once, because field initializers
            // run when the anonymous class is instantiated; each method call only builds a new
            // Request.
            private final EndpointChannel getSourceCertificatesChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceCertificateEndpoints.getSourceCertificates);

            private final Deserializer<SourceCertificates> getSourceCertificatesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<SourceCertificates>() {});

            private final EndpointChannel getRedactedSourceCertificatesChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceCertificateEndpoints.getRedactedSourceCertificates);

            private final Deserializer<RedactedSourceCertificates> getRedactedSourceCertificatesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<RedactedSourceCertificates>() {});

            // Encodes the body for the server-certificate PUT; the client-certificate PUT has its
            // own serializer for ClientCertificate.
            private final Serializer<X509Certificate> addServerCertificateSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<X509Certificate>() {});

            private final EndpointChannel addServerCertificateChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceCertificateEndpoints.addServerCertificate);

            // The four write endpoints use an empty-body deserializer, so their futures complete
            // with Void, which can only be null, rather than a decoded object.
            private final Deserializer<Void> addServerCertificateDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel deleteServerCertificateChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceCertificateEndpoints.deleteServerCertificate);

            private final Deserializer<Void> deleteServerCertificateDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<ClientCertificate> addClientCertificateSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<ClientCertificate>() {});

            private final EndpointChannel addClientCertificateChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceCertificateEndpoints.addClientCertificate);

            private final Deserializer<Void> addClientCertificateDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel deleteClientCertificateChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceCertificateEndpoints.deleteClientCertificate);

            private final Deserializer<Void> deleteClientCertificateDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            // Reads the full certificate set for one source; the returned future carries the
            // decoded SourceCertificates once the response arrives.
            @Override
            public ListenableFuture<SourceCertificates> getSourceCertificates(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                // The header value is the AuthHeader's string form; it must be added before
                // build() so the sent request carries it.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must match the {sourceId} placeholder in the annotated path;
                // serializeRid renders the wrapped identifier as text.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .call(getSourceCertificatesChannel, _request.build(), getSourceCertificatesDeserializer);
            }

            // Same request shape as getSourceCertificates, but bound to the /redacted endpoint and
            // decoded into RedactedSourceCertificates.
            @Override
            public ListenableFuture<RedactedSourceCertificates> getRedactedSourceCertificates(
                    AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .call(
                                getRedactedSourceCertificatesChannel,
                                _request.build(),
                                getRedactedSourceCertificatesDeserializer);
            }

            // A PUT that fills two path parameters and sends a serialized X509Certificate body.
            @Override
            public ListenableFuture<Void> addServerCertificate(
                    AuthHeader authHeader, SourceId sourceId, Alias alias, X509Certificate certificate) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The alias is written as a plain string segment matching {alias}, so sourceId and
                // alias together fill /source-certificates/source/{sourceId}/server/{alias}.
                _request.putPathParams("alias", _plainSerDe.serializeString(alias.get()));
                // The body must be attached before build(), since the built request is what the
                // channel sends.
                _request.body(addServerCertificateSerializer.serialize(certificate));
                return _runtime.clients().call(addServerCertificateChannel, _request.build(), addServerCertificateDeserializer);
            }

            // Delete sends no body; only the source id and alias in the path name what is removed.
            @Override
            public ListenableFuture<Void> deleteServerCertificate(AuthHeader authHeader, SourceId sourceId, Alias alias) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.putPathParams("alias", _plainSerDe.serializeString(alias.get()));
                return _runtime.clients().call(deleteServerCertificateChannel, _request.build(), deleteServerCertificateDeserializer);
            }

            // Mirrors addServerCertificate, but targets the /client/{alias} path and serializes a
            // ClientCertificate.
            @Override
            public ListenableFuture<Void> addClientCertificate(AuthHeader authHeader, SourceId sourceId, Alias alias, ClientCertificate certificate) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.putPathParams("alias", _plainSerDe.serializeString(alias.get()));
                _request.body(addClientCertificateSerializer.serialize(certificate));
                return _runtime.clients().call(addClientCertificateChannel, _request.build(), addClientCertificateDeserializer);
            }

            // Mirrors deleteServerCertificate for the /client/{alias} path.
            @Override
            public ListenableFuture<Void> deleteClientCertificate(AuthHeader authHeader, SourceId sourceId, Alias alias) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.putPathParams("alias", _plainSerDe.serializeString(alias.get()));
                // call returns without waiting; callers learn whether the delete succeeded only by
                // waiting on the future or attaching a callback to it.
                return _runtime.clients().call(deleteClientCertificateChannel, _request.build(), deleteClientCertificateDeserializer);
            }

            // Shows only the factory and runtime the client was built from; the instance holds no
            // per-call request data.
            @Override
            public String toString() {
                return "SourceCertificateServiceAsync{_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + '}';
            }
        };
    }

    static SourceCertificateServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already hands out endpoint channels is used directly, with no extra
        // binding layer.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // The adapter binds a plain channel to an endpoint each time endpoint() is asked. Every
        // channel field calls it during construction, so all six bindings happen up front, once
        // per client.
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }
}
