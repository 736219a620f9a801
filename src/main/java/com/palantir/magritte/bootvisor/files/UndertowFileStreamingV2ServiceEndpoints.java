/*
 * Exposes an UndertowFileStreamingV2Service implementation to Undertow as three Endpoint objects,
 * one handler class per interface method. Each handler builds its parameter deserializers and
 * response serializer once, from the UndertowRuntime, in its constructor. On every request it
 * creates a request context, decodes the Authorization header and path parameters, and records the
 * path parameters as safe request arguments. It then calls the delegate and writes the result
 * through its own write method. The handlers share only the runtime and the delegate, and their
 * method, template, serviceName and name values must match the annotations on the service
 * interface.
 */
package com.palantir.magritte.bootvisor.files;

import com.google.common.collect.ImmutableList;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.conjure.java.undertow.annotations.DefaultSerDe;
import com.palantir.conjure.java.undertow.annotations.HeaderParamDeserializer;
import com.palantir.conjure.java.undertow.annotations.ParamDecoders;
import com.palantir.conjure.java.undertow.annotations.PathParamDeserializer;
import com.palantir.conjure.java.undertow.lib.BinaryResponseBody;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.ReturnValueWriter;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.io.IOException;
import java.util.List;

public final class UndertowFileStreamingV2ServiceEndpoints implements UndertowService {
    private final UndertowFileStreamingV2Service delegate;

    private UndertowFileStreamingV2ServiceEndpoints(UndertowFileStreamingV2Service delegate) {
        this.delegate = delegate;
    }

    /**
     * This is the only way to build the wrapper, because the constructor is private; callers get
     * it typed as the general UndertowService.
     */
    public static UndertowService of(UndertowFileStreamingV2Service delegate) {
        return new UndertowFileStreamingV2ServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds new endpoint instances on every call, each with its own deserializers and
        // serializer made from the given runtime, and returns them in an immutable list.
        return ImmutableList.of(new StreamFileEndpoint(runtime, delegate), new GetManagedPluginMavenFileEndpoint(runtime, delegate), new GetMavenFileFromArtifactsEndpoint(runtime, delegate));
    }

    /**
     * Serves the file-by-hash route. The object is its own HttpHandler and its own
     * ReturnValueWriter, and it passes itself to the serializer factory in the constructor.
     */
    private static final class StreamFileEndpoint implements HttpHandler, Endpoint, ReturnValueWriter<BinaryResponseBody> {
        private final UndertowRuntime runtime;

        private final UndertowFileStreamingV2Service delegate;

        private final Deserializer<AuthHeader> authHeaderDeserializer;

        private final Deserializer<FileHash> fileHashDeserializer;

        private final Serializer<BinaryResponseBody> streamFileSerializer;

