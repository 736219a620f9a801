/*
 * Writes a managed file whose contents are carried inline to its destination path, first checking
 * it as a signed jar when its relative path has the jar extension. render decodes the contents,
 * runs the check, and writes the bytes only if the check passes, so a rejected jar never reaches
 * the destination. Errors come back as RenderFileError values rather than exceptions.
 */
package com.palantir.magritte.bootvisor.render;

import com.google.common.io.Files;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.errors.ImmutableReadFileError;
import com.palantir.magritte.bootvisor.errors.ImmutableUntrustedJarRenderError;
import com.palantir.magritte.bootvisor.errors.ImmutableWriteFileBytesError;
import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.files.FileExtension;
import com.palantir.magritte.bootvisor.files.InlineManagedFile;
import com.palantir.magritte.bootvisor.signing.JarVerifier;
import com.palantir.result.Result;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

public class RenderInlineFile {

    private static final SafeLogger log = SafeLoggerFactory.get(RenderInlineFile.class);

    private final JarVerifier jarVerifier;

    public RenderInlineFile(JarVerifier jarVerifier) {
        this.jarVerifier = jarVerifier;
    }

    public Result<Path, RenderFileError> render(Path fileDestination, InlineManagedFile inlineManagedFile) {

        // Decoded up front for the write; verifyIfFileIsJar decodes the contents again into its
        // own stream.
        byte[] bytes = inlineManagedFile.getContents().toBytes();

        return verifyIfFileIsJar(inlineManagedFile).andThen(_file -> writeBytes(inlineManagedFile, fileDestination, bytes));
    }

    /**
     * Same rule as HashedFileManager: non-jar paths pass unchecked, a rejected jar becomes an
     * UntrustedJarRenderError, and an IOException while verifying becomes a ReadFileError.
     */
    private Result<InlineManagedFile, RenderFileError> verifyIfFileIsJar(InlineManagedFile managedFile) {

        if (!HashedFileManager.JAR_EXTENSION.equals(FileExtension.fromPath(managedFile.getRelativePath().path()))) {
            return Result.ok(managedFile);
        }

        try (InputStream inputStream = new ByteArrayInputStream(managedFile.getContents().toBytes())) {
            return jarVerifier
                    .verifyStream(inputStream)
                    .map(_ignored -> managedFile)
                    .mapErr(jarErrors -> ImmutableUntrustedJarRenderError.of(
                            managedFile.getRelativePath(), jarErrors));
        } catch (IOException e) {
            return Result.err(ImmutableReadFileError.of(managedFile.getRelativePath(), e));
        }
    }

    /**
     * Guava's Files.write creates or truncates the destination, so existing contents are replaced,
     * but the parent directory must already exist; any exception becomes a WriteFileBytesError for
     * the file's relative path.
     */
    private static Result<Path, RenderFileError> writeBytes(InlineManagedFile inlineManagedFile, Path fileDestination, byte[] bytes) {
        return Result.attempt(
                () -> {
                    log.debug(
                            "Writing bytes to destination",
                            UnsafeArg.of("destinationFilePath", fileDestination)
                    );
                    Files.write(bytes, fileDestination.toFile());
                    return fileDestination;
                },
                ex -> ImmutableWriteFileBytesError.of(inlineManagedFile.getRelativePath(), ex));
    }
}
