/*
 * Holds one immutable boolean option, truncateTable; the generated builder throws
 * IllegalStateException if it is never set.
 */
package com.palantir.magritte.exports.api;

import org.immutables.value.Value;

@Value.Immutable
public interface TableBasedExportDestinationOptions {

    boolean truncateTable();

    static ImmutableTableBasedExportDestinationOptions.Builder builder() {
        return ImmutableTableBasedExportDestinationOptions.builder();
    }
}
