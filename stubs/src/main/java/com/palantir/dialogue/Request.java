// Stand-in for the maker's dialogue client library: one call's header, path and query values and body.
package com.palantir.dialogue;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ListMultimap;
import java.util.Optional;

public final class Request {
    private final ImmutableListMultimap<String, String> headerParams;
    private final ImmutableListMultimap<String, String> pathParams;
    private final ImmutableListMultimap<String, String> queryParams;
    private final Optional<RequestBody> body;

    private Request(Builder builder) {
        this.headerParams = builder.headerParams.build();
        this.pathParams = builder.pathParams.build();
        this.queryParams = builder.queryParams.build();
        this.body = Optional.ofNullable(builder.body);
    }

    public static Builder builder() {
        return new Builder();
    }

    public ListMultimap<String, String> headerParams() {
        return headerParams;
    }

    public ListMultimap<String, String> pathParams() {
        return pathParams;
    }

    public ListMultimap<String, String> queryParams() {
        return queryParams;
    }

    public Optional<RequestBody> body() {
        return body;
    }

    public static final class Builder {
        private final ImmutableListMultimap.Builder<String, String> headerParams = ImmutableListMultimap.builder();
        private final ImmutableListMultimap.Builder<String, String> pathParams = ImmutableListMultimap.builder();
        private final ImmutableListMultimap.Builder<String, String> queryParams = ImmutableListMultimap.builder();
        private RequestBody body;

        private Builder() {}

        public Builder from(Request request) {
            headerParams.putAll(request.headerParams);
            pathParams.putAll(request.pathParams);
            queryParams.putAll(request.queryParams);
            body = request.body.orElse(null);
            return this;
        }

        public Builder putHeaderParams(String name, String value) {
            headerParams.put(name, value);
            return this;
        }

        public Builder putPathParams(String name, String value) {
            pathParams.put(name, value);
            return this;
        }

        public Builder putQueryParams(String name, String value) {
            queryParams.put(name, value);
            return this;
        }

        public Builder body(RequestBody requestBody) {
            this.body = requestBody;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
