// Plain stand-in for the coordinator, a server that commands other machines (not rebuilt), so that the bootvisor
// can be run and read end to end. Usage: StandInCoordinator <port> <bootvisor-folder>. It prepares the bootvisor
// folder (var/conf/install.yml and runtime.yml naming this server, the key it signs packages with and short
// intervals; var/security/jarTruststore.jks with its jar-signing certificate; var/data/coordinator-token), builds
// and signs the sample package, and serves on localhost:<port> every endpoint the bootvisor calls, printing one
// line per call. Requests for the bootvisor (BootvisorRequestV2 JSON) are queued by POST /standin/requests and
// handed out by the long-polled GET /bootvisor/requests/v2, which answers noop when none came within a few seconds.
// Files the user puts into the folder it prepares are looked up when asked: standin-coordinator/files/<any name>
// is served as a hashed file under the SHA-256 hex of its contents, and
// standin-coordinator/maven/<rid>/<group as folders>/<name>/<version>/<name>-<version>.jar to both maven
// endpoints for that plug-in or repository rid and those coordinates.
package com.palantir.magritte.coordinator.standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.hash.Hashing;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.conjure.java.undertow.lib.UndertowServices;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.files.FileHash;
import com.palantir.magritte.bootvisor.files.HashedManagedFile;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.magritte.bootvisor.logging.ExactFileName;
import com.palantir.magritte.bootvisor.logging.FileHarvesterConfig;
import com.palantir.magritte.bootvisor.logging.FileHarvesterCreationRule;
import com.palantir.magritte.bootvisor.logging.FileHarvesterLogType;
import com.palantir.magritte.bootvisor.logging.FileMatchRule;
import com.palantir.magritte.bootvisor.logging.FreeformFileHarvester;
import com.palantir.magritte.bootvisor.logging.HarvesterConfig;
import com.palantir.magritte.bootvisor.logging.LogEntity;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;
import com.palantir.magritte.bootvisor.process.SlsProcessV2;
import com.palantir.magritte.bootvisor.process.UntrackedProcessMetadata;
import com.palantir.magritte.bootvisor.process.UntrackedProcessMetadataResponse;
import com.palantir.magritte.bootvisor.request.BootvisorRequestV2;
import com.palantir.magritte.bootvisor.request.NoopRequestV2;
import com.palantir.magritte.bootvisor.request.RequestId;
import com.palantir.magritte.bootvisor.request.RunProcessRequestV2;
import com.palantir.magritte.bootvisor.request.StopProcessRequestV2;
import com.palantir.magritte.download.PreSharedSecretHeader;
import com.palantir.magritte.multiple.api.AgentUsername;
import com.palantir.magritte.multiple.api.MagritteCoordinatorErrors;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;
import io.undertow.Undertow;
import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.server.RoutingHandler;
import io.undertow.server.handlers.BlockingHandler;
import io.undertow.util.Headers;
import io.undertow.util.PathTemplateMatch;
import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class StandInCoordinator implements Closeable {
    static final ObjectMapper MAPPER = ObjectMappers.newClientObjectMapper();
    static final Duration TOKEN_REFRESH_DELAY = Duration.ofSeconds(10);
    static final AgentUsername AGENT_USERNAME = AgentUsername.of("standin-agent");
    private static final Duration POLL_WAIT = Duration.ofSeconds(5);
    private static final String TRUSTSTORE_PASSWORD = "truststore";

    private final URI uri;
    private final BlockingQueue<BootvisorRequestV2> requests = new LinkedBlockingQueue<>();
    private final Map<ProcessId, UntrackedProcessMetadata> processes = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger ids = new AtomicInteger();
    private final String idPrefix = Long.toString(System.currentTimeMillis(), 36);
    private final String preSharedSecret = randomId();
    private final Path folder;
    private byte[] packageBytes;
    private SignedSlsPackage samplePackage;
    private ManagedFileV2 sampleConfig;
    private volatile Optional<ProcessId> lastAgentProcess = Optional.empty();
    private Undertow server;

    private StandInCoordinator(int port, Path folder) {
        this.uri = URI.create("http://localhost:" + port);
        this.folder = folder;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("Usage: StandInCoordinator <port> <bootvisor-folder>");
            System.exit(2);
        }
        StandInCoordinator coordinator = start(Integer.parseInt(args[0]), Path.of(args[1]));
        Runtime.getRuntime().addShutdownHook(new Thread(coordinator::close));
    }

    /** Prepares the bootvisor folder, builds the sample package and serves until {@link #close()}. */
    public static StandInCoordinator start(int port, Path bootvisorFolder) throws Exception {
        StandInCoordinator coordinator = new StandInCoordinator(port, bootvisorFolder.toAbsolutePath());
        coordinator.prepare();
        coordinator.serve(port);
        System.out.println("Stand-in coordinator serving on " + coordinator.uri + " for the bootvisor in "
                + coordinator.folder + "; sample package " + SamplePackage.COORDINATES);
        return coordinator;
    }

    private void prepare() throws Exception {
        SamplePackage signer = SamplePackage.signer(folder.resolve("standin-coordinator/signer.p12"));
        signer.writeTrustStore(folder.resolve("var/security/jarTruststore.jks"), TRUSTSTORE_PASSWORD);
        packageBytes = signer.build();
        samplePackage = signer.signed(packageBytes);
        byte[] config = ("coordinator: " + uri + "\n").getBytes(StandardCharsets.UTF_8);
        Files.createDirectories(folder.resolve("standin-coordinator/files"));
        Files.createDirectories(folder.resolve("standin-coordinator/maven"));
        Files.write(folder.resolve("standin-coordinator/files/standin.yml"), config);
        sampleConfig = ManagedFileV2.hashedManagedFile(HashedManagedFile.builder()
                .relativePath(RelativePath.of("var/conf/standin.yml"))
                .fileHash(FileHash.of(sha256(config)))
                .build());

        Path tokenFile = folder.resolve("var/data/coordinator-token");
        if (Files.exists(tokenFile)) {
            tokens.add(Files.readString(tokenFile).trim());
        } else {
            Files.createDirectories(tokenFile.getParent());
            Files.writeString(tokenFile, newToken().getToken());
        }
        Files.createDirectories(folder.resolve("var/conf"));
        Files.writeString(folder.resolve("var/conf/install.yml"), String.join("\n",
                "# Written by the stand-in coordinator; every other key keeps its default.",
                "auto-start-agent: true",
                "desired-agent-username: " + AGENT_USERNAME,
                ""));
        Files.writeString(folder.resolve("var/conf/runtime.yml"), String.join("\n",
                "# Written by the stand-in coordinator: its URI, the key it signs packages with, short intervals.",
                "coordinator-public-key: \"" + signer.publicKeyBase64() + "\"",
                "coordinator-pre-shared-secret: \"" + preSharedSecret + "\"",
                "processes-update-interval: PT2S",
                "ping-interval: PT5S",
                "token-polling-interval: PT5S",
                "metrics-reporting-interval: PT5S",
                "logs-reporting-interval: PT5S",
                "retention-run-interval: PT5S",
                "retention-period: PT30S",
                "service-discovery:",
                "  services:",
                "    magritte-coordinator:",
                "      uris: [\"" + uri + "\"]",
                ""));
    }

    private void serve(int port) {
        HttpHandler handler = new RoutingHandler()
                .get("/bootvisor/requests/v2", new BlockingHandler(this::pollRequest))
                .get("/bootvisor/processes/untracked/{processId}/metadata", new BlockingHandler(this::untracked))
                .post("/standin/requests", new BlockingHandler(this::postRequest))
                .setFallbackHandler(UndertowServices.handler(new StandInServices(this).endpoints()));
        server = Undertow.builder().addHttpListener(port, "localhost").setHandler(handler).build();
        server.start();
    }

    @Override
    public void close() {
        server.stop();
    }

    /** The lines recorded so far, one per call received. */
    public List<String> calls() {
        synchronized (calls) {
            return List.copyOf(calls);
        }
    }

    public SignedSlsPackage samplePackage() {
        return samplePackage;
    }

    public Optional<ProcessId> lastAgentProcess() {
        return lastAgentProcess;
    }

    /** Queues a request for the bootvisor's next poll. */
    public void queue(BootvisorRequestV2 request) {
        record("queued " + type(request));
        requests.add(request);
    }

    /** Queues a run of the sample package (with a hashed config file and a log harvester) under a new id. */
    public ProcessId runSamplePackage() {
        ProcessId processId = ProcessId.fromStringWithoutPrefix("standin-" + idPrefix + "-" + ids.incrementAndGet());
        remember(SlsProcessV2.of(processId, samplePackage, Set.of(sampleConfig)));
        lastAgentProcess = Optional.of(processId);
        queue(BootvisorRequestV2.runProcess(RunProcessRequestV2.builder()
                .requestId(newRequestId())
                .processId(processId)
                .slsPackage(samplePackage)
                .files(Set.of(sampleConfig))
                .harvesterConfig(HarvesterConfig.of(SafeLong.of(1000), "var/log", List.of(
                        FileHarvesterCreationRule.of(
                                FileMatchRule.exact(ExactFileName.of("sample.log")),
                                FileHarvesterConfig.of(SafeLong.of(5000), SafeLong.of(65536),
                                        FileHarvesterLogType.freeform(FreeformFileHarvester.of())),
                                LogEntity.of(SamplePackage.COORDINATES.artifact(),
                                        SamplePackage.COORDINATES.version().toString())))))
                .build()));
        return processId;
    }

    public void stopProcess(ProcessId processId) {
        queue(BootvisorRequestV2.stopProcess(StopProcessRequestV2.of(newRequestId(), processId)));
    }

    public RequestId newRequestId() {
        return RequestId.fromString("req.standin-" + idPrefix + "-" + ids.incrementAndGet());
    }

    void record(String line) {
        calls.add(line);
        System.out.println(Instant.now() + " [coordinator] " + line);
    }

    /** Throws AgentPermissionDenied (403) unless the header carries a token this stand-in handed out. */
    void authorize(AuthHeader authHeader) {
        boolean unknown = !tokens.contains(authHeader.getBearerToken().getToken());
        if (unknown) {
            record("rejected a call with an unknown token");
        }
        MagritteCoordinatorErrors.throwIfAgentPermissionDenied(unknown);
    }

    BearerToken newToken() {
        String token = randomId();
        tokens.add(token);
        return BearerToken.valueOf(token);
    }

    PreSharedSecretHeader preSharedSecret() {
        return PreSharedSecretHeader.forSecret(preSharedSecret);
    }

    Optional<byte[]> packageBytes(MavenCoordinates coordinates) {
        return coordinates.equals(SamplePackage.COORDINATES) ? Optional.of(packageBytes) : Optional.empty();
    }

    /** The file in standin-coordinator/files (the sample's config, or one the user put there) with this hash. */
    Optional<byte[]> file(String sha256) {
        try (Stream<Path> paths = Files.list(folder.resolve("standin-coordinator/files"))) {
            for (Path path : paths.filter(Files::isRegularFile).collect(Collectors.toList())) {
                byte[] bytes = Files.readAllBytes(path);
                if (sha256(bytes).equals(sha256)) {
                    return Optional.of(bytes);
                }
            }
            return Optional.empty();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** standin-coordinator/maven/<rid>/<group as folders>/<name>/<version>/<name>-<version>.jar, if there. */
    Optional<byte[]> mavenFile(ResourceIdentifier rid, String group, String name, String version) {
        Path jar = folder.resolve("standin-coordinator/maven").resolve(rid.toString())
                .resolve(group.replace('.', '/')).resolve(name).resolve(version)
                .resolve(name + "-" + version + ".jar");
        try {
            return Files.isRegularFile(jar) ? Optional.of(Files.readAllBytes(jar)) : Optional.empty();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void remember(SlsProcessV2 process) {
        processes.put(process.getProcessId(), UntrackedProcessMetadata.of(process.getSlsPackage(), process.getFiles()));
    }

    private void pollRequest(HttpServerExchange exchange) throws Exception {
        if (authorized(exchange)) {
            BootvisorRequestV2 request = requests.poll(POLL_WAIT.toMillis(), TimeUnit.MILLISECONDS);
            BootvisorRequestV2 answer = request != null ? request : BootvisorRequestV2.noop(NoopRequestV2.of());
            record("poll -> " + type(answer));
            sendJson(exchange, answer);
        }
    }

    private void untracked(HttpServerExchange exchange) throws Exception {
        if (authorized(exchange)) {
            ProcessId processId = ProcessId.valueOf(
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters().get("processId"));
            UntrackedProcessMetadata metadata = processes.get(processId);
            record("untracked process metadata " + processId + (metadata == null ? " -> not known" : ""));
            if (metadata == null) {
                exchange.setStatusCode(404);
            } else {
                sendJson(exchange, UntrackedProcessMetadataResponse.of(metadata));
            }
        }
    }

    private void postRequest(HttpServerExchange exchange) {
        try {
            queue(MAPPER.readValue(exchange.getInputStream(), BootvisorRequestV2.class));
            exchange.setStatusCode(204);
        } catch (IOException | RuntimeException e) {
            exchange.setStatusCode(400);
            exchange.getResponseSender().send("Not a BootvisorRequestV2: " + e.getMessage() + "\n");
        }
    }

    private boolean authorized(HttpServerExchange exchange) {
        try {
            authorize(AuthHeader.valueOf(exchange.getRequestHeaders().getFirst(Headers.AUTHORIZATION)));
            return true;
        } catch (RuntimeException e) {
            exchange.setStatusCode(401);
            return false;
        }
    }

    private static void sendJson(HttpServerExchange exchange, Object value) throws IOException {
        exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, "application/json");
        exchange.getResponseSender().send(MAPPER.writeValueAsString(value));
    }

    private static String type(BootvisorRequestV2 request) {
        return MAPPER.valueToTree(request).path("type").asText();
    }

    private static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String sha256(byte[] bytes) {
        return Hashing.sha256().hashBytes(bytes).toString();
    }
}
