/*
 * Starts a process for a run request and reports each stage to a ProcessListener. execute
 * acknowledges the run and may swap a bootstrapper package for a cached version found in the
 * on-disk index. It then renders the process root, starts its init script, optionally starts log
 * harvesting, and finally either begins tracking the process or reports the failure. The stages
 * are chained on a Result, so the first error skips every later stage and lands in notifyFailed.
 */
package com.palantir.magritte.bootvisor.requests;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.ImmutableMavenCoordinates;
import com.palantir.magritte.bootvisor.InitScript;
import com.palantir.magritte.bootvisor.JsonFileBackedMap;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.ProcessListener;
import com.palantir.magritte.bootvisor.ProcessTracker;
import com.palantir.magritte.bootvisor.SlsRootDirectory;
import com.palantir.magritte.bootvisor.cache.DiskCacheEntry;
import com.palantir.magritte.bootvisor.errors.RunError;
import com.palantir.magritte.bootvisor.logging.LogHarvestManager;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;
import com.palantir.magritte.bootvisor.render.RenderProcess;
import com.palantir.magritte.bootvisor.request.RunProcessRequestV2;
import com.palantir.result.Result;
import com.palantir.sls.versions.SlsVersion;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class RunProcessExecutor implements RequestExecutor<RunProcessRequestV2> {
    private static final SafeLogger log = SafeLoggerFactory.get(RunProcessExecutor.class);

    private final RenderProcess render;
    private final InitScript initScript;
    /**
     * Index of cached packages read from the JSON cache state file, used only to look up the
     * signature of a cached bootstrapper.
     */
    private final JsonFileBackedMap<MavenCoordinates, DiskCacheEntry> diskIndex;
    private final ProcessTracker taskTracker;
    private final ProcessListener listener;
    /**
     * Supplies the bootstrapper version to substitute, or empty to run the requested package as
     * given; it is read on every run request.
     */
    private final Supplier<Optional<SlsVersion>> useCachedBootstrapperVersion;
    private final LogHarvestManager logHarvestManager;

    public RunProcessExecutor(
            RenderProcess render,
            InitScript initScript,
            Path cacheStateFile,
            ProcessTracker taskTracker,
            ProcessListener listener,
            Supplier<Optional<SlsVersion>> useCachedBootstrapperVersion,
            LogHarvestManager logHarvestManager) {
        this.render = render;
        this.initScript = initScript;
        // Uses an ObjectMapper over the Conjure JSON factory, with the type reference keeping the
        // generic key and value types.
        this.diskIndex = new JsonFileBackedMap<>(
                cacheStateFile,
                new ObjectMapper(ObjectMappers.jsonFactory()),
                new TypeReference<Map<MavenCoordinates, DiskCacheEntry>>() {});
        this.taskTracker = taskTracker;
        this.listener = listener;
        this.useCachedBootstrapperVersion = useCachedBootstrapperVersion;
        this.logHarvestManager = logHarvestManager;
    }

    @Override
    public void execute(ProcessId processId, RunProcessRequestV2 originalRequest) {
        // 1. Acknowledge the run
        listener.ackRun(processId);

        // 2. Optionally replace the sls package with a cached bootstrapper
        RunProcessRequestV2 runRequest = getMaybeOverridenRunRequest(originalRequest);

        // map runs only on success and passes the root through after notifying rendered; each
        // andThen likewise runs only if the stage before it succeeded.
        render.render(runRequest)
                .map(notifyRendered(runRequest))
                .andThen(root -> {
                    log.info(
                            "Starting {} ({})",
                            SafeArg.of("packageCoordinates", runRequest.getSlsPackage()
                                    .coordinates()),
                            SafeArg.of("processId", runRequest.getProcessId()));
                    // Init script errors are converted with RunError.from, so the whole chain
                    // carries one error type for notifyFailed.
                    return initScript.start(root).mapErr(RunError::from);
                })
                .andThen(root -> {
                    // Start the log harvester
                    runRequest.getHarvesterConfig().ifPresent(harvesterConfig -> logHarvestManager.startLogHarvest(
                            processId, root.path(), harvesterConfig));
                    // This stage always succeeds; a request without a harvester config skips
                    // harvesting and still proceeds to tracking.
                    return Result.ok(root);
                })
                .acceptEither(startTracking(runRequest), notifyFailed(runRequest));
    }

    /** If the default bootstrapper version is to be overriden with a cached bootstrapper */
    private RunProcessRequestV2 getMaybeOverridenRunRequest(RunProcessRequestV2 originalRequest) {
        // Only the artifact name is checked, so any group whose artifact is bootstrapper
        // qualifies, and a present override version is also required. For example, with the
        // supplier giving version V and the index holding an entry for
        // com.palantir.magritte:bootstrapper:V, the request is rebuilt with those coordinates and
        // that entry's signature. With no such entry, the original request is returned.
        if (originalRequest
                        .getSlsPackage()
                        .coordinates()
                        .artifact()
                        .equals("bootstrapper")
                && useCachedBootstrapperVersion.get().isPresent()) {
            ImmutableMavenCoordinates coordinates = MavenCoordinates.builder()
                    .group("com.palantir.magritte")
                    .artifact("bootstrapper")
                    .version(useCachedBootstrapperVersion
                            .get()
                            .get())
                    .build();
            log.warn(
                    "Overriding default bootstrapper version to use a cached bootstrapper. This is unsafe.",
                    SafeArg.of("overriddenCachedVersion", coordinates),
                    SafeArg.of(
                            "defaultVersion", originalRequest.getSlsPackage().coordinates()));

            Optional<DiskCacheEntry> entry = diskIndex.get(coordinates);
            if (entry.isEmpty()) {
                log.warn(
                        "Overridden cached bootstrapper version is absent. Falling back to version",
                        SafeArg.of("overriddenCachedVersion", coordinates),
                        SafeArg.of(
                                "defaultVersion",
                                originalRequest.getSlsPackage().coordinates()));
                return originalRequest;
            }
            // Copies every other field of the original request and replaces only the package.
            return RunProcessRequestV2.builder()
                    .from(originalRequest)
                    .slsPackage(SignedSlsPackage.builder()
                            .coordinates(coordinates)
                            .signature(entry.get().signature())
                            .build())
                    .build();
        }
        return originalRequest;
    }

    /**
     * Returns the root unchanged, so it fits Result.map while sending the rendered notice.
     */
    private Function<SlsRootDirectory, SlsRootDirectory> notifyRendered(RunProcessRequestV2 request) {
        return ok -> {
            listener.rendered(request.getProcessId());
            return ok;
        };
    }

    private Consumer<SlsRootDirectory> startTracking(RunProcessRequestV2 request) {
        return root -> {
            // Runs only after every stage succeeded; tracking is registered before the started
            // notice is sent.
            taskTracker.startTracking(request, root);
            listener.started(request.getProcessId());
        };
    }

    private Consumer<RunError> notifyFailed(RunProcessRequestV2 request) {
        return error -> {
            // Receives the first error from rendering or the init script, logging it before
            // reporting startFailed.
            log.error("Error executing RunSlsPackageRequest: {}", SafeArg.of("error", error));
            listener.startFailed(request.getProcessId(), error);
        };
    }
}
