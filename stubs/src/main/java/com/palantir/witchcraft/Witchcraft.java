// Stand-in for the maker's server framework (witchcraft): starts a service from its configuration.
// Witchcraft.with(installClass, runtimeClass, initializer).start() reads var/conf/install.yml and
// var/conf/runtime.yml (YAML, kebab-case keys) from the working folder, hands them to the initializer, then
// starts every managed lifecycle in the order given and stops them in reverse order when the JVM shuts down.
// runtime.yml is read again whenever it changes (its modification time and size are polled every second); a
// file that no longer parses is logged and the last good configuration kept. No HTTP server is run: the
// services using this stand-in register no endpoints.
package com.palantir.witchcraft;

import com.codahale.metrics.MetricRegistry;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.tritium.metrics.registry.SharedTaggedMetricRegistries;
import com.palantir.tritium.metrics.registry.TaggedMetricRegistry;
import com.palantir.witchcraft.config.InstallConfiguration;
import com.palantir.witchcraft.config.Refreshable;
import com.palantir.witchcraft.config.RuntimeConfiguration;
import com.palantir.witchcraft.lifecycle.ExecutorFactory;
import com.palantir.witchcraft.lifecycle.ManagedLifeCycle;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.apache.logging.log4j.LogManager;

public final class Witchcraft {
    private static final SafeLogger log = SafeLoggerFactory.get(Witchcraft.class);
    private static final Path INSTALL_CONFIG = Paths.get("var", "conf", "install.yml");
    private static final Path RUNTIME_CONFIG = Paths.get("var", "conf", "runtime.yml");
    private static final long RELOAD_POLL_MILLIS = 1000;

    /** Builds the service from its configuration; called once by start(). */
    @FunctionalInterface
    public interface Initializer<I, R> {
        void initialize(Witchcraft witchcraft, I installConfiguration, Refreshable<R> runtimeConfiguration);
    }

    private final ExecutorFactory executors = new ExecutorFactory();
    private final MetricRegistry metrics = new MetricRegistry();
    private final TaggedMetricRegistry taggedMetrics = SharedTaggedMetricRegistries.getSingleton();
    private final ConjureClients conjureClients;
    private final ScheduledExecutorService reloader;
    private final List<ManagedLifeCycle> managed = new ArrayList<>();
    private final List<ManagedLifeCycle> started = new ArrayList<>();
    private boolean running;
    private boolean stopped;

    private Witchcraft(ConjureClients conjureClients, ScheduledExecutorService reloader) {
        this.conjureClients = conjureClients;
        this.reloader = reloader;
    }

    public static <I extends InstallConfiguration, R extends RuntimeConfiguration> Starter<I, R> with(
            Class<I> installClass, Class<R> runtimeClass, Initializer<I, R> initializer) {
        return new Starter<>(installClass, runtimeClass, initializer);
    }

    /** Starts the lifecycle with the others once the initializer has run, or at once if that has happened. */
    public synchronized void manage(ManagedLifeCycle lifeCycle) {
        managed.add(Objects.requireNonNull(lifeCycle, "lifeCycle"));
        if (running) {
            startOne(lifeCycle);
        }
    }

    public ExecutorFactory executors() {
        return executors;
    }

    public ConjureClients conjureClients() {
        return conjureClients;
    }

    public MetricRegistry metrics() {
        return metrics;
    }

    public TaggedMetricRegistry taggedMetrics() {
        return taggedMetrics;
    }

    private synchronized void startManaged() {
        running = true;
        List.copyOf(managed).forEach(this::startOne);
    }

    private void startOne(ManagedLifeCycle lifeCycle) {
        try {
            lifeCycle.start();
        } catch (Exception e) {
            throw new SafeRuntimeException("Failed to start", e, SafeArg.of("lifeCycle", lifeCycle.getClass()));
        }
        started.add(lifeCycle);
    }

