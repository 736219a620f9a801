/*
 * Performs one polling request and says how long to wait before the next.
 */
package com.palantir.magritte.polling;

@FunctionalInterface
public interface InfinitePollingTask {
    NextRunDelay doRequest();
}
