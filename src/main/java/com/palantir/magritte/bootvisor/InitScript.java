package com.palantir.magritte.bootvisor;

import com.palantir.magritte.bootvisor.errors.InitScriptError;
import com.palantir.result.Result;

/**
 * Each call returns the service directory on success or an InitScriptError describing why the
 * script could not complete; implementations differ per operating system.
 */
public interface InitScript {
    /**
     * Executes the SLS init script to start a given service.
     *
     * @param slsServiceDirectory the directory of the service you wish to start
     */
    Result<SlsRootDirectory, InitScriptError> start(SlsRootDirectory slsServiceDirectory);

    /**
     * Executes the SLS init script to collect the status of a given service.
     *
     * @param slsServiceDirectory the directory of the service whose status you wish to collect
     */
    Result<SlsRootDirectory, InitScriptError> status(SlsRootDirectory slsServiceDirectory);

    /**
     * Executes the SLS init script to stop a given service.
     *
     * @param slsServiceDirectory the directory of the service you wish to stop
     */
    Result<SlsRootDirectory, InitScriptError> stop(SlsRootDirectory slsServiceDirectory);
}
