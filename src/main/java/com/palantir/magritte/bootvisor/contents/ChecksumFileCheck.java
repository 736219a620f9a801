/*
 * Verifies a file's contents against the SHA-256 checksum carried in its Maven metadata, and
 * returns an error value rather than throwing when they differ or the file can't be read. When the
 * metadata has no checksum, no check is made.
 */
package com.palantir.magritte.bootvisor.contents;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.google.common.io.ByteSource;
import com.google.common.io.Files;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.contents.maven.MavenFileMetadata;
import com.palantir.magritte.bootvisor.errors.ImmutableChecksumCheckError;
import com.palantir.magritte.bootvisor.errors.ImmutableUnexpectedError;
import com.palantir.magritte.bootvisor.errors.RenderFileError;
import com.palantir.magritte.bootvisor.files.RelativePath;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;

public class ChecksumFileCheck implements FileCheck<MavenFileMetadata> {
    private static final SafeLogger log = SafeLoggerFactory.get(ChecksumFileCheck.class);

    @Override
    @Unsafe
    public Optional<RenderFileError> checkFile(Path fileToCheck, MavenFileMetadata metadata) {
        // flatMap turns an absent checksum into an empty Optional, which means a pass, without
        // reading the file.
        return metadata.checksum().flatMap(targetChecksum -> checksumFile(fileToCheck, targetChecksum));
    }

    @Unsafe
    private static Optional<RenderFileError> checksumFile(Path fileToCheck, String targetChecksum) {
        try {
            ByteSource byteSource = Files.asByteSource(fileToCheck.toFile());
            HashCode hashCode = byteSource.hash(Hashing.sha256());
            // HashCode.toString gives lowercase hex and the comparison below is exact, so the
            // target must be the 64-character lowercase hex form to match.
            String calculatedChecksum = hashCode.toString();
            if (!calculatedChecksum.equals(targetChecksum)) {
                log.error(
                        "Checksum check failed",
                        SafeArg.of("filePath", fileToCheck),
                        SafeArg.of("calculatedChecksum", calculatedChecksum),
                        SafeArg.of("targetChecksum", targetChecksum));
                return Optional.of(ImmutableChecksumCheckError.of(
                        RelativePath.of(fileToCheck), targetChecksum, calculatedChecksum));
            }
        } catch (IOException e) {
            // Read failures become an unexpected error tied to the file, so callers get every
            // failure through the same Optional.
            return Optional.of(ImmutableUnexpectedError.of(RelativePath.of(fileToCheck), e));
        }
        return Optional.empty();
    }
}
