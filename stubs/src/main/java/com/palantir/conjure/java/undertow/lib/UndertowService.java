// Stand-in for the maker's conjure-undertow server library: a service exposed as a list of endpoints.
package com.palantir.conjure.java.undertow.lib;

import java.util.List;

public interface UndertowService {
    List<Endpoint> endpoints(UndertowRuntime runtime);
}
