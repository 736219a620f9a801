/*
 * Starts a real Undertow server on a free port that hosts the driver-store and bootvisor-download
 * endpoint bindings. Each binding is backed by a reflection proxy whose behaviour is one lambda.
 * The test then calls the same endpoints through clients that ConjureClients builds from a runtime
 * configuration pointing at that server, and checks that upload bytes and download text make the
 * round trip. The uploads map is shared between the server-side lambda and the assertions, so the
 * test checks what the server actually read. The server must be started before its port is read
 * and the client configuration is built from it.
 */
package com.palantir.witchcraft;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.palantir.conjure.java.api.config.service.PartialServiceConfiguration;
import com.palantir.conjure.java.api.config.service.ServicesConfigBlock;
import com.palantir.conjure.java.undertow.lib.BinaryResponseBody;
import com.palantir.conjure.java.undertow.lib.UndertowServices;
import com.palantir.magritte.download.bootvisor.OneTimeSecretDownloadBootvisorService;
import com.palantir.magritte.download.bootvisor.OneTimeSecretDownloadBootvisorServiceEndpoints;
import com.palantir.magritte.download.bootvisor.UndertowOneTimeSecretDownloadBootvisorService;
import com.palantir.magritte.store.driver.api.JdbcDriverId;
import com.palantir.magritte.store.driver.api.JdbcDriverService;
import com.palantir.magritte.store.driver.api.JdbcDriverServiceEndpoints;
import com.palantir.magritte.store.driver.api.UndertowJdbcDriverService;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;
import com.palantir.witchcraft.config.Refreshable;
import com.palantir.witchcraft.config.RemotingConfiguration;
import com.palantir.witchcraft.config.RuntimeConfiguration;
import io.undertow.Undertow;
import jakarta.ws.rs.core.StreamingOutput;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.jupiter.api.Test;

/** JAX-RS interfaces through conjureClients(), against the Undertow bindings of the same endpoints. */
class ConjureClientsTest {
    /**
     * The id the fake upload handler returns, so the client result can be compared with equals
     * against what the server sent back.
     */
    private static final JdbcDriverId DRIVER = JdbcDriverId.valueOf("ri.driver-store.main.driver.1");

    @Test
    void defaultOverloadUploadAndDownloadReachTheServer() throws Exception {
        // Concurrent because the server handler runs on an Undertow thread while the test thread
        // reads the map afterwards; it is keyed by the uploaded file name.
        Map<String, byte[]> uploads = new ConcurrentHashMap<>();
        // One lambda answers every method of the interface, so any call other than
        // uploadJdbcDriver fails the assertion; the empty args[2] and args[3] show the short
        // client overload sent neither optional parameter.
        UndertowJdbcDriverService drivers = serve(UndertowJdbcDriverService.class, (name, args) -> {
            // uploadJdbcDriver(auth, fileName, verifySignature, parentRid, driver), as the overload fills it
            assertEquals(
                    List.of("uploadJdbcDriver", Optional.empty(), Optional.empty()), List.of(name, args[2], args[3]));
            // The body is drained inside the handler, before the call returns, and stored under
            // args[1], here "driver.jar".
            uploads.put((String) args[1], ((InputStream) args[4]).readAllBytes());
            return DRIVER;
        });
        // Ignores the first two arguments and writes "<method> <args[2]>", so download(empty,
        // empty, "secret1") yields "download secret1".
        UndertowOneTimeSecretDownloadBootvisorService downloads = serve(
                UndertowOneTimeSecretDownloadBootvisorService.class,
                (name, args) -> (BinaryResponseBody) out -> out.write(
                        (name + " " + args[2]).getBytes(StandardCharsets.UTF_8)));
        // Port 0 lets the OS pick a free port; both endpoint sets share one listener and one
        // handler.
        Undertow server = Undertow.builder()
                .addHttpListener(0, "localhost")
                .setHandler(UndertowServices.handler(List.of(
                        JdbcDriverServiceEndpoints.of(drivers),
                        OneTimeSecretDownloadBootvisorServiceEndpoints.of(downloads))))
                .build();
        server.start();
        try {
            // The bound port is known only after start(), read from the single listener added
            // above.
            int port = ((InetSocketAddress) server.getListenerInfo().get(0).getAddress()).getPort();
            // Maps the service name "coordinator" to this server's URI, with no proxy for the
            // service and no default proxy.
            RuntimeConfiguration runtime = () -> Optional.of(new ServicesConfigBlock(
                    Map.of("coordinator", new PartialServiceConfiguration(
                            List.of("http://localhost:" + port), Optional.empty())),
                    Optional.empty()));
            ConjureClients clients = new ConjureClients(Refreshable.only(runtime), new RemotingConfiguration(null));

            // Holds 0, 0xff and a newline, so any text decoding or line handling of the body would
            // alter it and fail the array comparison.
            byte[] jar = {0, 1, 2, (byte) 0xff, '\n'};
            JdbcDriverId uploaded = clients.client(JdbcDriverService.class, "coordinator").current()
                    .uploadJdbcDriver(AuthHeader.of(BearerToken.valueOf("token")), "driver.jar",
                            new ByteArrayInputStream(jar));
            assertEquals(DRIVER, uploaded);
            // Compares what the server read, not the local array's stream, proving the bytes
            // crossed the wire intact.
            assertArrayEquals(jar, uploads.get("driver.jar"));

            StreamingOutput answer = clients.client(OneTimeSecretDownloadBootvisorService.class, "coordinator")
                    .current()
                    .download(Optional.empty(), Optional.empty(), "secret1");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Writing the StreamingOutput into a buffer yields the response body that the download
            // fake produced.
            answer.write(body);
            assertEquals("download secret1", body.toString(StandardCharsets.UTF_8));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the listener bound.
            server.stop();
        }
    }

    /**
     * Gets only the method name, so overloads of one name reach the same branch; checked
     * exceptions pass through the proxy's InvocationHandler.
     */
    private interface Answer {
        Object answer(String method, Object[] args) throws Exception;
    }

    /**
     * Builds an implementation of an interface by routing every call, including equals, hashCode
     * and toString, through a JDK dynamic proxy to answer; type must be an interface, as Proxy
     * requires.
     */
    private static <T> T serve(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> answer.answer(method.getName(), args)));
    }
}
