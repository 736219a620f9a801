/*
 * Prepares the directory a process runs from. It resolves the extracted package for the request,
 * creates a per-process root directory, links root/service to the package's service directory,
 * copies the package's var directory into the root, and then writes the request's managed files
 * followed by the global key files. render chains these as Results, so the first failing step ends
 * the run with a RunError and later steps are skipped. Rendering a set of files, though, tries
 * every file and gathers all errors.
 */
package com.palantir.magritte.bootvisor.render;

import com.google.common.collect.ImmutableList;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.Packages;
import com.palantir.magritte.bootvisor.SlsRootDirectory;
import com.palantir.magritte.bootvisor.errors.ImmutableRenderManagedFilesError;
import com.palantir.magritte.bootvisor.errors.ImmutableServiceSymlinkError;
import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.errors.RunError;
import com.palantir.magritte.bootvisor.extracted.ExtractedSlsPackagePath;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;
import com.palantir.magritte.bootvisor.request.RunProcessRequestV2;
import com.palantir.result.Result;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;

public class RenderProcess {

    private static final SafeLogger log = SafeLoggerFactory.get(RenderProcess.class);
    private static final String VAR = "var";

    private final Packages packages;
    private final UnpackingDirectoryResolver directoryResolver;
    private final ManagedFileLoader managedFileLoader;
    private final GlobalManagedFiles globalManagedFiles;

    public RenderProcess(
            Packages packages,
            UnpackingDirectoryResolver directoryResolver,
            ManagedFileLoader managedFileLoader,
            GlobalManagedFiles globalManagedFiles) {
        this.packages = packages;
        this.directoryResolver = directoryResolver;
        this.managedFileLoader = managedFileLoader;
        this.globalManagedFiles = globalManagedFiles;
    }

    /**
     * The symlink and var copy run inside the package step because they need both the extracted
     * package path and the new root; the root then flows through each later step unchanged and is
     * the final result.
     */
    public Result<SlsRootDirectory, RunError> render(RunProcessRequestV2 request) {
        return getExtractedSlsPath(request)
                .andThen(slsPackageBinary -> createUnpackingDirectory(request)
                        .andThen(root -> createServiceSymlink(slsPackageBinary, root))
                        .map(root -> copyVarDirectory(slsPackageBinary, root)))
                .andThen(root -> {
                    log.info(
                            "Rendering files for slsPackage in directory",
                            UnsafeArg.of("slsPackage", request.getSlsPackage()),
                            UnsafeArg.of("rootDirectory", root));
                    return renderFiles(root, request.getFiles());
                })
                .andThen(root -> renderGlobalFiles(request, root));
    }

    private Result<ExtractedSlsPackagePath, RunError> getExtractedSlsPath(RunProcessRequestV2 request) {
        log.info("Loading package for slsPackage", UnsafeArg.of("slsPackage", request.getSlsPackage()));
        return packages.getSlsPackage(request.getSlsPackage()).mapErr(RunError::from);
    }

    private Result<SlsRootDirectory, RunError> createUnpackingDirectory(RunProcessRequestV2 request) {
        log.info("Creating unpacking directory for slsPackage", UnsafeArg.of("slsPackage", request.getSlsPackage()));
        return directoryResolver
                .createProcessDirectory(request.getSlsPackage().coordinates(), request.getProcessId())
                .mapErr(RunError::from);
    }

    private Result<SlsRootDirectory, RunError> createServiceSymlink(
            ExtractedSlsPackagePath extractedSlsPackagePath, SlsRootDirectory root) {
        // link rootDirectory/service to the "service" directory of the extracted package
        Path link = root.resolve(Paths.get("service"));
        // Made absolute so the link still resolves when the package directory path is relative,
        // since a relative link target is resolved from the link's own directory.
        Path target = extractedSlsPackagePath.directory().resolve("service").toAbsolutePath();

        log.info(
                "Creating symlink: {} with target {}",
                UnsafeArg.of("source", link),
                UnsafeArg.of("target", target));

        try {
            // Files.createSymbolicLink throws an IOException, such as FileAlreadyExistsException,
            // if root/service already exists, so rendering into a root that was already set up
            // returns a ServiceSymlinkError.
            Files.createSymbolicLink(link, target);
            return Result.ok(root);
        } catch (IOException e) {
            return Result.err(ImmutableServiceSymlinkError.of(e));
        }
    }

    /**
     * Unlike the other steps, this one returns the root directly and runs through map, so a copy
     * failure escapes render as a SafeRuntimeException instead of a RunError.
     */
    private SlsRootDirectory copyVarDirectory(ExtractedSlsPackagePath slsPackageBinary, SlsRootDirectory root) {
        Path source = slsPackageBinary.directory().resolve(VAR);
        Path target = root.path().resolve(VAR);

        log.info("Copying var directory from: {} to: {}", UnsafeArg.of("source", source), UnsafeArg.of("target", root));

        // A package without a var directory is allowed; the root is returned with nothing copied.
        if (!Files.exists(source)) {
            log.info("No var directory found at source", UnsafeArg.of("source", source));
            return root;
        }

        try {
            FileUtils.copyDirectory(source.toFile(), target.toFile());
            return root;
        } catch (IOException e) {
            throw new SafeRuntimeException(
                    "Failed to copy var dir", e, SafeArg.of("source", source), SafeArg.of("target", target));
        }
    }

    /**
     * Both key reads must succeed before any key file is written; a read failure is wrapped as a
     * one-element RenderManagedFilesError so it matches the error type of renderFiles.
     */
    private Result<SlsRootDirectory, RunError> renderGlobalFiles(RunProcessRequestV2 request, SlsRootDirectory root) {
        log.info(
                "Rendering global managed files for {} in directory {}",
                UnsafeArg.of("slsPackage", request.getSlsPackage()),
                UnsafeArg.of("rootDirectory", root));
        return globalManagedFiles
                .getManagedFiles()
                .<RunError>mapErr(renderFileError -> ImmutableRenderManagedFilesError.of(ImmutableList.of(renderFileError)))
                .andThen(files -> renderFiles(root, files));
    }

    /**
     * Every file is handed to the loader even after a failure, and all returned errors are
     * collected; an empty set yields success, and files are visited in the set's iteration order.
     */
    private Result<SlsRootDirectory, RunError> renderFiles(SlsRootDirectory root, Set<ManagedFileV2> files) {
        List<RenderFileError> errors = files.stream()
                .flatMap(file -> managedFileLoader.load(root.path(), file).stream())
                .collect(Collectors.toList());

        return errors.isEmpty() ? Result.ok(root) : Result.err(ImmutableRenderManagedFilesError.of(errors));
    }
}
