/*
 * Holds a service's root directory path as an Immutables value. It is written to JSON as the plain
 * path string and read back from one, and its path helpers delegate to the wrapped Path.
 */
package com.palantir.magritte.bootvisor;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.immutables.value.Value;

@Value.Immutable
public abstract class SlsRootDirectory {
    @Value.Parameter
    public abstract Path path();

    /**
     * Because this string is also the Jackson value, changing it changes the JSON form.
     */
    @Override
    @JsonValue
    public String toString() {
        return path().toString();
    }

    /**
     * A relative string stays relative until toAbsolutePath resolves it against the JVM's working
     * directory.
     */
    @JsonCreator
    public static SlsRootDirectory of(String path) {
        return ImmutableSlsRootDirectory.of(Paths.get(path));
    }

    public static SlsRootDirectory of(Path path) {
        return ImmutableSlsRootDirectory.of(path);
    }

    public Path toAbsolutePath() {
        return path().toAbsolutePath();
    }

    public Path resolve(Path subPath) {
        return path().resolve(subPath);
    }

    /**
     * For example, a root of /opt/svc relativizing /opt/svc/var/log gives var/log.
     */
    public Path relativize(Path longerPath) {
        return path().relativize(longerPath);
    }
}
