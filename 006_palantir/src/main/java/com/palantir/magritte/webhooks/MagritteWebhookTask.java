package com.palantir.magritte.webhooks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.magritte.webhooks.api.WebhookTaskSuccess;
import com.palantir.magritte.webhooks.sdk.WebhookTaskArgs;

/**
 * Plugin type for webhook tasks; implementations are registered by their @JsonTypeName and chosen
 * by the "type" property of the webhook config.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", visible = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface MagritteWebhookTask {
    WebhookTaskSuccess run(WebhookTaskArgs args) throws Exception;
}
