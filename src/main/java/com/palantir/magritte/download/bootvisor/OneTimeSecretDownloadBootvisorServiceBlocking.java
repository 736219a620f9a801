/*
 * Declares a blocking HTTP client for four endpoints and builds it on the Dialogue runtime. Each
 * method fills a fresh Request.Builder with headers and path parameters. It then passes the
 * builder, a prebound endpoint channel and a response deserializer to callBlocking, which waits
 * for the reply. The two download methods return the raw response body as a stream the caller must
 * close. The other two methods decode the body into OneTimeSecretUrl or CoordinatorToken. Channels
 * and deserializers are created once when an instance is built and are shared by every call on it.
 */
package com.palantir.magritte.download.bootvisor;

import com.google.errorprone.annotations.MustBeClosed;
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
import com.palantir.dialogue.TypeMarker;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.io.InputStream;
import java.util.Objects;
import java.util.Optional;

@DialogueService(OneTimeSecretDownloadBootvisorServiceBlocking.Factory.class)
public interface OneTimeSecretDownloadBootvisorServiceBlocking {
    @ClientEndpoint(method = "GET", path = "/create-bootvisor/secret/download/{secret}")
    @MustBeClosed
    InputStream download(
            @Unsafe Optional<String> palantirExternalHost,
            @Unsafe Optional<String> userAgent,
            @DoNotLog String secret);

    /**
     * Uses the same request shape as download against the download-windows path, and its stream
     * must likewise be closed by the caller.
     */
    @ClientEndpoint(method = "GET", path = "/create-bootvisor/secret/download-windows/{secret}")
    @MustBeClosed
    InputStream downloadWindows(
            @Unsafe Optional<String> palantirExternalHost,
            @Unsafe Optional<String> userAgent,
            @DoNotLog String secret);

    /**
     * Unlike the two download endpoints, this one needs an auth header, and the agent id fills the
     * {agentId} path segment.
     */
    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/secret/url")
    OneTimeSecretUrl getDownloadUrlForAgentId(
            AuthHeader authHeader,
            @Unsafe Optional<String> palantirExternalHost,
            AgentId agentId);

    /**
     * Takes no optional headers and returns the reply body decoded as a CoordinatorToken.
     */
    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/token")
    CoordinatorToken getNewCoordinatorTokenForAgent(AuthHeader authHeader, AgentId agentId);

    /**
     * Builds the client over a factory that turns each endpoint descriptor into a channel. Every
     * channel and deserializer is resolved here, once, in the anonymous class's field
     * initializers, so a call only builds its request and runs the HTTP exchange.
     */
    static OneTimeSecretDownloadBootvisorServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new OneTimeSecretDownloadBootvisorServiceBlocking() {
            // Serializes header and path values as plain text, and is shared by every method of
            // this instance.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel downloadChannel =
                    _endpointChannelFactory.endpoint(DialogueOneTimeSecretDownloadBootvisorEndpoints.download);

            private final EndpointChannel downloadWindowsChannel =
                    _endpointChannelFactory.endpoint(DialogueOneTimeSecretDownloadBootvisorEndpoints.downloadWindows);

            private final EndpointChannel getDownloadUrlForAgentIdChannel =
                    _endpointChannelFactory.endpoint(DialogueOneTimeSecretDownloadBootvisorEndpoints.getDownloadUrlForAgentId);

            // The TypeMarker subclass keeps the generic type OneTimeSecretUrl available at
            // runtime, so the decoder knows what to build.
            private final Deserializer<OneTimeSecretUrl> getDownloadUrlForAgentIdDeserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<OneTimeSecretUrl>() {});

            private final EndpointChannel getNewCoordinatorTokenForAgentChannel =
                    _endpointChannelFactory.endpoint(DialogueOneTimeSecretDownloadBootvisorEndpoints.getNewCoordinatorTokenForAgent);

