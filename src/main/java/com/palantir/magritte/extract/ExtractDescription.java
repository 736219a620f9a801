/*
 * Immutable value built either directly through builder() or by Jackson, which feeds JSON fields
 * into the same Builder setters and then calls build. The builder collects fields freely, and the
 * constructor enforces that name, source and destination are present. It also copies targets, so
 * later builder changes don't leak in.
 */
package com.palantir.magritte.extract;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.logsafe.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * What an extract reads from and writes to, as listed to the coordinator: its name, source,
 * destination and target names.
 */
@JsonDeserialize(builder = ExtractDescription.Builder.class)
public final class ExtractDescription {
    private final String name;
    private final String source;
    private final String destination;
    private final List<String> targets;

    private ExtractDescription(String name, String source, String destination, List<String> targets) {
        this.name = Preconditions.checkNotNull(name, "name cannot be null");
        this.source = Preconditions.checkNotNull(source, "source cannot be null");
        this.destination = Preconditions.checkNotNull(destination, "destination cannot be null");
        // List.copyOf gives an unmodifiable snapshot, so targets() can be handed out directly; it
        // also rejects null elements.
        this.targets = List.copyOf(targets);
    }

    @JsonProperty("name")
    public String name() {
        return name;
    }

    @JsonProperty("source")
    public String source() {
        return source;
    }

    @JsonProperty("destination")
    public String destination() {
        return destination;
    }

    @JsonProperty("targets")
    public List<String> targets() {
        return targets;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ExtractDescription)) {
            return false;
        }
        ExtractDescription that = (ExtractDescription) other;
        // Targets compare in order: ["a","b"] and ["b","a"] make different descriptions.
        return name.equals(that.name)
                && source.equals(that.source)
                && destination.equals(that.destination)
                && targets.equals(that.targets);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal descriptions hash alike.
        return Objects.hash(name, source, destination, targets);
    }

    @Override
    public String toString() {
        return "ExtractDescription{name: " + name + ", source: " + source + ", destination: " + destination
                + ", targets: " + targets + '}';
    }

    /**
     * JSON fields other than the four known ones are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private String name;
        private String source;
        private String destination;
        /**
         * Starts empty, so an extract with no targets builds with an empty list rather than null.
         */
        private final List<String> targets = new ArrayList<>();

        private Builder() {}

        @JsonSetter("name")
        public Builder name(String value) {
            this.name = value;
            return this;
        }

        @JsonSetter("source")
        public Builder source(String value) {
            this.source = value;
            return this;
        }

        @JsonSetter("destination")
        public Builder destination(String value) {
            this.destination = value;
            return this;
        }

        /**
         * Appends rather than replaces: calls with ["a"] and then ["b"] yield ["a","b"]. A null
         * list throws from addAll.
         */
        @JsonSetter("targets")
        public Builder addAllTargets(List<String> values) {
            this.targets.addAll(values);
            return this;
        }

        /**
         * A missing name, source or destination fails here through the constructor's null checks.
         * The builder can be reused, since each build copies targets.
         */
        public ExtractDescription build() {
            return new ExtractDescription(name, source, destination, targets);
        }
    }
}
