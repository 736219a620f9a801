// Stand-in for the maker's conjure-undertow server library: one HTTP route (method, path template) and its handler.
package com.palantir.conjure.java.undertow.lib;

import io.undertow.server.HttpHandler;
import io.undertow.util.HttpString;
import java.util.Optional;
import java.util.Set;

public interface Endpoint {
    HttpString method();

    /** Path template with {name} placeholders, e.g. "/packages/coordinates/{coordinates}". */
    String template();

    String serviceName();

    String name();

    HttpHandler handler();

    default Optional<String> deprecated() {
        return Optional.empty();
    }

    default Set<String> tags() {
        return Set.of();
    }
}
