/*
 * Holds a group, artifact and version triple that Jackson reads and writes as one colon-separated
 * string through valueOf and toString. Building and immutability come from the generated subclass.
 */
package com.palantir.magritte.bootvisor;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Splitter;
import com.palantir.sls.versions.SlsVersion;

import java.util.List;

import org.immutables.value.Value;

/**
 * Codifies maven coordinates.
 */
@Value.Immutable
public abstract class MavenCoordinates {
    public abstract String group();
    public abstract String artifact();
    public abstract SlsVersion version();

    private static final Splitter SPLITTER = Splitter.on(":");

    @JsonCreator
    public static MavenCoordinates valueOf(String string) {
        List<String> split = SPLITTER.splitToList(string);
        // Empty pieces are kept, so 'g::1.0.0' passes with an empty artifact, while 'g:a' or
        // 'g:a:1:2' is rejected.
        if (split.size() != 3) {
            throw new IllegalArgumentException("'" + string + "' did not match the pattern 'group:artifact:version'");
        }
        return new MavenCoordinates.Builder()
                .group(split.get(0))
                .artifact(split.get(1))
                .version(SlsVersion.valueOf(split.get(2)))
                .build();
    }

    @Override
    @JsonValue
    public String toString() {
        return String.format("%s:%s:%s", group(), artifact(), version());
    }

    /**
     * Lets callers write new MavenCoordinates.Builder(); the generated parent constructor throws
     * for any other builder type.
     */
    public static class Builder extends ImmutableMavenCoordinates.Builder {}

    public static Builder builder() {
        return new Builder();
    }
}
