package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonTypeId;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * Generic implementation of a magritte task, holding a type and arbitrary property values.
 * This task cannot be run by magritte itself; running it as a managed task requires the
 * "magritte-generic-task-plugin" jar on the agent.
 */
@Value.Immutable
@JsonSerialize(as = ImmutableGenericMagritteTask.class)
@JsonDeserialize(as = ImmutableGenericMagritteTask.class)
public abstract class GenericMagritteTask implements MagritteTask {

    @Override
    public Optional<TaskResult> run2(TaskArgs _args) throws Exception {
        // Always throws, so a task of this class can only do work where something else handles its
        // type.
        throw new UnsupportedOperationException(
                "If you're running a managed task (through the build system), you might be missing the"
                        + " 'magritte-generic-task-plugin' jar. Please install this plugin and then restart the"
                        + " agent.");
    }

    /**
     * The type doubles as the Jackson type id.
     */
    @Value.Parameter
    @JsonTypeId
    public abstract String getType();

    /**
     * Unknown JSON fields land here as flat properties.
     */
    @Value.Parameter
    @JsonAnyGetter
    public abstract Map<String, Object> getPropertyValues();

    /**
     * Accepts values typed as a wildcard map; the generated factory copies them into an
     * ImmutableMap, so later changes to the caller's map are not seen.
     */
    static GenericMagritteTask of(String type, Map<String, ?> propertyValues) {
        return ImmutableGenericMagritteTask.of(type, propertyValues);
    }
}
