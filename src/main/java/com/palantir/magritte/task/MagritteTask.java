/*
 * Task contract that Jackson resolves from the "type" property, falling back to
 * GenericMagritteTask when that type is absent or unmatched.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Optional;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = MagritteTask.JSON_TYPE_PROPERTY,
    visible = true,
    defaultImpl = GenericMagritteTask.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface MagritteTask {
    String JSON_TYPE_PROPERTY = "type";

    /**
     * @deprecated use {@link #run2} instead
     */
    @Deprecated
    default void run(TaskArgs _args) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Delegates to the deprecated run and returns empty, so tasks overriding only run still work;
     * overriding neither throws UnsupportedOperationException.
     */
    default Optional<TaskResult> run2(TaskArgs args) throws Exception {
        run(args);
        return Optional.empty();
    }
}
