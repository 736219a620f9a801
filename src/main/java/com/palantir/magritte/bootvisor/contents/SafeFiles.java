/*
 * Wraps a file copy so that an IOException is logged and returned as a write error result instead
 * of being thrown.
 */
package com.palantir.magritte.bootvisor.contents;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.errors.ImmutableWriteFileBytesError;
import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.files.RelativePath;
import com.palantir.result.Result;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class SafeFiles {
    private static final SafeLogger log = SafeLoggerFactory.get(SafeFiles.class);

    public static Result<Path, RenderFileError> copy(Path source, Path destination) {
        try {
            // Files.copy with no options fails if the destination exists, so existing files are
            // never overwritten here; on success it returns the destination path.
            return Result.ok(Files.copy(source, destination));
        } catch (IOException e) {
            log.error(
                    "Failed to copy files",
                    UnsafeArg.of("source", source),
                    UnsafeArg.of("destination", destination),
                    e);
            // The error records only the destination path; the source appears only in the log.
            return Result.err(ImmutableWriteFileBytesError.of(RelativePath.of(destination), e));
        }
    }

    private SafeFiles() {}
}
