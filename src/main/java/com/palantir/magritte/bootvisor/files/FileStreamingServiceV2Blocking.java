/*
 * Blocking Dialogue client for a file streaming service, with three calls: stream a file by hash,
 * fetch a managed plugin's Maven file by resource identifier and coordinates, or fetch a Maven
 * file from an artifacts repository. Each returned stream or MavenFile wraps an open response body
 * that the caller must close.
 */
package com.palantir.magritte.bootvisor.files;

import com.google.errorprone.annotations.MustBeClosed;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.ConjureRuntime;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.EndpointChannelFactory;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.io.InputStream;

@DialogueService(FileStreamingServiceV2BlockingDialogueServiceFactory.class)
public interface FileStreamingServiceV2Blocking {

    @MustBeClosed
    InputStream streamFile(
            AuthHeader authorization, FileHash _fileHash);

    @MustBeClosed
    MavenFile getManagedPluginMavenFile(
            AuthHeader authorization,
            ResourceIdentifier _rid,
            MavenCoordinates _mavenCoordinates);

    @MustBeClosed
    MavenFile getMavenFileFromArtifacts(
            AuthHeader authorization,
            ResourceIdentifier _repositoryRid,
            MavenCoordinate _mavenCoordinate);

    /** @return a {@link FileStreamingServiceV2Blocking} backed by the given {@link Channel}. */
    static FileStreamingServiceV2Blocking of(Channel channel, ConjureRuntime runtime) {
        // A channel that is already an EndpointChannelFactory is used as is; any other Channel is
        // wrapped so that each endpoint is bound to it through the runtime's clients.
        return channel instanceof EndpointChannelFactory
                ? new FileStreamingServiceV2BlockingDialogueServiceFactory()
                        .create((EndpointChannelFactory) channel, runtime)
                : new FileStreamingServiceV2BlockingDialogueServiceFactory()
                        .create(endpoint -> runtime.clients().bind(channel, endpoint), runtime);
    }
}
