/*
 * Pairs one event log with a map of string tags; the generated immutable class stores the value
 * and is used for JSON in both directions.
 */
package com.palantir.magritte.coordinator.metrics;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.sls.spec.logging.EventLogV1;

import java.util.Map;

import org.immutables.value.Value;

/**
 * An EventLogV1 and a set of tags to apply to that event.
 */
@Value.Immutable
@JsonSerialize(as = ImmutableTaggedEventLogV1.class)
@JsonDeserialize(as = ImmutableTaggedEventLogV1.class)
public interface TaggedEventLogV1 {

    Map<String, String> tags();

    EventLogV1 eventLogV1();

    /**
     * Leaves the tag map as the builder's initial empty map; a null event log fails the non-null
     * check.
     */
    static TaggedEventLogV1 withNoTags(EventLogV1 eventLogV1) {
        return ImmutableTaggedEventLogV1.builder().eventLogV1(eventLogV1).build();
    }

    static TaggedEventLogV1 withTags(EventLogV1 eventLogV1, Map<String, String> tags) {
        // tags() replaces the builder's map with a copy of the given map.
        return ImmutableTaggedEventLogV1.builder()
                .eventLogV1(eventLogV1)
                .tags(tags)
                .build();
    }
}
