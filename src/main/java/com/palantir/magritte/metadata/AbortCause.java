/*
 * Reasons a transaction abort can be recorded with in AbortMetadata.
 */
package com.palantir.magritte.metadata;

public enum AbortCause {
    TERMINATING_FOR_NEW_TRANSACTION,
    EXCEPTION
}