    /** Stops the started lifecycles, last started first, then every thread pool; later calls do nothing. */
    private synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        running = false;
        log.info("Stopping");
        for (int i = started.size() - 1; i >= 0; i--) {
            ManagedLifeCycle lifeCycle = started.get(i);
            try {
                lifeCycle.stop();
            } catch (Exception e) {
                log.warn("Failed to stop", SafeArg.of("lifeCycle", lifeCycle.getClass()), e);
            }
        }
        reloader.shutdownNow();
        executors.shutdown();
        // Last, so that what the lifecycles log while stopping is written; needs log4j's own shutdown hook off
        // (shutdownHook="disable" in log4j2.xml), else that hook may stop logging first.
        LogManager.shutdown();
    }

    public static final class Starter<I extends InstallConfiguration, R extends RuntimeConfiguration> {
        private final Class<I> installClass;
        private final Class<R> runtimeClass;
        private final Initializer<I, R> initializer;
        private final ObjectMapper mapper = ObjectMappers.withDefaultModules(YAMLMapper.builder())
                .propertyNamingStrategy(PropertyNamingStrategies.KEBAB_CASE)
                .build();

        private Starter(Class<I> installClass, Class<R> runtimeClass, Initializer<I, R> initializer) {
            this.installClass = installClass;
            this.runtimeClass = runtimeClass;
            this.initializer = initializer;
        }

        /** Throws if a configuration file cannot be read or the service fails to start; nothing is left running. */
        public Witchcraft start() {
            I install = read(INSTALL_CONFIG, installClass);
            RuntimeRefreshable<R> runtime = new RuntimeRefreshable<>(read(RUNTIME_CONFIG, runtimeClass));
            // A non-daemon thread: it keeps the JVM up while the service runs, as a server's listener would.
            ScheduledExecutorService reloader = Executors.newSingleThreadScheduledExecutor(
                    runnable -> new Thread(runnable, "runtime-config-reload"));
            Witchcraft witchcraft = new Witchcraft(new ConjureClients(runtime, install.remoting()), reloader);
            reloader.scheduleWithFixedDelay(
                    new Reload(runtime), RELOAD_POLL_MILLIS, RELOAD_POLL_MILLIS, TimeUnit.MILLISECONDS);
            Runtime.getRuntime().addShutdownHook(new Thread(witchcraft::stop, "witchcraft-shutdown"));
            try {
                initializer.initialize(witchcraft, install, runtime);
                witchcraft.startManaged();
            } catch (RuntimeException | Error e) {
                log.error("Startup failed", e);
                witchcraft.stop();
                throw e;
            }
            log.info(
                    "Managed lifecycles started",
                    SafeArg.of("product", install.productName()),
                    SafeArg.of("version", install.productVersion()));
            return witchcraft;
        }

        private <T> T read(Path file, Class<T> type) {
            try {
                JsonNode tree = mapper.readTree(file.toFile());
                // An empty file (or one holding only comments) is an empty configuration.
                return mapper.treeToValue(tree.isMissingNode() ? mapper.createObjectNode() : tree, type);
            } catch (IOException e) {
                throw new SafeRuntimeException(
                        "Cannot read configuration", e, SafeArg.of("file", file.toAbsolutePath()));
            }
        }

        private final class Reload implements Runnable {
            private final RuntimeRefreshable<R> runtime;
            private String lastSeen;

            Reload(RuntimeRefreshable<R> runtime) {
                this.runtime = runtime;
                this.lastSeen = stamp();
            }

            @Override
            public void run() {
                String seen = stamp();
                if (Objects.equals(seen, lastSeen)) {
                    return;
                }
                lastSeen = seen;
                try {
                    runtime.value = read(RUNTIME_CONFIG, runtimeClass);
                    log.info("Runtime configuration reloaded");
                } catch (RuntimeException e) {
                    log.warn("Runtime configuration not reloaded, keeping the previous one", e);
                }
            }

            private String stamp() {
                try {
                    return Files.getLastModifiedTime(RUNTIME_CONFIG) + "/" + Files.size(RUNTIME_CONFIG);
                } catch (IOException e) {
                    return null;
                }
            }
        }
    }

    private static final class RuntimeRefreshable<R> implements Refreshable<R> {
        private volatile R value;

        RuntimeRefreshable(R value) {
            this.value = value;
        }

        @Override
        public R current() {
            return value;
        }
    }
}
