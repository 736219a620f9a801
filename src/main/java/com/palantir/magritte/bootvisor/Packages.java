/*
 * Resolves a signed SLS package to an extracted directory on disk, using a local jar cache first
 * and downloading only on a miss. getSlsPackage gets the jar path through loadJar, then hands that
 * path and the package coordinates to the extracted-package cache. On a miss, the jar is
 * downloaded to a temporary file and checked against the package signature, and only then is it
 * moved into the jar cache, so an unchecked download is not passed on to the cache. Each step
 * returns a Result, and the first error stops the chain and is returned to the caller.
 */
package com.palantir.magritte.bootvisor;

import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.bootvisor.cache.SlsJarPackagePath;
import com.palantir.magritte.bootvisor.cache.SlsJarPackagesCache;
import com.palantir.magritte.bootvisor.errors.PackagesError;
import com.palantir.magritte.bootvisor.extracted.ExtractedSlsPackagePath;
import com.palantir.magritte.bootvisor.extracted.ExtractedSlsPackagesCache;
import com.palantir.magritte.bootvisor.packages.PackageSignature;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;
import com.palantir.magritte.bootvisor.signing.PackageVerifier;
import com.palantir.magritte.bootvisor.temp.TemporaryFile;
import com.palantir.magritte.bootvisor.unpack.DeleteDirectory;
import com.palantir.result.Result;

import java.util.function.Supplier;

public class Packages {

    private static final SafeLogger log = SafeLoggerFactory.get(Packages.class);

    private final SlsJarPackagesCache cache;
    private final PackageDownloader downloader;
    private final PackageVerifier verifier;
    private final ExtractedSlsPackagesCache extractedSlsPackagesCache;
    private final DeleteDirectory deleteDirectory;
    /**
     * Read at each verification failure rather than once at construction, so a changed runtime
     * setting applies to the next failed download.
     */
    private final Supplier<Boolean> keepUnverifiedFiles;

    public Packages(
            SlsJarPackagesCache cache,
            PackageDownloader downloader,
            PackageVerifier verifier,
            ExtractedSlsPackagesCache extractedSlsPackagesCache,
            DeleteDirectory deleteDirectory,
            Supplier<Boolean> keepUnverifiedFiles) {
        this.cache = cache;
        this.downloader = downloader;
        this.verifier = verifier;
        this.extractedSlsPackagesCache = extractedSlsPackagesCache;
        this.deleteDirectory = deleteDirectory;
        this.keepUnverifiedFiles = keepUnverifiedFiles;
    }

    /**
     * Gets an SLS package from the cache. If there is no such package in the cache, falls back to downloading and
     * verifying it.
     */
    public Result<ExtractedSlsPackagePath, PackagesError> getSlsPackage(SignedSlsPackage slsPackage) {
        // Extraction starts only once a jar path is available; a failed lookup, download,
        // verification or cache move is returned without extracting.
        return loadJar(slsPackage)
                .andThen(path -> extractedSlsPackagesCache.getOrExtract(slsPackage.coordinates(), path));
    }

    private Result<SlsJarPackagePath, PackagesError> loadJar(SignedSlsPackage slsPackage) {
        // An error from the lookup itself, such as a signature mismatch reported by the cache, is
        // returned as is and does not trigger a download; only an empty result falls through to
        // downloading.
        return cache.lookup(slsPackage).andThen(cacheEntry -> {
            if (cacheEntry.isPresent()) {
                return Result.ok(cacheEntry.get());
            }
            log.info("Downloading package {}", SafeArg.of("package", slsPackage));
            return downloader
                    .downloadPackage(slsPackage.coordinates())
                    .andThen(downloadedFile -> verify(downloadedFile, slsPackage.signature()))
                    .andThen(verifiedFile -> cache.moveFileToCache(slsPackage, verifiedFile));
        });
    }

    private Result<TemporaryFile, PackagesError> verify(TemporaryFile temporaryFile, PackageSignature signature) {
        // The mapping runs only when verification fails; on success the same temporary file passes
        // through unchanged. Either way the original error is returned, so keeping or deleting the
        // file never changes the outcome.
        return verifier.verify(temporaryFile, signature).mapErr(packagesError -> {
            if (keepUnverifiedFiles.get()) {
                log.warn(
                        "The package could not be verified. Keeping the file on disk, because keepUnverifiedFiles is"
                                + " true in the runtime config",
                        UnsafeArg.of("path", temporaryFile.path()));
            } else {
                log.warn(
                        "File could not be verified. Deleting it. If for debugging purposes you would like to keep the"
                                + " files, set keep-unverified-files to true in the bootvisor's runtime config. Note"
                                + " that this may consume a significant amount of disk space, as the bootvisor"
                                + " continues to try to download and verify the package.",
                        UnsafeArg.of("error", packagesError));
                // Deletes the unverified download so that repeated failed attempts do not
                // accumulate files on disk.
                deleteDirectory.delete(temporaryFile.path());
            }
            return packagesError;
        });
    }
}