            private final Deserializer<CoordinatorToken> getNewCoordinatorTokenForAgentDeserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<CoordinatorToken>() {});

            @Override
            public InputStream download(
                    Optional<String> palantirExternalHost, Optional<String> userAgent, String secret) {
                // Each call gets a new builder, so concurrent calls share no request state.
                Request.Builder _request = Request.builder();
                // An empty Optional leaves the header out entirely instead of sending an empty
                // value.
                if (palantirExternalHost.isPresent()) {
                    _request.putHeaderParams(
                            "Palantir-External-Host",
                            _plainSerDe.serializeString(
                                    palantirExternalHost.get()));
                }
                // The secret is serialized as plain text and fills the {secret} variable of the
                // endpoint's path.
                _request.putPathParams("secret", _plainSerDe.serializeString(secret));
                if (userAgent.isPresent()) {
                    _request.putHeaderParams("User-Agent", _plainSerDe.serializeString(userAgent.get()));
                }
                // callBlocking waits for the response and hands back the body undecoded as an
                // InputStream. From here the caller owns that stream and must close it.
                return _runtime
                        .clients()
                        .callBlocking(
                                downloadChannel,
                                _request.build(),
                                _runtime.bodySerDe().inputStreamDeserializer());
            }

            @Override
            public InputStream downloadWindows(
                    Optional<String> palantirExternalHost, Optional<String> userAgent, String secret) {
                // Follows the same steps as download, and only the channel differs.
                Request.Builder _request = Request.builder();
                if (palantirExternalHost.isPresent()) {
                    _request.putHeaderParams(
                            "Palantir-External-Host",
                            _plainSerDe.serializeString(
                                    palantirExternalHost.get()));
                }
                _request.putPathParams("secret", _plainSerDe.serializeString(secret));
                if (userAgent.isPresent()) {
                    _request.putHeaderParams("User-Agent", _plainSerDe.serializeString(userAgent.get()));
                }
                return _runtime
                        .clients()
                        .callBlocking(
                                downloadWindowsChannel,
                                _request.build(),
                                _runtime.bodySerDe().inputStreamDeserializer());
            }

            @Override
            public OneTimeSecretUrl getDownloadUrlForAgentId(
                    AuthHeader authHeader, Optional<String> palantirExternalHost, AgentId agentId) {
                Request.Builder _request = Request.builder();
                // The header value is whatever authHeader.toString() yields. A null authHeader
                // throws NullPointerException here, before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                if (palantirExternalHost.isPresent()) {
                    _request.putHeaderParams(
                            "Palantir-External-Host",
                            _plainSerDe.serializeString(
                                    palantirExternalHost.get()));
                }
                // Objects.toString turns a null agentId into the text "null", so the path would be
                // /bootvisor/null/secret/url rather than an exception being thrown.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Blocks until the reply arrives, then decodes it with the deserializer built once
                // at construction.
                return _runtime
                        .clients()
                        .callBlocking(
                                getDownloadUrlForAgentIdChannel, _request.build(), getDownloadUrlForAgentIdDeserializer);
            }

            @Override
            public CoordinatorToken getNewCoordinatorTokenForAgent(AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                // As in getDownloadUrlForAgentId, the token's text comes from
                // authHeader.toString().
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Waits for the reply and decodes it into a CoordinatorToken.
                return _runtime
                        .clients()
                        .callBlocking(
                                getNewCoordinatorTokenForAgentChannel,
                                _request.build(),
                                getNewCoordinatorTokenForAgentDeserializer);
            }

            @Override
            public String toString() {
                // Only the factory and runtime are printed, so no request values such as secrets
                // or tokens appear in this text.
                return "OneTimeSecretDownloadBootvisorServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Accepts a plain Channel. If the channel already implements EndpointChannelFactory, it is
     * used directly. Otherwise each endpoint is bound to the channel through clients().bind, which
     * gives four bound channels, one per endpoint, all made during construction.
     */
    static OneTimeSecretDownloadBootvisorServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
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

    final class Factory implements DialogueServiceFactory<OneTimeSecretDownloadBootvisorServiceBlocking> {
        @Override
        public OneTimeSecretDownloadBootvisorServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return OneTimeSecretDownloadBootvisorServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
