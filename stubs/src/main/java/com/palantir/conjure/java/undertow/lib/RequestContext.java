// Stand-in for the maker's conjure-undertow server library: per-request record of the endpoint's logged arguments.
package com.palantir.conjure.java.undertow.lib;

import com.palantir.logsafe.Arg;

public interface RequestContext {
    void requestArg(Arg<?> arg);
}
