/*
 * Holds the inputs for a transforms task run and converts them to and from a string-keyed map.
 * toTransformsParameters keys each attribute by its accessor name. That lets from hand the whole
 * map to Jackson, which binds it into the generated immutable class.
 */
package com.palantir.magritte.transforms.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.collect.ImmutableMap;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.magritte.task.TaskConfig;

import java.util.Map;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableTransformsTaskParameters.class)
@Value.Immutable
public abstract class TransformsTaskParameters {
    private static final ObjectMapper JSON_MAPPER = ObjectMappers.newClientObjectMapper();
    private static final String TASK_RUN = "taskRun";
    private static final String TASK_CONFIG = "taskConfig";
    private static final String BRANCH = "branch";
    private static final String UPLOAD_CONFIGURATION = "uploadConfiguration";

    public abstract TransformsTaskRun taskRun();

    public abstract TaskConfig taskConfig();

    public abstract String branch();

    public abstract TransformsUploadConfiguration uploadConfiguration();

    /**
     * Cached after the first call by the generated class. All four attributes are required, so the
     * map always has four entries.
     */
    @Value.Lazy
    public Map<String, Object> toTransformsParameters() {
        return ImmutableMap.of(
                TASK_RUN,
                taskRun(),
                TASK_CONFIG,
                taskConfig(),
                BRANCH,
                branch(),
                UPLOAD_CONFIGURATION,
                uploadConfiguration());
    }

    public static TransformsTaskParameters from(Map<String, Object> transformsParameters) {
        // Missing required keys or values of the wrong shape make the conversion throw instead of
        // returning a partial object.
        return JSON_MAPPER.convertValue(transformsParameters, TransformsTaskParameters.class);
    }

    public static ImmutableTransformsTaskParameters.Builder builder() {
        return ImmutableTransformsTaskParameters.builder();
    }
}
