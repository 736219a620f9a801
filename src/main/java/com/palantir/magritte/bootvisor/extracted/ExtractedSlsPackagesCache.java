/*
 * Declares a cache that, given coordinates and a jar path, returns the extracted package directory
 * or a PackagesError; the Retention contract also applies.
 */
package com.palantir.magritte.bootvisor.extracted;

import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.magritte.bootvisor.cache.SlsJarPackagePath;
import com.palantir.magritte.bootvisor.errors.PackagesError;
import com.palantir.magritte.bootvisor.retention.Retention;
import com.palantir.result.Result;

public interface ExtractedSlsPackagesCache extends Retention {

    Result<ExtractedSlsPackagePath, PackagesError> getOrExtract(
            MavenCoordinates coordinates, SlsJarPackagePath jarPath);
}
