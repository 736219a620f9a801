// Stand-in for the maker's server framework (witchcraft): clients for the remote services named in the runtime
// configuration's services block. An interface annotated @DialogueService is built through its factory on the
// dialogue client runtime; any other interface is taken as JAX-RS-style (see JaxRsClients). Requests go over
// java.net.http to the first URI configured for the service name.
package com.palantir.witchcraft;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.conjure.java.api.config.service.PartialServiceConfiguration;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.ConjureRuntime;
import com.palantir.dialogue.DialogueChannels;
import com.palantir.dialogue.DialogueService;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.witchcraft.config.Refreshable;
import com.palantir.witchcraft.config.RemotingConfiguration;
import com.palantir.witchcraft.config.RuntimeConfiguration;
import java.net.URI;
import java.net.http.HttpClient;

public final class ConjureClients {
    private final Refreshable<? extends RuntimeConfiguration> runtime;
    private final HttpClient httpClient;
    private final ConjureRuntime conjureRuntime = ConjureRuntime.create();
    private final ObjectMapper mapper = ObjectMappers.newClientObjectMapper();

    ConjureClients(Refreshable<? extends RuntimeConfiguration> runtime, RemotingConfiguration remoting) {
        this.runtime = runtime;
        this.httpClient = HttpClient.newBuilder()
                .version(HttpClient.Version.HTTP_1_1)
                .connectTimeout(remoting.connectTimeout())
                .build();
    }

    /** A client for {@code serviceName}, built again when the runtime configuration changes. */
    public <T> Refreshable<T> client(Class<T> type, String serviceName) {
        return runtime.map(config -> create(type, uri(config, serviceName)));
    }

    private <T> T create(Class<T> type, URI uri) {
        Channel channel = DialogueChannels.create(uri, httpClient);
        return type.isAnnotationPresent(DialogueService.class)
                ? DialogueChannels.client(type, channel, conjureRuntime)
                : JaxRsClients.create(type, channel, conjureRuntime.bodySerDe(), mapper);
    }

    private static URI uri(RuntimeConfiguration config, String serviceName) {
        return config.servicesBlock()
                .map(block -> block.services().get(serviceName))
                .map(PartialServiceConfiguration::uris)
                .flatMap(uris -> uris.stream().findFirst())
                .map(URI::create)
                .orElseThrow(() -> new SafeIllegalArgumentException(
                        "No URI configured for service", SafeArg.of("serviceName", serviceName)));
    }
}
