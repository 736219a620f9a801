package com.palantir.magritte.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.net.URI;
import java.util.Optional;

import org.immutables.value.Value;

@JsonSerialize(as = ImmutableSourceDescription.class)
@JsonDeserialize(as = ImmutableSourceDescription.class)
@Value.Immutable
public interface SourceDescription {
    String name();
    String humanReadableType();
    String uri();

    /**
     * The extract definition type used by the web UI, if any.
     */
    Optional<String> webUiExtractDefinitionType();

    static Builder builder() {
        return new Builder();
    }

    /**
     * Adds a setter that stores a URI as its string form.
     */
    class Builder extends ImmutableSourceDescription.Builder {
        public Builder uri(URI uri) {
            return uri(uri.toString());
        }
    }
}
