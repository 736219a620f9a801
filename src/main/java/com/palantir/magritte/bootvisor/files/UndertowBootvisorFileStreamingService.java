/*
 * Declares the two operations the file routes call; both return a BinaryResponseBody that the
 * handler writes out, and only the rid parameter carries the @Safe mark.
 */
package com.palantir.magritte.bootvisor.files;

import com.palantir.conjure.java.undertow.lib.BinaryResponseBody;
import com.palantir.logsafe.Safe;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowBootvisorFileStreamingService {
    BinaryResponseBody streamFile(AuthHeader authHeader, FileHash fileHash);

    BinaryResponseBody getMavenFile(
            AuthHeader authHeader,
            @Safe ResourceIdentifier rid,
            MavenCoordinates coordinate);
}
