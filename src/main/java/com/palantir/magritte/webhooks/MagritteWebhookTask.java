package com.palantir.magritte.webhooks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Plugin type of webhook tasks: implementations are registered by their @JsonTypeName and chosen by
 * the "type" property of the webhook config. The host runs them with a
 * {@link com.palantir.magritte.webhooks.sdk.WebhookTaskArgs}.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", visible = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface MagritteWebhookTask {}
