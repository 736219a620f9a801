// Stand-in for the maker's server framework (witchcraft): something Witchcraft starts after the initializer
// has run and stops (in reverse order) when the JVM shuts down.
package com.palantir.witchcraft.lifecycle;

public interface ManagedLifeCycle {

    default void start() throws Exception {}

    default void stop() throws Exception {}
}
