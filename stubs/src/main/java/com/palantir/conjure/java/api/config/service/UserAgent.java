// Stand-in for the maker's service-config library: a User-Agent of the form "name/version".
package com.palantir.conjure.java.api.config.service;

import java.util.Objects;

/**
 * Holds one name/version agent; the library's UserAgent also carries informational agents and a
 * node id.
 */
public final class UserAgent {
    private final String name;
    private final String version;

    UserAgent(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || (other instanceof UserAgent
                        && name.equals(((UserAgent) other).name)
                        && version.equals(((UserAgent) other).version));
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }

    @Override
    public String toString() {
        return name + "/" + version;
    }
}
