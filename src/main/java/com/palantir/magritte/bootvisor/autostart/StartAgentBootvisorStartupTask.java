/*
 * Starts the agent in the background when the service lifecycle starts, if the install
 * configuration enables auto-start. The blocking retry loop of autoStartAgent is handed to the
 * given executor, so start returns at once; stop does nothing.
 */
package com.palantir.magritte.bootvisor.autostart;

import com.palantir.magritte.bootvisor.config.BootvisorInstallConfiguration;
import com.palantir.witchcraft.lifecycle.ManagedLifeCycle;

import java.util.concurrent.ExecutorService;

public class StartAgentBootvisorStartupTask implements ManagedLifeCycle {
    private final BootvisorInstallConfiguration configuration;
    private final ExecutorService executorService;
    private final AgentAutoStarter agentAutoStarter;

    public StartAgentBootvisorStartupTask(
            BootvisorInstallConfiguration configuration,
            ExecutorService executorService,
            AgentAutoStarter agentAutoStarter) {
        this.configuration = configuration;
        this.executorService = executorService;
        this.agentAutoStarter = agentAutoStarter;
    }

    @Override
    public void start() throws Exception {
        if (configuration.autoStartAgent()) {
            // Submitted once per start call; nothing in this class cancels or waits for it.
            executorService.execute(agentAutoStarter::autoStartAgent);
        }
    }

    @Override
    public void stop() throws Exception {}
}
