// Stand-in for the maker's dialogue client library: the wiring a server framework uses to reach one service.
//   DialogueChannels.create(URI baseUri, HttpClient) a Channel that sends each request over HTTP (java.net.http)
//                                                   to baseUri + the endpoint's rendered path;
//   DialogueChannels.client(Class, Channel, ConjureRuntime)
//                                                   a client built by the factory its @DialogueService names.
package com.palantir.dialogue;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.concurrent.CompletionException;

public final class DialogueChannels {
    private DialogueChannels() {}

    public static Channel create(URI baseUri, HttpClient httpClient) {
        String base = baseUri.toString().replaceAll("/+$", "");
        return (endpoint, request) -> send(httpClient, base, endpoint, request);
    }

    public static <T> T client(Class<T> serviceClass, Channel channel, ConjureRuntime runtime) {
        DialogueService service = serviceClass.getAnnotation(DialogueService.class);
        if (service == null) {
            throw new IllegalArgumentException(serviceClass + " has no @DialogueService annotation");
        }
        DialogueServiceFactory<?> factory;
        try {
            factory = service.value().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + service.value(), e);
        }
        return serviceClass.cast(factory.create(endpoint -> runtime.clients().bind(channel, endpoint), runtime));
    }

    private static ListenableFuture<Response> send(
            HttpClient httpClient, String base, Endpoint endpoint, Request request) {
        StringBuilder path = new StringBuilder();
        StringBuilder query = new StringBuilder();
        UrlBuilder url = new UrlBuilder() {
            @Override
            public UrlBuilder pathSegment(String segment) {
                path.append('/').append(encode(segment));
                return this;
            }

            @Override
            public UrlBuilder queryParam(String name, String value) {
                query.append(query.length() == 0 ? '?' : '&').append(encode(name)).append('=').append(encode(value));
                return this;
            }
        };
        endpoint.renderPath(request.pathParams(), url);
        request.queryParams().forEach(url::queryParam);

        HttpRequest.BodyPublisher publisher = request.body()
                .map(body -> HttpRequest.BodyPublishers.ofInputStream(() -> open(body)))
                .orElseGet(HttpRequest.BodyPublishers::noBody);
        HttpRequest.Builder http = HttpRequest.newBuilder(URI.create(base + path + query))
                .method(endpoint.httpMethod().name(), publisher);
        request.headerParams().forEach(http::header);
        request.body().ifPresent(body -> http.header("Content-Type", body.contentType()));

        SettableFuture<Response> result = SettableFuture.create();
        // Each call makes one attempt: a failed or rejected send goes straight to the caller,
        // whereas channels built by the library can retry some failures, such as an unavailable or
        // throttled server.
        httpClient
                .sendAsync(http.build(), HttpResponse.BodyHandlers.ofInputStream())
                .whenComplete((response, failure) -> {
                    if (failure != null) {
                        result.setException(
                                failure instanceof CompletionException && failure.getCause() != null
                                        ? failure.getCause()
                                        : failure);
                    } else if (!result.set(new HttpResponseAdapter(response))) {
                        // Cancelled meanwhile: nobody will read the body.
                        closeQuietly(response.body());
                    }
                });
        return result;
    }

    private static InputStream open(RequestBody body) {
        try {
            return body.content();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static void closeQuietly(InputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            // nothing to do: the answer is dropped
        }
    }

    private record HttpResponseAdapter(HttpResponse<InputStream> response) implements Response {
        @Override
        public int code() {
            return response.statusCode();
        }

        @Override
        public InputStream body() {
            return response.body();
        }

        @Override
        public Optional<String> getFirstHeader(String name) {
            return response.headers().firstValue(name);
        }
    }
}
