/*
 * One page of stream records together with the offset to pass to the next read. Instances come
 * from the generated immutable type via the nested Builder.
 */
package com.palantir.magritte.util.streaming.records;

import com.palantir.conjure.java.lib.SafeLong;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
public interface StreamRecordPage {
    List<StreamRecord> values();

    SafeLong nextOffset();

    static StreamRecordPage.Builder builder() {
        return new StreamRecordPage.Builder();
    }

    class Builder extends ImmutableStreamRecordPage.Builder {}
}
