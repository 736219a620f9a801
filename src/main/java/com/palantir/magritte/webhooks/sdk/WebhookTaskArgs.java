/*
 * Bundles everything a webhook task needs to run. The generated builder requires every attribute
 * except the optional proxy configuration before build succeeds, and DoNotLog marks instances as
 * not to be logged.
 */
package com.palantir.magritte.webhooks.sdk;

import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.config.ProxyConfiguration;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.task.ServiceFactory;
import com.palantir.magritte.webhooks.api.WebhookExecutionArgs;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * Arguments required to run a webhook task.
 */
@DoNotLog
@Value.Immutable
public interface WebhookTaskArgs {
    WebhookExecutionArgs webhookExecutionArgs();

    Config agentConfiguration();

    Optional<ProxyConfiguration> proxyConfiguration();

    ServiceFactory serviceFactory();

    Metrics metrics();

    /**
     * This subclass must exist, because the generated builder's constructor throws for any
     * instance that is not a WebhookTaskArgs.Builder.
     */
    class Builder extends ImmutableWebhookTaskArgs.Builder {}

    static Builder builder() {
        return new Builder();
    }
}
