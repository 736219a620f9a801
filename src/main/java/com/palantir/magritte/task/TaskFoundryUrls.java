/*
 * Immutable value holding six lists of service base URLs, each empty unless set, that Jackson
 * reads and writes through the generated ImmutableTaskFoundryUrls while ignoring unknown fields.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

import org.immutables.value.Value;

/**
 * Overrides for the urls of foundry services.
 */
@JsonDeserialize(as = ImmutableTaskFoundryUrls.class)
@JsonSerialize(as = ImmutableTaskFoundryUrls.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface TaskFoundryUrls {

    /**
     * The generated builder's constructor throws unless it is instantiated as this subclass.
     */
    class Builder extends ImmutableTaskFoundryUrls.Builder {}

    List<String> compassUrls();

    List<String> catalogUrls();

    List<String> metadataUrls();

    List<String> dataProxyUrls();

    List<String> build2Urls();

    List<String> webhooksUrls();

    static Builder builder() {
        return new Builder();
    }
}
