// Stand-in for the maker's dataset-schemas API: the schema of a dataset. Nothing here reads its fields, so it
// holds the JSON value as it came and writes it back unchanged.
package com.palantir.foundry.schemas.api.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Objects;

public final class FoundrySchema {
    private final JsonNode value;

    private FoundrySchema(JsonNode value) {
        this.value = Objects.requireNonNull(value, "value cannot be null");
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static FoundrySchema of(JsonNode value) {
        return new FoundrySchema(value);
    }

    @JsonValue
    public JsonNode get() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof FoundrySchema && value.equals(((FoundrySchema) other).value));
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
