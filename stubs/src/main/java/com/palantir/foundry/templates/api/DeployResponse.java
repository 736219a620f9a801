// Stand-in for the maker's templates API: the reply to a deploy or update request. Nothing here reads its fields, so it
// holds the JSON value as it came and writes it back unchanged.
package com.palantir.foundry.templates.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Objects;

public final class DeployResponse {
    private final JsonNode value;

    private DeployResponse(JsonNode value) {
        this.value = Objects.requireNonNull(value, "value cannot be null");
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static DeployResponse of(JsonNode value) {
        return new DeployResponse(value);
    }

    @JsonValue
    public JsonNode get() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof DeployResponse && value.equals(((DeployResponse) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
