/*
 * Builds the blocking client implementation. For each of the three endpoints, it creates the
 * endpoint channel, the path parameter encoder and the error-handling deserializer once per
 * client. Each call fills a Request with the Authorization header and the path parameters, then
 * blocks in the runtime until the response is deserialized. The Endpoints enum gives each route
 * its URL template, GET method, and service and endpoint names, and the channel factory uses these
 * to route the call.
 */
package com.palantir.magritte.bootvisor.files;

import com.google.common.collect.ListMultimap;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.dialogue.ConjureRuntime;
import com.palantir.dialogue.Deserializer;
import com.palantir.dialogue.DialogueServiceFactory;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.EndpointChannel;
import com.palantir.dialogue.EndpointChannelFactory;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.Request;
import com.palantir.dialogue.TypeMarker;
import com.palantir.dialogue.UrlBuilder;
import com.palantir.dialogue.annotations.ErrorHandlingDeserializerFactory;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.io.InputStream;
import java.util.Optional;

public final class FileStreamingServiceV2BlockingDialogueServiceFactory
        implements DialogueServiceFactory<FileStreamingServiceV2Blocking> {

    @Override
    public FileStreamingServiceV2Blocking create(
            EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
        // The fields below are set up once when create runs and are reused by every call on this
        // client, so each call only builds its request.
        return new FileStreamingServiceV2Blocking() {
            // One shared serializer handles the Authorization header and the resource identifier
            // path parameters for all three endpoints.
            private final com.palantir.dialogue.annotations.ParameterSerializer _parameterSerializer =
                    com.palantir.dialogue.annotations.DefaultParameterSerializer.INSTANCE;

            // Puts the file hash into the path using its toString form.
            private final com.palantir.dialogue.annotations.ToStringParamEncoder streamFileFileHashEncoder =
                    new com.palantir.dialogue.annotations.ToStringParamEncoder();

            // Binds the streamFile endpoint once, so a call does not resolve the endpoint again.
            private final EndpointChannel streamFileChannel =
                    endpointChannelFactory.endpoint(Endpoints.streamFile);

            // A successful response is read as its raw body stream; error responses go to the
            // Conjure error decoder instead of the stream deserializer.
            private final Deserializer<InputStream> streamFileDeserializer = new ErrorHandlingDeserializerFactory(
                            new InputStreamDeserializer(),
                            new com.palantir.dialogue.annotations.ConjureErrorDecoder())
                    .deserializerFor(new TypeMarker<InputStream>() {});

            // Puts the Maven coordinates into the path using their toString form.
            private final com.palantir.dialogue.annotations.ToStringParamEncoder
                    getManagedPluginMavenFileMavenCoordinatesEncoder =
                            new com.palantir.dialogue.annotations.ToStringParamEncoder();

            private final EndpointChannel getManagedPluginMavenFileChannel =
                    endpointChannelFactory.endpoint(Endpoints.getManagedPluginMavenFile);

            // Builds a MavenFile from the body and the checksum header; error responses go to the
            // Conjure error decoder.
            private final Deserializer<MavenFile> getManagedPluginMavenFileDeserializer =
                    new ErrorHandlingDeserializerFactory(
                                    new MavenFileDeserializer(),
                                    new com.palantir.dialogue.annotations.ConjureErrorDecoder())
                            .deserializerFor(new TypeMarker<MavenFile>() {});

            private final com.palantir.dialogue.annotations.ToStringParamEncoder
                    getMavenFileFromArtifactsMavenCoordinateEncoder =
                            new com.palantir.dialogue.annotations.ToStringParamEncoder();

            // Binds the artifacts endpoint once; it has its own channel, encoder and deserializer,
            // separate from the managed-plugin call.
            private final EndpointChannel getMavenFileFromArtifactsChannel =
                    endpointChannelFactory.endpoint(Endpoints.getMavenFileFromArtifacts);

            private final Deserializer<MavenFile> getMavenFileFromArtifactsDeserializer =
                    new ErrorHandlingDeserializerFactory(
                                    new MavenFileDeserializer(),
                                    new com.palantir.dialogue.annotations.ConjureErrorDecoder())
                            .deserializerFor(new TypeMarker<MavenFile>() {});

            // Sends GET bootvisor/files/v2/{fileHash}. The caller owns the returned stream, which
            // is the live response body, and must close it.
            @Override
            public InputStream streamFile(
                    AuthHeader authorization, FileHash _fileHash) {
                Request.Builder _request = Request.builder();

                // body param: none;

                // header params

                _request.putHeaderParams(
                        "Authorization", _parameterSerializer.serializeAuthHeader(authorization));

                // query params: none;

                // path params

                _request.putPathParams("fileHash", streamFileFileHashEncoder.toParamValue(_fileHash));

                // Blocks until the response arrives and returns the deserializer's result
                // directly.
                return runtime.clients().callBlocking(streamFileChannel, _request.build(), streamFileDeserializer);
            }

            // Sends GET bootvisor/maven/v2/{rid}/{mavenCoordinates}. The returned MavenFile holds
            // the open body and must be closed.
            @Override
            public MavenFile getManagedPluginMavenFile(
                    AuthHeader authorization,
                    ResourceIdentifier _rid,
                    MavenCoordinates _mavenCoordinates) {
                Request.Builder _request = Request.builder();

                // body param: none;

                // header params

                _request.putHeaderParams(
                        "Authorization", _parameterSerializer.serializeAuthHeader(authorization));

                // query params: none;

                // path params

                _request.putPathParams("rid", _parameterSerializer.serializeRid(_rid));

                _request.putPathParams("mavenCoordinates", getManagedPluginMavenFileMavenCoordinatesEncoder.toParamValue(_mavenCoordinates));

                return runtime.clients()
                        .callBlocking(getManagedPluginMavenFileChannel, _request.build(), getManagedPluginMavenFileDeserializer);
            }

            // Sends GET bootvisor/maven/artifact/v2/{repositoryRid}/{mavenCoordinate}. The
            // returned MavenFile holds the open body and must be closed.
            @Override
            public MavenFile getMavenFileFromArtifacts(
                    AuthHeader authorization,
                    ResourceIdentifier _repositoryRid,
                    MavenCoordinate _mavenCoordinate) {
                Request.Builder _request = Request.builder();

                // body param: none;

                // header params

                _request.putHeaderParams(
                        "Authorization", _parameterSerializer.serializeAuthHeader(authorization));

                // query params: none;

                // path params

                _request.putPathParams("repositoryRid", _parameterSerializer.serializeRid(_repositoryRid));

                _request.putPathParams("mavenCoordinate", getMavenFileFromArtifactsMavenCoordinateEncoder.toParamValue(_mavenCoordinate));

                return runtime.clients().callBlocking(getMavenFileFromArtifactsChannel, _request.build(), getMavenFileFromArtifactsDeserializer);
            }
        };
    }

    /**
     * Each constant describes one route: fixed segments followed by named variables, which are
     * filled from the request's path parameters. All three routes use GET.
     */
    private enum Endpoints implements Endpoint {
        streamFile {
            // Segments render in the order given, so a call becomes bootvisor/files/v2/<encoded
            // hash>.
            private final PathTemplate pathTemplate = PathTemplate.builder()

                    .fixed("bootvisor")

                    .fixed("files")

                    .fixed("v2")

                    .variable("fileHash")

                    .build();

            @Override
            public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
                // Appends the fixed segments and the fileHash value from params to the URL being
                // built.
                pathTemplate.fill(params, url);
            }

            @Override
            public HttpMethod httpMethod() {
                return HttpMethod.GET;
            }

            @Override
            public String serviceName() {
                // The service and endpoint names identify the call to the Dialogue runtime.
                return "FileStreamingServiceV2Blocking";
            }

            @Override
            public String endpointName() {
                return "streamFile";
            }

            @Override
            public String version() {
                return VERSION;
            }
        },
        getManagedPluginMavenFile {
            // The rid variable comes before mavenCoordinates in the rendered path.
            private final PathTemplate pathTemplate = PathTemplate.builder()

                    .fixed("bootvisor")

                    .fixed("maven")

                    .fixed("v2")

                    .variable("rid")

                    .variable("mavenCoordinates")

                    .build();

            @Override
            public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
                pathTemplate.fill(params, url);
            }

            @Override
            public HttpMethod httpMethod() {
                return HttpMethod.GET;
            }

            @Override
            public String serviceName() {
                return "FileStreamingServiceV2Blocking";
            }

            @Override
            public String endpointName() {
                return "getManagedPluginMavenFile";
            }

            @Override
            public String version() {
                return VERSION;
            }
        },
        getMavenFileFromArtifacts {
            // The fixed "artifact" segment in the third position sets this route apart from the
            // managed-plugin route, which has "v2" there.
            private final PathTemplate pathTemplate = PathTemplate.builder()

                    .fixed("bootvisor")

                    .fixed("maven")

                    .fixed("artifact")

                    .fixed("v2")

                    .variable("repositoryRid")

                    .variable("mavenCoordinate")

                    .build();

            @Override
            public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
                pathTemplate.fill(params, url);
            }

            @Override
            public HttpMethod httpMethod() {
                return HttpMethod.GET;
            }

            @Override
            public String serviceName() {
                return "FileStreamingServiceV2Blocking";
            }

            @Override
            public String endpointName() {
                return "getMavenFileFromArtifacts";
            }

            @Override
            public String version() {
                return VERSION;
            }
        };

        /**
         * Reports the Implementation-Version from the manifest of the interface's package, and
         * falls back to "0.0.0" when the manifest does not declare one.
         */
        private static final String VERSION = Optional.ofNullable(
                        FileStreamingServiceV2Blocking.class.getPackage().getImplementationVersion())
                .orElse("0.0.0");
    }
}
