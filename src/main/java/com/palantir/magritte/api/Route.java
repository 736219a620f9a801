/*
 * Immutable, JSON-serializable pairing of a Target with the ordered FileProcessors for files sent
 * to it; of() builds one through the generated builder.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

import org.immutables.value.Value;

@JsonSerialize(as = ImmutableRoute.class)
@JsonDeserialize(as = ImmutableRoute.class)
@Value.Immutable
public abstract class Route {
    public abstract List<FileProcessor> processors();
    public abstract Target target();

    public static Route of(Target target, List<FileProcessor> processors) {
        return ImmutableRoute.builder().processors(processors).target(target).build();
    }
}
