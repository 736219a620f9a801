/*
 * Builds a blocking HTTP client for a source's certificates, with the same six operations and
 * request layout as the asynchronous client of the same service. Each method fills the
 * Authorization header and the path parameters, adds a serialized body for the two add calls, and
 * then waits in callBlocking until the response is decoded. Read methods return the decoded
 * object. The write methods return nothing, so a normal return means the call completed, and a
 * failure surfaces as an exception. Endpoint channels and codecs are built once per client in
 * field initializers; the Channel overload of `of` adapts a plain channel into an
 * EndpointChannelFactory before reaching the same implementation.
 */
package com.palantir.magritte.coordinator.api;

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

@DialogueService(SourceCertificateServiceBlocking.Factory.class)
public interface SourceCertificateServiceBlocking {
    @ClientEndpoint(method = "GET", path = "/source-certificates/source/{sourceId}")
    SourceCertificates getSourceCertificates(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "GET", path = "/source-certificates/source/{sourceId}/redacted")
    RedactedSourceCertificates getRedactedSourceCertificates(
            AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "PUT", path = "/source-certificates/source/{sourceId}/server/{alias}")
    void addServerCertificate(
            AuthHeader authHeader, SourceId sourceId, Alias alias, X509Certificate certificate);

    @ClientEndpoint(method = "DELETE", path = "/source-certificates/source/{sourceId}/server/{alias}")
    void deleteServerCertificate(AuthHeader authHeader, SourceId sourceId, Alias alias);

    @ClientEndpoint(method = "PUT", path = "/source-certificates/source/{sourceId}/client/{alias}")
    void addClientCertificate(
            AuthHeader authHeader, SourceId sourceId, Alias alias, ClientCertificate certificate);

    @ClientEndpoint(method = "DELETE", path = "/source-certificates/source/{sourceId}/client/{alias}")
    void deleteClientCertificate(AuthHeader authHeader, SourceId sourceId, Alias alias);

    final class Factory implements DialogueServiceFactory<SourceCertificateServiceBlocking> {
        @Override
        public SourceCertificateServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return SourceCertificateServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }

    static SourceCertificateServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new SourceCertificateServiceBlocking() {
            // Shared by every method to turn source identifiers and alias strings into
            // path-segment text.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Bound once at construction, as are the other channels and codecs below, so repeated
            // calls only pay for building and sending the Request.
            private final EndpointChannel getSourceCertificatesChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceCertificateEndpoints.getSourceCertificates);

            private final Deserializer<SourceCertificates> getSourceCertificatesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<SourceCertificates>() {});

            private final EndpointChannel getRedactedSourceCertificatesChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceCertificateEndpoints.getRedactedSourceCertificates);

            private final Deserializer<RedactedSourceCertificates> getRedactedSourceCertificatesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<RedactedSourceCertificates>() {});

            private final Serializer<X509Certificate> addServerCertificateSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<X509Certificate>() {});

            private final EndpointChannel addServerCertificateChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceCertificateEndpoints.addServerCertificate);

            // Write endpoints decode with an empty-body deserializer; the Void it yields is
            // discarded by the void methods below.
            private final Deserializer<Void> addServerCertificateDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel deleteServerCertificateChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceCertificateEndpoints.deleteServerCertificate);

            private final Deserializer<Void> deleteServerCertificateDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            // Kept separate from the X509Certificate serializer because the client endpoint takes
            // a ClientCertificate body.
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

            // Blocks the calling thread until the certificate set for this source is returned and
            // decoded.
            @Override
            public SourceCertificates getSourceCertificates(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                // The header value is the AuthHeader's string form and must be set before build().
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key has to match the {sourceId} placeholder in the annotated path for the
                // template to be filled.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .callBlocking(getSourceCertificatesChannel, _request.build(), getSourceCertificatesDeserializer);
            }

            // Same request as getSourceCertificates, sent to the /redacted endpoint and decoded
            // into RedactedSourceCertificates.
            @Override
            public RedactedSourceCertificates getRedactedSourceCertificates(
                    AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .callBlocking(
                                getRedactedSourceCertificatesChannel,
                                _request.build(),
                                getRedactedSourceCertificatesDeserializer);
            }

            // A PUT to /source-certificates/source/{sourceId}/server/{alias} carrying the
            // serialized X509Certificate.
            @Override
            public void addServerCertificate(
                    AuthHeader authHeader, SourceId sourceId, Alias alias, X509Certificate certificate) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The alias is rendered as a plain string segment for the {alias} placeholder.
                _request.putPathParams("alias", _plainSerDe.serializeString(alias.get()));
                // The body is attached before build(), since the built request is what
                // callBlocking sends.
                _request.body(addServerCertificateSerializer.serialize(certificate));
                // The Void result is dropped; the method returns only after callBlocking finishes,
                // and any exception from it propagates to the caller.
                _runtime.clients().callBlocking(addServerCertificateChannel, _request.build(), addServerCertificateDeserializer);
            }

            // Delete sends no body; the source id and alias in the path name the server
            // certificate to remove.
            @Override
            public void deleteServerCertificate(AuthHeader authHeader, SourceId sourceId, Alias alias) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.putPathParams("alias", _plainSerDe.serializeString(alias.get()));
                _runtime.clients().callBlocking(deleteServerCertificateChannel, _request.build(), deleteServerCertificateDeserializer);
            }

            // Mirrors addServerCertificate, but targets the /client/{alias} path with a
            // ClientCertificate body.
            @Override
            public void addClientCertificate(AuthHeader authHeader, SourceId sourceId, Alias alias, ClientCertificate certificate) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.putPathParams("alias", _plainSerDe.serializeString(alias.get()));
                _request.body(addClientCertificateSerializer.serialize(certificate));
                _runtime.clients().callBlocking(addClientCertificateChannel, _request.build(), addClientCertificateDeserializer);
            }

            // Mirrors deleteServerCertificate for the /client/{alias} path.
            @Override
            public void deleteClientCertificate(AuthHeader authHeader, SourceId sourceId, Alias alias) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.putPathParams("alias", _plainSerDe.serializeString(alias.get()));
                // A normal return is the only success signal, since nothing is returned from the
                // response.
                _runtime.clients().callBlocking(deleteClientCertificateChannel, _request.build(), deleteClientCertificateDeserializer);
            }

            // Shows only the factory and runtime the client was built from.
            @Override
            public String toString() {
                return "SourceCertificateServiceBlocking{_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + '}';
            }
        };
    }

    static SourceCertificateServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already hands out endpoint channels is passed straight through to the
        // main overload.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Wraps a plain channel so each endpoint is bound through the runtime; because every
        // channel field calls endpoint() during construction, the six bindings happen once per
        // client.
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
