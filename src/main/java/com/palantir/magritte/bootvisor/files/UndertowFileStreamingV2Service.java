/*
 * Declares three authenticated GET endpoints. One streams a file's bytes by its hash, and the
 * other two return a MavenFile, one keyed by a plugin resource identifier and the other by a
 * repository resource identifier. The matching endpoints class copies the HTTP method, path
 * template and parameter names from these annotations into its handlers, so each template and
 * path-parameter name here must equal the strings used there.
 */
package com.palantir.magritte.bootvisor.files;

import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.conjure.java.undertow.annotations.Handle;
import com.palantir.conjure.java.undertow.annotations.HttpMethod;
import com.palantir.conjure.java.undertow.lib.BinaryResponseBody;
import com.palantir.logsafe.Safe;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowFileStreamingV2Service {
    @Handle(
            method = HttpMethod.GET,
            path = "/bootvisor/files/v2/{fileHash}"
    )
    BinaryResponseBody streamFile(@Handle.Header("Authorization") AuthHeader authHeader,
            @Safe @Handle.PathParam FileHash fileHash);

    /**
     * The produces attribute names the serializer factory for MavenFile, and both Maven routes use
     * it.
     */
    @Handle(
            method = HttpMethod.GET,
            path = "/bootvisor/maven/v2/{pluginRid}/{mavenCoordinates}",
            produces = MavenFileSerializerFactory.class
    )
    MavenFile getManagedPluginMavenFile(@Handle.Header("Authorization") AuthHeader authHeader,
            @Safe @Handle.PathParam ResourceIdentifier pluginRid,
            @Safe @Handle.PathParam MavenCoordinates mavenCoordinates);

    @Handle(
            method = HttpMethod.GET,
            path = "/bootvisor/maven/artifact/v2/{repositoryRid}/{mavenCoordinate}",
            produces = MavenFileSerializerFactory.class
    )
    MavenFile getMavenFileFromArtifacts(@Handle.Header("Authorization") AuthHeader authHeader,
            @Safe @Handle.PathParam ResourceIdentifier repositoryRid,
            @Safe @Handle.PathParam MavenCoordinate mavenCoordinate);
}
