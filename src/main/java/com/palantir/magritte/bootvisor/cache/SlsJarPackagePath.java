/*
 * Value type holding the filesystem path of a package jar; Jackson reads and writes it through the
 * generated immutable class, and of delegates to that class's factory, which rejects a null path.
 */
package com.palantir.magritte.bootvisor.cache;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.nio.file.Path;

import org.immutables.value.Value;

@JsonSerialize(as = ImmutableSlsJarPackagePath.class)
@JsonDeserialize(as = ImmutableSlsJarPackagePath.class)
@Value.Immutable
public interface SlsJarPackagePath {

    @Value.Parameter
    Path path();

    static SlsJarPackagePath of(Path path) {
        return ImmutableSlsJarPackagePath.of(path);
    }
}
