/*
 * Exposes an UndertowUpdateExtractStatusService to Undertow as two PUT endpoints that share the
 * {extractName} path parameter. Each handler builds its header, path and body deserializers once
 * from the runtime. For each request it decodes the Authorization header, the extract name and the
 * body in that order, calls the delegate, and sets status 204 when the call returns. Only the
 * group-status handler reports itself as deprecated, and neither handler creates a request context
 * or records request arguments.
 */
package com.palantir.magritte.coordinator;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.annotations.DefaultSerDe;
import com.palantir.conjure.java.undertow.annotations.HeaderParamDeserializer;
import com.palantir.conjure.java.undertow.annotations.ParamDecoders;
import com.palantir.conjure.java.undertow.annotations.PathParamDeserializer;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.extract.ExtractQueueItem;
import com.palantir.magritte.monitoring.GroupUploadStatus;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.util.List;
import java.util.Optional;

public final class UndertowUpdateExtractStatusServiceEndpoints implements UndertowService {
    private final UndertowUpdateExtractStatusService delegate;

    private UndertowUpdateExtractStatusServiceEndpoints(UndertowUpdateExtractStatusService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowUpdateExtractStatusService delegate) {
        return new UndertowUpdateExtractStatusServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // The group-status endpoint comes first in the immutable list, and both endpoints are
        // rebuilt with fresh deserializers on every call.
        return ImmutableList.of(new UpdateGroupStatusEndpoint(runtime, delegate), new UpdateExtractStatusEndpoint(runtime, delegate));
    }

    /**
     * Handles PUT /reporting/extracts/{extractName}/group-status and passes a list of
     * GroupUploadStatus values to the delegate's updateGroupStatus.
     */
    private static final class UpdateGroupStatusEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowUpdateExtractStatusService delegate;

        private final Deserializer<AuthHeader> headerDeserializer;

        private final Deserializer<String> extractNameDeserializer;

        /**
         * An ImmutableList satisfies the delegate's Collection parameter; as a list it can hold
         * repeated elements, unlike the Set used for extract descriptions.
         */
        private final Deserializer<ImmutableList<GroupUploadStatus>> groupUploadStatusesDeserializer;

        UpdateGroupStatusEndpoint(UndertowRuntime runtime, UndertowUpdateExtractStatusService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.headerDeserializer = new HeaderParamDeserializer("Authorization", ParamDecoders.complexCollectionParamDecoder(this.runtime.plainSerDe(), AuthHeader::valueOf));
            // The extract name is taken as a plain string with no further parsing; the name must
            // equal the {extractName} placeholder in template().
            this.extractNameDeserializer = new PathParamDeserializer("extractName", ParamDecoders.stringParamDecoder(this.runtime.plainSerDe()));
            // The TypeMarker subclass gives DefaultSerDe the full type
            // ImmutableList<GroupUploadStatus> so it can choose a body deserializer.
            this.groupUploadStatusesDeserializer = DefaultSerDe.INSTANCE.deserializer(new TypeMarker<ImmutableList<GroupUploadStatus>>() {}, this.runtime, this);
        }

        /**
         * This method calls the deprecated updateGroupStatus, and the annotation marks it as
         * deprecated too.
         */
        @Deprecated
        @Override
        public void handleRequest(HttpServerExchange exchange) throws Exception {
            AuthHeader header = this.headerDeserializer.deserialize(exchange);
            String extractName = this.extractNameDeserializer.deserialize(exchange);
            // The body is read last, so a header or path decoding failure ends the request before
            // the body is consumed.
            ImmutableList<GroupUploadStatus> groupUploadStatuses = this.groupUploadStatusesDeserializer.deserialize(exchange);
            this.delegate.updateGroupStatus(header, extractName, groupUploadStatuses);
            // Status 204 is set only when updateGroupStatus returns normally; if it throws, the
            // exception propagates and no status is set here.
            exchange.setStatusCode(204);
        }

        @Override
        public Optional<String> deprecated() {
            // Reports this route as deprecated through the Endpoint interface, matching the
            // deprecated interface method it serves.
            return Optional.of("deprecated");
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/reporting/extracts/{extractName}/group-status";
        }

        @Override
        public String serviceName() {
            return "UndertowUpdateExtractStatusService";
        }

        @Override
        public String name() {
            return "updateGroupStatus";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles PUT /reporting/extracts/{extractName} with a single ExtractQueueItem body; it does
     * not override deprecated().
     */
    private static final class UpdateExtractStatusEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowUpdateExtractStatusService delegate;

        private final Deserializer<AuthHeader> headerDeserializer;

        private final Deserializer<String> extractNameDeserializer;

        /**
         * A single object rather than a collection, so the body is decoded as one
         * ExtractQueueItem.
         */
        private final Deserializer<ExtractQueueItem> queueItemDeserializer;

        UpdateExtractStatusEndpoint(UndertowRuntime runtime, UndertowUpdateExtractStatusService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.headerDeserializer = new HeaderParamDeserializer("Authorization", ParamDecoders.complexCollectionParamDecoder(this.runtime.plainSerDe(), AuthHeader::valueOf));
            this.extractNameDeserializer = new PathParamDeserializer("extractName", ParamDecoders.stringParamDecoder(this.runtime.plainSerDe()));
            this.queueItemDeserializer = DefaultSerDe.INSTANCE.deserializer(new TypeMarker<ExtractQueueItem>() {}, this.runtime, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws Exception {
            AuthHeader header = this.headerDeserializer.deserialize(exchange);
            String extractName = this.extractNameDeserializer.deserialize(exchange);
            // Decoded after the header and the extract name, the same order as the group-status
            // handler.
            ExtractQueueItem queueItem = this.queueItemDeserializer.deserialize(exchange);
            this.delegate.updateExtractStatus(header, extractName, queueItem);
            // Same 204 rule as the group-status handler: the status is set only after the delegate
            // returns normally.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // One segment shorter than the group-status template, so no request path matches both
            // routes.
            return "/reporting/extracts/{extractName}";
        }

        @Override
        public String serviceName() {
            return "UndertowUpdateExtractStatusService";
        }

        @Override
        public String name() {
            return "updateExtractStatus";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
