/*
 * Creates the root directory for a process run under a fixed processes root, named from the
 * package artifact and the process id.
 */
package com.palantir.magritte.bootvisor.render;

import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.SlsRootDirectory;
import com.palantir.magritte.bootvisor.errors.ImmutablePathCreationError;
import com.palantir.magritte.bootvisor.errors.ImmutableUrlEncodingError;
import com.palantir.magritte.bootvisor.errors.UnpackError;
import com.palantir.result.Result;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class UnpackingDirectoryResolver {

    private final Path processesRoot;

    public UnpackingDirectoryResolver(Path processesRoot) {
        this.processesRoot = processesRoot;
    }

    /**
     * The artifact is URL-encoded first, so artifact "my app" with process id string 42 gives
     * processesRoot/my+app~42; Files.createDirectories also succeeds when the directory already
     * exists, and a failure becomes a PathCreationError naming the directory.
     */
    public Result<SlsRootDirectory, UnpackError> createProcessDirectory(MavenCoordinates coordinates, ProcessId processId) {
        return encode(coordinates.artifact())
                .map(encoded -> resolveInstallationDirectory(encoded, processId))
                .andThen(directory -> Result.attempt(
                        () -> Files.createDirectories(directory), _exception -> ImmutablePathCreationError.of(directory)))
                .map(SlsRootDirectory::of);
    }

    public Path resolveInstallationDirectory(String artifactId, ProcessId processId) {
        return processesRoot.resolve(ProcessDirectoryNameConverter.resolveFileName(artifactId, processId));
    }

    /**
     * The charset-name overload of URLEncoder.encode declares UnsupportedEncodingException, which
     * Result.attempt turns into a UrlEncodingError; encoding also turns '~' into %7E, so the
     * separator cannot appear inside the artifact part.
     */
    private static Result<String, UnpackError> encode(String name) {
        return Result.attempt(
                () -> URLEncoder.encode(name, StandardCharsets.UTF_8.name()),
                exception -> ImmutableUrlEncodingError.of(name, exception));
    }
}
