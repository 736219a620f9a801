/*
 * Single-method contract that each request handler and wrapper implements, taking the target
 * process id.
 */
package com.palantir.magritte.bootvisor.requests;

import com.palantir.magritte.bootvisor.ProcessId;

@FunctionalInterface
public interface RequestExecutor<R> {
    /** Execute the request */
    void execute(ProcessId processId, R request);
}
