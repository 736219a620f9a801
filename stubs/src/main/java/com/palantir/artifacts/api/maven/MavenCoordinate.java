// Stand-in for the maker's artifacts API: a maven coordinate "group:name:version", which is also its JSON
// and path-parameter form. The artifact file is the jar "name-version.jar".
package com.palantir.artifacts.api.maven;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.Objects;

public final class MavenCoordinate {
    private final String group;
    private final String name;
    private final String version;

    private MavenCoordinate(String group, String name, String version) {
        this.group = check(group, "group");
        this.name = check(name, "name");
        this.version = check(version, "version");
    }

    @JsonCreator
    public static MavenCoordinate valueOf(String value) {
        String[] parts = Objects.requireNonNull(value, "value cannot be null").split(":", -1);
        if (parts.length != 3) {
            throw new SafeIllegalArgumentException(
                    "Maven coordinate must be group:name:version", UnsafeArg.of("value", value));
        }
        return new MavenCoordinate(parts[0], parts[1], parts[2]);
    }

    public String group() {
        return group;
    }

    public String name() {
        return name;
    }

    public String version() {
        return version;
    }

    public String artifactName() {
        return name + "-" + version + ".jar";
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || (other instanceof MavenCoordinate
                        && group.equals(((MavenCoordinate) other).group)
                        && name.equals(((MavenCoordinate) other).name)
                        && version.equals(((MavenCoordinate) other).version));
    }

    @Override
    public int hashCode() {
        return Objects.hash(group, name, version);
    }

    @Override
    @JsonValue
    public String toString() {
        return group + ":" + name + ":" + version;
    }

    private static String check(String part, String partName) {
        if (part == null || part.isEmpty() || part.contains(":")) {
            throw new SafeIllegalArgumentException(
                    "Maven coordinate part must be non-empty and contain no ':'", UnsafeArg.of(partName, part));
        }
        return part;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String group;
        private String name;
        private String version;

        private Builder() {}

        public Builder from(MavenCoordinate other) {
            return group(other.group()).name(other.name()).version(other.version());
        }

        public Builder group(String value) {
            this.group = value;
            return this;
        }

        public Builder name(String value) {
            this.name = value;
            return this;
        }

        public Builder version(String value) {
            this.version = value;
            return this;
        }

        public MavenCoordinate build() {
            return new MavenCoordinate(group, name, version);
        }
    }
}
