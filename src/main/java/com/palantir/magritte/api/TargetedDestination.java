/*
 * A destination's file operations together with the transaction they write into.
 */
package com.palantir.magritte.api;

import com.palantir.magritte.destination.DestinationOperations;

public interface TargetedDestination extends DestinationOperations {
    Transaction getTransaction();
}