        StreamFileEndpoint(UndertowRuntime runtime, UndertowFileStreamingV2Service delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The raw Authorization header goes through a collection decoder that converts it with
            // AuthHeader.valueOf.
            this.authHeaderDeserializer = new HeaderParamDeserializer("Authorization", ParamDecoders.complexCollectionParamDecoder(this.runtime.plainSerDe(), AuthHeader::valueOf));
            // The name fileHash must equal the {fileHash} placeholder in template() so that the
            // path parameter is looked up under the right key; FileHash.valueOf parses the text.
            this.fileHashDeserializer = new PathParamDeserializer("fileHash", ParamDecoders.complexParamDecoder(this.runtime.plainSerDe(), FileHash::valueOf));
            // The anonymous TypeMarker subclass keeps the generic type BinaryResponseBody
            // available at runtime for DefaultSerDe to choose a serializer.
            this.streamFileSerializer = DefaultSerDe.INSTANCE.serializer(new TypeMarker<BinaryResponseBody>() {}, this.runtime, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws Exception {
            // The context is created before any decoding, so the request arguments recorded below
            // attach to this exchange.
            RequestContext requestContext = this.runtime.contexts().createContext(exchange, this);
            AuthHeader authHeader = this.authHeaderDeserializer.deserialize(exchange);
            FileHash fileHash = this.fileHashDeserializer.deserialize(exchange);
            // Only fileHash is recorded, and it is marked safe; this handler never adds the
            // Authorization header as a request argument.
            requestContext.requestArg(SafeArg.of("fileHash", fileHash));
            // If the delegate throws, write is not reached and the exception leaves handleRequest.
            write(this.delegate.streamFile(authHeader, fileHash), exchange);
        }

        @Override
        public void write(BinaryResponseBody returnValue, HttpServerExchange exchange) throws IOException {
            this.streamFileSerializer.serialize(returnValue, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/bootvisor/files/v2/{fileHash}";
        }

        @Override
        public String serviceName() {
            return "UndertowFileStreamingV2Service";
        }

        @Override
        public String name() {
            return "streamFile";
        }

        @Override
        public HttpHandler handler() {
            // Returning this makes the endpoint object itself the handler for its route.
            return this;
        }
    }

    /**
     * Follows the same flow as StreamFileEndpoint, but writes a MavenFile with
     * MavenFileSerializerFactory, which matches the produces attribute on the interface method.
     */
    private static final class GetManagedPluginMavenFileEndpoint implements HttpHandler, Endpoint, ReturnValueWriter<MavenFile> {
        private final UndertowRuntime runtime;

        private final UndertowFileStreamingV2Service delegate;

        private final Deserializer<AuthHeader> authHeaderDeserializer;

        private final Deserializer<ResourceIdentifier> pluginRidDeserializer;

        private final Deserializer<MavenCoordinates> mavenCoordinatesDeserializer;

        private final Serializer<MavenFile> getManagedPluginMavenFileSerializer;

        GetManagedPluginMavenFileEndpoint(UndertowRuntime runtime, UndertowFileStreamingV2Service delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.authHeaderDeserializer = new HeaderParamDeserializer("Authorization", ParamDecoders.complexCollectionParamDecoder(this.runtime.plainSerDe(), AuthHeader::valueOf));
            // Resource identifiers use the dedicated rid decoder instead of a valueOf-based one.
            this.pluginRidDeserializer = new PathParamDeserializer("pluginRid", ParamDecoders.ridParamDecoder(this.runtime.plainSerDe()));
            this.mavenCoordinatesDeserializer = new PathParamDeserializer("mavenCoordinates", ParamDecoders.complexParamDecoder(this.runtime.plainSerDe(), MavenCoordinates::valueOf));
            // Uses MavenFileSerializerFactory instead of DefaultSerDe, so this factory decides how
            // a MavenFile is written.
            this.getManagedPluginMavenFileSerializer = MavenFileSerializerFactory.INSTANCE.serializer(new TypeMarker<MavenFile>() {}, this.runtime, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws Exception {
            RequestContext requestContext = this.runtime.contexts().createContext(exchange, this);
            AuthHeader authHeader = this.authHeaderDeserializer.deserialize(exchange);
            ResourceIdentifier pluginRid = this.pluginRidDeserializer.deserialize(exchange);
            // Each argument is recorded right after it is decoded. If mavenCoordinates then fails
            // to decode, pluginRid is already attached to the context, which is not the case for
            // the two values in StreamFileEndpoint.
            requestContext.requestArg(SafeArg.of("pluginRid", pluginRid));
            MavenCoordinates mavenCoordinates = this.mavenCoordinatesDeserializer.deserialize(exchange);
            requestContext.requestArg(SafeArg.of("mavenCoordinates", mavenCoordinates));
            write(this.delegate.getManagedPluginMavenFile(authHeader, pluginRid, mavenCoordinates), exchange);
        }

        @Override
        public void write(MavenFile returnValue, HttpServerExchange exchange) throws IOException {
            this.getManagedPluginMavenFileSerializer.serialize(returnValue, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // The name mavenCoordinates here, in the template and in the deserializer must match
            // each other exactly.
            return "/bootvisor/maven/v2/{pluginRid}/{mavenCoordinates}";
        }

        @Override
        public String serviceName() {
            return "UndertowFileStreamingV2Service";
        }

        @Override
        public String name() {
            return "getManagedPluginMavenFile";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Same flow as GetManagedPluginMavenFileEndpoint, but keyed by a repository identifier and a
     * single MavenCoordinate from the artifacts API instead of a MavenCoordinates value.
     */
    private static final class GetMavenFileFromArtifactsEndpoint implements HttpHandler, Endpoint, ReturnValueWriter<MavenFile> {
        private final UndertowRuntime runtime;

        private final UndertowFileStreamingV2Service delegate;

        private final Deserializer<AuthHeader> authHeaderDeserializer;

        private final Deserializer<ResourceIdentifier> repositoryRidDeserializer;

        private final Deserializer<MavenCoordinate> mavenCoordinateDeserializer;

        private final Serializer<MavenFile> getMavenFileFromArtifactsSerializer;

        GetMavenFileFromArtifactsEndpoint(UndertowRuntime runtime, UndertowFileStreamingV2Service delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.authHeaderDeserializer = new HeaderParamDeserializer("Authorization", ParamDecoders.complexCollectionParamDecoder(this.runtime.plainSerDe(), AuthHeader::valueOf));
            this.repositoryRidDeserializer = new PathParamDeserializer("repositoryRid", ParamDecoders.ridParamDecoder(this.runtime.plainSerDe()));
            // The singular parameter name mavenCoordinate matches this route's placeholder and
            // differs from the plural used by the plugin route, so the two must not be swapped.
            this.mavenCoordinateDeserializer = new PathParamDeserializer("mavenCoordinate", ParamDecoders.complexParamDecoder(this.runtime.plainSerDe(), MavenCoordinate::valueOf));
            // Shares the serializer factory with the plugin route, so both Maven routes write
            // MavenFile the same way.
            this.getMavenFileFromArtifactsSerializer = MavenFileSerializerFactory.INSTANCE.serializer(new TypeMarker<MavenFile>() {}, this.runtime, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws Exception {
            RequestContext requestContext = this.runtime.contexts().createContext(exchange, this);
            AuthHeader authHeader = this.authHeaderDeserializer.deserialize(exchange);
            ResourceIdentifier repositoryRid = this.repositoryRidDeserializer.deserialize(exchange);
            requestContext.requestArg(SafeArg.of("repositoryRid", repositoryRid));
            // As in the plugin route, repositoryRid is recorded before mavenCoordinate is decoded.
            MavenCoordinate mavenCoordinate = this.mavenCoordinateDeserializer.deserialize(exchange);
            requestContext.requestArg(SafeArg.of("mavenCoordinate", mavenCoordinate));
            write(this.delegate.getMavenFileFromArtifacts(authHeader, repositoryRid, mavenCoordinate), exchange);
        }

        @Override
        public void write(MavenFile returnValue, HttpServerExchange exchange) throws IOException {
            this.getMavenFileFromArtifactsSerializer.serialize(returnValue, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // This template has one more segment than
            // /bootvisor/maven/v2/{pluginRid}/{mavenCoordinates}, so no path matches both Maven
            // routes.
            return "/bootvisor/maven/artifact/v2/{repositoryRid}/{mavenCoordinate}";
        }

        @Override
        public String serviceName() {
            return "UndertowFileStreamingV2Service";
        }

        @Override
        public String name() {
            return "getMavenFileFromArtifacts";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
