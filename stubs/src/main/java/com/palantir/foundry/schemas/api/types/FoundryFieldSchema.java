// Stand-in for the maker's dataset-schemas API: the schema of one dataset field. Nothing here reads its fields, so it
// holds the JSON value as it came and writes it back unchanged.
package com.palantir.foundry.schemas.api.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Objects;

public final class FoundryFieldSchema {
    private final JsonNode value;

    private FoundryFieldSchema(JsonNode value) {
        this.value = Objects.requireNonNull(value, "value cannot be null");
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static FoundryFieldSchema of(JsonNode value) {
        return new FoundryFieldSchema(value);
    }

    @JsonValue
    public JsonNode get() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof FoundryFieldSchema && value.equals(((FoundryFieldSchema) other).value));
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
