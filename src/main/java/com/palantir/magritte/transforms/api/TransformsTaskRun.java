/*
 * Identifies one transforms task run by its run resource identifier and its task run id, and is
 * deserialized from JSON through the generated immutable class.
 */
package com.palantir.magritte.transforms.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.magritte.task.TaskRunId;
import com.palantir.ri.ResourceIdentifier;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableTransformsTaskRun.class)
@Value.Immutable
public interface TransformsTaskRun {
    ResourceIdentifier runRid();

    TaskRunId taskRunId();

    static ImmutableTransformsTaskRun.Builder builder() {
        return ImmutableTransformsTaskRun.builder();
    }
}
