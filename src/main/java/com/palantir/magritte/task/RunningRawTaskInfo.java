/*
 * Field-less marker value. of hands out one shared instance, and Jackson maps any JSON object onto
 * it through the property-less creator, ignoring whatever properties the object holds.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class RunningRawTaskInfo {

    /**
     * Every call to of returns this same object, so the identity equality inherited from Object
     * treats all values obtained from of as equal.
     */
    private static final RunningRawTaskInfo INSTANCE = new RunningRawTaskInfo();
    /**
     * Constructor for the {@link RunningRawTaskInfo} type.
     */
    private RunningRawTaskInfo() {
    }

    @Override
    @Safe
    public String toString() {
        return "RunningRawTaskInfo{}";
    }

    /**
     * Constructs a new {@link RunningRawTaskInfo} instance.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static RunningRawTaskInfo of() {
        return INSTANCE;
    }
}
