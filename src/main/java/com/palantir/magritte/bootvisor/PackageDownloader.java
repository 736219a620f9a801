/*
 * Downloads a package by its coordinates into a temporary file and reports the outcome as a Result
 * instead of throwing. An auth header is fetched first. If that fails, the download is skipped and
 * a token error is returned. Otherwise the blocking client's stream is copied through the
 * temporary file manager, and any failure there becomes an unknown download error.
 */
package com.palantir.magritte.bootvisor;

import com.google.common.base.Stopwatch;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.errors.ImmutableDownloadTokenError;
import com.palantir.magritte.bootvisor.errors.ImmutableUnknownDownloadError;
import com.palantir.magritte.bootvisor.errors.PackagesError;
import com.palantir.magritte.bootvisor.packages.DownloadPackageServiceBlocking;
import com.palantir.magritte.bootvisor.temp.TemporaryFile;
import com.palantir.magritte.bootvisor.temp.TemporaryFileManager;
import com.palantir.result.Result;
import com.palantir.tokens.auth.AuthHeader;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

public class PackageDownloader {

    public static final SafeLogger log = SafeLoggerFactory.get(PackageDownloader.class);
    private final DownloadPackageServiceBlocking client;
    private final Supplier<Result<AuthHeader, IOException>> authHeaderProvider;
    private final TemporaryFileManager temporaryFileManager;

    public PackageDownloader(
            DownloadPackageServiceBlocking client,
            Supplier<Result<AuthHeader, IOException>> authHeaderProvider,
            TemporaryFileManager temporaryFileManager) {
        this.client = client;
        this.authHeaderProvider = authHeaderProvider;
        this.temporaryFileManager = temporaryFileManager;
    }

    public Result<TemporaryFile, PackagesError> downloadPackage(MavenCoordinates coordinates) {
        // The header supplier's IOException becomes a token error here, so the caller can tell an
        // auth failure from a download failure.
        Result<AuthHeader, PackagesError> authHeaderResult =
                authHeaderProvider.get().mapErr(ImmutableDownloadTokenError::of);

        // The stopwatch starts before the download, so the logged elapsed time covers the whole
        // request and file copy.
        Stopwatch watch = Stopwatch.createStarted();
        log.info("Downloading package", SafeArg.of("coordinates", coordinates));
        // andThen calls downloadToTempFile only when a header was obtained; otherwise the token
        // error is returned unchanged.
        return authHeaderResult.andThen(authHeader -> downloadToTempFile(watch, coordinates, authHeader));
    }

    private Result<TemporaryFile, PackagesError> downloadToTempFile(
            Stopwatch watch, MavenCoordinates coordinates, AuthHeader authHeader) {
        try (InputStream inputStream = client.downloadPackage(authHeader, coordinates)) {
            // The temporary file manager reads the stream while it is open, and try-with-resources
            // closes it afterwards.
            Result<TemporaryFile, PackagesError> result = Result.ok(temporaryFileManager.create(inputStream));

            log.info(
                    "Finished downloading package",
                    SafeArg.of("coordinates", coordinates),
                    SafeArg.of("elapsed", watch.toString()));

            return result;
        } catch (RuntimeException | IOException e) {
            // Catches runtime and IO failures from the request, the file copy and closing the
            // stream, and turns each into an error result instead of propagating it.
            log.error("Error downloading package", SafeArg.of("coordinates", coordinates), e);
            return Result.err(ImmutableUnknownDownloadError.of(e));
        }
    }
}
