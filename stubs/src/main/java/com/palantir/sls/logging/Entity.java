// Stand-in for the maker's SLS logging library: the entity (name, version) whose logs a wrapped log carries.
package com.palantir.sls.logging;

import java.util.Objects;

public final class Entity {
    private final String name;
    private final String version;

    private Entity(String name, String version) {
        this.name = Objects.requireNonNull(name, "name cannot be null");
        this.version = Objects.requireNonNull(version, "version cannot be null");
    }

    public static Entity of(String name, String version) {
        return new Entity(name, version);
    }

    public String name() {
        return name;
    }

    public String version() {
        return version;
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || (other instanceof Entity
                        && name.equals(((Entity) other).name)
                        && version.equals(((Entity) other).version));
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }

    @Override
    public String toString() {
        return "Entity{name: " + name + ", version: " + version + "}";
    }
}
