/*
 * Runs the two checks a package file must pass: the whole file's detached RSA signature, then the
 * jar's per-entry code signing. The jar check runs only after the file signature matches, and it
 * reopens the file from its path. On success the same TemporaryFile is returned; otherwise the
 * result is a PackagesError from whichever stage failed.
 */
package com.palantir.magritte.bootvisor.signing;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.errors.ImmutableUnableToReadJar;
import com.palantir.magritte.bootvisor.errors.ImmutableUntrustedJarError;
import com.palantir.magritte.bootvisor.errors.PackagesError;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.temp.TemporaryFile;
import com.palantir.result.Result;

import java.io.FileInputStream;
import java.io.IOException;

public class PackageVerifier {

    public static final SafeLogger log = SafeLoggerFactory.get(PackageVerifier.class);

    private final FileSignatureVerifier fileSignatureVerifier;
    private final JarVerifier jarVerifier;

    public PackageVerifier(FileSignatureVerifier fileSignatureVerifier, JarVerifier jarVerifier) {
        this.fileSignatureVerifier = fileSignatureVerifier;
        this.jarVerifier = jarVerifier;
    }

    public Result<TemporaryFile, PackagesError> verify(
            TemporaryFile temporaryFileToVerify, PackageSignature messageSignature) {
        log.info("Verifying signature for package with message signature {}", UnsafeArg.of("signature", messageSignature));
        return fileSignatureVerifier
                .verify(temporaryFileToVerify, messageSignature)
                .andThen((_ignored) -> verifyJar(temporaryFileToVerify));
    }

    private Result<TemporaryFile, PackagesError> verifyJar(TemporaryFile temporaryJarFile) {
        // A fresh stream on the file is opened here and closed by this try block after jar
        // verification finishes.
        try (FileInputStream fileInputStream = new FileInputStream(temporaryJarFile.path().toFile())) {
            return jarVerifier
                    .verifyStream(fileInputStream)
                    .<PackagesError>mapErr(err -> ImmutableUntrustedJarError.of(err))
                    .map(_ignored -> temporaryJarFile);
        } catch (IOException | RuntimeException e) {
            log.error("Error reading jar", e);
            return Result.err(ImmutableUnableToReadJar.of(e));
        }
    }
}
