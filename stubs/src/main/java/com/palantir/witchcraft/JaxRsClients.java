// Stand-in for the maker's server framework (witchcraft): clients for JAX-RS-style interfaces. Each method's
// HTTP method and path come from @ClientEndpoint, else from the jakarta.ws.rs @GET/@POST/@PUT/@DELETE and @Path
// annotations (class path + method path). @HeaderParam, @PathParam and @QueryParam values are sent as their
// toString (Optional unwrapped, empty left out); the one parameter with none of these is the body, sent raw
// (application/octet-stream) when it is an InputStream, else as JSON. A StreamingOutput or InputStream answer
// hands back the body's bytes; any other is read as JSON into the return type (an empty one as an empty
// Optional); void expects no content. A default method runs as written. A non-2xx answer is thrown as a
// RemoteException when its body is a conjure error; a request that cannot reach its server fails with a
// "Network transport failure".
package com.palantir.witchcraft;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Throwables;
import com.google.common.collect.ListMultimap;
import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.BinaryRequestBody;
import com.palantir.dialogue.BodySerDe;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.HttpMethod;
import com.palantir.dialogue.PathTemplate;
import com.palantir.dialogue.Request;
import com.palantir.dialogue.RequestBody;
import com.palantir.dialogue.Response;
import com.palantir.dialogue.UrlBuilder;
import com.palantir.dialogue.annotations.ConjureErrorDecoder;
import jakarta.ws.rs.core.StreamingOutput;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.stream.Stream;

final class JaxRsClients {
    private static final Set<String> HTTP_METHODS = Set.of("GET", "POST", "PUT", "DELETE");
    private static final ConjureErrorDecoder ERRORS = new ConjureErrorDecoder();

    private JaxRsClients() {}

