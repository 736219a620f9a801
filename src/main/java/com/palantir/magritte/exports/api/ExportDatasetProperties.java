/*
 * Declares an immutable value holding a set of marking ids, converted to and from JSON through the
 * generated implementation, which ignores unknown properties.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Unsafe;

import java.util.Set;

import org.immutables.value.Value;

@Unsafe
@JsonSerialize(as = ImmutableExportDatasetProperties.class)
@JsonDeserialize(as = ImmutableExportDatasetProperties.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface ExportDatasetProperties {

    Set<MarkingId> exportableMarkings();

    static ExportDatasetProperties.Builder builder() {
        return new ExportDatasetProperties.Builder();
    }

    /**
     * This subclass is required because the generated builder's constructor throws unless the
     * instance is an ExportDatasetProperties.Builder.
     */
    class Builder extends ImmutableExportDatasetProperties.Builder {}
}
