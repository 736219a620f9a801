/*
 * Declares the asynchronous client for serving bootvisor binaries from a one-time secret, plus two
 * lookups by agent id, and builds it over a Dialogue channel. The two download calls send no
 * Authorization header. They put the secret in the path, add the optional external-host and
 * user-agent headers, and return the raw response body as an InputStream. The two agent calls send
 * the auth header and agentId in the path, and decode either a OneTimeSecretUrl or a
 * CoordinatorToken. Channels and typed deserializers are bound once in the endpoint-based of
 * factory. A Channel overload and the nested Factory offer other ways to build the same client.
 */
package com.palantir.magritte.download.bootvisor;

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
import com.palantir.dialogue.TypeMarker;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.io.InputStream;
import java.util.Objects;
import java.util.Optional;

/**
 * Serve bootvisor binary from a secret.
 */
@DialogueService(OneTimeSecretDownloadBootvisorServiceAsync.Factory.class)
public interface OneTimeSecretDownloadBootvisorServiceAsync {
    /**
     * The secret is marked DoNotLog and the two optional headers Unsafe, so log-safety tooling
     * treats the secret as never loggable and the header values as unsafe data.
     */
    @ClientEndpoint(method = "GET", path = "/create-bootvisor/secret/download/{secret}")
    ListenableFuture<InputStream> download(@Unsafe Optional<String> palantirExternalHost,
            @Unsafe Optional<String> userAgent, @DoNotLog String secret);

    /**
     * Same parameters and request shape as download. Only the endpoint constant, and so the path
     * segment, differs.
     */
    @ClientEndpoint(method = "GET", path = "/create-bootvisor/secret/download-windows/{secret}")
    ListenableFuture<InputStream> downloadWindows(@Unsafe Optional<String> palantirExternalHost,
            @Unsafe Optional<String> userAgent, @DoNotLog String secret);

    /**
     * Unlike the download calls, this one requires an AuthHeader. It still passes the optional
     * external-host header.
     */
    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/secret/url")
    ListenableFuture<OneTimeSecretUrl> getDownloadUrlForAgentId(AuthHeader authHeader,
            @Unsafe Optional<String> palantirExternalHost, AgentId agentId);

    /**
     * Takes no optional headers, only the auth header and the agent id.
     */
    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/token")
    ListenableFuture<CoordinatorToken> getNewCoordinatorTokenForAgent(AuthHeader authHeader, AgentId agentId);

    static OneTimeSecretDownloadBootvisorServiceAsync of(EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime) {
        return new OneTimeSecretDownloadBootvisorServiceAsync() {
            // Shared by every method to turn strings into header and path values.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // The download channels have no deserializer field, because each download call fetches
            // the stream deserializer from the runtime itself.
            private final EndpointChannel downloadChannel =
                    _endpointChannelFactory.endpoint(DialogueOneTimeSecretDownloadBootvisorEndpoints.download);
            private final EndpointChannel downloadWindowsChannel =
                    _endpointChannelFactory.endpoint(DialogueOneTimeSecretDownloadBootvisorEndpoints.downloadWindows);
            private final EndpointChannel getDownloadUrlForAgentIdChannel = _endpointChannelFactory
                    .endpoint(DialogueOneTimeSecretDownloadBootvisorEndpoints.getDownloadUrlForAgentId);
            private final Deserializer<OneTimeSecretUrl> getDownloadUrlForAgentIdDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<OneTimeSecretUrl>() {});
            private final EndpointChannel getNewCoordinatorTokenForAgentChannel = _endpointChannelFactory
                    .endpoint(DialogueOneTimeSecretDownloadBootvisorEndpoints.getNewCoordinatorTokenForAgent);
            private final Deserializer<CoordinatorToken> getNewCoordinatorTokenForAgentDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<CoordinatorToken>() {});

            @Override
            public ListenableFuture<InputStream> download(Optional<String> palantirExternalHost,
                    Optional<String> userAgent, String secret) {
                Request.Builder _request = Request.builder();
                // An empty optional adds no header at all rather than an empty value.
                if (palantirExternalHost.isPresent()) {
                    _request.putHeaderParams(
                            "Palantir-External-Host", _plainSerDe.serializeString(palantirExternalHost.get()));
                }
                // Fills the secret path variable. Header and path parameters are set separately,
                // so this step's place among the header steps does not change the request.
                _request.putPathParams("secret", _plainSerDe.serializeString(secret));
                if (userAgent.isPresent()) {
                    _request.putHeaderParams("User-Agent", _plainSerDe.serializeString(userAgent.get()));
                }
                // The body is not decoded into a typed value. The future completes with an
                // InputStream, which the caller reads the binary from and then closes.
                return _runtime.clients().call(downloadChannel, _request.build(), _runtime.bodySerDe().inputStreamDeserializer());
            }

            @Override
            public ListenableFuture<InputStream> downloadWindows(Optional<String> palantirExternalHost,
                    Optional<String> userAgent, String secret) {
                Request.Builder _request = Request.builder();
                if (palantirExternalHost.isPresent()) {
                    _request.putHeaderParams(
                            "Palantir-External-Host", _plainSerDe.serializeString(palantirExternalHost.get()));
                }
                // Fills the secret path variable exactly as download does.
                _request.putPathParams("secret", _plainSerDe.serializeString(secret));
                if (userAgent.isPresent()) {
                    _request.putHeaderParams("User-Agent", _plainSerDe.serializeString(userAgent.get()));
                }
                // Same stream handling as download, against the download-windows channel.
                return _runtime.clients().call(downloadWindowsChannel, _request.build(), _runtime.bodySerDe().inputStreamDeserializer());
            }

            @Override
            public ListenableFuture<OneTimeSecretUrl> getDownloadUrlForAgentId(AuthHeader authHeader,
                    Optional<String> palantirExternalHost, AgentId agentId) {
                Request.Builder _request = Request.builder();
                // Only the agent-id endpoints add an Authorization header.
                _request.putHeaderParams("Authorization", authHeader.toString());
                if (palantirExternalHost.isPresent()) {
                    _request.putHeaderParams(
                            "Palantir-External-Host", _plainSerDe.serializeString(palantirExternalHost.get()));
                }
                // Objects.toString renders the AgentId through its toString, and a null agentId
                // yields the text null here.
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients()
                        .call(getDownloadUrlForAgentIdChannel, _request.build(), getDownloadUrlForAgentIdDeserializer);
            }

            @Override
            public ListenableFuture<CoordinatorToken> getNewCoordinatorTokenForAgent(
                    AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                // Same auth and agentId handling as getDownloadUrlForAgentId, but without the
                // external-host header.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Decoded into a CoordinatorToken by the deserializer bound when the client was
                // built.
                return _runtime.clients()
                        .call(getNewCoordinatorTokenForAgentChannel, _request.build(),
                                getNewCoordinatorTokenForAgentDeserializer);
            }

            // Shows only the factory and runtime, not any request data such as secrets.
            public String toString() {
                return "OneTimeSecretDownloadBootvisorServiceAsync{" + "_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Uses the channel directly when it already implements EndpointChannelFactory. Otherwise it
     * wraps the channel so each endpoint is bound through clients().bind.
     */
    static OneTimeSecretDownloadBootvisorServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    final class Factory implements DialogueServiceFactory<OneTimeSecretDownloadBootvisorServiceAsync> {
        public OneTimeSecretDownloadBootvisorServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return OneTimeSecretDownloadBootvisorServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
