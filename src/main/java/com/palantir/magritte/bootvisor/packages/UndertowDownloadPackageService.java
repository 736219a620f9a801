/*
 * Declares the one operation the download endpoint forwards to, returning a binary body for the
 * given coordinates.
 */
package com.palantir.magritte.bootvisor.packages;

import com.palantir.conjure.java.undertow.lib.BinaryResponseBody;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowDownloadPackageService {

    BinaryResponseBody downloadPackage(AuthHeader authHeader, MavenCoordinates coordinates);
}
