/*
 * Declares a jar cache keyed by a signed package: lookup returns an optional cached jar path or a
 * PackagesError, and moveFileToCache turns a temporary file into a cached path; the Retention
 * contract also applies.
 */
package com.palantir.magritte.bootvisor.cache;

import com.palantir.magritte.bootvisor.errors.PackagesError;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;
import com.palantir.magritte.bootvisor.retention.Retention;
import com.palantir.magritte.bootvisor.temp.TemporaryFile;
import com.palantir.result.Result;

import java.util.Optional;

public interface SlsJarPackagesCache extends Retention {

    Result<Optional<SlsJarPackagePath>, PackagesError> lookup(SignedSlsPackage signedSlsPackage);

    Result<SlsJarPackagePath, PackagesError> moveFileToCache(SignedSlsPackage signedSlsPackage,
            TemporaryFile temporaryFile);

}