    static <T> T create(Class<T> type, Channel channel, BodySerDe bodySerDe, ObjectMapper mapper) {
        Map<Method, Call> calls = new HashMap<>();
        for (Method method : type.getMethods()) {
            if (!method.isDefault()) {
                calls.put(method, new Call(type, method, bodySerDe, mapper));
            }
        }
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getSimpleName() + "{" + channel + "}";
                }
            }
            if (method.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            return calls.get(method).invoke(channel, args == null ? new Object[0] : args);
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    private enum Kind {
        HEADER,
        PATH,
        QUERY,
        BODY
    }

    private static final class Call {
        private final Method method;
        private final BodySerDe bodySerDe;
        private final ObjectMapper mapper;
        private final Endpoint endpoint;
        private final List<Kind> kinds = new ArrayList<>();
        private final List<String> names = new ArrayList<>();
        private final JavaType returnType;

        Call(Class<?> type, Method method, BodySerDe bodySerDe, ObjectMapper mapper) {
            this.method = method;
            this.bodySerDe = bodySerDe;
            this.mapper = mapper;
            this.returnType = mapper.constructType(method.getGenericReturnType());
            ClientEndpoint clientEndpoint = method.getAnnotation(ClientEndpoint.class);
            String httpMethod = clientEndpoint != null
                    ? clientEndpoint.method()
                    : Stream.of(method.getAnnotations())
                            .map(a -> a.annotationType().getSimpleName())
                            .filter(HTTP_METHODS::contains)
                            .findFirst()
                            .orElseThrow(() -> new IllegalArgumentException("No HTTP method on " + method));
            String path = clientEndpoint != null
                    ? clientEndpoint.path()
                    : annotationValue(type.getAnnotations(), "Path").orElse("") + "/"
                            + annotationValue(method.getAnnotations(), "Path").orElse("");
            this.endpoint = endpoint(type, method, HttpMethod.valueOf(httpMethod), template(path));
            for (Annotation[] annotations : method.getParameterAnnotations()) {
                Optional<String> header = annotationValue(annotations, "HeaderParam");
                Optional<String> pathParam = annotationValue(annotations, "PathParam");
                Optional<String> query = annotationValue(annotations, "QueryParam");
                kinds.add(header.isPresent() ? Kind.HEADER
                        : pathParam.isPresent() ? Kind.PATH
                        : query.isPresent() ? Kind.QUERY
                        : Kind.BODY);
                names.add(header.or(() -> pathParam).or(() -> query).orElse(null));
            }
        }

        Object invoke(Channel channel, Object[] args) {
            Request.Builder request = Request.builder();
            for (int i = 0; i < args.length; i++) {
                String name = names.get(i);
                switch (kinds.get(i)) {
                    case HEADER:
                        values(args[i]).forEach(value -> request.putHeaderParams(name, value));
                        break;
                    case PATH:
                        values(args[i]).forEach(value -> request.putPathParams(name, value));
                        break;
                    case QUERY:
                        values(args[i]).forEach(value -> request.putQueryParams(name, value));
                        break;
                    default:
                        request.body(body(args[i]));
                }
            }
            boolean noAnswer = method.getReturnType() == void.class;
            boolean binary = method.getReturnType() == StreamingOutput.class
                    || method.getReturnType() == InputStream.class;
            if (!noAnswer) {
                request.putHeaderParams("Accept", binary ? "application/octet-stream" : "application/json");
            }
            Response response = send(channel, request.build());
            if (ERRORS.isError(response)) {
                throw ERRORS.decode(response);
            }
            try (response) {
                byte[] bytes = response.body().readAllBytes();
                if (noAnswer) {
                    return null;
                } else if (binary) {
                    return method.getReturnType() == InputStream.class
                            ? new ByteArrayInputStream(bytes)
                            : (StreamingOutput) out -> out.write(bytes);
                } else if (bytes.length == 0 && returnType.isTypeOrSubTypeOf(Optional.class)) {
                    return Optional.empty();
                } else if (bytes.length == 0) {
                    throw new IOException("Empty response body, expected " + returnType);
                }
                return mapper.readValue(bytes, returnType);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read the response of " + method, e);
            }
        }

        private Response send(Channel channel, Request request) {
            try {
                return channel.execute(endpoint, request).get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted calling " + method, e);
            } catch (ExecutionException e) {
                Throwables.throwIfUnchecked(e.getCause());
                if (e.getCause() instanceof IOException) {
                    throw new UncheckedIOException(
                            "Network transport failure calling " + method, (IOException) e.getCause());
                }
                throw new IllegalStateException(e.getCause());
            }
        }

        private RequestBody body(Object value) {
            if (value instanceof InputStream) {
                return bodySerDe.serialize(BinaryRequestBody.of((InputStream) value));
            }
            byte[] json;
            try {
                json = mapper.writeValueAsBytes(value);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot write the body of " + method, e);
            }
            return new RequestBody() {
                @Override
                public String contentType() {
                    return "application/json";
                }

                @Override
                public InputStream content() {
                    return new ByteArrayInputStream(json);
                }
            };
        }
    }

    private static List<String> values(Object value) {
        Object unwrapped = value instanceof Optional ? ((Optional<?>) value).orElse(null) : value;
        return unwrapped == null ? List.of() : List.of(unwrapped.toString());
    }

    /** The value() of the jakarta.ws.rs annotation with this simple name, if present. */
    private static Optional<String> annotationValue(Annotation[] annotations, String simpleName) {
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().getSimpleName().equals(simpleName)
                    && annotation.annotationType().getPackageName().equals("jakarta.ws.rs")) {
                try {
                    return Optional.of((String) annotation.annotationType().getMethod("value").invoke(annotation));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot read " + annotation, e);
                }
            }
        }
        return Optional.empty();
    }

    /** "/a/{b}/c" as fixed and variable segments. */
    private static PathTemplate template(String path) {
        PathTemplate.Builder builder = PathTemplate.builder();
        for (String segment : path.split("/")) {
            if (segment.startsWith("{") && segment.endsWith("}")) {
                builder.variable(segment.substring(1, segment.length() - 1));
            } else if (!segment.isEmpty()) {
                builder.fixed(segment);
            }
        }
        return builder.build();
    }

    private static Endpoint endpoint(Class<?> type, Method method, HttpMethod httpMethod, PathTemplate template) {
        String version = Optional.ofNullable(type.getPackage().getImplementationVersion()).orElse("0.0.0");
        return new Endpoint() {
            @Override
            public void renderPath(ListMultimap<String, String> params, UrlBuilder url) {
                template.fill(params, url);
            }

            @Override
            public HttpMethod httpMethod() {
                return httpMethod;
            }

            @Override
            public String serviceName() {
                return type.getSimpleName();
            }

            @Override
            public String endpointName() {
                return method.getName();
            }

            @Override
            public String version() {
                return version;
            }
        };
    }
}
