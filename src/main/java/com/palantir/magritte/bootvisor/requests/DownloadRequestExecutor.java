/*
 * Prepares a process by fetching its SLS packages and managed files, reporting progress to a
 * ProcessListener. execute first announces downloading, then tries every package and collects
 * failures keyed by coordinates. Only if every package succeeds does it fetch the managed files,
 * collecting their errors into a set. Either non-empty error collection ends the call with
 * downloadFailed carrying that collection, and downloadCompleted is sent only when both are empty;
 * failures go to the listener, while exceptions from the collaborators are not caught here.
 */
package com.palantir.magritte.bootvisor.requests;

import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.Packages;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.ProcessListener;
import com.palantir.magritte.bootvisor.contents.maven.MavenFileManager;
import com.palantir.magritte.bootvisor.errors.ImmutableDownloadManagedFilesError;
import com.palantir.magritte.bootvisor.errors.ImmutableDownloadPackagesError;
import com.palantir.magritte.bootvisor.errors.PackagesError;
import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.extracted.ExtractedSlsPackagePath;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;
import com.palantir.magritte.bootvisor.render.HashedFileManager;
import com.palantir.magritte.bootvisor.request.DownloadRequest;
import com.palantir.result.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class DownloadRequestExecutor implements RequestExecutor<DownloadRequest> {
    private static final SafeLogger log = SafeLoggerFactory.get(DownloadRequestExecutor.class);

    private final Packages packageDownloader;
    private final HashedFileManager hashedFileManager;
    /**
     * The two Maven managers are keyed by different coordinate types: this one serves managed
     * Maven files, the next one Maven artifacts.
     */
    private final MavenFileManager<MavenCoordinates> mavenPluginManager;
    private final MavenFileManager<MavenCoordinate> mavenArtifactManager;
    private final ProcessListener listener;

    public DownloadRequestExecutor(
            Packages packageDownloader,
            HashedFileManager hashedFileManager,
            MavenFileManager<MavenCoordinates> mavenPluginManager,
            MavenFileManager<MavenCoordinate> mavenArtifactManager,
            ProcessListener listener) {
        this.packageDownloader = packageDownloader;
        this.hashedFileManager = hashedFileManager;
        this.mavenPluginManager = mavenPluginManager;
        this.mavenArtifactManager = mavenArtifactManager;
        this.listener = listener;
    }

    @Override
    public void execute(ProcessId processId, DownloadRequest request) {
        listener.downloading(processId);

        // Package errors are checked before files, so a process with a failed package never has
        // its files fetched.
        Map<MavenCoordinates, PackagesError> slsPackageErrors = downloadSlsPackages(request.getPackages());
        if (!slsPackageErrors.isEmpty()) {
            log.info(
                    "Process could not download sls packages",
                    SafeArg.of("errors", slsPackageErrors),
                    SafeArg.of("processId", request.getProcessId()));
            listener.downloadFailed(request.getProcessId(), ImmutableDownloadPackagesError.of(slsPackageErrors));
            return;
        }

        Set<RenderFileError> downloadManagedFilesErrors = downloadManagedFiles(request.getFiles());
        if (!downloadManagedFilesErrors.isEmpty()) {
            log.info(
                    "Process could not download managed files",
                    SafeArg.of("errors", downloadManagedFilesErrors),
                    SafeArg.of("processId", request.getProcessId()));
            listener.downloadFailed(
                    request.getProcessId(), ImmutableDownloadManagedFilesError.of(downloadManagedFilesErrors));
            return;
        }

        listener.downloadCompleted(request.getProcessId());
    }

    /**
     * Keeps going after a failure, so the map lists all failing packages; for example, three
     * packages with two failing give a two-entry map. Packages with equal coordinates share one
     * key, so the later error replaces the earlier one. An empty set returns an empty map.
     */
    private Map<MavenCoordinates, PackagesError> downloadSlsPackages(Set<SignedSlsPackage> packages) {
        Map<MavenCoordinates, PackagesError> errors = new HashMap<>();
        for (SignedSlsPackage signedSlsPackage : packages) {
            Result<ExtractedSlsPackagePath, PackagesError> result = packageDownloader.getSlsPackage(signedSlsPackage);
            if (result.isErr()) {
                errors.put(signedSlsPackage.coordinates(), result.err().get());
            }
        }
        return errors;
    }

    /**
     * Turns each file into an Optional error. Hashed files are cached and report the cache
     * result's error, Maven files and artifacts report their load error, and inline or unknown
     * files have nothing to fetch and count as success. mapMulti keeps only present errors, and
     * collecting to a set merges equal ones.
     */
    private Set<RenderFileError> downloadManagedFiles(Set<ManagedFileV2> files) {
        return files.stream()
                .map(file -> file.accept(ManagedFileV2.Visitor.<Optional<RenderFileError>>builder()
                        .hashedManagedFile(hashedManagedFile -> hashedFileManager
                                .cache(hashedManagedFile)
                                .err())
                        .inlineManagedFile(inlineFile -> Optional.empty())
                        .mavenArtifact(mavenArtifact -> mavenArtifactManager.load(
                                mavenArtifact.getRepositoryRid(), mavenArtifact.getCoordinate()))
                        .mavenManagedFile(mavenFile -> mavenPluginManager.load(mavenFile.getRid(), mavenFile.getCoordinate()))
                        .unknown(unknownFile -> Optional.empty())
                        .build()))
                .<RenderFileError>mapMulti(Optional::ifPresent)
                .collect(Collectors.toSet());
    }
}
