/*
 * Lists the three kinds of change a CdcRecord can carry.
 */
package com.palantir.magritte.streaming.cdc.api;

public enum CdcRecordOperation {
    INSERT,
    UPDATE,
    DELETE,
}
