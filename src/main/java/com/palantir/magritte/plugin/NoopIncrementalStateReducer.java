/*
 * Incremental state reducer over JDBC result rows that keeps no state: every row maps back to one
 * shared singleton, and Jackson serializes it under the name NoopIncrementalState through the
 * generated immutable class.
 */
package com.palantir.magritte.plugin;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.magritte.metadata.IncrementalStateReducer;

import java.sql.ResultSet;

import org.immutables.value.Value;

@JsonSerialize(as = ImmutableNoopIncrementalStateReducer.class)
@JsonDeserialize(as = ImmutableNoopIncrementalStateReducer.class)
@JsonTypeName("NoopIncrementalState")
@Value.Immutable(builder = false, singleton = true)
public abstract class NoopIncrementalStateReducer implements IncrementalStateReducer<ResultSet> {

    @Override
    public IncrementalStateReducer<ResultSet> nextState(ResultSet _singleRow) {
        // The row is ignored, and returning the singleton means the state never changes between
        // rows.
        return instance();
    }

    public static NoopIncrementalStateReducer instance() {
        return ImmutableNoopIncrementalStateReducer.of();
    }
}
