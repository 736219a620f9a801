// Stand-in for the maker's conjure-undertow server library: the serde, auth and request-context helpers that
// endpoints are built with. UndertowServices.handler creates one.
package com.palantir.conjure.java.undertow.lib;

public interface UndertowRuntime {
    BodySerDe bodySerDe();

    PlainSerDe plainSerDe();

    AuthorizationExtractor auth();

    RequestContexts contexts();
}
